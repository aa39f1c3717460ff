/*
 * Exposes the native protocol as a simple player with millisecond times and main-thread events.
 * Commands pass through to MProtocol. Seek converts milliseconds to seconds, and the time getters
 * convert seconds to milliseconds. Native callbacks are repackaged into Messages on a main-looper
 * Handler, which then invokes the single registered OnPlayerMessageListener.
 */
package com.melsadex.join.homed.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

public class MediaPlayer {
    static final String TAG = "HomedMediaPlayer";

    public interface OnPlayerMessageListener {
        public static final int MPLAYER_PREPAREPLAY_SUCCESS = 5202;
        public static final int MPLAYER_PLAY_FAILED = 5206;
        public static final int MPLAYER_PLAY_SUCCESS = 5205;
        public static final int MPLAYER_CONNECT_FAILED = 5203;
        public static final int MPLAYER_RELEASE_SUCCESS = 5211;
        public static final int MPLAYER_RELEASE_FAIL = 5212;
        public static final int MPLAYER_PROGRAM_BEGIN = 5209;
        public static final int MPLAYER_PROGRAM_END = 5210;
        public static final int MPLAYER_OUT_OF_RANGE = 5224;
        public static final int MPLAYER_DOWNLOAD_CACHEING = 5222;
        public static final int MPLAYER_VOD_USER_EXCEPTION = 5225;

        void onMessage(int msg, int opt, String s);
    }

    OnPlayerMessageListener mMessageListener;

    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread posted
     * them. With no listener set, messages are dropped.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mMessageListener != null) {
                mMessageListener.onMessage(msg.what, msg.arg1, (String) msg.obj);
            }
        }
    };

    public void setOnPlayerMessageListener(OnPlayerMessageListener listener) {
        mMessageListener = listener;
    }

    MProtocol.Callback mProtocolCallback = new MProtocol.Callback() {
        @Override
        public void notifyCallback(int what, int opt, int opt2, String url) {
            int error;
            Log.d(TAG, "msg =" + what + ",opt=" + opt + ",opt2=" + opt2 + ",s=" + url);

            // For every event except the VOD user exception, the listener's code is opt, not what.
            // arg1 carries opt2 and reaches the listener as its opt. arg2 keeps the raw what, but
            // the handler does not forward it.
            if (what == OnPlayerMessageListener.MPLAYER_VOD_USER_EXCEPTION) {
                error = what;
            } else {
                error = opt;
            }
            Message msg = uiHandler.obtainMessage(error);
            msg.arg1 = opt2;
            msg.arg2 = what;
            msg.obj = url;
            msg.sendToTarget();
        }
    };
    MProtocol mProtocol;

    public MediaPlayer() {
        mProtocol = new MProtocol(mProtocolCallback);
    }

    public void open(String url, Surface surface) {
        mProtocol.open(url, surface);
    }

    public void play() {
        mProtocol.play();
    }

    public void stop() {
        mProtocol.stop();
    }

    public void setSpeed(int speed) {
        mProtocol.setSpeed(speed);
    }

    public void seek(long pos) {
        // Converts milliseconds to seconds by integer division, so 1999 ms seeks to second 1.
        pos /= 1000;
        mProtocol.seek(pos);
    }

    public void setDisplay(int x, int y, int w, int h) {
        mProtocol.setDisplay(x, y, w, h);
    }

    public void pause() {
        mProtocol.pause();
    }

    public void close() {
        mProtocol.close();
    }

    public void release() {
        mProtocol.release();
    }

    public void uninit() {
        Log.i(TAG, "mProtocol.uninit()");
        mProtocol.uninit();
    }

    public long getProperties(int prop) {
        return mProtocol.getProperties(prop);
    }

    public void setProperty(int prop, int value) {
        mProtocol.setProperty(prop, value);
    }


    public int getDuration() {
        // The int cast applies to the property before multiplying, so the product is computed in
        // int; 3600 s gives 3600000.
        return (int) mProtocol.getProperties(MProtocol.MPLAYER_PROP_DURATION) * 1000;
    }

    public long getStartTime() {
        // Uses long multiplication: seconds from native code times 1000 gives milliseconds.
        return mProtocol.getProperties(MProtocol.MPLAYER_PROP_TSTV_STARTTIME) * 1000;
    }

    public long getEndTime() {
        return mProtocol.getProperties(MProtocol.MPLAYER_PROP_TSTV_ENDTIME) * 1000;
    }

    public long getPresentTime() {
        return mProtocol.getProperties(MProtocol.MPLAYER_PROP_TSTV_PRESENTTIME) * 1000;
    }

    public int getCurrentPosition() {
        return (int) mProtocol.getProperties(MProtocol.MPLAYER_PROP_ELAPSED) * 1000;
    }


    public int getSpeed() {
        // Speed and status are returned raw, without unit conversion.
        return (int) mProtocol.getProperties(MProtocol.MPLAYER_PROP_SPEED);
    }

    public int getStatus() {
        return (int) mProtocol.getProperties(MProtocol.MPLAYER_PROP_STATUS);
    }

    public String getAllTracks() {
        // Returns the raw comma-separated list from native code; HomedPlayerWrap.setAudioTrack
        // parses it.
        return mProtocol.getProperty(MProtocol.IMPLAYER_PROP_AUDIO_TRACKS);
    }
    public String getCurrentTracks() {
        return mProtocol.getProperty(MProtocol.IMPLAYER_PROP_AUDIO_GET_CURR_TRACK);
    }

    public void setAudioTrack(int trackIndex) {
        mProtocol.setProperty(MProtocol.IMPLAYER_PROP_AUDIO_SET_CURR_TRACK, trackIndex);
    }
}
