/*
 * Shows a pop-up anchored to the bottom of the screen with close, weixin and alipay choices, and
 * passes taps on them to one listener. The constructor inflates the layout and routes all three
 * views to this object's onClick. That method maps the tapped view id to the matching listener
 * method. Callers build it with an Activity, set the listener, then call showPopuwindow, which
 * sizes, styles and shows the window. The window never dismisses itself on a tap, so closing is
 * left to the listener.
 */
package com.lorreto.ibookapp.MyOrder.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorreto.ibookapp.R;

public class PayPopuwindow extends PopupWindow implements View.OnClickListener{

    private Activity activity;
    private ImageView close;
    private LinearLayout weixin;
    private LinearLayout alipay;
    private PayPopuwindowItemOnClickListener itemOnClickListener;

    public PayPopuwindow(Activity act) {
        this.activity = act;
        initView();
    }

    private void initView() {
        // The null root means the layout's own root size attributes are not applied;
        // showPopuwindow sets width and height instead.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.item_pay_popuwindow, null);
        weixin = contentView.findViewById(R.id.pay_popu_weixin);
        alipay = contentView.findViewById(R.id.pay_popu_alipay);
        close = contentView.findViewById(R.id.pay_popu_close);
        close.setOnClickListener(this);
        weixin.setOnClickListener(this);
        alipay.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // While no listener is set, every tap, close included, is ignored.
        if (itemOnClickListener != null) {
            switch (v.getId()){
                case R.id.pay_popu_close:
                    itemOnClickListener.onCloseClick();
                    break;
                case R.id.pay_popu_weixin:
                    itemOnClickListener.onWeiXinClick();
                    break;
                case R.id.pay_popu_alipay:
                    itemOnClickListener.onAlipyClick();
                    break;
            }
        }
    }

    public void showPopuwindow(){
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.contextMenuAnim);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets touches outside the window and the back key dismiss
        // it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        // The activity's window must already be attached, so this cannot run before the activity's
        // views are shown.
        showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Replaces any earlier listener; passing null turns off forwarding again.
     */
    public void setItemOnClickListener(PayPopuwindowItemOnClickListener listener){
        this.itemOnClickListener = listener;
    }

    public interface PayPopuwindowItemOnClickListener {
        void onWeiXinClick();

        void onAlipyClick();

        void onCloseClick();

    }



}
