/*
 * Plays a list of audio chapters in the background for clients that bind to it through an AIDL
 * stub, and can show an ongoing notification whose buttons control the same service. A client sets
 * the list and then opens a position. openAudio swaps in a fresh MediaPlayer, uses a finished
 * local download when one exists, and prepares asynchronously. MyOnPreparedListener then
 * broadcasts the change and starts playback through start(), and completion moves on with next(),
 * which stops at the end of the list. The fields isPause, stopUrl and stopCurrentIndex are shared,
 * so stop() followed by start() reopens the track and seeks back to where it stopped, while audio
 * focus and connectivity broadcasts pause or stop playback from outside.
 */
package com.lorreto.videolistenmodule.listenBookPlayer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorreto.videolistenmodule.IMyAidlInterface;
import com.lorreto.videolistenmodule.ListenBook.activity.ListenBookPlayingActivity;
import com.lorreto.videolistenmodule.ListenBook.bean.DetailListBean;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.download.db.DownLoadDBManager;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;
import com.lorreto.videolistenmodule.utils.MyUtils;
import com.lorreto.videolistenmodule.utils.NetBroadcastReceiver;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.lorreto.videolistenmodule.download.manager.DownloadManager;

public class MyMusicService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener
{
	/**
	 * Action of the broadcast that notifyChange sends once a track is prepared; receivers read the
	 * parentId, currentPosition, url and state extras from it.
	 */
	public static final String COM_LORRETO_VIDEOLISTENMODULE_CHANGE_MUSIC_INFO = "com.lorreto.videolistenmodule";
	/**
	 * Both are written by openAudio and are static, so they can be read without binding. url holds
	 * the chosen entry's stream address even when a local file plays, and parentId is set only
	 * after the data source is accepted.
	 */
	public static String parentId;
	public static String url;

	/**
	 * Replaced by a fresh instance on every openAudio call; this first instance only lets state
	 * queries run before any track is opened.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private ArrayList<DetailListBean> detailList;
	/**
	 * Index into detailList of the selected entry. openAudio updates it before the entry is
	 * loaded, so it moves even when opening fails.
	 */
	private int currentPosition;
	/**
	 * True while paused by pause() and, briefly, inside onPrepared, so that start() resumes the
	 * existing player instead of reopening the track.
	 */
	private boolean isPause = false;
	private DetailListBean detailListBean;
	private String mParentId;
	private AudioManager audioManager;
	/**
	 * Stream volume saved when focus is lost or ducked, and restored on regaining focus if it is
	 * nonzero.
	 */
	private int gestureDownVolume;
	/**
	 * Set when a focus loss paused playback; only then does regaining focus restart playback.
	 * start() clears it.
	 */
	private boolean isAudLoss;
	private  NotificationManager myNotificationManager;
	/**
	 * Resume point recorded by stop(): the track's stream address and the player position in
	 * milliseconds.
	 */
	private String stopUrl;
	private int stopCurrentIndex;

