/*
 * Builds one translate animation for sliding a panel in or out.
 */
package com.lorreto.morescreenmodule.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 弹出和收起的平移动画，停在终点
 */
public class AnimationUtil {
    public static Animation createInAnimation(Context context, float fromX, float toX, float fromY, float toY) {
        // These are pixel offsets from the view's own position; this constructor uses absolute
        // values.
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(300);
        // The view stays at the end offset once the 300 ms run is over.
        animation.setFillAfter(true);
        return animation;
    }
}
