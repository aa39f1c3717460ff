/*
 * Holds the four views of the top bar, looked up by id under the given root view; WebViewActivity
 * passes the window's decor view.
 */
package com.lorreto.BookCommonBusines.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.BookCommonBusines.R;

/**
 * 页面顶部标题栏（布局topbar_layout），在setContentView之后创建
 */
public class TopBarView {
    public ImageView topbar_back_iv, tobar_right_iv;
    public TextView tobar_title_tv, tobar_right_tv;

    public TopBarView(View view) {
        topbar_back_iv = (ImageView) view.findViewById(R.id.topbar_back_iv);
        tobar_right_iv = (ImageView) view.findViewById(R.id.tobar_right_iv);
        tobar_title_tv = (TextView) view.findViewById(R.id.tobar_title_tv);
        tobar_right_tv = (TextView) view.findViewById(R.id.tobar_right_tv);
    }
}
