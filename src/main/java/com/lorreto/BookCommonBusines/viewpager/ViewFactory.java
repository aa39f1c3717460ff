/*
 * Builds banner ImageViews by inflating the homepage_view_banner layout and handing the view to
 * the shared GlideClientManager instance, loaded from either a URL string or a resource id. The
 * caller attaches the returned view to its own parent.
 */
package com.lorreto.BookCommonBusines.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lorreto.BookCommonBusines.R;
import com.lorreto.booksdkmodule.glide.GlideClientManager;

/**
 * 轮播图创建
 */
public class ViewFactory {

    public static ImageView getImageView(Context context, String url) {
        // The cast assumes the root of homepage_view_banner is an ImageView; inflating with a null
        // root means no parent layout params are applied until the caller adds the view.
        ImageView view = (ImageView) LayoutInflater.from(context).inflate(
                R.layout.homepage_view_banner, null);

        GlideClientManager.getInstance().intoImage(url,view);
        return view;
    }


    public static ImageView getBitmapImageView(Context context, int resId) {
        ImageView view = (ImageView) LayoutInflater.from(context).inflate(
                R.layout.homepage_view_banner, null);

        GlideClientManager.getInstance().intoBitmapImage(resId,view);
        return view;
    }
}
