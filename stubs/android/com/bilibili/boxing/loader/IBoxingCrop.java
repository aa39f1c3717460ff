// Stand-in for the Boxing image picker (com.bilibili.boxing), which no registry serves: only the
// members the app calls. The picking itself is handed on to the platform (ACTION_GET_CONTENT).
package com.bilibili.boxing.loader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bilibili.boxing.model.config.BoxingCropOption;

public interface IBoxingCrop {
    /** Starts the crop of the image at path for a result with requestCode. */
    void onStartCrop(Activity activity, BoxingCropOption option, String path, int requestCode);

    /** The cropped image from that result, or null. */
    Uri onCropFinish(int resultCode, Intent data);
}
