/*
 * A subclass of the library's standard player that adds no behaviour; both constructors pass
 * straight to the parent.
 */
package com.lorreto.booksdkmodule.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 详情页的播放器；backPress()先退出全屏
 */
public class JCVideoPlayerDetailSdk extends JCVideoPlayerStandard {
    public JCVideoPlayerDetailSdk(Context context) {
        super(context);
    }

    /**
     * This constructor is used when the player is declared in a layout.
     */
    public JCVideoPlayerDetailSdk(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
