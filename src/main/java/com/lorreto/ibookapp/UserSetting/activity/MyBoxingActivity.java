/*
 * Hands Boxing's result intent back unchanged with RESULT_OK and closes, so the caller reads the
 * chosen media from that intent.
 */
package com.lorreto.ibookapp.UserSetting.activity;

import android.content.Intent;

import com.bilibili.boxing.AbsBoxingActivity;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

/**
 * 选头像：Boxing选图（并裁剪）后把结果交回UserInfoActivity
 */
public class MyBoxingActivity extends AbsBoxingActivity {

    @Override
    public void onBoxingFinish(Intent intent, List<BaseMedia> medias) {
        setResult(RESULT_OK, intent);
        finish();
    }
}
