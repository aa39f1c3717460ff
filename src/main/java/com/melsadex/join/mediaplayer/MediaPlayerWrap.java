/*
 * Adapts the platform android.media.MediaPlayer to IMediaPlayer by holding one MediaPlayer for the
 * wrapper's lifetime and forwarding calls to it. The constructor registers a platform listener for
 * each of seven event types. Each one re-raises its event through the listener fields inherited
 * from AbstractMediaPlayer, with this wrapper as the source, so callers only ever see
 * IMediaPlayer. Callers follow the platform's state order: set a data source, call prepareAsync,
 * wait for onPrepared, then start.
 */
package com.melsadex.join.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * IMediaPlayer backed by the platform MediaPlayer.
 */
public class MediaPlayerWrap extends AbstractMediaPlayer {

	// 核心播放器
	MediaPlayer mMediaPlayer;

	/**
	 * Empties the inherited audio and subtitle info strings. It is called from the prepared
	 * callback before the caller's listener runs, so these fields start empty for each newly
	 * prepared source.
	 */
	protected void initPlay() {
		mAudioInfo = "";
		mSubtitleInfo = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		}
	}
	
	/**
	 * The platform player is created here and never replaced elsewhere in this class. The
	 * callbacks read the inherited listener fields when each event fires, not when they are
	 * registered, so a wrapper listener set after construction still receives events.
	 */
	public MediaPlayerWrap() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				initPlay();
				if ( mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(MediaPlayerWrap.this);
				}
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if ( mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(MediaPlayerWrap.this);
				}
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				// With no error listener set, this returns false, which tells the platform the
				// error was unhandled; the platform then goes on to call the completion listener.
				return mOnErrorListener != null ? mOnErrorListener.onError(
						MediaPlayerWrap.this, arg1, arg2) : false;
			}
		});
		mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
				if ( mOnBufferingUpdateListener != null) {
					// The percent value from the platform (0-100) is passed through unchanged.
					mOnBufferingUpdateListener.onBufferingUpdate(MediaPlayerWrap.this, arg1);
				}
			}
		});
		mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {
				if ( mOnVideoSizeChangedListener != null) {
					mOnVideoSizeChangedListener.onVideoSizeChanged(MediaPlayerWrap.this,
							arg1, arg2);
				}
			}
		});
		mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
				return mOnInfoListener != null ? mOnInfoListener.onInfo(
						MediaPlayerWrap.this, arg1, arg2) : false;
			}
		});
		mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if ( mOnSeekCompleteListener != null) {
					mOnSeekCompleteListener.onSeekComplete(MediaPlayerWrap.this);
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
		return mMediaPlayer.isPlaying();
	}

	@Override
	public int getDuration() {
		return mMediaPlayer.getDuration();
	}

	@Override
	public void seekTo(int msec) {
		mMediaPlayer.seekTo(msec);
	}

	@Override
	public void prepareAsync() throws IllegalStateException, IOException {
		// Returns at once; success arrives later through the onPrepared forwarding in the
		// constructor, failure through onError.
		mMediaPlayer.prepareAsync();
	}

	@Override
	public void setDataSource(String path) throws IOException {
		mMediaPlayer.setDataSource(path);
	}

	@Override
	public void setDataSource(Context context, Uri url)
			throws IOException {
		mMediaPlayer.setDataSource(context, url);
	}

	@Override
	public void pause() {
		mMediaPlayer.pause();
	}

	@Override
	public void start() {
		mMediaPlayer.start();
	}

	@Override
	public void stop() {
		mMediaPlayer.stop();
	}

	@Override
	public void release() {
		Log.i("sy", "release-333");
		// After this call the single platform player can't be used again, and no new one is
		// created, so the wrapper must be discarded.
		mMediaPlayer.release();
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		mMediaPlayer.setDisplay(sh);
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		mMediaPlayer.setAudioStreamType(streamtype);
	}

	@Override
	public void reset() {
		// Unlike release, this returns the player to the idle state, so a new setDataSource and
		// prepareAsync can follow.
		mMediaPlayer.reset();
	}

	@Override
	public boolean isLooping() {
		return mMediaPlayer.isLooping();
	}


	@Override
	public int getPlayMode() {
		// This backend keeps no play mode and always reports 0.
		return 0;
	}

	@Override
	public boolean setPlayMode(int playmode) {
		// Always returns false; the mode is not applied.
		return false;
	}

	@Override
	public void setLooping(boolean isLoop) {
		mMediaPlayer.setLooping(isLoop);
	}

	@Override
	public void setAudioTrack(int channel) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		}
	}

	@Override
	public List<Integer> getAudioTracks() {
		List<Integer> audioTracks = new ArrayList<Integer>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		}
		return audioTracks;
	}

	@Override
	public void setDataSource(Context context, Uri url,Map<String, String> headers)
			throws IOException {
		// The headers overload exists only from API 14, so on older versions the headers are
		// dropped and only the Uri is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mMediaPlayer.setDataSource(context, url,headers);
		}else {
            mMediaPlayer.setDataSource(context, url);
        }
	}

	@Override
	public void setScreenOnWhilePlaying(boolean toScreenOn) {
		// The platform applies this only once a SurfaceHolder has been given through setDisplay.
		mMediaPlayer.setScreenOnWhilePlaying(toScreenOn);
	}

	@Override
	public int getVideoWidth() {
		return mMediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mMediaPlayer.getVideoHeight();
	}

	@Override
	public List<Integer> getSubtitleTracks() {
		List<Integer> subtitleTracks = new ArrayList<Integer>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		}
		return subtitleTracks;
	}

	@Override
	public void selectSubtitleTrack(int subtitleId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		}
	}

	@Override
	public void deselectSubtitleTrack(int subtitleId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		}
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		// Each channel takes a platform gain scalar from 0.0 to 1.0.
		mMediaPlayer.setVolume(leftVolume, rightVolume);
		Log.i("Volume", "setVolume 3");
	}

	@Override
	public void releaseLastFrame() {

	}

	@Override
	public long getVolume(int type) {
		// Always returns 0, whatever type is passed.
		return 0;
	}
}
