/*
 * Provides a form for adding or editing a shipping address. Addresses are stored in an SQLite
 * table through DBHelper, and the id of the default address is kept in SharedPreferences.
 * TopBarinit reads the "tag" extra: for "updata" it loads the row with the given id into the
 * fields, otherwise the form starts empty. The save button runs savaData, which validates the
 * fields, then inserts or updates the row and adjusts the default id. The area is picked in a
 * ChangeAddressPopwindow, and the window is dimmed while the popup is shown.
 */
package com.lorreto.ibookapp.UserSetting.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.entity.Entitiry;
import com.lorreto.ibookapp.UserSetting.utils.Contact;
import com.lorreto.ibookapp.UserSetting.utils.DBHelper;
import com.lorreto.ibookapp.UserSetting.view.ChangeAddressPopwindow;

public class UpdateAddressActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout select_address;
    private ImageView select_default;
    private EditText name,phone_num,num_add,detail;
    private TextView select;
    /**
     * Flipped by each tap on select_default and read only in savaData, to decide whether this
     * row's id becomes the stored default.
     */
    private boolean isDefault = false;
    /**
     * id stays -1 in add mode; an "id" extra in edit mode switches savaData from insert to update.
     * defaultId is the stored default id, or -1 when none has been saved.
     */
    private int id=-1,defaultId=-1;
    /**
     * Opened once in TopBarinit; savaData writes the default id through it, so TopBarinit must
     * have run before any save.
     */
    SharedPreferences.Editor editor;
    private  ChangeAddressPopwindow mChangeAddressPopwindow;
