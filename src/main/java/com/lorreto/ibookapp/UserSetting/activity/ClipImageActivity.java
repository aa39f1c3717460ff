/*
 * Previews a chosen image and, on confirm, cuts a centered square from it, shrinks it to at most
 * MAX_SIZE pixels a side and saves it as PNG. The source path arrives in the launching intent
 * under PASS_PATH. Back finishes without a result. A read or write failure shows a toast and
 * leaves the screen open, so the user can try again.
 */
package com.lorreto.ibookapp.UserSetting.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bilibili.boxing.BoxingMediaLoader;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.ibookapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪头像：取图片中间的正方形，写到EXTRA_OUTPUT（没有时写到缓存里的clip_temp.jpg），返回RESULT_PATH
 */
public class ClipImageActivity extends BaseActivity {
    private static final int MAX_SIZE = 480;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_image_layout);
        path = getIntent().getStringExtra(UserInfoActivity.PASS_PATH);
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("裁剪头像");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topMenu.tobar_right_tv.setText("确定");
        topMenu.tobar_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
        ImageView image = (ImageView) findViewById(R.id.clip_image_iv);
        // Only the preview is decoded at most MAX_SIZE on each side; clip decodes the full file
        // again on its own.
        BoxingMediaLoader.getInstance().displayRaw(image, path, MAX_SIZE, MAX_SIZE);
    }

    private void clip() {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            Toast.makeText(this, "图片无法读取", Toast.LENGTH_SHORT).show();
            return;
        }
        // For an 800x600 image, size is 600 and the crop starts at x 100, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // Only larger squares are scaled; a 300-pixel square stays at 300.
        if (size > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // output.getPath is used as a file system path, so the caller's URI has to point at a
        // file.
        File file = output != null ? new File(output.getPath()) : new File(getCacheDir(), UserInfoActivity.IMAGE_FILE_NAME);
        // try-with-resources closes the stream on both the success path and the failure path.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The result is set only after the file is written, so RESULT_OK always comes with a saved
        // file.
        setResult(RESULT_OK, new Intent().putExtra(UserInfoActivity.RESULT_PATH, file.getAbsolutePath()));
        finish();
    }
}
