package com.lorreto.ibookapp.UserSetting.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.bilibili.boxing.loader.IBoxingCrop;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.lorreto.ibookapp.UserSetting.activity.ClipImageActivity;
import com.lorreto.ibookapp.UserSetting.activity.UserInfoActivity;

import java.io.File;

/**
 * 选好的图片交给裁剪页面ClipImageActivity，裁剪结果写到BoxingCropOption指定的位置
 */
public class BoxingUcrop implements IBoxingCrop {

    @Override
    public void onStartCrop(Activity activity, BoxingCropOption option, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(UserInfoActivity.PASS_PATH, path);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, option.getDestination());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Uri onCropFinish(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(UserInfoActivity.RESULT_PATH) == null) {
            return null;
        }
        return Uri.fromFile(new File(data.getStringExtra(UserInfoActivity.RESULT_PATH)));
    }
}
