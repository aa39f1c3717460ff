package com.melsadex.join.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Common playback contract. Clients obtain an instance from MediaPlayerFactory.createPlayer() and
 * receive results through the listener callbacks, not return values.
 */
public interface IMediaPlayer {
    public interface OnPreparedListener {
        /**
         * Called when the media file is ready for playback.
         *
         * @param mp the IMediaPlayer that is ready for playback
         */
        void onPrepared(IMediaPlayer mp);
    }

    public interface OnCompletionListener {
        /**
         * Called when the end of a media source has been reached during playback.
         *
         * @param mp the IMediaPlayer that reached the end of the file
         */
        void onCompletion(IMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        /**
         * Called to update status in buffering a media stream.
         *
         * @param mp      the IMediaPlayer the update pertains to
         * @param percent the percentage (0-100) of the content
         *                that has been buffered or played thus far
         */
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        /**
         * Called to indicate the completion of a seek operation.
         *
         * @param mp the IMediaPlayer that issued the seek operation
         */
        void onSeekComplete(IMediaPlayer mp);
    }

    /**
     * The return value is handed back to the platform player in MediaPlayerWrap. Returning false
     * there makes the platform player go on to call OnCompletionListener.
     */
    public interface OnErrorListener {
        /**
         * Called to indicate an error.
         *
         * @param mp    the IMediaPlayer the error pertains to
         * @param what  the type of error that has occurred
         * @param extra an extra code, specific to the error. Typically
         *              implementation dependent.
         * @return True if the method handled the error, false if it didn't.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /**
     * In MediaPlayerWrap, false is also what the platform player receives when no listener is set.
     */
    public interface OnInfoListener {
        /**
         * Called to indicate an info or a warning.
         *
         * @param mp    the IMediaPlayer the info pertains to.
         * @param what  the type of info or warning.
         * @param extra an extra code, specific to the info. Typically
         *              implementation dependent.
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }


    /**
     * Register a callback to be invoked when the video size is known or
     * updated.
     */
    interface OnVideoSizeChangedListener {
        /**
         * Called to indicate the video size
         *
         * @param mp     the MediaPlayer associated with this callback
         * @param width  the width of the video
         * @param height the height of the video
         */
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    /**
     * Interface definition of a callback to be invoked indicating subtitle update.
     */

    interface OnSubtitleUpdateListener {
        /**
         * Called to update status in display subtitle.
         *
         * @param mp   the MediaPlayer that is generate subtitle
         * @param text the subtitle string
         */
        public void onSubtitleUpdate(IMediaPlayer mp, String text);
    }

    /**
     * Set the data source as a content Uri.
     *
     * @param context     the Context to use when resolving the Uri
     * @param url         the content URI to play
     * @param headers    if resource is streamed, please provide its header
     */
    public void setDataSource(Context context, Uri url,Map<String, String> headers)
            throws IOException;
    /**
     * A file path or a stream URL. Call it after reset() or on a fresh instance, and before
     * prepareAsync().
     */
    public void setDataSource(String path) throws IOException;
    public void setDataSource(Context context, Uri url)
            throws IOException;
    public void setDisplay(SurfaceHolder sh);
    /**
     * Returns at once. Wait for OnPreparedListener before calling start(), getDuration() or
     * reading tracks.
     */
    public void prepareAsync() throws IllegalStateException, IOException;
    public void start();
    public void pause();
    public void stop();
    /**
     * Returns the player to the idle state. The same instance and its listeners can then take a
     * new data source.
     */
    public void reset();
    /**
     * Position in milliseconds, as are getDuration() and getCurrentPosition().
     */
    public void seekTo(int msec);
    public void seekTo(long msec);
    public boolean isPlaying();
    public int getDuration();
    public int getCurrentPosition();
    /**
     * After release() this instance cannot be used again. MediaPlayerWrap does not create a new
     * inner player, so a new instance must come from the factory.
     */
    public void release();

    /**
     * Returns the width of the video.
     *
     * @return the width of the video
     */
    public int getVideoWidth();

    /**
     * Returns the height of the video.
     *
     * @return the height of the video
     */
    public int getVideoHeight();

    /**
     * Track lists may be empty but are never null in MediaPlayerWrap.
     */
    public List<Integer> getAudioTracks();

    /**
     * 设置伴音轨序
     */
    public void setAudioTrack(int channel);

    public void selectSubtitleTrack(int subtitleId);

    public void deselectSubtitleTrack(int subtitleId);

    public List<String> getAudioTrackDescList();

    public String getAudioTrackDesc();

    public List<Integer> getSubtitleTracks();

    public List<String> getSubtitleTrackDescList();

    public String getSubtitleTrackDesc();

    /**
     * In MediaPlayerWrap these are passed to the platform player as scalars from 0.0 to 1.0, one
     * per channel.
     */
    public void setVolume(float leftVolume, float rightVolume);

    public void setOnPreparedListener(OnPreparedListener listener);

    public void setOnCompletionListener(OnCompletionListener listener);

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    public void setOnInfoListener(OnInfoListener listener);

    public void setOnErrorListener(OnErrorListener listener);

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    //设置音量属性
    public void setAudioStreamType(int streamtype);

    /**
     * 设置播放模式
     * @param playmode
     */
    public boolean setPlayMode(int playmode);

    /**
     * 获取播放模式
     * @return
     */
    public int getPlayMode();

    /**
     * 释放最后一帧
     */
    public void releaseLastFrame();

    public boolean isLooping();

    public void setLooping(boolean isLoop);

    public void setScreenOnWhilePlaying(boolean toScreenOn);

    public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener);

    /**
     * MediaPlayerWrap returns 0 for every type.
     */
    public long getVolume(int type);

    public long getPresentTime();

    // 开始PTS。
    public long getStartTime();

    //结束PTS
    public long getEndTime();

    /**
     * Takes the four edges of a rectangle, not an origin plus width and height. For example, 0, 0,
     * 1280, 720 covers a 1280x720 area.
     */
    public void setDisplayRange(int left, int top, int right, int bottom);

    public void setFreezeMode(int freezeMode);
}
