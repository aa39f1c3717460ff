/*
 * First checkout step for an order whose item list and price string arrive as Intent extras.
 * onCreate builds the top bar and then findview, which binds the views, registers the activity as
 * their click listener, calls getData and only then builds the list adapter. getData adds the
 * shipping fee shown in tv_yunfei to the incoming price and displays the "¥"-prefixed total.
 * Tapping pay forwards the same list and that prefixed total to BookPaySecondActivity, which
 * strips the "¥" again.
 */
package com.lorreto.ibookapp.Shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Shopping.adapter.EBookPayBaseAdapter;
import com.lorreto.ibookapp.Shopping.entity.ShopItemEntitiry;
import com.lorreto.ibookapp.Shopping.view.MyListView;
import com.lorreto.ibookapp.UserSetting.activity.InvoiceActivity;
import com.lorreto.ibookapp.UserSetting.activity.SaveAddressActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BookPayActivity extends BaseActivity implements View.OnClickListener{

    RelativeLayout select_address,way_to_pay,yunfei_info,fapiao_info;
    MyListView listview;
    TextView tv_yunfei,yunfei,all,pay;

    /**
     * Total including shipping, always stored with a leading "¥"; BookPaySecondActivity relies on
     * that single prefix character.
     */
    String price;

    /**
     * This empty list is replaced by the Intent's list in getData, so the adapter must be built
     * after getData runs.
     */
    ArrayList<ShopItemEntitiry> list = new ArrayList<ShopItemEntitiry>();
    EBookPayBaseAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookpay);
        TopBarinit();
        findview();

    }
    //初始化TopBar
    public void TopBarinit() {
        TopBarView top_bar = new TopBarView(getWindow().getDecorView());
        top_bar.tobar_title_tv.setText("订单结算");
        top_bar.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookPayActivity.this.finish();
            }
        });
    }

    private void findview() {
        select_address = (RelativeLayout)findViewById(R.id.select_address);
        way_to_pay = (RelativeLayout)findViewById(R.id.way_to_pay);
        yunfei_info = (RelativeLayout)findViewById(R.id.yunfei_info);
        fapiao_info = (RelativeLayout)findViewById(R.id.fapiao_info);
        listview = (MyListView)findViewById(R.id.listview);
        all = (TextView)findViewById(R.id.all);
        pay = (TextView)findViewById(R.id.pay);
        yunfei = (TextView)findViewById(R.id.yunfei);
        tv_yunfei = (TextView)findViewById(R.id.tv_yunfei);


        select_address.setOnClickListener(this);
        way_to_pay.setOnClickListener(this);
        yunfei_info.setOnClickListener(this);
        fapiao_info.setOnClickListener(this);
        pay.setOnClickListener(this);
        // Must come after the findViewById calls because getData reads tv_yunfei and writes all,
        // and before the adapter is built because it reassigns list.
        getData();
        adapter = new EBookPayBaseAdapter(this,list);
        listview.setAdapter(adapter);
    }

    private void getData() {
        Intent intent = getIntent();
        list = (ArrayList<ShopItemEntitiry>) intent.getSerializableExtra("data");
        String money = intent.getStringExtra("price");
        // The shipping fee is read from the layout's text, so that text must parse as a number.
        String yunfei_src = tv_yunfei.getText().toString();
        // Double.valueOf throws if either string is null or not numeric. BigDecimal.valueOf goes
        // through Double.toString, so decimals add without binary noise. For example, a price of
        // "12.5" and a fee of "6" give 12.5 + 6.0 = 18.5, shown as "¥18.5".
        price = "¥" + BigDecimal.valueOf(Double.valueOf(money)).add(BigDecimal.valueOf(Double.valueOf(yunfei_src))).toPlainString();
        all.setText(price);
    }

    @Override
    public void onClick(View v) {
        // Only three ids have a case here, so clicks on way_to_pay and yunfei_info reach the
        // switch and start nothing.
        switch (v.getId()) {
            case R.id.select_address:
                startActivity(new Intent(this, SaveAddressActivity.class));
                break;
            case R.id.fapiao_info:
                startActivity(new Intent(this, InvoiceActivity.class));
                break;
            case R.id.pay:
                Intent intentEbook = new Intent(this,BookPaySecondActivity.class);
                // The list is passed on as a Serializable extra, so the next screen gets its own
                // deserialized copy.
                intentEbook.putExtra("data", list);
                intentEbook.putExtra("price", price);
                startActivity(intentEbook);
                break;
        }
    }
}
