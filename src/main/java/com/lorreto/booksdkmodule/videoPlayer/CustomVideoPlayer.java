package com.lorreto.booksdkmodule.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 带播放列表的播放器：一集播完自动播下一集
 */
public class CustomVideoPlayer extends JCVideoPlayerStandard {
    private static List<String> pendingUrls, pendingTitles;
    private static int pendingPosition;

    private List<String> urls = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int position;

    public CustomVideoPlayer(Context context) {
        super(context);
        if (pendingUrls != null) {
            setUpListt(pendingUrls, pendingTitles, pendingPosition, SCREEN_WINDOW_FULLSCREEN);
            pendingUrls = null;
            pendingTitles = null;
        }
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 全屏播放列表，从第index集开始
     */
    public static void startWindowFullscreenList(Context context, Class _class, List<String> urls, List<String> titles, int index) {
        pendingUrls = urls;
        pendingTitles = titles;
        pendingPosition = index;
        JCVideoPlayer.startFullscreen(context, _class, urls.get(index), titles.get(index));
    }

    public void setUpListt(List<String> urls, List<String> titles, int position, int screen) {
        this.urls = urls;
        this.titles = titles;
        this.position = position;
        setUp(urls.get(position), screen, titles.get(position));
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (position + 1 < urls.size()) {
            position++;
            setUp(urls.get(position), currentScreen, titles.get(position));
            startVideo();
        }
    }
}
