/*
 * Picks the player implementation once per process. The static block tries to load a native
 * library, and createPlayer returns HomedPlayerWrap if that load succeeded, or MediaPlayerWrap
 * otherwise.
 */
package com.melsadex.join.mediaplayer;

import android.util.Log;

import com.melsadex.join.homed.media.HomedPlayerWrap;

public class MediaPlayerFactory {
    static final String TAG = MediaPlayerFactory.class.getSimpleName();

    private static boolean hasHomedPlayer = false;

    static {
        try {
            // On failure the flag stays false and the error is only logged, so every later
            // createPlayer falls back to the platform player.
            System.loadLibrary("ipanel_homed_stb_player_jni");
            hasHomedPlayer = true;
        } catch (UnsatisfiedLinkError t) {
            t.printStackTrace();
        }
        Log.d(TAG,"hasHomedPlayer = "+hasHomedPlayer);
    }

    public static IMediaPlayer createPlayer() {
        return hasHomedPlayer ? new HomedPlayerWrap() : new MediaPlayerWrap();
    }
}
