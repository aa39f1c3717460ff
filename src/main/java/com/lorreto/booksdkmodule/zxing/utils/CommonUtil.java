/*
 * Probes the camera by opening it and releasing it at once; a null camera or any RuntimeException
 * from open counts as unusable.
 */
package com.lorreto.booksdkmodule.zxing.utils;

import android.hardware.Camera;

public class CommonUtil {

    /**
     * 摄像头能否打开（没有权限或被占用时打不开）
     */
    public static boolean isCameraCanUse() {
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
