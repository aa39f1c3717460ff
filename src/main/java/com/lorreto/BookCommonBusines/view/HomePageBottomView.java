/*
 * A bottom navigation bar that finds four tab views in the given layout and handles their clicks.
 * A tap picks the target page; if that page is the current activity, nothing happens, and
 * otherwise the page is opened.
 */
package com.lorreto.BookCommonBusines.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.R;
import com.lorreto.BookCommonBusines.router.RouterService;

/**
 * 底部导航条：首页 / 书城 / 书架 / 我的
 */
public class HomePageBottomView implements View.OnClickListener {
    public View homePage_bottom, bookShop_bottom, bookShelf_bottom, mine_bottom;
    private Activity activity;

    public HomePageBottomView(View view, Activity activity) {
        this.activity = activity;
        homePage_bottom = view.findViewById(R.id.homePage_bottom);
        bookShop_bottom = view.findViewById(R.id.bookShop_bottom);
        bookShelf_bottom = view.findViewById(R.id.bookShelf_bottom);
        homePage_bottom.setOnClickListener(this);
        bookShop_bottom.setOnClickListener(this);
        bookShelf_bottom.setOnClickListener(this);
        mine_bottom = view.findViewById(R.id.mine_bottom);
        mine_bottom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String target;
        if (v == homePage_bottom) {
            target = "com.lorreto.ibookapp.HomePage.activity.HomePageActivity";
        } else if (v == bookShelf_bottom) {
            target = "com.lorreto.ibookapp.BookShelf.activity.BookShelfActivity";
        } else if (v == mine_bottom) {
            target = "com.lorreto.ibookapp.UserSetting.activity.MineActivity";
        } else {
            // Any other view, which here is bookShop_bottom, maps to the book module page.
            target = "com.lorreto.bookmodule.BookShopPackage.activity.BookModuleActivity";
        }
        // Comparing with the current class name makes a tap on the current tab do nothing.
        if (target.equals(activity.getClass().getName())) {
            return;
        }
        if (v == bookShop_bottom) {
            // The book shop page is opened through its ibook address rather than by class name.
            new Router(activity).create(RouterService.class).startBookModuleActivity();
        } else {
            // CLEAR_TOP together with SINGLE_TOP reuses an existing instance in the task and
            // finishes the pages above it, instead of stacking a new copy.
            activity.startActivity(new Intent().setClassName(activity, target).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
