/*
 * Shows the user's orders as four tabs, one per order stage, each tab backed by a page from
 * MyOrderPagerAdapter inside a ViewPager. onCreate inflates the layout first, then connects the
 * pager to the tabs, and then sets up the top bar's title and back button.
 */
package com.lorreto.ibookapp.MyOrder.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.ibookapp.MyOrder.adapter.MyOrderPagerAdapter;
import com.lorreto.ibookapp.R;

public class MyOrderActivity extends BaseActivity {
    /**
     * Tab titles, passed whole to the pager adapter, so the number and order of pages follow this
     * array.
     */
    String[] tabArray = new String[]{"待付款", "待发货", "待收货", "交易成功"};
    private MyOrderPagerAdapter pagerAdapter;
    ViewPager myOrderViewPage;
    TabLayout myOrderTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        initData();
        TopBarinit();
    }

    /**
     * The top bar is looked up inside the window's decor view, so this must run after
     * setContentView. The back arrow only finishes the activity.
     */
    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("我的订单");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /*** 初始化*/
    private void initView() {
        myOrderTabLayout = (TabLayout) findViewById(R.id.my_order_tab_layout);
        myOrderViewPage = (ViewPager) findViewById(R.id.my_order_view_page);
        //    1.实例化pagerAdapter
        pagerAdapter = new MyOrderPagerAdapter(getSupportFragmentManager(), tabArray);

        //    2.ViewPager设置适配器
        myOrderViewPage.setAdapter(pagerAdapter);
        //    3.将TabLayout和ViewPager关联起来。
        myOrderTabLayout.setupWithViewPager(myOrderViewPage);
    }


    private void initData() {
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


}
