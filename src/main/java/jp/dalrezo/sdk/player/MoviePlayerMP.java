/*
 * Plays a video into a SurfaceTexture with Android's MediaPlayer, reporting progress, completion
 * and errors to the event listener in the player data. The constructor sets the listeners and
 * either prepares the given path synchronously or, for .wsdcf paths, hands the file to WSDrmUtil
 * and prepares the decrypted path in its callback. onPrepared registers the instance with
 * MoviePlayerManager and starts playback. At the end, playback either loops or calls stop2, which
 * releases and nulls the MediaPlayer so later calls do nothing.
 */
package jp.dalrezo.sdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.WSDrmUtil;
import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.common.MoviePlayerManager;

class MoviePlayerMP extends MoviePlayerNormal {
	
	private Context context;
	private volatile boolean progressRunning = false;
	private Thread progressThread;
	
	private boolean live;
	
	private MediaPlayer mediaPlayer;

	MoviePlayerMP(Context context, MoviePlayerData playerData, SurfaceTexture st) {
		this.context = context;
		this.playerData = playerData;
		eventListener = this.playerData.eventListener;
		mediaPlayer = new MediaPlayer();
		
		Surface surface = new Surface(st);
		mediaPlayer.setSurface(surface);
		surface.release();
		
		// Captured for the registration inside the listener, where this refers to the anonymous
		// class.
		final MoviePlayerNormal self = this;
		
		// Movie準備完了
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				Logger.debug("movie has prepared");
				
				// A duration of 0 or less marks the media as live; isPlaying returns this flag.
				live = mediaPlayer.getDuration() > 0 ? false : true;
				MoviePlayerManager.register(playerData.name,
						self);
				play2();

				// オプションイベントリスナー
				if (playerData.eventListener != null) {
					MoviePlayerEventListener eventPlayer = playerData.eventListener;
					eventPlayer.onSeekComplete(mediaPlayer.getDuration());
				}
			}
		});

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				Logger.debug("movie has finish");

				// looping is the flag set by setLooping; when it is set, playback restarts from 0,
				// otherwise stop2 releases the player and sends onPlaybackCompleted.
				if (looping) {
					seekTo(0);
					play2();
					
				} else {
					stop2();
					
				}
				
			}
		});
		
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Logger.debug("MediaPlayerでエラー。");
				
				// The server-died code is read from what, and all other cases are matched against
				// extra. Example: what MEDIA_ERROR_UNKNOWN with extra -110 is reported as network
				// error 300; unsupported content gives 100 and everything else 900.
				switch(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? what : extra) {
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:		// 100
					if (playerData.eventListener != null) {
						eventListener.onError(900, "再生に失敗しました。");
					}
					break;
				case MediaPlayer.MEDIA_ERROR_TIMED_OUT:			// -110
					if (playerData.eventListener != null) {
						eventListener.onError(300, "ネットワークエラー");
					}
					break;
				case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: 		// -1010
					if (playerData.eventListener != null) {
						eventListener.onError(100, "再生しようとしたコンテンツはこの端末に対応していません。");
					}
					break;
				case MediaPlayer.MEDIA_ERROR_IO: 				// -1004
					if (playerData.eventListener != null) {
						eventListener.onError(900, "再生に失敗しました。");
					}
					break;
				default:
					if (playerData.eventListener != null) {
						eventListener.onError(900, "再生に失敗しました。");
					}
					break;
				}
				
				// Returning false makes MediaPlayer call the completion listener afterwards, so an
				// error also leads to a loop restart or to stop2.
				return false;
			}
		});

		try {
			if (playerData.path.endsWith(".wsdcf")) {		// wsdcf => DRM解除
				WSDrmUtil.DrmCallback jsonCallback = new WSDrmUtil.DrmCallback() {
					@Override
					public void onSuccess(String path) {
						openDecryptedUrl(path);
					}

					@Override
					public void onError(int errorCode) {
						if (playerData.eventListener != null) {
							eventListener.onError(errorCode,
									"ライセンス認証に失敗しました。");
						}
					}
				};

				// DRM decode
				WSDrmUtil drm = new WSDrmUtil();
				drm.start(context, playerData.path, jsonCallback);
				// 再生準備は復号後にコールバック側で行う
				return;

			} else {
				if (playerData.path.contains("file://")) {
					String uri = playerData.path.replace("file://", "");
					mediaPlayer.setDataSource(context, Uri.parse(uri));
				} else {
					mediaPlayer.setDataSource(playerData.path);
				}
			}
		} catch (IOException e) {
			// The exception is only printed, and prepare below is still attempted.
			e.printStackTrace();
		}
		
		try {
			
			// MediaPlayer.prepare is synchronous and blocks the constructor until the media is
			// ready or fails.
			mediaPlayer.prepare();
			
		} catch(Exception el) {
			
			if (playerData.eventListener != null) {
				eventListener.onError(900, "再生に失敗しました。" + el.getMessage());
			}
			// With mediaPlayer null, play, pause, seek and stop all do nothing.
			mediaPlayer = null;
		}
		
	}

	/**
	 * Runs from the DRM callback with the decrypted path; a failure is reported as 900 with the
	 * exception message appended.
	 */
	private void openDecryptedUrl(String path) {
		
		try {
			mediaPlayer.setDataSource(context, Uri.parse(path));
			mediaPlayer.prepare();
			
		} catch(Exception e) {
			
			if (playerData.eventListener != null) {
				eventListener.onError(900, "再生に失敗しました。" + e.getMessage());
			}
			mediaPlayer = null;
		}
		
	}
	
	/**
	 * Reports getDuration(), the current position, every 30 ms while progressRunning is true;
	 * stop2 clears the flag.
	 */
	private void startProgressThread() {
		progressThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (progressRunning) {

					if (playerData.eventListener != null) { // リスナーが存在する場合
						MoviePlayerEventListener eventPlayer = playerData.eventListener;
						eventPlayer.onProgress(getDuration());
					}

					try {
						Thread.sleep(30L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		progressThread.start();
	}

	@Override
	public void seekTo(long msec) {
		
		// The position is cast to int because MediaPlayer takes int milliseconds.
		if (mediaPlayer != null)
			mediaPlayer.seekTo((int) msec);
	}

	@Override
	public void setLooping(boolean isLoop) {
		// Only stored; the completion listener reads it to decide whether to restart from 0.
		looping = isLoop;
	}

	@Override
	public void play2() {
		if (mediaPlayer != null) {
			status = 1;			// 再生中
			
			mediaPlayer.start();

			if (!progressRunning) {
				progressRunning = true;
				startProgressThread();
			}

		}
	}

	@Override
	public void pause22() {
		Logger.debug("MediaPlayer pause()");
		if (mediaPlayer != null) {
			Logger.debug("MediaPlayer pause2()");
			// Sets status 2 whatever the previous status was, as long as a MediaPlayer exists.
			status = 2;			// 一時停止
			mediaPlayer.pause();
			
		}
	}

	@Override
	public void stop2() {
		
		// The status check makes a second stop do nothing; after release the MediaPlayer is gone,
		// so play2 cannot restart playback.
		if (mediaPlayer != null 
				&& status != 3			// 停止状態
				&& status != -1) {		// Release状態

			Logger.debug("MediaPlayer stop()");
			
			status = 3;
			mediaPlayer.stop();
			
			Logger.debug("MediaPlayer will release()");
			
			mediaPlayer.release();
			
			Logger.debug("MediaPlayer will null");
			
			mediaPlayer = null;
			progressRunning = false;
			
			// 完了を送る
			if (playerData.eventListener != null) {
				// Sent on every effective stop, whether it follows the end of playback, an error
				// or a direct call.
				eventListener.onPlaybackCompleted();
			}
			status = -1;
			
			Logger.debug("MediaPlayer stop done");
		}
		
	}
	
	@Override
	public void release2() {
		// Only unregisters; the MediaPlayer is released by stop2.
		MoviePlayerManager.remove(playerData.name);
	}

	@Override
	public boolean isPlaying() {
		return live;
	}

	@Override
	public long getDuration() {

		long postion = -1;
		
		try {
			MediaPlayer mp = mediaPlayer;
			if (mp != null) {
				// Returns the current position in ms, or -1 with no player or when the player
				// throws IllegalStateException.
				postion = mp.getCurrentPosition();
			}
		} catch(IllegalStateException e) {
		}
		
		return postion;
	}

	@Override
	public long getCurrentPosition() {
		if (mediaPlayer == null) {
			return -1;
		}
		
		// Returns the total length, or -1 once stop2 or a failed prepare has nulled the player.
		return mediaPlayer.getDuration();
	}

	@Override
	public boolean isPrepared() {
		// Returns the looping flag set by setLooping.
		return looping;
	}
	
}
