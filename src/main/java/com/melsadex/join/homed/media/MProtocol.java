/*
 * Bridges Java calls to the JNI player library and routes native events back. Construction
 * registers a weak reference with native code and keeps the returned peer handle. Events arrive
 * through native_callback, which resolves that reference and forwards to the Callback. A
 * process-wide weak pointer records which instance last opened a stream. close and release act
 * only when the caller is that instance or none is recorded, so a stale instance does not tear
 * down another's playback.
 */
package com.melsadex.join.homed.media;

import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;

class MProtocol {

    static final String TAG = MProtocol.class.getSimpleName();
    /**
     * Guards activeInstance across all instances. Java monitors are reentrant, so close can call
     * isActiveInstance while holding it.
     */
    private static final Object sActiveLock;
    /**
     * Held weakly so a discarded player does not stay active. After a close it is null, and then
     * every instance counts as active.
     */
    private static WeakReference<MProtocol> activeInstance;
    Callback mCallback;
    int peer = 0;

    public static final int PROTOCOL_OPT_SUCCESS = 0x01;
    public static final int PROTOCOL_OPT_FAILURE = 0x02;
    public static final int MPLAYER_PLAY_SUCCESS = 0x00;
    public static final int PROTOCOL_PREPARE = 0x00;
    public static final int PROTOCOL_PLAY = 0x01;
    public static final int PROTOCOL_PAUSE = 0x02;
    public static final int PROTOCOL_STOP = 0x03;
    public static final int PROTOCOL_CLOSE = 0x04;
    public static final int PROTOCOL_FASTFORWARD = 0x05;
    public static final int PROTOCOL_BACKFORWARD = 0x06;
    public static final int PROTCCOL_SEEK = 0x07;
    public static final int PROTOCOL_BEGIN = 0x08;

    public static final int PROTOCOL_END = 0x09;

    public static final int MPLAYER_PROP_STATUS = 0x01;
    public static final int MPLAYER_PROP_SPEED = 0x03;
    public static final int MPLAYER_PROP_DURATION = 0x07;
    public static final int MPLAYER_PROP_ELAPSED = 0x08;
    public static final int MPLAYER_PROP_TSTV_STARTTIME = 0x09;
    public static final int MPLAYER_PROP_TSTV_ENDTIME = 0x0a;
    public static final int IMPLAYER_PROP_AUDIO_TRACKS = 0x0b;
    public static final int IMPLAYER_PROP_AUDIO_GET_CURR_TRACK = 0x0c;
    public static final int IMPLAYER_PROP_AUDIO_SET_CURR_TRACK = 0x0d;
    public static final int MPLAYER_PROP_TSTV_PRESENTTIME = 0x138b;

    public static final int MPLAYER_SET_MEDIA_INFO = 0x09;
    public static final int MPLAYER_PROP_WIN_LOCATION = 20;

    MProtocol(Callback cb) {
        mCallback = cb;
        // Native code keeps this weak reference and hands it back to native_callback. A zero peer
        // means init failed, and the constructor throws.
        peer = native_init(new WeakReference<>(this));

        if (peer == 0) {
            throw new RuntimeException("impl error");
        }
    }

    protected void open(String url, Surface suface) {
        synchronized (sActiveLock) {
            native_open(url, suface);
            // Set after native_open, so the opener becomes the instance allowed to close and
            // release.
            activeInstance = new WeakReference<>(this);
        }
    }

    protected boolean isActiveInstance() {
        synchronized (sActiveLock) {
            return activeInstance == null || activeInstance.get() == this;
        }
    }

    protected boolean close() {
        synchronized (sActiveLock) {
            boolean ret = false;
            if (isActiveInstance()) {
                activeInstance = null;
                ret = native_close();
            }
            return ret;
        }
    }

    protected void release() {
        // Only the check takes the lock. activeInstance is left unchanged, so a later close by
        // this instance still reaches native code.
        if (isActiveInstance()) {
            native_exit(peer);
        }
    }

    protected boolean play() {
        // play and setSpeed share native_play; play is simply speed 1.
        return native_play(1);
    }

    protected boolean setSpeed(int speed) {
        return native_play(speed);
    }

    protected boolean fastForward(int speed) {
        return native_fastForward(speed);
    }

    protected boolean backForward(int speed) {
        return native_backForward(speed);
    }

    protected boolean seek(long pos) {
        // The position is sent as a decimal string in whatever unit the caller supplies;
        // MediaPlayer passes seconds.
        return native_seek(Long.toString(pos));
    }

    protected boolean pause() {
        return native_pause();
    }

    protected boolean stop() {
        return native_stop(peer);
    }

    protected void uninit() {
        native_uninit();
    }

    protected long getProperties(int id) {
        String s = native_get(id);
        long ret = 0;
        try {
            // Any failure, including a null or non-numeric reply, leaves 0, so callers cannot tell
            // a real 0 from an error.
            ret = Long.parseLong(s);
        } catch (Exception e) {
        }
        return ret;
    }

    protected String getProperty(int id) {
        return native_get(id);
    }

    protected void setProperty(int id, int arg) {
        // The value fills both of the first two arguments, and the last two are 0.
        native_set(id, arg, arg, 0, 0);
    }

    protected interface Callback {
        void notifyCallback(int msg, int otp, int otp2, String url);
    }

    static {
        // Loads the JNI library before any native method is bound, and creates the lock at class
        // load so it exists before any instance.
        System.loadLibrary("ipanel_homed_stb_player_jni");
        sActiveLock = new Object();
    }

    protected void setDisplay(int x, int y, int w, int h) {
        native_set(MPLAYER_PROP_WIN_LOCATION, x, y, w, h);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }


    private native void native_open(String url, Surface surface);

    private native boolean native_play(int speed);

    private native boolean native_stop(int fd);

    private native boolean native_pause();

    private native int native_set(int id, int arg, int arg2, int arg3, int arg4);

    private native String native_get(int id);

    private native void native_uninit();

    private native boolean native_close();

    private native void native_exit(int peer);

    private native int native_init(WeakReference<MProtocol> object);

    private native boolean native_fastForward(int speed);

    private native boolean native_backForward(int speed);

    private native boolean native_seek(String pos);

    /**
     * Called from native code with the reference registered at init. Events are dropped if the
     * object is not a WeakReference, if the player was collected or if no callback is set.
     */
    private static final void native_callback(Object reference, int what, int opt, int opt2, String url) {
        if (reference instanceof WeakReference) {
            WeakReference<MProtocol> wr = (WeakReference<MProtocol>) reference;
            MProtocol instance = wr.get();
            if (instance != null && instance.mCallback != null) {
                Log.i(TAG, "Native_Callback msg is " + what);
                instance.mCallback.notifyCallback(what, opt, opt2, url);
            }
        }
    }
}