	// Binder handed to clients; forwards every call to this service
	private IMyAidlInterface.Stub stub = new IMyAidlInterface.Stub()
	{
		@Override
		public int openAudio(int position) throws RemoteException
		{
			MyMusicService.this.openAudio(position);
			return position;
		}

		@Override
		public void openNetMusic(Map map) throws RemoteException
		{
		}

		@Override
		public void setList(List data) throws RemoteException
		{
			// Stored as received by setMusicInfoList; deleteMusic later edits this same list
			// object.
			MyMusicService.this.setMusicInfoList((ArrayList) data);
		}

		@Override
		public void setPurchased(boolean b) throws RemoteException
		{
			MyMusicService.this.setPurchased(b);
		}

		@Override
		public void setParentId(String parentId) throws RemoteException
		{
			MyMusicService.this.setParentId(parentId);
		}

		@Override
		public List getMusicInfoList() throws RemoteException
		{
			return MyMusicService.this.getMusicInfoList();
		}

		@Override
		public void start() throws RemoteException
		{
			MyMusicService.this.start();
		}

		@Override
		public void pause() throws RemoteException
		{
			MyMusicService.this.pause();
		}

		@Override
		public void stop() throws RemoteException
		{
			MyMusicService.this.stop();
		}

		@Override
		public int next() throws RemoteException
		{
			return MyMusicService.this.next();
		}

		@Override
		public int pre() throws RemoteException
		{
			return MyMusicService.this.pre();
		}

		@Override
		public int getCurrentProgress() throws RemoteException
		{
			return MyMusicService.this.getCurrentProgress();
		}

		@Override
		public int getDuration() throws RemoteException
		{
			return MyMusicService.this.getDuration();
		}

		@Override
		public String getName() throws RemoteException
		{
			return MyMusicService.this.getName();
		}

		@Override
		public String getArtist() throws RemoteException
		{
			return "";
		}

		@Override
		public String getMusicPath() throws RemoteException
		{
			return MyMusicService.this.getMusicPath();
		}

		@Override
		public void setPlayerMode(int mode) throws RemoteException
		{
			MyMusicService.this.setPlayerMode(mode);
		}

		@Override
		public int getPlayerMode() throws RemoteException
		{
			return MyMusicService.this.getPlayerMode();
		}

		@Override
		public boolean isPlaying() throws RemoteException
		{
			return MyMusicService.this.isPlaying();
		}

		@Override
		public void goToSeek(int progress) throws RemoteException
		{
			MyMusicService.this.goToSeek(progress);
		}

		@Override
		public String getImageUri() throws RemoteException
		{
			return "";
		}

		@Override
		public int getPosition() throws RemoteException
		{
			return MyMusicService.this.getPosition();
		}

		@Override
		public boolean isPause() throws RemoteException
		{
			return MyMusicService.this.isPause();
		}

		@Override
		public boolean mediaIsNull() throws RemoteException
		{
			return MyMusicService.this.mediaIsNull();
		}

		@Override
		public int getMusicCount() throws RemoteException
		{
			return MyMusicService.this.getMusicCount();
		}

		@Override
		public int refreshMusicList() throws RemoteException
		{
			return 0;
		}

		@Override
		public int deleteMusic(int position) throws RemoteException
		{
			return MyMusicService.this.deleteMusic(position);
		}

		@Override
		public void cancelNotification() throws RemoteException
		{
			MyMusicService.this.cancelNotification();
		}

		@Override
		public void showNotification() throws RemoteException
		{
			MyMusicService.this.showNotification();
		}

		@Override
		public int getSecondaryProgress() throws RemoteException
		{
			return MyMusicService.this.getSecondaryProgress();
		}
	};

	public ArrayList<DetailListBean> getMusicInfoList()
	{
		return detailList;
	}

	public void setMusicInfoList(ArrayList<DetailListBean> detailList)
	{
		this.detailList = detailList;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		 // audioManager must be set before initAudioManager, which requests focus at once, so
		 // focus is held from creation.
		 audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		initAudioManager();
		initRegisterReceiver();
	}

	private void initRegisterReceiver()
	{
		// One receiver is registered under four filters and its onReceive tells the actions apart;
		// a single unregisterReceiver in onDestroy removes all four registrations.
		IntentFilter notification_previous_music = new IntentFilter();
		notification_previous_music.addAction("notification_previous_music");
		registerReceiver(onClickReceiver, notification_previous_music);  // 注册广播

		IntentFilter notification_next_music = new IntentFilter();
		notification_next_music.addAction("notification_next_music");
		registerReceiver(onClickReceiver, notification_next_music);  // 注册广播

		IntentFilter notification_pause_music = new IntentFilter();
		notification_pause_music.addAction("notification_pause_music");
		registerReceiver(onClickReceiver, notification_pause_music);  // 注册广播

		IntentFilter notification_exit = new IntentFilter();
		notification_exit.addAction("notification_exit");
		registerReceiver(onClickReceiver,notification_exit);


		// Assigned here because onDestroy unregisters this receiver only when the field is
		// non-null.
		netBroadcastReceiver = new NetBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		//注册netBroadcastReceiver
		registerReceiver(netBroadcastReceiver, filter);


		netBroadcastReceiver.setEvevt(new NetBroadcastReceiver.NetEvevt()
		{
			@Override
			public void onNetChange(int netMobile)
			{

				// When the receiver reports 0 while audio plays, playback stops with its resume
				// point saved by stop(), and SHOW_WIFI_DIALOG is broadcast so a client can react.
				if (netMobile == 0)
				{
					Toast.makeText(MyMusicService.this, "当前正在使用手机移动网络", Toast.LENGTH_SHORT).show();


					if (mediaPlayer != null && mediaPlayer.isPlaying())
					{
						stop();
						// Redrawn only when a client turned the notification on, so its button
						// switches to the play icon.
						if (isShowNotification)
						{
							initMyNotification();
						}

						notifyChange(SHOW_WIFI_DIALOG);
					}
				}


			}
		});

	}

