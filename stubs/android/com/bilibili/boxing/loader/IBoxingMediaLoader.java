// Stand-in for the Boxing image picker (com.bilibili.boxing), which no registry serves: only the
// members the app calls. The picking itself is handed on to the platform (ACTION_GET_CONTENT).
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {
    void displayRaw(ImageView img, String absPath, int width, int height);
}
