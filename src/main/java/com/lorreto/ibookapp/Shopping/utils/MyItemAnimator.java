package com.lorreto.ibookapp.Shopping.utils;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 购物车列表的条目动画
 */
public class MyItemAnimator extends DefaultItemAnimator {
}
