/*
 * Shows a full-width popup window pinned to the bottom of the host activity at a height the caller
 * chooses, and dismisses itself whenever its onClick is called.
 */
package com.lorreto.videolistenmodule.widge;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorreto.videolistenmodule.R;

/**
 * 底部弹层
 */
public class BottomPopuwindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;

    public BottomPopuwindow(Activity act) {
        this.activity = act;
    }

    /**
     * Height is in pixels or a LayoutParams constant. The non-null background lets outside touches
     * and the back key dismiss the window on older platform releases. The decor root view only
     * anchors the popup to the activity's window.
     */
    public void showPopuwindow(int height) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        //设置弹出窗体的动画效果
        setAnimationStyle(R.style.contextMenuAnim);
        //设置可触
        setFocusable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new BitmapDrawable());
        showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
