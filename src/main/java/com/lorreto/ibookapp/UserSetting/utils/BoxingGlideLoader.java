package com.lorreto.ibookapp.UserSetting.utils;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;
import com.lorreto.ibookapp.R;

import java.io.File;

/**
 * 选图时用Glide显示本地图片
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayRaw(ImageView img, String absPath, int width, int height) {
        Glide.with(img.getContext()).load(new File(absPath)).override(width, height).error(R.mipmap.ic_default_image).into(img);
    }
}
