/*
 * Collects feedback text and posts it with the user id to the feedback endpoint. The user id is
 * re-read from shared preferences in onResume, and toCommit checks it first. With no id it shows
 * the login dialog instead of submitting, and with empty trimmed text it shows a prompt.
 * commitText finishes the page only when the parsed response carries code "0"; any other code, a
 * null parse or a network error shows a failure toast.
 */
package com.lorreto.ibookapp.UserSetting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.entity.CommitEntity;
import com.lorreto.ibookapp.Utils.UserSettingIP;
import com.squareup.okhttp.Request;

import java.util.HashMap;

/**设置帮助与反馈页面
 */
public class HelpActivity extends BaseActivity {
    private EditText problem;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
        problem = (EditText) findViewById(R.id.et_problem);

        TopBarinit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a login completed while this page was in the
        // background is seen on return.
        userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
    }

    /**
     * 设置头部
     */
    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("帮助与反馈");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpActivity.this.finish();
            }
        });

    }

    /**
     * Receives the clicked view but does not use it.
     */
    public void toCommit(View view) {

        if(TextUtils.isEmpty(userId)){
            new DialogControlUtils(getFragmentManager()).LoginDialogShow();
            return;
        }

        // Trimmed so that input made only of whitespace counts as empty.
        String str = problem.getText().toString().trim();

        if(TextUtils.isEmpty(str)){
            Toast.makeText(HelpActivity.this, "请输入您需要反馈的内容", Toast.LENGTH_SHORT).show();
            return;
        }

        commitText(str);
    }

    /**
     * 提交数据
     */
    private void commitText(final String str) {
        String url = UserSettingIP.HELP_COMMIT_IP;
        HashMap<String, String> param = new HashMap<>();
        // The form fields userId and describe carry the user id and the feedback text.
        param.put("userId",userId);
        param.put("describe", str);
        OkHttpClientManager.postAsyn(url, this, param, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(HelpActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.e("log", "onResponse: " + response.toString());
                // The response's string form is parsed as JSON into a CommitEntity.
                CommitEntity commitEntity = JSON.parseObject(response.toString(), CommitEntity.class);
                if(commitEntity != null){
                    String code = commitEntity.getCode();

                    // Putting the constant first keeps a null code on the failure branch instead
                    // of throwing.
                    if("0".equals(code)){
                        //成功
                        Toast.makeText(HelpActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                        // The page closes only after a successful submit; on any failure the typed
                        // text stays for a retry.
                        HelpActivity.this.finish();
                    }else {
                        //失败
                        Toast.makeText(HelpActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    //失败
                    Toast.makeText(HelpActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
