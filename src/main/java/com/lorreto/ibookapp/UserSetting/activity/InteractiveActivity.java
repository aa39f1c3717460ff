/*
 * Shows a fixed four-step guide for binding the phone to a TV set-top box. It passes HTML strings
 * to InteractiveListAdapter inside an XRecyclerView. Refresh and load-more are switched off
 * because the content never changes, and the top bar supplies the title and a back arrow.
 */
package com.lorreto.ibookapp.UserSetting.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.adapter.InteractiveListAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**互动
 */
public class InteractiveActivity extends BaseActivity {

    /**
     * Each entry is one step wrapped in body tags; the quoted menu name is highlighted with the
     * font colour #FF6d0b.
     */
    private String data[] = new String[] {"<body>在网络电视中找到电视图书馆，进入首页后选中 <font color='#FF6d0b'> \"多屏\" </font>" +
            "功能可以看到电视屏幕显示的二维码。</body>","<body>打开手机客户端,进入主界面，选择屏幕右上角 <font color='#FF6d0b'> \"多屏\" </font>功能，选择 \"去扫描\" 后，扫描电视中的二维码。</body>",
            "<body>您也可以手动输入机顶盒号。机顶盒号在机顶盒正面的右下角，如图示。</body>","<body>绑定后就可以体验多屏互动功能啦！</body>"};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_layout);
        initView();
    }

    private void initView() {
        TopBarinit();
        XRecyclerView interactive_rv_lsit = (XRecyclerView) findViewById(R.id.interactive_rv_lsit);
        // Both pull gestures are off because there is nothing to fetch.
        interactive_rv_lsit.setPullRefreshEnabled(false);
        interactive_rv_lsit.setLoadingMoreEnabled(false);
        // Vertical and not reversed, so the steps read top to bottom in array order.
        interactive_rv_lsit.setLayoutManager(new LinearLayoutManager(InteractiveActivity.this, LinearLayoutManager.VERTICAL,false));

        InteractiveListAdapter adapter = new InteractiveListAdapter(InteractiveActivity.this,data);
        interactive_rv_lsit.setAdapter(adapter);
    }

    /**
     * 设置头部
     */
    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("互动");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InteractiveActivity.this.finish();
            }
        });

    }
}
