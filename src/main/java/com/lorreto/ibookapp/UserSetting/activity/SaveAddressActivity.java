package com.lorreto.ibookapp.UserSetting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.adapter.AddressAdapter;
import com.lorreto.ibookapp.UserSetting.entity.Entitiry;
import com.lorreto.ibookapp.UserSetting.utils.Contact;
import com.lorreto.ibookapp.UserSetting.utils.DBHelper;

import java.util.ArrayList;

/**
 * 我的收货地址：列表，设为默认、修改、删除，右上角添加
 */
public class SaveAddressActivity extends BaseActivity {
    private final ArrayList<Entitiry> list = new ArrayList<>();
    private AddressAdapter adapter;
    private DBHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_address_layout);
        helper = new DBHelper(this);
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("我的地址");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topMenu.tobar_right_tv.setText("添加");
        topMenu.tobar_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SaveAddressActivity.this, UpdateAddressActivity.class).putExtra("tag", "add"));
            }
        });
        ListView listView = (ListView) findViewById(R.id.address_list);
        listView.setEmptyView(findViewById(R.id.address_empty));
        adapter = new AddressAdapter(this, list);
        adapter.setOnDefaultClickListener(new AddressAdapter.OnDefaultClickListener() {
            @Override
            public void onClick(int position) {
                getSharedPreferences(Contact.SP_DEFAULT, Context.MODE_PRIVATE).edit().putInt(Contact.SP_VALUE, list.get(position).getId()).commit();
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnUpdataClickListener(new AddressAdapter.OnUpdataClickListener() {
            @Override
            public void onClick(int position) {
                startActivity(new Intent(SaveAddressActivity.this, UpdateAddressActivity.class).putExtra("tag", "updata").putExtra("id", list.get(position).getId()));
            }
        });
        adapter.setOnDeleteClickListener(new AddressAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(int position) {
                int id = list.get(position).getId();
                SQLiteDatabase db = helper.getWritableDatabase();
                db.delete(Contact.TABLE_NAME, "id=?", new String[]{id + ""});
                db.close();
                SharedPreferences sp = getSharedPreferences(Contact.SP_DEFAULT, Context.MODE_PRIVATE);
                if (sp.getInt(Contact.SP_VALUE, -1) == id) {
                    sp.edit().putInt(Contact.SP_VALUE, -2).commit();
                }
                load();
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        list.clear();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(Contact.TABLE_NAME, null, null, null, null, null, "id");
        while (c.moveToNext()) {
            list.add(new Entitiry(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("phone")), c.getString(c.getColumnIndex("address")),
                    c.getString(c.getColumnIndex("details")), c.getString(c.getColumnIndex("addnumber"))));
        }
        c.close();
        db.close();
        adapter.notifyDataSetChanged();
    }
}
