/*
 * Dialog styled by bottom_listen_Diaglog that closes on a tap outside it and, once given a content
 * view, sits at the bottom of the screen at full width.
 */
package com.lorreto.videolistenmodule.widge;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lorreto.videolistenmodule.R;

/**
 * 从底部弹出、铺满屏宽的对话框
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Activity activity) {
        super(activity, R.style.bottom_listen_Diaglog);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Only this View overload places the window. Calling setContentView with a layout id keeps
        // the style's placement.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
