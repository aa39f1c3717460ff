/*
 * Phone-and-password login screen. onTextChanged copies the fields into a login entity once they
 * pass length checks and shows the press button instead of the normal one. LoginHttp then builds a
 * URL from the stored phone and an MD5 digest of the stored password and posts it. The code in the
 * JSON reply decides the outcome. Code 0 saves the phone and digest to shared preferences and
 * closes the screen, while 1 and 2 show prompts. The top bar opens registration, and
 * intentBackPassWord opens password recovery.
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
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.AccountLogin.entity.LoginEntity;
import com.lorreto.ibookapp.AccountLogin.utils.LoginIpConfig;
import com.lorreto.ibookapp.R;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements TextWatcher {
    EditText et_phone;
    EditText passwordEt;
    ImageButton registerEyeIb;
    Button login_bt_press;
    Button login_bt_normal;
    /**
     * True while the password is hidden; passwordShow flips it on each tap.
     */
    private Boolean passwordshow = true;
    /**
     * Filled only in onTextChanged; LoginHttp reads from it, not from the fields.
     */
    private LoginEntity loginentity;
    protected ImmersionBar mImmersionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        // 初始化沉浸式状态栏
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        et_phone = (EditText) findViewById(R.id.et_phone);
        passwordEt = (EditText) findViewById(R.id.passwordEt);
        registerEyeIb = (ImageButton) findViewById(R.id.register_eye_ib);
        login_bt_press = (Button) findViewById(R.id.login_bt_press);
        login_bt_normal = (Button) findViewById(R.id.login_bt_normal);
        loginentity = new LoginEntity();
        passwordEt.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);

        TopBarinit();
    }


    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(this.getWindow().getDecorView());
        // The cast requires the title's parent in the top bar layout to be a RelativeLayout.
        RelativeLayout relative = (RelativeLayout) topMenu.tobar_title_tv.getParent();
        relative.setBackgroundColor(Color.TRANSPARENT);
        //设置标题，在哪个页面就显示什么界面
        topMenu.tobar_title_tv.setText("手机登录");
        //设置字体颜色
        topMenu.tobar_title_tv.setTextColor(Color.WHITE);
        topMenu.tobar_right_tv.setTextColor(Color.WHITE);
        //设置按钮名称和监听
        topMenu.tobar_right_tv.setText("注册");
        topMenu.tobar_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.getInstance().startActivity(RegisterActivity.class);
            }
        });
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.this.finish();
            }
        });
    }


    public void passwordShow(View view) {
        // The field starts hidden, so the first tap shows plain text with the open-eye icon. The
        // next tap returns to masked input with the closed-eye icon.
        if (passwordshow) {//判断是否为密文，是则切换为明文
            //设置EditText文本为可见的
            passwordEt.setInputType(InputType.TYPE_CLASS_TEXT);
            registerEyeIb.setBackgroundResource(R.mipmap.register_eye);
            passwordshow = false;
        } else if (!passwordshow) {
            //设置EditText文本为隐藏的
            passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            registerEyeIb.setBackgroundResource(R.mipmap.register_eye_false);
            passwordshow = true;
        }
    }

    /***
     * 跳转到找回密码界面
     * @param view
     */
    public void intentBackPassWord(View view) {
        IntentUtils.getInstance().startActivity(BackPassWordActivity.class);
    }


    /***
     * 登录按钮
     * @param view
     */
    public void initBookShelf(View view) {
        LoginHttp();
    }

    public void LoginHttp() {
        try {
            //拼接Url
            final String cipher = MD5Encoder.encode(loginentity.pwd);
            // The URL path is LoginIP, then the phone, a slash, and the digest.
            String LoginHttp = LoginIpConfig.LoginIP + loginentity.userId + "/" + cipher;
            // The log prints only the base and the phone, leaving the digest off.
            Log.e("Login", "LoginHttp: " + LoginIpConfig.LoginIP + loginentity.userId);
            //请求登录
            OkHttpClientManager.postAsyn(LoginHttp, this, new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("Login", "onError: ", e);
                    Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Object response) {
                    //获取登录code  判断登录状态
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        // Codes other than 0, 1 and 2 fall through the switch with no message. A
                        // reply that is not JSON or has no code lands in the JSONException catch.
                        switch (json.getInt("code")) {
                            case 0:
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                                //记录账号和密码的摘要（不存明文），用于登录
                                SharedPreferencesUtil.getInstance().putString("USER_ID", loginentity.userId);
                                SharedPreferencesUtil.getInstance().putString("Cipher_KEY", cipher);
                                finish();//关闭activity
                                break;
                            case 1:
                                new DialogControlUtils(getFragmentManager()).PromptingDialogShow("账户未存在，请注册后再登录");
                                break;
                            case 2:
                                new DialogControlUtils(getFragmentManager()).PromptingDialogShow("账号或密码错误");
                                break;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();//抓取错误
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();//抓取错误
        }




    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String et_verification = passwordEt.getText().toString().trim();
        String et_phones = et_phone.getText().toString().trim();
        // Login opens only when the phone has 11 characters and the trimmed password has at least
        // 8. For example, a 7-character password keeps the normal button. Values are stored only
        // in the passing case, so later edits below the limits leave the last valid pair in place.
        if (!TextUtils.isEmpty(et_verification) && !TextUtils.isEmpty(et_phones) && et_verification.length() > 7 && et_phones.length() == 11) {
            //替换按钮背景，登录功能开启
            login_bt_normal.setVisibility(View.INVISIBLE);
            login_bt_press.setVisibility(View.VISIBLE);
            loginentity.pwd = et_verification;
            loginentity.userId = et_phones;
        } else {
            // 替换按钮背景，登录功能关闭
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
        // Releases the immersion bar set up in onCreate.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }


}
