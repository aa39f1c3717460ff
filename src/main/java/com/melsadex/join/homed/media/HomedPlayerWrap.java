/*
 * Adapts the set-top box MediaPlayer to the AbstractMediaPlayer interface used by the rest of the
 * player code. Setup stores a URL and a SurfaceHolder, and prepareAsync then opens the stream on
 * that surface. Transport calls pass straight through to MediaPlayer, while a local isPlaying flag
 * mirrors the last start, seek, pause or stop. Native events reach the constructor's listener on
 * the main thread and become the inherited prepared, completion, info and error callbacks. Audio
 * track selection parses a comma-separated track list reported by the native player.
 */
package com.melsadex.join.homed.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.melsadex.join.mediaplayer.AbstractMediaPlayer;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class HomedPlayerWrap extends AbstractMediaPlayer {
    static final String TAG = HomedPlayerWrap.class.getSimpleName();
    /**
     * Owns the native-backed player for this wrapper; it is created in the constructor and never
     * replaced.
     */
    MediaPlayer mMediaPlayer;
    String url;
    SurfaceHolder surfaceHolder;
    /**
     * Follows the calls made on this wrapper, not native status: true after start or seekTo, false
     * after pause, stop, release or reset.
     */
    boolean isPlaying = false;

    public HomedPlayerWrap() {
        mMediaPlayer = new MediaPlayer();
        // The listener's msg is the native opt value, or 5225 for the VOD user exception, and its
        // opt is the native opt2, because MediaPlayer repackages native callbacks that way before
        // posting them to the main thread.
        mMediaPlayer.setOnPlayerMessageListener(new MediaPlayer.OnPlayerMessageListener() {
            @Override
            public void onMessage(int msg, int opt, String s) {
                Log.d(TAG, "onMessage what = " + msg + ", otp=" + opt + ",s=" + s);
                switch (msg) {

                    case MediaPlayer.OnPlayerMessageListener.MPLAYER_PREPAREPLAY_SUCCESS:
                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(HomedPlayerWrap.this);
                        }
                        break;
                    case MediaPlayer.OnPlayerMessageListener.MPLAYER_PROGRAM_END:
                        if (mOnCompletionListener != null) {
                            mOnCompletionListener.onCompletion(HomedPlayerWrap.this);
                        }
                        break;
                    case MediaPlayer.OnPlayerMessageListener.MPLAYER_DOWNLOAD_CACHEING:
                        if (mOnInfoListener != null) {
                            // 702: buffering end, 701: buffering start
                            int what;
                            // Only an opt of exactly 100 ends buffering; for example opt 40 yields
                            // 701 and opt 100 yields 702, with extra always 0.
                            if (opt == 100) {
                                what = 702;
                            } else {
                                what = 701;
                            }
                            mOnInfoListener.onInfo(HomedPlayerWrap.this, what, 0);
                        }
                        break;
                    case MediaPlayer.OnPlayerMessageListener.MPLAYER_CONNECT_FAILED:
                    case MediaPlayer.OnPlayerMessageListener.MPLAYER_VOD_USER_EXCEPTION:
                        if (mOnErrorListener != null) {
                            // Both failure codes reach onError unchanged, with the code as what
                            // and opt as extra.
                            mOnErrorListener.onError(HomedPlayerWrap.this, msg, opt);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public long getPresentTime() {
        return mMediaPlayer.getPresentTime();
    }

    @Override
    public long getStartTime() {
        return mMediaPlayer.getStartTime();
    }

    @Override
    public long getEndTime() {
        return mMediaPlayer.getEndTime();
    }

    @Override
    public int getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public void seekTo(long msec) {
        // msec is milliseconds; MediaPlayer.seek divides by 1000 and truncates, so 90500 becomes
        // 90. Seeking marks the wrapper as playing without checking native state.
        mMediaPlayer.seek(msec);
        isPlaying = true;
    }

    @Override
    public void seekTo(int msec) {
        mMediaPlayer.seek(msec);
        isPlaying = true;
    }

    @Override
    public void prepareAsync() throws IllegalStateException, IOException {
        // Opening needs both a data source and a display. If setDataSource or setDisplay has not
        // run yet, this does nothing, no prepared event follows and no exception is thrown.
        if (surfaceHolder != null && url != null) {
            mMediaPlayer.open(url, surfaceHolder.getSurface());
            surfaceHolder.setKeepScreenOn(true);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        url = path;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // Only the URI's string form is kept; the Context and any headers are not used.
        url = uri.toString();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        url = uri.toString();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
        isPlaying = false;
    }

    @Override
    public void start() {
        mMediaPlayer.play();
        isPlaying = true;
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(true);
        }
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
        isPlaying = false;
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(false);
        }
    }

    @Override
    public void release() {
        Log.i("ak", "release-222");
        mMediaPlayer.release();
        isPlaying = false;
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(false);
        }
    }


    @Override
    public void reset() {
        // Closes the native stream without releasing the player, so a new setDataSource and
        // prepareAsync can follow. MProtocol skips the close when another instance opened a stream
        // last.
        mMediaPlayer.close();
        isPlaying = false;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void setLooping(boolean isLooping) {

    }

    @Override
    public int getPlayMode() {
        // Play mode is the native speed property; setPlayMode reports true whatever native_play
        // returned.
        return mMediaPlayer.getSpeed();
    }

    @Override
    public boolean setPlayMode(int speed) {
        mMediaPlayer.setSpeed(speed);
        return true;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Only stored here; the next prepareAsync uses it, and start, stop and release toggle
        // keep-screen-on through it.
        surfaceHolder = sh;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    @Override
    public void setDisplayRange(int x, int y, int w, int h) {
        // The rectangle goes to the native window location property and places video independently
        // of the SurfaceHolder.
        mMediaPlayer.setDisplay(x, y, w, h);
    }

    /**
     * index is matched against PIDs in the native track list; it is not a position in that list.
     */
    @Override
    public void setAudioTrack(int index) {
        if (index<0) {
            Log.d("HomedPlayerWrap ","setAudioTrack on error : bad pid");
            return;
        }
        String trackString = mMediaPlayer.getAllTracks();

        if(TextUtils.isEmpty(trackString)) {
            Log.d("HomedPlayerWrap ","setAudioTrack on error : trackString is empty");
            return;
        }
        // The list is read as a count followed by id,pid pairs. Example "2,0,101,1,102" with index
        // 102: i=2 reads pid 101, i=4 reads 102 and takes tracks[3], so trackId is 1. A later
        // match overwrites an earlier one.
        String[] tracks = trackString.split(",");
        Log.d("HomedPlayerWrap ","length : " + tracks.length);
        // Fewer than three fields cannot hold the count plus one id,pid pair.
        if (tracks.length < 3) {
            Log.d("HomedPlayerWrap ","setAudioTrack on error track: number is zero");
            return;
        }
        try {
            int trackNumber = Integer.parseInt(tracks[0]);
            Log.d("HomedPlayerWrap ","track count : " + trackNumber);
            if(0 == trackNumber) {
                Log.d("HomedPlayerWrap ","setAudioTrack on error track number is zero");
                return;
            }
            int trackId = - 1;
            int currentPid = -1;
            for(int i = 2; i < tracks.length; i += 2) {
                currentPid = Integer.parseInt(tracks[i]);
                Log.d("HomedPlayerWrap ","currentPid : " + currentPid);
                if (currentPid == index) {
                    trackId = Integer.parseInt(tracks[i-1]);
                }
            }
            Log.d("HomedPlayerWrap ","trackId : " + trackId);
            if (-1 == trackId) {
                Log.d("HomedPlayerWrap ","setAudioTrack on error track not found");
                return;
            }
            mMediaPlayer.setAudioTrack(trackId);
            Log.d("HomedPlayerWrap ","getCurrentTracks " + mMediaPlayer.getCurrentTracks());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.d("HomedPlayerWrap ","setAudioTrack on error NumberFormatException");
        }


    }

    @Override
    public List<Integer> getAudioTracks() {
        return null;
    }

    @Override
    public void selectSubtitleTrack(int trackIndex) {

    }

    @Override
    public List<Integer> getSubtitleTracks() {
        return null;
    }

    @Override
    public void deselectSubtitleTrack(int trackIndex) {

    }

    @Override
    public long getVolume(int type) {
        Log.i("jdoe","getVolume HomedPlayerWrap 2");
        // type is passed through as a native property id; a missing or non-numeric reply yields 0.
        return mMediaPlayer.getProperties(type);
    }

    @Override
    public void releaseLastFrame() {
        // Calls the native uninit through the protocol object instead of closing the stream.
        mMediaPlayer.uninit();
    }

    @Override
    public void setVolume(float left, float right) {
        // Only the right channel is used, truncated to int, so 0.5f becomes 0. It is written as
        // property id 33, and left is ignored.
        mMediaPlayer.setProperty(33,(int)right);
        Log.i("jdoe","setVolume HomedPlayerWrap 2");
    }
}
