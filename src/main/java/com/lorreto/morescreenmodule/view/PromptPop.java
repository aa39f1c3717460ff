/*
 * Shows a popup over the calling Activity in one of two forms chosen at construction. PROMPT
 * inflates a layout with a text and one button that forwards to OnPromrtClickListener. Any other
 * flag inflates a layout with a text and two buttons that forward to OnChoiceClickListener. Both
 * paths end in createPop, which builds a focusable PopupWindow. showAtLocation dims the Activity
 * window to half opacity, and the dismiss callback restores it before calling OnDismissListener.
 * The context must be an Activity.
 */
package com.lorreto.morescreenmodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreto.morescreenmodule.R;

public class PromptPop {
    /**
     * Flag values for the constructors. Only PROMPT is tested, so CHOICE and any other value
     * select the two-button layout.
     */
    public static final int PROMPT = 1;
    public static final int CHOICE = 2;
    private Context context;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private View view;
    // 一个按钮
    private TextView bt;
    // 两个按钮
    private TextView sure, cancle;
    // 显示
    private TextView tv;
    private String content;
    // 监听
    private OnPromrtClickListener onPromrtClickListener;
    private OnChoiceClickListener onChoiceClickListener;
    private OnDismissListener onDismissListener;

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnPromrtClickListener(OnPromrtClickListener onPromrtClickListener) {
        this.onPromrtClickListener = onPromrtClickListener;
    }

    public void setOnChoiceClickListener(OnChoiceClickListener onChoiceClickListener) {
        this.onChoiceClickListener = onChoiceClickListener;
    }

    /**
     * The button fields are assigned only by inits, so these accessors need the two-button form; a
     * null text gives null.
     */
    public String getSure() {
        return sure.getText() == null ? null : sure.getText().toString();
    }

    public void setSure(String sure_src) {
        this.sure.setText(sure_src);
    }

    public String getCancle() {
        return cancle.getText() == null ? null : cancle.getText().toString();
    }

    public void setCancle(String cancle_src) {
        this.cancle.setText(cancle_src);
    }

    public String getContent() {
        return content;
    }

    /**
     * Keeps the string and shows it in tv, which both layouts provide.
     */
    public void setContent(String content) {
        this.content = content;
        tv.setText(content);
    }

    private String sure_src, cancle_src;

    // 屏幕的宽高
    private int screenHeiht, screenWidth;
    // 弹出窗口的宽高
    private int popWidth, popHeight;

    /**
     * The default size is two thirds of the display width by one fifth of its height, for example
     * 720 by 384 on a 1080 by 1920 display. Sizing must come before init or inits, because
     * createPop reads it.
     */
    public PromptPop(Context context, int flag) {
        this.context = context;
        screenHeiht = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth();
        popWidth = screenWidth * 2 / 3;
        popHeight = screenHeiht / 5;
        if (flag == PROMPT)
            init();
        else inits();
    }

    /**
     * Takes the size in pixels directly and leaves the screen fields at zero.
     */
    public PromptPop(Context context, int popWidth, int popHeight, int flag) {
        this.context = context;
        this.popWidth = popWidth;
        this.popHeight = popHeight;
        if (flag == PROMPT)
            init();
        else inits();
    }

    private void inits() {
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.promptpop2, null);
        tv = (TextView) view.findViewById(R.id.tv);
        sure = (TextView) view.findViewById(R.id.sure);
        cancle = (TextView) view.findViewById(R.id.cancel);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChoiceClickListener != null) {
                    onChoiceClickListener.onSureClick(v);
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChoiceClickListener != null) {
                    onChoiceClickListener.onCancelClick(v);
                }
            }
        });
        createPop();
    }

    /**
     * Single-button form: only tv and bt are found here, so sure and cancle stay null.
     */
    private void init() {
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.promptpop, null);
        tv = (TextView) view.findViewById(R.id.tv);
        bt = (TextView) view.findViewById(R.id.bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPromrtClickListener != null) {
                    onPromrtClickListener.onClick(v);
                }
            }
        });
        createPop();
    }

    private void createPop() {
        // The true argument makes the popup focusable while it is shown.
        popupWindow = new PopupWindow(view, popWidth, popHeight, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity after showAtLocation's dimming on every dismissal, then
                // forwards to the caller's listener if one is set.
                setAlph(1f);
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Writes the alpha into the host Activity window attributes, so 0.5 dims the whole screen
     * behind the popup and 1 removes the dimming.
     */
    private void setAlph(float alph) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alph;
        window.setAttributes(wl);
    }

    public void showAtLocation(View parent, int gravite, int x, int y) {
        popupWindow.showAtLocation(parent, gravite, x, y);
        setAlph(0.5f);
    }

    public void dismiss() {
        // Dismissing runs the listener set in createPop, which brings the window opacity back.
        popupWindow.dismiss();
    }

    public interface OnPromrtClickListener {
        public void onClick(View view);
    }

    public interface OnChoiceClickListener {
        public void onSureClick(View view);

        public void onCancelClick(View view);
    }

    public interface OnDismissListener {
        public void onDismiss();
    }
}
