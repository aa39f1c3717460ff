/*
 * Lets the user set a new password for the account whose phone number arrives in the launching
 * intent's "PHONE" extra. Every edit of the password field runs onTextChanged, which swaps two
 * overlapping buttons and caches the trimmed text in a LoginEntity once the field is longer than
 * seven characters. initBookShelf checks that cached value with PhoneInspectionUtils and, if it
 * passes, registerHttp sends the phone number and the MD5 digest of the password in a GET request.
 * Response code 0 opens LoginActivity and closes this screen, and code 1 shows a dialog. The
 * ImmersionBar created in onCreate is released in onDestroy.
 */
package com.lorreto.ibookapp.AccountLogin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.BookCommonBusines.utils.IntentUtils;
import com.lorreto.BookCommonBusines.utils.MD5Encoder;
import com.lorreto.BookCommonBusines.utils.PhoneInspectionUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.ibookapp.AccountLogin.entity.LoginEntity;
import com.lorreto.ibookapp.AccountLogin.utils.LoginIpConfig;
import com.lorreto.ibookapp.R;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPassWordActivity extends BaseActivity implements TextWatcher{
    EditText passwordEt;
    ImageButton registerEyeIb;
    Button login_bt_press;
    Button login_bt_normal;
    /**
     * True while the field masks its text; passwordShow flips it on each tap so the icon and input
     * type stay in step.
     */
    private Boolean passwordshow=true;
    private LoginEntity loginEntity;
    protected ImmersionBar mImmersionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpassword_layout);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        passwordEt = (EditText) findViewById(R.id.passwordEt);
        registerEyeIb = (ImageButton) findViewById(R.id.register_eye_ib);
        login_bt_press = (Button) findViewById(R.id.login_bt_press);
        login_bt_normal = (Button) findViewById(R.id.login_bt_normal);

        passwordEt.addTextChangedListener(this);
        // Filled only from onTextChanged, so pwd stays null until the field first holds more than
        // seven characters.
        loginEntity=new LoginEntity();
        TopBarinit();
    }

    public void  TopBarinit(){
        TopBarView topMenu =new TopBarView(getWindow().getDecorView());
        // The title's parent layout is made fully transparent (alpha 0), so the immersive bar's
        // background shows behind the white title.
        RelativeLayout background_color = (RelativeLayout) topMenu.tobar_title_tv.getParent();
        background_color.setBackgroundColor(0x00000000);
        topMenu.tobar_title_tv.setTextColor(Color.WHITE);
        topMenu.tobar_title_tv.setText("重设密码");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*眼睛点击*/
    public void passwordShow(View view){
        if (passwordshow){
            // Plain TYPE_CLASS_TEXT reveals the characters; the else branch restores masking by
            // combining the password variation with the text class.
            passwordEt.setInputType(InputType.TYPE_CLASS_TEXT);//密码可见
            registerEyeIb.setBackgroundResource(R.mipmap.register_eye);
            passwordshow=false;
        }else if (!passwordshow){
            //隐藏密码
            passwordEt.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            registerEyeIb.setBackgroundResource(R.mipmap.register_eye_false);
            passwordshow=true;
        }
    }
    public void  initBookShelf(View view){
        PhoneInspectionUtils phoneInspectionUtils=new PhoneInspectionUtils();
        // Reads the cached loginEntity.pwd, not the field, so it checks the last value that was
        // longer than seven characters.
        if (phoneInspectionUtils.isPassWordInspection(loginEntity.pwd)){
            registerHttp();
        }else {
            new DialogControlUtils(getFragmentManager()).PromptingDialogShow("请输入字母和数字组合密码");
        }
    }
    // 重设密码请求
    public void registerHttp() {
        try {
            // Query parameters are appended straight onto BackPassWordIP, and only the MD5 digest
            // of the password is sent. If the intent has no extras or building the URL throws, the
            // outer catch prints the trace and no request is made.
            String registerIp=LoginIpConfig.BackPassWordIP+"uname="+getIntent().getExtras().getString("PHONE")+"&pwd="+ MD5Encoder.encode(loginEntity.pwd);
            OkHttpClientManager.getAsyn(registerIp, this, new OkHttpClientManager.ResultCallback(){
                @Override
                public void onError(Request request, Exception e) {
                    Toast.makeText(NewPassWordActivity.this,"网络异常，请稍后重试",Toast.LENGTH_LONG).show();
                }
                @Override
                public void onResponse(Object response) {
                    Log.i("===f====","===v===="+response.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // Only codes 0 and 1 are handled; any other code does nothing, and a body
                        // that is not JSON or lacks "code" ends in the JSONException catch.
                        switch (jsonObject.getInt("code")){
                            case 0:
                                Toast.makeText(NewPassWordActivity.this,"重设密码成功",Toast.LENGTH_LONG).show();
                                IntentUtils.getInstance().startActivity(LoginActivity.class);
                                // Finishing after starting LoginActivity keeps the back button
                                // from returning to this form.
                                finish();
                                break;
                            case 1:
                                new DialogControlUtils(getFragmentManager()).PromptingDialogShow("用户不存在");
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String password=  passwordEt.getText().toString().trim();
        // passwordEt.length() counts the untrimmed text, while the cached value is trimmed.
        // Example: "  abc12  " is 9 characters, so it passes and caches "abc12"; "abc1234" is 7
        // characters and only swaps back to the normal button.
        if (!TextUtils.isEmpty(password)&&passwordEt.length()>7) {
            login_bt_normal.setVisibility(View.INVISIBLE);
            login_bt_press.setVisibility(View.VISIBLE);
            loginEntity.pwd=password;
        } else {
            login_bt_press.setVisibility(View.INVISIBLE);
            login_bt_normal.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so that onDestroy does not call destroy on a bar that was never created.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }
}
