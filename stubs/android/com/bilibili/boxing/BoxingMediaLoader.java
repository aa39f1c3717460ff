// Stand-in for the Boxing image picker (com.bilibili.boxing), which no registry serves: only the
// members the app calls. The picking itself is handed on to the platform (ACTION_GET_CONTENT).
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();
    private IBoxingMediaLoader loader;

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        this.loader = loader;
    }

    public void displayRaw(ImageView img, String absPath, int width, int height) {
        if (loader != null) {
            loader.displayRaw(img, absPath, width, height);
        }
    }
}
