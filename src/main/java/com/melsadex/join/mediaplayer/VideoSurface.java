/*
 * Wraps a player behind a SurfaceView and queues requests made before the player is ready. start,
 * pause and seek record their intent in startWhenPrepared and seekWhenPrepared, and the prepared
 * callback replays them. setVideoPath releases any previous player, builds a new one, wires the
 * callbacks and prepares asynchronously. The surface callbacks keep holder current, so the display
 * gets attached whether the surface or the player comes first.
 */
package com.melsadex.join.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A surface that plays one address through an IMediaPlayer, the set-top box's player where its
 * library is loaded, else (or with setUseSystemPlayer(true)) the platform's.
 */
public class VideoSurface extends SurfaceView implements SurfaceHolder.Callback {
    private IMediaPlayer player;
    private boolean useSystemPlayer;
    /**
     * prepared gates every direct call on the player, and the other two are pending requests that
     * stopPlayback clears.
     */
    private boolean prepared, startWhenPrepared;
    private int seekWhenPrepared;
    private SurfaceHolder holder;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public VideoSurface(Context context) {
        this(context, null);
    }

    public VideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setUseSystemPlayer(boolean useSystemPlayer) {
        this.useSystemPlayer = useSystemPlayer;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        // Uses MediaPlayerWrap when setUseSystemPlayer(true) was called before this, otherwise the
        // factory's choice. The flag is read only here.
        player = useSystemPlayer ? new MediaPlayerWrap() : MediaPlayerFactory.createPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                // A pending seek of 0 is skipped. The seek runs before the caller's listener and
                // before start, so a listener that calls pause() cancels the automatic start.
                if (seekWhenPrepared > 0) {
                    mp.seekTo(seekWhenPrepared);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                startWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        try {
            player.setDataSource(path);
            // If there is no surface yet, surfaceCreated attaches it later.
            if (holder != null) {
                player.setDisplay(holder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // A bad path or a failed prepare call is only logged. prepared stays false, so start,
            // pause and seek just record requests.
            e.printStackTrace();
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared) {
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public void seekTo(long msec) {
        seekTo((int) msec);
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        // Before preparation this reports the pending seek, for example 5000 after seekTo(5000),
        // or otherwise 0.
        return prepared ? player.getCurrentPosition() : seekWhenPrepared;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /**
     * Works with no player and always resets the pending requests, so a new path starts at 0 and
     * does not start by itself.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
    }

    public void releaseLastFrame() {
        if (player != null) {
            player.releaseLastFrame();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only forgets the holder, and nothing is detached from the player here.
        this.holder = null;
    }
}
