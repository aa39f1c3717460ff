/*
 * Shows a static about page from its layout and sets up the shared top bar with a title and a back
 * arrow that closes the page.
 */
package com.lorreto.ibookapp.UserSetting.activity;

import android.os.Bundle;
import android.view.View;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.ibookapp.R;

/**设置关于页面
 */
public class AboutActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        TopBarinit();
    }
    /**
     * 设置头部
     */
    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("关于我们");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity.this.finish();
            }
        });

    }
}