	BroadcastReceiver onClickReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{

			// Each action performs one step and then redraws the notification so that its icon and
			// titles match the new state.
			String notification_msg = intent.getAction();

			if (notification_msg.equals("notification_previous_music"))
			{
				MyMusicService.this.pre();
				initMyNotification();
			}

			if (notification_msg.equals("notification_next_music"))
			{
				MyMusicService.this.next();
				initMyNotification();

			}

			if (notification_msg.equals("notification_pause_music"))
			{
				// The toggle follows the player's actual state rather than isPause.
				if (mediaPlayer.isPlaying())
				{
					MyMusicService.this.pause();
					initMyNotification();
				} else
				{
					MyMusicService.this.start();
					initMyNotification();
				}
			}

			if (notification_msg.equals("notification_exit"))
			{
				// Cancels notification 0, the id initMyNotification posts under, and then stops
				// playback while keeping its resume point.
				if (myNotificationManager == null)
					myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				myNotificationManager.cancel(0);
				MyMusicService.this.stop();
			}

		}
	};

	public static final String SHOW_WIFI_DIALOG = "show_wifi_dialog";
	private Notification myNotification;
	boolean isShowNotification = false;
	private NetBroadcastReceiver netBroadcastReceiver;

	/**
	 * Rebuilds the expanded view on every call but builds the Notification object only once. It
	 * needs detailListBean and detailList set by openAudio. The notification is posted under id 0
	 * only when Glide finishes loading the cover, whether or not the load succeeds, so the update
	 * arrives asynchronously.
	 */
	private void initMyNotification()
	{
		if (myNotification == null)
		{
			myNotification = new android.app.Notification.Builder(this)
					.setContentTitle("some string")
					.setContentText("Slide down on note to expand")
					.setSmallIcon(R.mipmap.notification_play).build();
		}

		if (myNotificationManager == null)
			myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The ongoing flag keeps the notification from being swiped away.
		myNotification.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.item_listen_notification_layout);
		//设置更新远程View
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			contentViews.setImageViewResource(R.id.notification_play_button, R.mipmap.notification_pause);
		} else if (mediaPlayer != null)
		{
			contentViews.setImageViewResource(R.id.notification_play_button, R.mipmap.notification_play);
		}
		contentViews.setTextViewText(R.id.notification_music_title, detailListBean.getChapter_name());
		contentViews.setTextViewText(R.id.notification_des, detailListBean.getParentName());

		myNotification.bigContentView = contentViews;

		// Each button sends a broadcast whose action matches a filter from initRegisterReceiver.
		// Because the actions differ, request code 0 on all four still yields distinct
		// PendingIntents.
		Intent previousButtonIntent = new Intent("notification_previous_music");
		PendingIntent pendPreviousButtonIntent = PendingIntent.getBroadcast(this, 0, previousButtonIntent, 0);
		contentViews.setOnClickPendingIntent(R.id.notification_previous_song_button, pendPreviousButtonIntent);

		Intent nextButtonIntent = new Intent("notification_next_music");
		PendingIntent pendNextButtonIntent = PendingIntent.getBroadcast(this, 0, nextButtonIntent, 0);
		contentViews.setOnClickPendingIntent(R.id.notification_next_song_button, pendNextButtonIntent);

		Intent playButtonIntent = new Intent("notification_pause_music");
		PendingIntent pendPlayButtonIntent = PendingIntent.getBroadcast(this, 0, playButtonIntent, 0);
		contentViews.setOnClickPendingIntent(R.id.notification_play_button, pendPlayButtonIntent);


		Intent exitButton = new Intent("notification_exit");
		PendingIntent pendingExitButtonIntent = PendingIntent.getBroadcast(this, 0, exitButton, 0);
		contentViews.setOnClickPendingIntent(R.id.notification_exit_button, pendingExitButtonIntent);


		// Tapping the body opens the playing screen with the current index; FLAG_UPDATE_CURRENT
		// refreshes that extra on an existing PendingIntent.
		Intent notificationIntent = new Intent(this, ListenBookPlayingActivity.class);
		notificationIntent.putExtra("notification", true);
		notificationIntent.putExtra("currentPosition", currentPosition);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		myNotification.contentIntent = contentIntent;

		Log.e("ListenBookPlaying", "initMyNotification: 0000000000000"  );
		// The cover image URL comes from the list entry at currentPosition.
		Glide.with(this).load(detailList.get(currentPosition).getImageUrl()).asBitmap()
				.into(new SimpleTarget<Bitmap>()
				{
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
					{
						// A null bitmap falls back to the same placeholder drawable that a failed
						// load uses.
						if (resource != null) {
							contentViews.setImageViewBitmap(R.id.notification_artist_image, resource);
						}
						else {
							contentViews.setImageViewResource(R.id.notification_artist_image,R.mipmap.glide_loding_vertical);
						}
						myNotificationManager.notify(0, myNotification);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable)
					{
						super.onLoadFailed(e, errorDrawable);
						contentViews.setImageViewResource(R.id.notification_artist_image, R.mipmap.glide_loding_vertical);
						myNotificationManager.notify(0,myNotification);
					}
				});

	}

	private void setPurchased(boolean purchased)
	{
		this.purchased = purchased;
	}

	private boolean purchased = false;

	private void setParentId(String parentId)
	{
		mParentId = parentId;
	}

	private void showNotification()
	{
		// The flag lets later playback callbacks redraw the notification; this call draws it at
		// once.
		isShowNotification = true;
		initMyNotification();
	}

	private void cancelNotification()
	{
		// Clearing the flag stops callbacks from posting the notification again.
		isShowNotification = false;
		if (myNotificationManager != null)
			myNotificationManager.cancel(0);
	}

	@Override
	@Nullable
	public IBinder onBind(Intent intent)
	{
		return stub;
	}

	/**
	 * Returns currentPosition on every path. When the list is non-empty, position must be a valid
	 * index; otherwise get throws and the catch shows a failure toast.
	 */
	private int openAudio(final int position)
	{
		this.currentPosition = position;
		try
		{
			// The previous player is released first, so a failed open leaves no playback running.
			if (mediaPlayer != null)
			{
				mediaPlayer.release();//释放资源
			}

			//播放网络资源

			if (detailList != null && detailList.size() > 0)
			{
				detailListBean = detailList.get(position);

				String url = detailListBean.getRtsp_hd();
				// The static field keeps the network address even when a local path replaces the
				// local url below.
				MyMusicService.url = url;

				// prefer a finished local download over the network stream
				String searchPath = getLoactionPath(url);
				if (!TextUtils.isEmpty(searchPath))
				{
					url = searchPath;
				} else
				{
					//说明需要付费
					if ("1".equals(detailListBean.getIs_charged()))
					{

					}
				}

				// An empty stream address leaves an idle player in place and returns, so no playback
				// starts.
				if (TextUtils.isEmpty(detailListBean.getRtsp_hd()))
				{
					Toast.makeText(this, "播放路径有误", Toast.LENGTH_SHORT).show();
					mediaPlayer = new MediaPlayer();
					return currentPosition;
				}


				// Listeners are attached before prepareAsync so that preparation, completion and
				// errors reach this service.
				mediaPlayer = new MediaPlayer();
				Log.e("ListenBookPlaying", "openAudio: start" + detailList.get(currentPosition).getChapter_name() + detailList.get(currentPosition).getRtsp_hd());
				mediaPlayer.setOnPreparedListener(new MyOnPreparedListener());
				mediaPlayer.setOnCompletionListener(new MyOnCompletionListener());
				mediaPlayer.setOnErrorListener(new MyOnErrorListener());
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setDataSource(url);
				parentId = detailListBean.getParentId();

				// prepareAsync returns at once; playback begins in MyOnPreparedListener.
				mediaPlayer.prepareAsync();

			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.e("ListenBookPlaying", "openAudio: " + e.toString());
			Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
		}
		// The position is saved under this key even when the open failed or the list was empty.
		MyUtils.saveCurrentMusicPosition(this, "save_current_music_position", currentPosition);
		return currentPosition;
	}

	/**
	 * Looks up the download record for a stream address. A completed record whose file is gone is
	 * deleted, so later calls stop matching it; every other case returns null and the stream is
	 * used.
	 */
	private String getLoactionPath(String downloadUrl)
	{
		DownLoadDBManager downLoadDBManager = new DownLoadDBManager(getApplicationContext());
		DownLoadInfo downLoadInfo =  downLoadDBManager.queryforDownloadUrl(downloadUrl);
		// state 5: download finished
		if(downLoadInfo != null && downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED){
			File savePath = new File(downLoadInfo.savePath);
			if(savePath.exists()){
				return downLoadInfo.savePath;
			}else{
				downLoadDBManager.delete(downLoadInfo);
			}
		}
		return null;
	}

	public int getPosition()
	{
		return currentPosition;
	}

	/**
	 * Requests focus on every call. When paused, it resumes the current player; otherwise it opens
	 * the current track, which comes back here through onPrepared with isPause set.
	 */
	public void start()
	{
		isAudLoss = false;
		initAudioManager();

		if (isPause)
		{
			// resume where stop() left off if the same track is still selected
			if (!TextUtils.isEmpty(stopUrl)&&stopUrl.equals(detailList.get(currentPosition).getRtsp_hd())){
				// Example: stop() at 42000 ms on entry 3, then start(). openAudio reopens entry 3,
				// onPrepared calls start() with isPause true, stopUrl matches, and playback seeks
				// to 42000. A saved position of 0 skips the seek.
				if (stopCurrentIndex>0){
					mediaPlayer.seekTo(stopCurrentIndex);
				}
			}
			// Cleared so that a later open of the same track starts from the beginning.
			stopUrl = null;
			isPause = false;
			mediaPlayer.start();
		} else
		{
			openAudio(currentPosition);
		}
	}

	public boolean mediaIsNull()
	{
		if (mediaPlayer == null)
		{
			return true;
		}
		return false;

	}

	/**
	 * Sets isPause so that the next start() resumes instead of reopening.
	 */
	public void pause()
	{
		mediaPlayer.pause();
		isPause = true;
	}

	/**
	 * Records the resume point before stopping. Setting isPause to false makes the next start()
	 * reopen the track through openAudio.
	 */
	public void stop()
	{
		if (mediaPlayer != null) {
			stopUrl = detailList.get(currentPosition).getRtsp_hd();
			stopCurrentIndex = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
			isPause = false;
		}
	}

	/**
	 * At the last index it shows a toast and returns without opening, so completing the final
	 * entry ends playback. Example: with size 4, index 3 stays 3, while index 1 becomes 2 and
	 * entry 2 opens.
	 */
	public int next()
	{
		if (currentPosition >= detailList.size() - 1)
		{

			Toast.makeText(this, "已经是最后一个了额!", Toast.LENGTH_SHORT).show();
			return currentPosition;

		} else
		{

			currentPosition++;


		}

		if(detailList!=null)
		{
			openAudio(currentPosition % (detailList.size()));

		}
		return currentPosition;
	}

	/**
	 * At index 0 it only shows a toast; otherwise it steps back one and opens that entry.
	 */
	public int pre()
	{

		if (currentPosition == 0)
		{
			Toast.makeText(this, "已经到头了!", Toast.LENGTH_SHORT).show();
		} else if (currentPosition > 0)
		{
			currentPosition--;
			openAudio(currentPosition);
		}
		return currentPosition;
	}

	/**
	 * Any exception from the player is caught and reported as 0, unlike getDuration, which lets
	 * exceptions propagate.
	 */
	public int getCurrentProgress()
	{
		int position = 0;
		try
		{
			position = mediaPlayer.getCurrentPosition();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return position;
	}

	public int getDuration()
	{
		return mediaPlayer.getDuration();
	}

	/**
	 * Both getName and getMusicPath read the entry last loaded by openAudio and need that call to
	 * have run.
	 */
	public String getName()
	{
		return detailListBean.getChapter_name();
	}

	public String getMusicPath()
	{
		return detailListBean.getRtsp_hd();
	}

	public void setPlayerMode(int playerMode)
	{

	}

	public int getPlayerMode()
	{

		return 0;
	}

	/**
	 * An exception from the player is reported as not playing.
	 */
	private boolean isPlaying()
	{
		try
		{
			if (mediaPlayer != null)
			{
				return mediaPlayer.isPlaying();
			}
		} catch (Exception e)
		{
			e.printStackTrace();

		}
		return false;
	}

	/*
	 * 暂停的标识
	 */
	public boolean isPause()
	{
		return isPause;
	}

	public int getMusicCount()
	{
		return detailList == null ? 0 : detailList.size();
	}

	/**
	 * currentPosition follows its entry and stays within the list. Entries after the removed index
	 * shift down by one.
	 */
	public int deleteMusic(int position)
	{
		detailList.remove(position);
		// Example: five entries with current 2, deleting 0 gives 1 and deleting 4 leaves 2. With
		// current 4, deleting 4 leaves four entries, so current drops to 3. The player is not
		// touched, so the playing track continues.
		if (position < currentPosition || (currentPosition >= detailList.size() && currentPosition > 0))
		{
			currentPosition--;
		}
		return currentPosition;
	}

	private void goToSeek(final int seekTime)
	{
		mediaPlayer.seekTo(seekTime);
	}

	/**
	 * Latest buffered percentage reported by the player, returned to clients through
	 * getSecondaryProgress.
	 */
	private int secondaryProgress;

	public int getSecondaryProgress()
	{
		return secondaryProgress;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int i)
	{
		Log.e("ListenBookPlaying", "onBufferingUpdate: "+i);
		secondaryProgress = i;

	}

	public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
	/**
	 * Read in onInfo and sent as the state extra of notifyChange broadcasts.
	 */
	private int currentState;

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1)
	{
		Log.e("ListenBookPlaying", "onInfo what - "  + i+ " extra - " +i1);
		// When what is 701, the state is backed up in JCVideoPlayer's static field unless it is
		// already the buffering-start state; when what is 702, that backup is reset to -1.
		// Returning false leaves the event unhandled.
		if (i == 701)
		{
			if (currentState != CURRENT_STATE_PLAYING_BUFFERING_START)
			{
				JCVideoPlayer.BACKUP_PLAYING_BUFFERING_STATE = currentState;
			}
		} else if (i == 702)
		{
			if (JCVideoPlayer.BACKUP_PLAYING_BUFFERING_STATE != -1)
			{
				JCVideoPlayer.BACKUP_PLAYING_BUFFERING_STATE = -1;
			}
		}
		return false;
	}

	class MyOnPreparedListener implements MediaPlayer.OnPreparedListener
	{

		@Override
		public void onPrepared(MediaPlayer mp)
		{
			Log.e("ListenBookPlaying", "onPrepared: " );
			notifyChange(COM_LORRETO_VIDEOLISTENMODULE_CHANGE_MUSIC_INFO);
			// Setting isPause first routes start() to resume this prepared player and apply any
			// resume point from stop(), instead of reopening the track again.
			isPause = true;
			start();

			if (isShowNotification)
				initMyNotification();
		}

	}

	class MyOnCompletionListener implements MediaPlayer.OnCompletionListener
	{

		@Override
		public void onCompletion(MediaPlayer mp)
		{
			// Moves on one entry; at the end of the list next() stops with a toast.
			next();
		}

	}

	private void notifyChange(String what)
	{
		// Extras are added only for a non-empty list, so receivers must handle their absence.
		Intent intent = new Intent(what);

		if (detailList!=null && detailList.size()>0)
		{
			String parentId = detailList.get(currentPosition).getParentId();
			String url = detailList.get(currentPosition).getRtsp_hd();
			intent.putExtra("parentId",parentId);
			intent.putExtra("currentPosition",currentPosition);
			intent.putExtra("url",url);
			intent.putExtra("state",currentState);
		}

		sendBroadcast(intent);
	}

	class MyOnErrorListener implements MediaPlayer.OnErrorListener
	{
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra)
		{

			// Only negative extra codes show a toast. Returning true marks the error as handled,
			// so the player does not also call the completion listener and advance.
			if (extra < 0)
			{
				Toast.makeText(MyMusicService.this, "播放失败", Toast.LENGTH_SHORT).show();
			}
			Log.e("ListenBookPlaying", "onError: " + what + "fdsfs" + extra);
			return true;
		}

	}

	@Override
	public void onDestroy()
	{
		// Cancels notification 0, releases the player and unregisters both receivers; the fields
		// are nulled so each step runs once.
		super.onDestroy();
		if (myNotificationManager != null)
		{
			myNotificationManager.cancel(0);
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}

		if(netBroadcastReceiver != null){
			unregisterReceiver(netBroadcastReceiver);
			netBroadcastReceiver = null;
		}

		if(onClickReceiver  != null){
			unregisterReceiver(onClickReceiver);
			onClickReceiver = null;
		}

		if(audioManager != null && focusChangeListener != null){
			audioManager.abandonAudioFocus(focusChangeListener);
			focusChangeListener  = null;
		}
	}

	/**
	 * Handles focus changes for the request made in initAudioManager. A loss pauses playback and
	 * saves the volume; regaining focus restarts playback only after such a pause and restores the
	 * volume.
	 */
	private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener()
	{

		@Override
		public void onAudioFocusChange(int focusChange)
		{
			switch (focusChange)
			{

				case AudioManager.AUDIOFOCUS_GAIN://你已经得到了音频焦点。直接开始播放
					Log.e("ListenBookPlaying", "onAudioFocusChange: AudioManager.AUDIOFOCUS_GAIN");
					if (mediaPlayer != null && !mediaPlayer.isPlaying())
					{
						if (isAudLoss)
						{
							start();
							if (isShowNotification)
								initMyNotification();
						}
					}
					if (gestureDownVolume != 0)
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, gestureDownVolume, 0);

					break;

				case AudioManager.AUDIOFOCUS_LOSS:// 表示失去音频焦点一段时间后焦点释放，并且你应该停止播放
					Log.e("ListenBookPlaying", "onAudioFocusChange: AudioManager.AUDIOFOCUS_LOSS");
					if (mediaPlayer != null && mediaPlayer.isPlaying())
					{
						isAudLoss = true;
						gestureDownVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						pause();
						if (isShowNotification)
							initMyNotification();

					}
					// On a permanent loss, focus is given up; the next start() requests it again.
					audioManager.abandonAudioFocus(focusChangeListener);
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://表示暂时失去的音频焦点，但很快就会重新聚集
					Log.e("ListenBookPlaying", "onAudioFocusChange: AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
					if (mediaPlayer != null && mediaPlayer.isPlaying())
					{
						gestureDownVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						isAudLoss = true;
						pause();
						if (isShowNotification)
							initMyNotification();
					}
					break;
				// Ducking sets the stream to a tenth of its maximum, truncated, so a maximum of 15
				// gives 1. Regaining focus restores the saved level.
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://表示暂时失去音频焦点，但是你可以在降低你的音频音量继续播放
					Log.e("ListenBookPlaying", "onAudioFocusChange: AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
					if (mediaPlayer.isPlaying())
					{
						gestureDownVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						double scaleVolume = 0.1;
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * scaleVolume), 0);
					}
					break;
			}

		}

	};
	/**
	 * Returns the result of requestAudioFocus, which both callers ignore.
	 */
	private int initAudioManager()
	{

		int result = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		return result;
	}
}
