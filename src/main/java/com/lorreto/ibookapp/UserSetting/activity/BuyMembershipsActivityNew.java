/*
 * Lists four fixed membership plans and, when one is tapped, opens a bottom payment dialog for it.
 * The tapped plan is kept in currentBean. The dialog's WeChat and Alipay icons and its confirm
 * button all route to this activity's onClick, which shares the isSelectWeixin flag and the two
 * icon fields with showBottomDialog. Confirming shows a toast with the parsed price and the chosen
 * method.
 */
package com.lorreto.ibookapp.UserSetting.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.adapter.BuyMembershipsListAdapterNew;
import com.lorreto.ibookapp.UserSetting.entity.BuyMembershipsBeanNew;
import com.lorreto.ibookapp.UserSetting.view.BottomDialog;

import java.util.ArrayList;

public class BuyMembershipsActivityNew extends BaseActivity implements View.OnClickListener{

    private int currentPosition = -1;
    TextView tobarTitleTv;
    ImageView topbarBackIv;
    ImageView buyMembershipsIvIcon;
    TextView buyMembershipstvType;
    TextView buyMembershipsTvName;
    TextView buyMembershipsTvDesc;
    RecyclerView buyMembershipsRecyclerview;

    private ArrayList<BuyMembershipsBeanNew> list = new ArrayList<>();

    /**
     * True means WeChat is chosen and false means Alipay; it starts as WeChat.
     */
    private boolean isSelectWeixin = true;

    private String userId;
    /**
     * Set by the list's item click before the dialog opens; onClick reads its price.
     */
    private BuyMembershipsBeanNew currentBean;
    /**
     * Reassigned each time a dialog is inflated, so onClick acts on the icons of the most recent
     * dialog.
     */
    private ImageView buy_memberships_iv_weixin;
    private ImageView buy_memberships_iv_alipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_memberships_new);
        initView();
        initData();
        initRecyclerView();
    }

    private void initView() {
        tobarTitleTv = (TextView) findViewById(R.id.tobar_title_tv);
        topbarBackIv = (ImageView) findViewById(R.id.topbar_back_iv);
        buyMembershipsIvIcon = (ImageView) findViewById(R.id.buy_memberships_iv_icon);
        buyMembershipstvType = (TextView) findViewById(R.id.buy_memberships_tv_type);
        buyMembershipsTvName = (TextView) findViewById(R.id.buy_memberships_tv_name);
        buyMembershipsTvDesc = (TextView) findViewById(R.id.buy_memberships_tv_desc);
        buyMembershipsRecyclerview = (RecyclerView) findViewById(R.id.buy_memberships_recyclerview);

        topbarBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // Read from shared preferences under the key "USER_ID".
        userId = SharedPreferencesUtil.getInstance().getString("USER_ID");

        // Plan labels and prices are strings; each price must parse as a double for the confirm
        // step.
        list.add(new BuyMembershipsBeanNew("1个月", "12.00"));
        list.add(new BuyMembershipsBeanNew("3个月", "30.00"));
        list.add(new BuyMembershipsBeanNew("6个月", "55.00"));
        list.add(new BuyMembershipsBeanNew("12个月", "100.00"));
    }

    private void initRecyclerView() {
        buyMembershipsRecyclerview.setLayoutManager(new LinearLayoutManager(BuyMembershipsActivityNew.this,LinearLayoutManager.VERTICAL,false));
        BuyMembershipsListAdapterNew adapter = new BuyMembershipsListAdapterNew(BuyMembershipsActivityNew.this,list);
        // Each tap records the plan and opens a new dialog.
        adapter.setOnitemClickListener(new BuyMembershipsListAdapterNew.MyViewHolder.OnItemClickListent() {
            @Override
            public void onItemClick(BuyMembershipsBeanNew bean, int position) {
                currentBean = bean;
                showBottomDialog();
            }
        });
        buyMembershipsRecyclerview.setAdapter(adapter);
    }

    /**
     * 显示底部支付弹窗
     */
    private void showBottomDialog() {
        //1、创建Dialog
        final BottomDialog bottomDialog = new BottomDialog(this);
        //2、设置布局
        View view = LayoutInflater.from(BuyMembershipsActivityNew.this).inflate(R.layout.buy_memberships_bottom_dialog,null,false);
        TextView buy_memberships_tv_count = (TextView) view.findViewById(R.id.buy_memberships_tv_count);
        buy_memberships_iv_weixin = (ImageView) view.findViewById(R.id.buy_memberships_iv_weixin);
        buy_memberships_iv_alipay = (ImageView) view.findViewById(R.id.buy_memberships_iv_alipay);
        Button buy_memberships_bt_confirm = (Button) view.findViewById(R.id.buy_memberships_bt_confirm);

        buy_memberships_iv_weixin.setOnClickListener(this);
        buy_memberships_iv_alipay.setOnClickListener(this);
        buy_memberships_bt_confirm.setOnClickListener(this);

        // The WeChat icon starts selected in every new dialog.
        buy_memberships_iv_weixin.setSelected(true);

        // Prefixed with the yuan sign, e.g. "￥30.00" for the 3-month plan.
        buy_memberships_tv_count.setText("￥" + currentBean.price);

        bottomDialog.setContentView(view);
        bottomDialog.show();

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id because one listener serves all three dialog controls.
        switch (view.getId()){
            case R.id.buy_memberships_iv_weixin:
                // The two payment icons are kept mutually exclusive through their selected state.
                isSelectWeixin = true;
                buy_memberships_iv_weixin.setSelected(true);
                buy_memberships_iv_alipay.setSelected(false);
                break;
            case R.id.buy_memberships_iv_alipay:
                isSelectWeixin = false;
                buy_memberships_iv_weixin.setSelected(false);
                buy_memberships_iv_alipay.setSelected(true);
                break;
            case R.id.buy_memberships_bt_confirm:

                // For the 3-month plan, "30.00" parses to 30.0, so the toast reads "共支付30.0元true"
                // when WeChat is chosen.
                double l = Double.parseDouble(currentBean.price);
                Toast.makeText(BuyMembershipsActivityNew.this, "共支付" + l +"元"+isSelectWeixin, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
