package com.lorreto.booksdkmodule.videoPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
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
    private static OnNextChangeListener onNextChangeListener;
    private View.OnClickListener topBackClickListener;
    private PauseClickListener pauseClickListener;
    private FullChangeListener fullChangeListener;
    private ThumbClickListener thumbClickListener;
    /** 详情页的播放器（及其全屏）一集播完交给页面的OnNextChangeListener；单独全屏播放的列表自己接着播 */
    private boolean followsPage;

    /** 一集播完：position是刚播完的那集，由页面决定怎样播下一集 */
    public interface OnNextChangeListener {
        void onNextChange(int position);
    }

    public interface PauseClickListener {
        void onPauseClick(int position);

        void onStartClick(int position);
    }

    public interface FullChangeListener {
        void onBackFullClick(int position);

        void onFullClick(int position);
    }

    public interface ThumbClickListener {
        void onThumbClick(int position);
    }

    public CustomVideoPlayer(Context context) {
        super(context);
        if (pendingOwner != null) {
            topBackClickListener = pendingOwner.topBackClickListener;
            pauseClickListener = pendingOwner.pauseClickListener;
            fullChangeListener = pendingOwner.fullChangeListener;
            thumbClickListener = pendingOwner.thumbClickListener;
            followsPage = true;
            pendingOwner = null;
        }
        if (pendingUrls != null) {
            setUpListt(pendingUrls, pendingTitles, pendingPosition, SCREEN_WINDOW_FULLSCREEN);
            pendingUrls = null;
            pendingTitles = null;
        }
    }

    /** 全屏的播放器带着播放列表：从详情页的小窗进全屏时，列表、当前集和监听交给全屏的那一个 */
    private static CustomVideoPlayer pendingOwner;

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        followsPage = true;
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

    public static void setOnNextChangeListener(OnNextChangeListener listener) {
        onNextChangeListener = listener;
    }

    public void setTopBackClickListener(View.OnClickListener listener) {
        topBackClickListener = listener;
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            backButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        }
    }

    public void setPauseClickListener(PauseClickListener listener) {
        pauseClickListener = listener;
    }

    public void setFullChangeListener(FullChangeListener listener) {
        fullChangeListener = listener;
    }

    public void setThumbClickListener(ThumbClickListener listener) {
        thumbClickListener = listener;
    }

    /** 换到第position集，还没开始播；正在播的那集在开始播新的一集时才停 */
    public void setCurrentPosition(int position) {
        if (position < 0 || position >= urls.size()) {
            return;
        }
        this.position = position;
        setState(CURRENT_STATE_NORMAL);
        setUp(urls.get(position), currentScreen, titles.get(position));
    }

    /** 直接播当前这集 */
    public void startCurrentVideo() {
        startVideo();
    }

    /** 播当前这集，不在Wi-Fi时先按播放器的规矩提示 */
    public void startCurrentVideoWifi() {
        startButton.performClick();
    }

    /** 从列表里选了第position集：换过去并播放 */
    public void changeCurrentPlaying(int position) {
        setCurrentPosition(position);
        startCurrentVideoWifi();
    }

    /** 全屏时先退出全屏，返回true；不在全屏返回false */
    public static boolean toBackPress() {
        return backPress();
    }

    /** 注销播放器全屏时注册的电量广播；没注册时什么也不做 */
    public void unregisterReceiver() {
        try {
            java.lang.reflect.Field field = JCVideoPlayerStandard.class.getDeclaredField("battertReceiver");
            field.setAccessible(true);
            getContext().unregisterReceiver((BroadcastReceiver) field.get(this));
        } catch (Exception e) {
            // 没有注册过
        }
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        if (topBackClickListener != null && screen != SCREEN_WINDOW_FULLSCREEN) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton && currentScreen != SCREEN_WINDOW_FULLSCREEN && topBackClickListener != null) {
            topBackClickListener.onClick(v);
            return;
        }
        if (v == thumbImageView && currentState == CURRENT_STATE_NORMAL && thumbClickListener != null) {
            thumbClickListener.onThumbClick(position);
            return;
        }
        int before = currentState;
        super.onClick(v);
        if (v == startButton && pauseClickListener != null) {
            if (before == CURRENT_STATE_PLAYING && currentState == CURRENT_STATE_PAUSE) {
                pauseClickListener.onPauseClick(position);
            } else if (before != CURRENT_STATE_PLAYING && currentState != before) {
                pauseClickListener.onStartClick(position);
            }
        }
    }

    @Override
    public void startWindowFullscreen() {
        pendingUrls = urls;
        pendingTitles = titles;
        pendingPosition = position;
        pendingOwner = this;
        super.startWindowFullscreen();
        pendingUrls = null;
        pendingTitles = null;
        pendingOwner = null;
        if (fullChangeListener != null) {
            fullChangeListener.onFullClick(position);
        }
    }

    /** 从全屏回到小窗：小窗接着全屏播到的那一集 */
    @Override
    public void playOnThisJcvd() {
        JCVideoPlayer full = JCVideoPlayerManager.getSecondFloor();
        if (full instanceof CustomVideoPlayer && full != this) {
            position = ((CustomVideoPlayer) full).position;
            url = full.url;
            objects = full.objects;
        }
        super.playOnThisJcvd();
        if (fullChangeListener != null) {
            fullChangeListener.onBackFullClick(position);
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (followsPage && onNextChangeListener != null && position + 1 < urls.size()) {
            onNextChangeListener.onNextChange(position);
        } else if (position + 1 < urls.size()) {
            position++;
            setUp(urls.get(position), currentScreen, titles.get(position));
            startVideo();
        }
    }
}
