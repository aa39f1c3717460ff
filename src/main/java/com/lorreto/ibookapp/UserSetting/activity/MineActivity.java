/*
 * Shows the account header and a menu, and sends each menu position to an action. The positions
 * follow fixed indexes: TITLES and ICONS run in parallel, the first TARGETS.length entries open
 * login-only screens, the next ones map onto FREE_TARGETS, and the last entry logs out. refresh
 * runs on every onResume and rereads the stored USER_ID. A login or logout done on another screen
 * therefore shows up when the user comes back.
 */
package com.lorreto.ibookapp.UserSetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.BookCommonBusines.view.HomePageBottomView;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.HomePage.activity.IntentTvActivity;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.adapter.MineAdapter;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 我的：头像和账号，菜单（MineAdapter）通往订单、购物车、会员、资料、发票、互动、帮助、关于，退出登录
 */
public class MineActivity extends BaseActivity {
    /**
     * Order matters: positions 0 to 3 are the TARGETS, 4 to 8 the FREE_TARGETS and 9 logout.
     * Adding a title needs a matching icon and target at the same index.
     */
    private static final String[] TITLES = {"我的订单", "购物车", "会员中心", "个人资料", "发票信息", "多屏互动", "帮助与反馈", "关于我们", "连接电视", "退出登录"};
    private static final int[] ICONS = {R.drawable.mine_order, R.drawable.mine_car, R.drawable.mine_member, R.drawable.mine_info,
            R.drawable.mine_invoice, R.drawable.mine_interactive, R.drawable.mine_help, R.drawable.mine_about, R.drawable.mine_tv, R.drawable.mine_home_logout_true};
    /** 这些页面要先登录；MyOrder和Shopping的页面按类名启动 */
    private static final String[] TARGETS = {"com.lorreto.ibookapp.MyOrder.activity.MyOrderActivity",
            "com.lorreto.ibookapp.Shopping.activity.ShoppingCarActivity", MemberCenterActivity.class.getName(), UserInfoActivity.class.getName()};
    /**
     * Indexed by position minus TARGETS.length, so position 4 opens InvoiceActivity and position 8
     * opens IntentTvActivity.
     */
    private static final Class<?>[] FREE_TARGETS = {InvoiceActivity.class, InteractiveActivity.class, HelpActivity.class, AboutActivity.class, IntentTvActivity.class};

    private MineAdapter mineAdapter;
    private TextView username;
    private ImageView user_img;
    /**
     * Null or empty means logged out; refresh sets it, and the header click and open both read it.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_layout);
        username = (TextView) findViewById(R.id.mine_username);
        user_img = (ImageView) findViewById(R.id.mine_user_img);
        findViewById(R.id.mine_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, the header opens the login screen by class name; when logged
                // in, it opens the profile screen.
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent().setClassName(MineActivity.this, "com.lorreto.ibookapp.AccountLogin.activity.LoginActivity"));
                } else {
                    startActivity(new Intent(MineActivity.this, UserInfoActivity.class));
                }
            }
        });
        RecyclerView mine_rc = (RecyclerView) findViewById(R.id.mine_rc);
        mine_rc.setLayoutManager(new LinearLayoutManager(this));
        mineAdapter = new MineAdapter(this, TITLES, ICONS, false);
        mineAdapter.setOnItemClickLitener(new MineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                open(position);
            }
        });
        mine_rc.setAdapter(mineAdapter);
        HomePageBottomView homePageBottomView = new HomePageBottomView(getWindow().getDecorView(), this);
        homePageBottomView.mine_bottom.setBackgroundResource(R.mipmap.mine_icon_select);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /** 按登录状态显示账号、头像和菜单 */
    private void refresh() {
        userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
        boolean isLogin = !TextUtils.isEmpty(userId);
        // MineAdapter receives the login flag on every refresh, so the menu follows the current
        // state.
        mineAdapter.isLogin(isLogin);
        // An 11-character id is masked in the middle, keeping the first three and last four
        // characters: 12345678901 becomes 123****8901. Ids of any other length show unchanged.
        username.setText(!isLogin ? "登录 / 注册" : userId.length() == 11 ? userId.substring(0, 3) + "****" + userId.substring(7) : userId);
        // The avatar path is read from preferences using the user id as the key. When logged out
        // the model is null and the default user icon shows. Skipping both caches makes a new
        // avatar saved at the same path appear on the next refresh.
        Glide.with(this).load(isLogin ? SharedPreferencesUtil.getInstance().getString(userId) : null)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .error(R.mipmap.user_black_icon).placeholder(R.mipmap.user_black_icon)
                .bitmapTransform(new CropCircleTransformation(this)).into(user_img);
    }

    private void open(int position) {
        // The last position is logout; it does nothing when the user is already logged out.
        if (position == TITLES.length - 1) {
            if (!TextUtils.isEmpty(userId)) {
                // 清掉登录时保存的账号和密码
                SharedPreferencesUtil.getInstance().putString("USER_ID", null);
                SharedPreferencesUtil.getInstance().putString("Cipher_KEY", null);
                Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
                // refresh redraws the header and menu in the logged-out state right away.
                refresh();
            }
        } else if (position < TARGETS.length) {
            if (TextUtils.isEmpty(userId)) {
                // While logged out, login-only entries show the login dialog instead of opening.
                new DialogControlUtils(getFragmentManager()).LoginDialogShow();
            } else {
                startActivity(new Intent().setClassName(this, TARGETS[position]));
            }
        } else {
            startActivity(new Intent(this, FREE_TARGETS[position - TARGETS.length]));
        }
    }
}
