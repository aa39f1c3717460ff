/*
 * Base for IMediaPlayer implementations. It stores the eight listener callbacks and the track
 * description strings in protected fields for subclasses to fire and fill, and gives default
 * answers for the optional calls. Time queries fall back to getCurrentPosition and getDuration,
 * and the long seek narrows to the int seekTo.
 */
package com.melsadex.join.mediaplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What both players share: the listeners, and the track descriptions kept as text
 * ("desc1,desc2"). Time-shift and display range are set-top box features: a player without
 * them plays from its own position and full window.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    /**
     * Each listener field stays null until set, and each setter replaces the previous listener, so
     * subclasses null-check before calling one.
     */
    protected OnPreparedListener mOnPreparedListener;
    protected OnCompletionListener mOnCompletionListener;
    protected OnSeekCompleteListener mOnSeekCompleteListener;
    protected OnBufferingUpdateListener mOnBufferingUpdateListener;
    protected OnInfoListener mOnInfoListener;
    protected OnErrorListener mOnErrorListener;
    protected OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    protected OnSubtitleUpdateListener mOnSubtitleUpdateListener;
    /**
     * Comma-separated descriptions, where null or empty means no tracks.
     */
    protected String mAudioInfo;
    protected String mSubtitleInfo;
    /**
     * Only stored here, and any effect is up to a subclass.
     */
    protected int mFreezeMode;

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener) {
        mOnSubtitleUpdateListener = listener;
    }

    @Override
    public List<String> getAudioTrackDescList() {
        return descList(mAudioInfo);
    }

    @Override
    public String getAudioTrackDesc() {
        return mAudioInfo;
    }

    @Override
    public List<String> getSubtitleTrackDescList() {
        return descList(mSubtitleInfo);
    }

    @Override
    public String getSubtitleTrackDesc() {
        return mSubtitleInfo;
    }

    @Override
    public void setFreezeMode(int freezeMode) {
        mFreezeMode = freezeMode;
    }

    @Override
    public void seekTo(long msec) {
        // The value must fit in an int, because the cast wraps anything larger than
        // Integer.MAX_VALUE milliseconds.
        seekTo((int) msec);
    }

    @Override
    public long getPresentTime() {
        return getCurrentPosition();
    }

    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public long getEndTime() {
        return getDuration();
    }

    /**
     * The body is empty, so this call has no effect.
     */
    @Override
    public void setDisplayRange(int left, int top, int right, int bottom) {
    }

    private static List<String> descList(String info) {
        // Returns a new mutable list on each call. "en,fr" gives [en, fr], null or "" gives an
        // empty list, and "en," gives [en] because split drops trailing empty strings.
        return info == null || info.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(info.split(",")));
    }
}
