/*
 * Shows how many membership days the user has left and links to the purchase page. onCreate reads
 * the user id first and then requests the membership status, using the base address with the id
 * appended as the URL. The response is parsed as a MenberDaysBean. On code "0", the surplus of the
 * first basic_info entry is shown in days; an empty or missing list leaves the label unchanged.
 */
package com.lorreto.ibookapp.UserSetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.entity.MenberDaysBean;
import com.lorreto.ibookapp.Utils.HomeIP;
import com.squareup.okhttp.Request;

import java.util.List;

public class MemberCenterActivity extends BaseActivity {

    private TextView member_center_tv_remain_time;
    /**
     * Holds the remaining days from the last successful response.
     */
    private int surplus;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        member_center_tv_remain_time = (TextView) findViewById(R.id.member_center_tv_remain_time);
        TopBarinit();

        initData();

        getMenberDays();
    }

    private void initData() {

        // Must be set before getMenberDays builds its URL.
        userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
    }

    private void getMenberDays(){
        //判断当前是不是会员
        OkHttpClientManager.getInstance();
        // The id is appended directly to the base address.
        String url = HomeIP.UserIsMenber_IP + userId;

        OkHttpClientManager.postAsyn(url, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(MemberCenterActivity.this, "获取会员天数失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                System.out.println("book-->"+response.toString());
                //解析数据
                MenberDaysBean menberDaysBean = JSON.parseObject(response.toString(), MenberDaysBean.class);
                // Only code "0" updates the label; any other code leaves the previous text.
                if(menberDaysBean.getCode().equals("0")){
                    List<MenberDaysBean.BasicInfoBean> basic_info = menberDaysBean.getBasic_info();
                    if(basic_info != null && basic_info.size() > 0){

                        // Only the first entry is used; for example, a surplus of 30 is shown as
                        // "30天".
                        surplus = basic_info.get(0).getSurplus();

                        member_center_tv_remain_time.setText(surplus +"天");
                    }
                }
            }
        });
    }

    /**
     * 设置头部
     */
    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("会员中心");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MemberCenterActivity.this.finish();
            }
        });

    }

    /**
     * Opens the purchase page. The day count here is not refreshed on return, because the request
     * runs only in onCreate.
     */
    public void addMemberTimeClick(View view) {

        Intent intent = new Intent(this,BuyMembershipsActivityNew.class);
        startActivity(intent);
    }
}
