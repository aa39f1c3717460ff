// Stand-in for the Boxing image picker (com.bilibili.boxing), which no registry serves: only the
// members the app calls. The picking itself is handed on to the platform (ACTION_GET_CONTENT).
// The picker host: asks the platform for an image, copies it into the cache, hands it to the
// registered cropper when the config asks for a crop, and gives the result to onBoxingFinish.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsBoxingActivity extends Activity {
    private static final int PICK = 1, CROP = 2;
    private BoxingConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, PICK);
        }
    }

    /** Gets the result: the intent holds the media under Boxing's result key. */
    public abstract void onBoxingFinish(Intent intent, List<BaseMedia> medias);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = copy(data.getData());
            if (path != null && config != null && config.getCropOption() != null) {
                BoxingCrop.getInstance().onStartCrop(this, config.getCropOption(), path, CROP);
                return;
            }
        } else if (requestCode == CROP) {
            Uri cropped = BoxingCrop.getInstance().onCropFinish(resultCode, data);
            path = cropped == null ? null : cropped.getPath();
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<BaseMedia> medias = new ArrayList<>();
        medias.add(new BaseMedia(path));
        onBoxingFinish(new Intent().putExtra(Boxing.EXTRA_RESULT, medias), medias);
    }

    private String copy(Uri uri) {
        File file = new File(BoxingFileHelper.getCacheDir(this), "pick_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
