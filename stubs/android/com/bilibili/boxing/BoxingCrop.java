// Stand-in for the Boxing image picker (com.bilibili.boxing), which no registry serves: only the
// members the app calls. The picking itself is handed on to the platform (ACTION_GET_CONTENT).
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bilibili.boxing.loader.IBoxingCrop;
import com.bilibili.boxing.model.config.BoxingCropOption;

public class BoxingCrop {
    private static final BoxingCrop INSTANCE = new BoxingCrop();
    private IBoxingCrop crop;

    public static BoxingCrop getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingCrop crop) {
        this.crop = crop;
    }

    public void onStartCrop(Activity activity, BoxingCropOption option, String path, int requestCode) {
        crop.onStartCrop(activity, option, path, requestCode);
    }

    public Uri onCropFinish(int resultCode, Intent data) {
        return crop.onCropFinish(resultCode, data);
    }
}
