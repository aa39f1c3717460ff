/*
 * Bottom-sheet dialog for picking items to download. The constructor inflates a layout with a
 * list, a select-all button, a download button and a close icon; callers then attach an adapter,
 * button texts and click listeners. The dialog wires no actions itself, so even closing it depends
 * on a listener passed to setCloseOnCliclListener. Either show overload pins the window to the
 * screen bottom at full width.
 */
package com.lorreto.videolistenmodule.widge;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.videolistenmodule.R;

public class MyDownloadDialog extends Dialog {
    private Context context;
    private RecyclerView recyclerView;
    private TextView count;
    private Button selectedAll;
    private Button download;
    private ImageView close;


    public MyDownloadDialog(Context context) {
        super(context, R.style.bottom_listen_Diaglog);
        this.context = context;

        // initView runs in the constructor because every setter below dereferences the views it
        // looks up.
        initView();
    }

    /**
     * Each call installs a new vertical LinearLayoutManager, replacing any earlier one.
     */
    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    private void initView() {
        // Inflating with a null parent drops the root's layout parameters, so the window sizing in
        // show() decides the sheet's size.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_listen_download_dialog, null);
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


    @Override
    public void show() {
        super.show();

        Window win = getWindow();
        // Clearing the decor padding lets the content reach the screen edges, and a WRAP_CONTENT
        // height makes the sheet as tall as its content.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);//在底部
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * Same as show() but with a fixed height in pixels: 800 gives an 800-pixel sheet however long
     * the list is.
     */
    public void show(int height) {
        super.show();
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);//在底部
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = height;
        win.setAttributes(lp);
    }
}
