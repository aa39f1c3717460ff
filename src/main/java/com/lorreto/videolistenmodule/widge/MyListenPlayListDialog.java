/*
 * Bottom-sheet dialog that shows the play list as a vertical list with a count label and a close
 * icon. The constructor inflates the layout and registers the dialog as the close icon's listener,
 * so a tap on the icon dismisses it. Callers supply the adapter and the count text, and can scroll
 * to a position. Both show overloads attach the window to the screen bottom at full width.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.videolistenmodule.R;

public class MyListenPlayListDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private TextView count;
    private ImageView close;


    public MyListenPlayListDialog(Context context) {
        super(context, R.style.bottom_listen_Diaglog);
        this.context = context;
        initView();
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Call this only after setRecyclerViewAdapter, because that is where the layout manager that
     * performs the scroll is installed.
     */
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setCountText(String s) {
        count.setText(s);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_popuwindow_catalogue, null);
        count = view.findViewById(R.id.learn_popu_tv_count);
        recyclerView = view.findViewById(R.id.learn_popu_list);
        close = view.findViewById(R.id.learn_popu_iv_close);
        // The close icon is routed to onClick, which dismisses the dialog whichever view was
        // clicked.
        close.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);//在底部
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * Fixed-height variant of show(): the height is in pixels and replaces the WRAP_CONTENT
     * sizing.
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

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
