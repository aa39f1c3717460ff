/*
 * Popup-window counterpart of the download dialog. It inflates a download layout with a list, a
 * count label, select-all and download buttons and a close icon, and lays the items out in a
 * five-column grid. Callers attach the adapter, texts and listeners and then call showPopuwindow.
 * The popup binds no click handlers itself, so the close icon dismisses it only through a caller's
 * listener.
 */
package com.lorreto.videolistenmodule.widge;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreto.videolistenmodule.R;

public class MyDownloadPopuwindow extends PopupWindow {
    /**
     * Held as an Activity because its window supplies the anchor view in showPopuwindow.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    private TextView count;
    private Button selectedAll;
    private Button download;
    private ImageView close;


    public MyDownloadPopuwindow(Activity act) {
        this.activity = act;
        initView();
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        // Five columns per row, so 12 items fill rows of 5, 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.item_popuwindow_download, null);
        count = view.findViewById(R.id.learn_popu_tv_count);
        recyclerView = view.findViewById(R.id.learn_popu_list);
        selectedAll = view.findViewById(R.id.learn_popu_bt_selected_all);
        download = view.findViewById(R.id.learn_popu_bt_start_download);
        close = view.findViewById(R.id.learn_popu_iv_close);

        setContentView(view);
    }

    public void setSelectedAllText(String s) {
        selectedAll.setText(s);
    }

    public void setDownloadText(String s) {
        download.setText(s);
    }

    public void setSelectedAllOnClickListener(View.OnClickListener o) {
        selectedAll.setOnClickListener(o);
    }

    public void setDownloadOnClickListener(View.OnClickListener o) {
        download.setOnClickListener(o);
    }

    public void setCloseOnCliclListener(View.OnClickListener o) {
        close.setOnClickListener(o);
    }

    /**
     * Focusable plus outside-touchable, with a non-null background, lets a tap outside or the back
     * key dismiss the popup. The decor root only anchors it to the bottom of the activity window
     * at offset 0,0.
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
}
