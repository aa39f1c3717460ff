/*
 * Registers a new account from a phone number, an SMS code and a password. One TextWatcher on all
 * three fields caches their values in a LoginEntity and shows the pressed button only when the
 * password is longer than seven characters, the phone number has 11 characters and the code has 4.
 * clickRegisterCode asks the SMS endpoint to send content from a RandomCodeUtils instance and
 * starts a countdown on the code label. registerValidation checks the phone format, the typed code
 * against that same instance and the password pattern, then calls registerHttp. registerHttp POSTs
 * the phone number and the MD5 of the password, and response code 0 records a statistic and opens
 * LoginActivity.
 */
package com.lorreto.ibookapp.AccountLogin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.BookCommonBusines.utils.IntentUtils;
import com.lorreto.BookCommonBusines.utils.MD5Encoder;
import com.lorreto.BookCommonBusines.utils.PhoneInspectionUtils;
import com.lorreto.BookCommonBusines.utils.RandomCodeUtils;
import com.lorreto.BookCommonBusines.utils.StatisticalUtils;
import com.lorreto.BookCommonBusines.utils.TimerCodeUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.ibookapp.AccountLogin.entity.LoginEntity;
import com.lorreto.ibookapp.AccountLogin.utils.LoginIpConfig;
import com.lorreto.ibookapp.R;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements TextWatcher{

    EditText et_phone;
    EditText passwordEt;
    ImageButton registerEyeIb;
    Button login_bt_press;
    Button login_bt_normal;
    TextView registerCodeTv;
    EditText et_code;
    /**
     * True while the password is masked; passwordShow flips it on each tap so the eye icon matches
     * the input type.
     */
    private Boolean passwordshow=true;
    private LoginEntity loginEntity;
    /**
     * Created in TopBarinit and shared by getRegisterCode and registerValidation, so the typed
     * code is checked against the same instance whose content was sent. TopBarinit must therefore
     * run before either click handler.
     */
    private RandomCodeUtils randomCodeUtils;
    protected ImmersionBar mImmersionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        et_phone = (EditText) findViewById(R.id.et_phone);
        passwordEt = (EditText) findViewById(R.id.password_et);
        registerEyeIb = (ImageButton) findViewById(R.id.register_eye_ib);
        login_bt_press = (Button) findViewById(R.id.login_bt_press);
        login_bt_normal = (Button) findViewById(R.id.login_bt_normal);
        registerCodeTv = (TextView) findViewById(R.id.register_code_tv);
        et_code = (EditText) findViewById(R.id.et_code);
        // The same listener is added to all three fields; onTextChanged ignores which field fired
        // and rereads all of them on every edit.
        et_phone.addTextChangedListener(this);

        passwordEt.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
        loginEntity=new LoginEntity();
        TopBarinit();
    }

    public void  TopBarinit(){
        TopBarView topMenu =new TopBarView(getWindow().getDecorView());
        RelativeLayout background_color = (RelativeLayout) topMenu.tobar_title_tv.getParent();
        background_color.setBackgroundColor(0x00000000);
        topMenu.tobar_title_tv.setTextColor(Color.WHITE);
        topMenu.tobar_right_tv.setTextColor(Color.WHITE);
        topMenu.tobar_title_tv.setText("手机注册");
        topMenu.tobar_right_tv.setText("登录");
        // The right-hand label and the back arrow both only call finish().
        topMenu.tobar_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         randomCodeUtils=new RandomCodeUtils();
        }

    /*眼睛点击*/
    public void passwordShow(View view){
        if (passwordshow){
            // Plain TYPE_CLASS_TEXT reveals the characters; the else branch masks them again by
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
    public void clickRegisterCode(View view){
         // userId is cached on its own once it has 11 characters, so a code can be requested
         // before the code and password fields are filled. The empty check runs first, before the
         // format check.
         if (!TextUtils.isEmpty(loginEntity.userId)&&new PhoneInspectionUtils().isPhoneInspection(loginEntity.userId)){
             getRegisterCode();
         }else {
             new DialogControlUtils(getFragmentManager()).PromptingDialogShow("请输入正确的手机号码");
         }
    }
    public void  registerValidation(View view){
         PhoneInspectionUtils phoneInspectionUtils=new PhoneInspectionUtils();
            if (phoneInspectionUtils.isPhoneInspection(loginEntity.userId)){
                // loginEntity.code is set only when all three fields passed the checks in
                // onTextChanged. Leading zeros are lost here: "0427" parses to 427 before the
                // comparison.
                if (randomCodeUtils.getRandomCodeBoolean(Integer.parseInt(loginEntity.code))){
                    if (phoneInspectionUtils.isPassWordInspection(loginEntity.pwd)){
                            registerHttp();
                    }else {
                        new DialogControlUtils(getFragmentManager()).PromptingDialogShow("请输入字母和数字组合密码");
                    }
                }else {
                    new DialogControlUtils(getFragmentManager()).PromptingDialogShow("请输入正确的验证码");
                }
        }else {
                new DialogControlUtils(getFragmentManager()).PromptingDialogShow("请输入正确的手机号码");
            }
     }

    /*获取注册验证码*/
    public void getRegisterCode(){
        // Mobile is the cached phone number and Content is whatever getCodeUrl returns; both are
        // appended to RegisterCodeIP without encoding.
        String registerCodeUrl="Mobile="+loginEntity.userId+"&Content="+ randomCodeUtils.getCodeUrl();
        OkHttpClientManager.getAsyn(LoginIpConfig.RegisterCodeIP + registerCodeUrl, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(Object response) {
            // The body is read as a plain integer. A value above 0 starts the countdown on
            // registerCodeTv, and 0 or below shows the SMS-failure dialog.
            if (Integer.parseInt(response.toString())>0){
                TimerCodeUtils timerCodeUtils=new TimerCodeUtils();
                timerCodeUtils.startTimerCode(registerCodeTv);
            }else {
                new DialogControlUtils(getFragmentManager()).PromptingDialogShow("短信发送失败");
            }
            }
        });
    }
    public void registerHttp() {
        try {
            // Although this is a POST, the phone number and the password digest travel in the
            // URL's query string.
            String registerIp=LoginIpConfig.RegisterIP+"uname="+loginEntity.userId+"&pwd="+ MD5Encoder.encode(loginEntity.pwd);
            OkHttpClientManager.postAsyn(registerIp, this, new OkHttpClientManager.ResultCallback(){
                @Override
                public void onError(Request request, Exception e) {
                    new DialogControlUtils(getFragmentManager()).PromptingDialogShow("注册失败，请检查网络连接");
                }
                @Override
                public void onResponse(Object response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // Only codes 0 and 1 are handled; any other code leaves the form as it is,
                        // and a body without valid JSON or a "code" ends in the JSONException
                        // catch.
                        switch (jsonObject.getInt("code")){
                            case 0:
                                StatisticalUtils statisticalUtils=new StatisticalUtils(RegisterActivity.this);
                                // Records the "registered_id" event before leaving for the login
                                // screen, so it is counted only on code 0.
                                statisticalUtils.put("registered_id");
                                Toast.makeText(RegisterActivity.this,"账号注册成功",Toast.LENGTH_LONG).show();
                                IntentUtils.getInstance().startActivity(LoginActivity.class);
                                finish();
                                break;
                            case 1:
                                new DialogControlUtils(getFragmentManager()).PromptingDialogShow("注册失败，服务器开小差了~");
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
        String userId=  et_phone.getText().toString().trim();
        String code=  et_code.getText().toString().trim();
        // Example: password "abc12345" (8), phone "12345678901" (11) and code "1234" (4) show the
        // pressed button and cache all three values. Shortening any field swaps the buttons back
        // but leaves the cached values unchanged.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(code) && password.length()>7&&userId.length()==11&&code.length()==4) {
            login_bt_normal.setVisibility(View.INVISIBLE);
            login_bt_press.setVisibility(View.VISIBLE);
            loginEntity.pwd=password;
            loginEntity.userId=userId;
            loginEntity.code=code;
        } else {
            login_bt_press.setVisibility(View.INVISIBLE);
            login_bt_normal.setVisibility(View.VISIBLE);
        }
        // Caches the phone number whenever it has 11 characters, even if the other fields are
        // incomplete, so that clickRegisterCode can use it.
        if (!TextUtils.isEmpty(userId) && userId.length()==11){
            loginEntity.userId=userId;
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so that destroy is not called on a bar that was never created.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }
}
