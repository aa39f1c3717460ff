/*
 * Scans QR codes from the live camera preview. onResume opens the camera and registers this
 * activity for preview frames, and surfaceCreated attaches the preview surface once it exists.
 * onPause detaches the callback, then stops and releases the camera so the next onResume can open
 * it again. Each frame's luminance is wrapped as a ZXing source, binarized and given to a QR
 * reader. The first frame that decodes sets the result and finishes the activity; frames without a
 * code are ignored.
 */
package com.lorreto.booksdkmodule.zxing.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorreto.booksdkmodule.R;

import java.io.IOException;

/**
 * 扫二维码：解码摄像头预览帧，结果以resultCode 0xA1和qr_scan_result返回
 */
public class CaptureDetailActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    public static final int RESULT_CODE_QR_SCAN = 0xA1;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Clearing the callback first stops frames from reaching onPreviewFrame while the
            // camera is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame (offset 0,0, full width and height), and the final false
        // turns off horizontal mirroring. Only the first width*height bytes, the Y plane of the
        // preview data, are read as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_CODE_QR_SCAN, new Intent().putExtra("qr_scan_result", text));
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码，等下一帧
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            // Without a display surface the preview cannot be shown, so the activity closes.
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
