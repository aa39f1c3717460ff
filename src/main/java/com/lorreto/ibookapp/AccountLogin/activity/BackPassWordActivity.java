/*
 * Password recovery screen that checks a phone number and an SMS code before opening the
 * new-password screen. Each edit in either field reruns onTextChanged. It copies the phone and
 * code into a shared LoginEntity and swaps between two next-step buttons. The click handlers read
 * only that entity, never the fields. Requesting a code sends the phone and a code URL from
 * RandomCodeUtils to the SMS endpoint and starts a countdown on success. The same RandomCodeUtils
 * object later checks the entered code.
 */
package com.lorreto.ibookapp.AccountLogin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.BookCommonBusines.utils.IntentUtils;
import com.lorreto.BookCommonBusines.utils.PhoneInspectionUtils;
import com.lorreto.BookCommonBusines.utils.RandomCodeUtils;
import com.lorreto.BookCommonBusines.utils.TimerCodeUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.ibookapp.AccountLogin.entity.LoginEntity;
import com.lorreto.ibookapp.AccountLogin.utils.LoginIpConfig;
import com.lorreto.ibookapp.R;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;

/****
 * 找回密码界面
 */

public class BackPassWordActivity extends BaseActivity implements TextWatcher {
    EditText et_phone;
    EditText et_code;
    TextView backpassword_code_tv;
    Button login_bt_press;
    Button login_bt_normal;
   /**
    * Holds the last phone and code accepted by onTextChanged; its values change nowhere else.
    */
   private LoginEntity loginEntity;
   /**
    * One object serves both the SMS content and the code check, so both calls reach the same
    * instance.
    */
   private RandomCodeUtils randomCodeUtils;
    protected ImmersionBar mImmersionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backpassword_layout);

        // 初始化沉浸式状态栏
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        backpassword_code_tv = (TextView) findViewById(R.id.backpassword_code_tv);
        login_bt_press = (Button) findViewById(R.id.login_bt_press);
        login_bt_normal = (Button) findViewById(R.id.login_bt_normal);
         loginEntity = new LoginEntity();
         randomCodeUtils = new RandomCodeUtils();
        et_phone.addTextChangedListener(this);
        et_code.addTextChangedListener(this);

        TopBarinit();
    }


    public void TopBarinit() {
        // The title's parent is made transparent so the screen background shows behind the top
        // bar.
        TopBarView topMenu = new TopBarView(this.getWindow().getDecorView());
        RelativeLayout relative = (RelativeLayout) topMenu.tobar_title_tv.getParent();
        relative.setBackgroundColor(Color.TRANSPARENT);
        //设置标题，在哪个页面就显示什么界面
        topMenu.tobar_title_tv.setTextColor(Color.WHITE);
        topMenu.tobar_title_tv.setText("找回密码");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackPassWordActivity.this.finish();
            }
        });
    }


    /***
     * 点击获取验证码按钮
     * @param view
     */
    public void clickBackPassWordCode(View view) {

        // Reads loginEntity, not the field text, so only a phone that once reached 11 characters
        // is checked. An empty value, or one PhoneInspectionUtils rejects, shows a prompt.
        if (TextUtils.isEmpty(loginEntity.userId) ||  ! new PhoneInspectionUtils().isPhoneInspection(loginEntity.userId)) {
            new DialogControlUtils(getFragmentManager()).PromptingDialogShow("请输入正确的手机号码");
        } else {
            getRegisterCode();

        }
    }

    /***
     * 开启计时器，并请求短信验证码
     */
    public void getRegisterCode() {
        // Query string added to the endpoint, in the form Mobile=<phone>&Content=<code URL>.
        String smsHTTP = "Mobile=" + loginEntity.userId + "&Content=" + randomCodeUtils.getCodeUrl();
        OkHttpClientManager.getAsyn(LoginIpConfig.RegisterCodeIP+smsHTTP,
                this, new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        new DialogControlUtils(getFragmentManager()).PromptingDialogShow("短信发送失败");
                    }
                    @Override
                    public void onResponse(Object response) {
                        // The reply must parse as an integer, and only a positive one counts as
                        // sent. For example, "1" starts the countdown, while "0", "-1" or
                        // non-numeric text such as "ok" (read as 0) show the failure prompt.
                        int result;
                        try {
                            result = Integer.parseInt(response.toString());
                        } catch (NumberFormatException ex) {
                            result = 0;
                        }
                        if (result >0 ){

                            // A new timer per successful send drives the countdown in the code
                            // text view.
                            TimerCodeUtils timerCodeUtils = new TimerCodeUtils();
                            timerCodeUtils.startTimerCode(backpassword_code_tv);

                        }else {
                            new DialogControlUtils(getFragmentManager()).PromptingDialogShow("短信发送失败");
                        }
                    }
                });
    }


    /***
     * 初始化新密码 呼起界面,并判断验证码，否则不呼起界面
     * @param view
     */
    public void initNewPassWord(View view) {
        if (new PhoneInspectionUtils().isPhoneInspection(loginEntity.userId)) {//判断手机号
            // The stored 4-character code is compared as an int, so for example "0123" is checked
            // as 123.
            if (randomCodeUtils.getRandomCodeBoolean(Integer.parseInt(loginEntity.code))) {//判断验证码
                // The phone goes to the next screen under the key PHONE, and finish closes this
                // one so back does not return here.
                IntentUtils.getInstance().startStringIntent(NewPassWordActivity.class,new String[]{"PHONE"},new String[]{loginEntity.userId});
                finish();
            }else {
                new DialogControlUtils(getFragmentManager()).PromptingDialogShow("请输入正确的验证码");
            }
        } else {//手机号错误
            new DialogControlUtils(getFragmentManager()).PromptingDialogShow("请输入正确的手机号码");
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String et_verification = et_code.getText().toString().trim();
        String et_phones = et_phone.getText().toString().trim();
        // Both fields must hold a 4-character code and an 11-character phone after trimming. Only
        // then does the press button replace the normal one and both values get stored. Otherwise
        // the stored values are kept, not cleared.
        if (!TextUtils.isEmpty(et_verification) && !TextUtils.isEmpty(et_phones) && et_verification.length() == 4 && et_phones.length() == 11) {
            login_bt_normal.setVisibility(View.INVISIBLE);
            login_bt_press.setVisibility(View.VISIBLE);
            loginEntity.code = et_verification;
            loginEntity.userId = et_phones;
        } else {
            login_bt_press.setVisibility(View.INVISIBLE);
            login_bt_normal.setVisibility(View.VISIBLE);
        }

        // The phone is saved on its own once it reaches 11 characters, so a code can be requested
        // before any code is typed.
        if (!TextUtils.isEmpty(et_phones) && et_phones.length() == 11) {
            loginEntity.userId = et_phones;//记录用户信息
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
