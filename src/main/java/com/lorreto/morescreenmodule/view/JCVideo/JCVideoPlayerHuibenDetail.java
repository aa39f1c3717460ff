/*
 * Adds no behavior of its own: both constructors only pass their arguments to CustomVideoPlayer.
 */
package com.lorreto.morescreenmodule.view.JCVideo;

import android.content.Context;
import android.util.AttributeSet;

import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;

/**
 * 多屏互动里手机上的全屏播放：从第几集开始播一个列表，一集播完接着下一集
 * （startWindowFullscreenList即CustomVideoPlayer的）
 */
public class JCVideoPlayerHuibenDetail extends CustomVideoPlayer {
    public JCVideoPlayerHuibenDetail(Context context) {
        super(context);
    }

    public JCVideoPlayerHuibenDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