private  DBHelper helper;
    private Entitiry entitiry;
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView  (R.layout.updata_layout);
TopBarinit();
    }
    /**
     * Top导航条数据初始化
     */
    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        // The helper is created before the edit-mode query below and before savaData can be
        // reached from the save button.
        helper = new DBHelper(this);
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");
        SharedPreferences sp = getSharedPreferences(Contact.SP_DEFAULT, Context.MODE_APPEND);
        editor = sp.edit();
        defaultId = sp.getInt(Contact.SP_VALUE,-1);

        // Must come before the edit branch, which writes into these views.
        findView();
        // Any tag other than "updata" gives add mode: the title changes, the fields stay empty and
        // id stays -1.
        if (tag.equals("updata")) {//做数据回显
            id = intent.getIntExtra("id", -1);
            topMenu.tobar_title_tv.setText("修改地址");
            SQLiteDatabase db = helper.getReadableDatabase();
            // Queries by id, and each matching row is written into the fields. If no row matches,
            // the fields stay empty, but id is still set, so a save takes the update path.
            Cursor c = db.query(Contact.TABLE_NAME, null, "id=?", new String[]{id + ""}, null, null, null);
            while (c.moveToNext()) {
                String name_src = c.getString(c.getColumnIndex("name"));
                String phone_src = c.getString(c.getColumnIndex("phone"));
                String address_src = c.getString(c.getColumnIndex("address"));
                String details_src = c.getString(c.getColumnIndex("details"));
                String add_num_src = c.getString(c.getColumnIndex("addnumber"));
                name.setText(name_src);
                phone_num.setText(phone_src);
                select.setText(address_src);
                detail.setText(details_src);
                num_add.setText(add_num_src);

                // Requiring id != -1 stops a missing "id" extra (-1) from matching a missing
                // default (-1). Example: stored default 5 and edited id 5 give the selected icon
                // and isDefault true.
                if (id != -1 && defaultId == id) {
                    select_default.setImageResource(R.mipmap.botton2);
                    isDefault = true;
                } else {
                    select_default.setImageResource(R.mipmap.button1);
                }

            }
            c.close();
            db.close();
        } else {
            topMenu.tobar_title_tv.setText("添加地址");
        }
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topMenu.tobar_right_tv.setText("保存");
        topMenu.tobar_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savaData();
            }
        });
        //设置选择地址
        mChangeAddressPopwindow = new ChangeAddressPopwindow(this);
        // Sets the province, city and area the picker starts on.
        mChangeAddressPopwindow.setAddress("广东省\b","深圳市\b","福田区");
        mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area) {
                // The three parts are joined with no separator into select, whose text savaData
                // saves as the address column.
                select.setText(province + city + area);
            }
        });
        mChangeAddressPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // popWindow隐藏时恢复屏幕正常透明度
                alphaChange(1.0f);
                // "请选择区域" is the placeholder for no chosen area; the colour changes only once a
                // real area is shown.
                if (!select.getText().toString().equals("请选择区域")) {
                    select.setTextColor(getResources().getColor(R.color.TextColor));
                }
            }
        });
    }

    //找到控件
    private void findView() {
        name = (EditText)findViewById(R.id.name);
        phone_num = (EditText)findViewById(R.id.phone_num);
        num_add = (EditText) findViewById(R.id.num_add);
        detail = (EditText)findViewById(R.id.detail);
        select_address = (LinearLayout) findViewById(R.id.select_address);
        // Clicks on both the area row and the default toggle go to this activity's onClick.
        select_address.setOnClickListener(this);
        select_default = (ImageView) findViewById(R.id.select_default);
        select_default.setOnClickListener(this);
        select = (TextView) findViewById(R.id.select);
    }

    //存数据库的方法
    public void savaData() {
        String name_src = name.getText().toString();
        String phone_src = phone_num.getText().toString();
        String address_src = select.getText().toString();
        String details_src= detail.getText().toString();
        String add_num_src = num_add.getText().toString();
        System.out.println("phone_src-->" + phone_src);
        // The checks run in order: name, phone, an area other than the placeholder, details of at
        // least 6 characters, then postal code. The first check that fails shows its toast, and no
        // database is opened.
        if (name_src != null && !name_src.equals("")) {
            if (phone_src != null && !phone_src.equals("")) {
                if (address_src != null && !address_src.equals("") && !address_src.equals("请选择区域")) {
                    if (details_src != null && !details_src.equals("")) {
                        // Counts the characters in the details field: "12345" (5) is rejected,
                        // "123456" passes.
                        if(detail.length()<6){
                            Toast.makeText(this, "详细地址不能少于6个字", Toast.LENGTH_SHORT).show();
                        }else {
                            if(add_num_src!=null && !add_num_src.equals("")) {

                                SQLiteDatabase db = helper.getWritableDatabase();
                                ContentValues cv = new ContentValues();
                                cv.put("name", name_src);
                                cv.put("phone", phone_src);
                                cv.put("address", address_src);
                                cv.put("details", details_src);
                                cv.put("addnumber", add_num_src);
                                // Holds the new row id from insert, or the row count from update.
                                long k;
                                if (id == -1) {
                                    k = db.insert(Contact.TABLE_NAME, "id", cv);
                                    if (k != -1) {
                                        if (isDefault) {
                                            // The id returned by insert becomes the default; for
                                            // example, insert returns 7 and the stored default
                                            // becomes 7.
                                            editor.putInt(Contact.SP_VALUE, (int) k);
                                            editor.commit();
                                        }
                                        Toast.makeText(this, "保存成功" + k, Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(this, "" + k, Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    // Edit path: the where clause limits the update to the row
                                    // being edited.
                                    cv.put("id", id);
                                    k = db.update(Contact.TABLE_NAME, cv, "id=?", new String[]{id + ""});
                                    if (k != -1) {
                                        if (isDefault) {
                                            editor.putInt(Contact.SP_VALUE, id);
                                            editor.commit();
                                        } else {
                                            ///取保存的默认值，如果默认也是在编辑当前的，改为-2，就不再是默认地址了
                                            SharedPreferences sp = getSharedPreferences(Contact.SP_DEFAULT, Context.MODE_APPEND);
                                            int i = sp.getInt(Contact.SP_VALUE, -1);
                                            if (i == id) {
                                                editor.putInt(Contact.SP_VALUE, -2);
                                                editor.commit();
                                            }
                                        }
                                        Toast.makeText(this, "保存成功" + k, Toast.LENGTH_SHORT).show();
                                        // The activity closes only when k is not -1; otherwise k
                                        // is shown in a toast and the form stays open.
                                        finish();
                                    } else {
                                        Toast.makeText(this, "" + k, Toast.LENGTH_SHORT).show();
                                    }

                                }
                                // Reached only after validation passes, because the database is
                                // opened only inside this branch.
                                db.close();
                            }else{
                                Toast.makeText(this, "请输入邮政编码", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请选择所在区域", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_address:
                //隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden first so it does not cover the bottom popup.
                inputMethodManager.hideSoftInputFromWindow(select_address.getWindowToken(), 0);
                mChangeAddressPopwindow.showAtLocation(select, Gravity.BOTTOM, 0, 0);
                // Halves the window alpha while the picker is open; the dismiss listener restores
                // 1.0.
                alphaChange(0.5f);
                break;
            case R.id.select_default:
                if(isDefault) {
                    select_default.setImageResource(R.mipmap.button1);
                }else{
                    select_default.setImageResource(R.mipmap.botton2);
                }
                // The icon is swapped before the flag flips, so the icon always shows the new
                // state.
                isDefault=!isDefault;
                break;
            default:
                break;
        }
    }
    /**
     * Sets the whole activity window's alpha through its layout params: 0.5 while the area picker
     * is showing, 1.0 when it is dismissed.
     */
    public void alphaChange(float alpha){
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);

    }
}
