/*
 * Shows a popup with two image buttons over the calling Activity and dims that Activity's window
 * to half opacity while the popup is up. A constructor sets the size, inits inflates the layout
 * and connects the buttons to the registered OnChoiceClickListener, and createPop builds the
 * PopupWindow. The popup's dismiss callback restores full opacity before it notifies
 * OnDismissListener. Listeners are read only at click or dismiss time, so they can be set after
 * construction, and the context must be an Activity.
 */
package com.lorreto.morescreenmodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorreto.morescreenmodule.R;

public class ChoicePlayerPop {
    private Context context;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private View view;
    // 两个按钮
    private ImageView sure, cancle;

    // 监听
    private ChoicePlayerPop.OnChoiceClickListener onChoiceClickListener;
    private ChoicePlayerPop.OnDismissListener onDismissListener;

    public ChoicePlayerPop.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(ChoicePlayerPop.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }


    public void setOnChoiceClickListener(ChoicePlayerPop.OnChoiceClickListener onChoiceClickListener) {
        this.onChoiceClickListener = onChoiceClickListener;
    }

    // 屏幕的宽高
    private int screenHeiht, screenWidth;
    // 弹出窗口的宽高
    private int popWidth, popHeight;

    /**
     * Sizes the popup from the display at two thirds of its width and one fifth of its height, so
     * a 1080 by 1920 display gives 720 by 384 pixels. The casts require the context to be an
     * Activity.
     */
    public ChoicePlayerPop(Context context) {
        this.context = context;
        screenHeiht = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth();
        popWidth = screenWidth * 2 / 3;
        popHeight = screenHeiht / 5;
        inits();
    }

    /**
     * Uses the given pixel size as is and leaves the screen fields at zero, since they are read
     * only for the default sizing.
     */
    public ChoicePlayerPop(Context context, int popWidth, int popHeight) {
        this.context = context;
        this.popWidth = popWidth;
        this.popHeight = popHeight;
        inits();
    }


    /**
     * Must run after popWidth and popHeight are set, because createPop passes them to the
     * PopupWindow.
     */
    private void inits() {
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.choice_player_pop, null);
        sure = view.findViewById(R.id.sure);
        cancle = view.findViewById(R.id.cancel);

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

    private void createPop() {
        // The last argument makes the popup focusable while it is shown.
        popupWindow = new PopupWindow(view, popWidth, popHeight, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming from showAtLocation on every dismissal, including one started
                // by dismiss.
                setAlph(1f);
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Changes the alpha of the host Activity window rather than the popup, so 0.5 dims everything
     * behind the popup.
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
        popupWindow.dismiss();
    }

    public interface OnChoiceClickListener {
        public void onSureClick(View view);

        public void onCancelClick(View view);
    }

    public interface OnDismissListener {
        public void onDismiss();
    }
}
