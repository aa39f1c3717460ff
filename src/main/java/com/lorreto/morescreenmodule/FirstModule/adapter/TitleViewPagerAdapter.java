/*
 * PagerAdapter for the home-page slideshow. It reports a page count far larger than the number of
 * slides and maps each page back to a slide, so paging forward keeps cycling. Each page is a fresh
 * ImageView that is added to the container and also serves as the key ViewPager hands back to
 * isViewFromObject and destroyItem.
 */
package com.lorreto.morescreenmodule.FirstModule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstRecomEntitiry;
import com.lorreto.morescreenmodule.utils.ConstantUtils;

import java.util.ArrayList;

/**
 * 首页轮播图：页数是图片数的2000倍，第position页显示第position%size张，可以一直往后翻
 */
public class TitleViewPagerAdapter extends PagerAdapter {
    private ArrayList<FirstRecomEntitiry> data;
    private Context mContext;

    public TitleViewPagerAdapter(ArrayList<FirstRecomEntitiry> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages; 3 slides give 6000 pages.
        return data == null ? 0 : data.size() * 2000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is made for every page; none is recycled.
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // With 3 slides, page 4001 shows slide 4001 % 3 = 2, the third one.
        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + data.get(position % data.size()).getSlide_img(), img);
        // The view must be added to the container before it is returned as the page key.
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
