/*
 * Popup-window version of the play-list sheet. It inflates the catalogue layout, shows the items
 * in a vertical list and dismisses itself when the close icon is tapped. Callers set the adapter
 * and the count text, can scroll to a position, and then call showPopuwindow with a height to open
 * it from the bottom of the activity.
 */
package com.lorreto.videolistenmodule.widge;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreto.videolistenmodule.R;

public class MyListenPlayListPopuwindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private RecyclerView recyclerView;
    private TextView count;
    private ImageView close;


    public MyListenPlayListPopuwindow(Activity act) {
        this.activity = act;
        initView();
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Works only after setRecyclerViewAdapter, which installs the layout manager that performs the
     * scroll.
     */
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setCountText(String s) {
        count.setText(s);
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.item_popuwindow_catalogue, null);
        count = view.findViewById(R.id.learn_popu_tv_count);
        recyclerView = view.findViewById(R.id.learn_popu_list);
        close = view.findViewById(R.id.learn_popu_iv_close);
        close.setOnClickListener(this);

        setContentView(view);
    }

    public void showPopuwindow(int height) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        //设置弹出窗体的动画效果
        setAnimationStyle(R.style.contextMenuAnim);
        //设置可触
        setFocusable(true);
        setOutsideTouchable(true);
        // The non-null background, together with focus and outside touch, is what lets taps
        // outside and the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
