/*
 * Plays a video into a caller-supplied SurfaceTexture with ExoPlayer and reports progress, seek
 * completion, completion and errors to the event listener held in the player data. Paths ending in
 * .wsdcf first get a HEAD request and then a DRM license step whose callback supplies a new path,
 * and only then is the player built; other paths build it directly in the constructor. Building
 * the player registers this instance with MoviePlayerManager under playerData.name, and release2
 * removes it again. The status field goes from 0 to 1 or 5 on first readiness, to 2 on pause,
 * through 3 to -1 on stop, and to 5 at the end. While playing, a background thread reports the
 * position every 30 ms.
 */
package jp.dalrezo.sdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.WSDrmUtil;
import jp.dalrezo.sdk.cms.ConnectionListener;
import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.common.MoviePlayerManager;
import jp.dalrezo.sdk.util.ConnectionBase;

class MoviePlayerExo extends MoviePlayerNormal {

	private Context context;
	private SimpleExoPlayer player;
	private boolean live;
	private Thread progressThread;
	private float speed = 0;
	/**
	 * Read by the progress thread and cleared by release2 from another thread, so it is volatile;
	 * clearing it ends the reporting loop after its current 30 ms sleep.
	 */
	private volatile boolean progressRunning = false;
	/**
	 * Set by release2 so that a DRM license callback arriving afterwards does not rebuild the
	 * player.
	 */
	private volatile boolean released = false;
	private Surface surface;

	private int videoWidth;
	private int videoHeight;
	private DefaultBandwidthMeter bandwidthMeter;

	/**
	 * True from seekTo until the next rendered first frame; the video listener uses it to fire the
	 * pending SeekListener once.
	 */
	private boolean seeking = false;

	/**
	 * Kept so the player can be built later on the same texture, after the DRM step delivers a
	 * playable path.
	 */
	SurfaceTexture surfaceTexture = null;

	public MoviePlayerExo(Context context, MoviePlayerData playerData,
			SurfaceTexture st) {
		this.context = context;
		this.playerData = playerData;
		eventListener = playerData.eventListener;
		surfaceTexture = st;

		/************************************************************************************
		 * 通信検証：
		 * DRM宣言コンテンツ：動画ファイル存在チェック
		 ************************************************************************************/
		if (playerData.path.endsWith(".wsdcf")) {

			// For .wsdcf content a HEAD request checks the network and that the file exists before
			// any license work; no player is built here, so player stays null until the license
			// callback reloads the movie.
			ConnectionBase conn = new ConnectionBase();
			conn.setListener(new ConnectionListener() {
				@Override
				public void onSuccess(ConnectionBase.ResultSet rs) {
					Logger.info("通信検証：動画ファイル存在チェック：end Success");

					requestDrmLicense();
				}

				@Override
				public void onFailure(ConnectionBase.ResultSet rs) {
					Logger.info("通信検証：動画ファイル存在チェック：end failed");

					// Error 1504 is sent only when the response code is not 200; in that branch no
					// player is built.
					if(rs.getResponseCode()!= 200) {
						eventListener.onError(1504, "movie file invalid");
					}

				}
			});
			conn.setPath(playerData.path);

			Logger.info("通信検証：動画ファイル存在チェック：start");

			// ネットワークの存在確認・動画ファイル存在確認
			conn.head();
		} else {
			// For non-DRM paths the player is built and prepared within the constructor.
			initExoPlayer(st);
		}

	}

	/**
	 * Builds a player with adaptive track selection and a bandwidth meter kept in a field, wires
	 * the video and state listeners, attaches a new Surface over st, prepares the source for
	 * playerData.path and registers this instance; reloadMovie calls it again for the DRM path.
	 */
	private void initExoPlayer(SurfaceTexture st) {
		Logger.debug("MoviePlayerExo initExoPlayer come");

		// DRM解除してクリアになった状態でExoPlayer構築する
		bandwidthMeter = new DefaultBandwidthMeter();
		player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context))
				.setTrackSelector(new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory()))
				.setLoadControl(new DefaultLoadControl())
				.setBandwidthMeter(bandwidthMeter)
				.build();

		TextureView.SurfaceTextureListener serfacelistener = new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				Logger.info("ExoCustom onSurfaceTextureSizeChanged:");
			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				Logger.info("ExoCustom onSurfaceTextureDestroyed:");
				return false;
			}

			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				Logger.info("ExoCustom onSurfaceTextureAvailable:");
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
				Logger.info("ExoCustom onSurfaceTextureUpdated:");
			}
		};

		// The TextureView only carries a listener that logs; video is drawn through the Surface
		// built from st further down.
		TextureView tv = new TextureView(context);
		tv.setSurfaceTextureListener(serfacelistener);

		player.addVideoListener(new VideoListener() {
			@Override
			public void onRenderedFirstFrame() {
				Logger.info("ExoCustom onRenderedFirstFrame:");

				// seeking is set only by seekTo, so the callback fires once per seek and is then
				// cleared; a later seek without a callback does not reuse it.
				if (seeking) {
					seeking = false;
					if (seekListener != null) {
						seekListener.onSeekComplete();
						seekListener = null;
					}
				}
			}

			@Override
			public void onVideoSizeChanged(int width, int height,
						   int unappliedRotationDegrees, float pixelWidthHeightRatio) {
				Logger.info("ExoCustom onVideoSizeChanged: " + width + " " + height);
				// Latest reported video size; rotation and pixel aspect ratio are not stored.
				videoWidth = width;
				videoHeight = height;
			}
		});

		player.addListener(new Player.EventListener() {

			@Override
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
				// The READY branch below runs once per preparation: play2 changes status from 0 to
				// 1 or 5, so later READY transitions after seeks or buffering skip it.
				Logger.info("ExoCustom onPlayerStateChanged: " + playWhenReady + " " + playbackState + " " + status);
				// 0: 準備完了
				if (playbackState == Player.STATE_READY && status == 0) {
					// A duration of 0 or less marks the stream as live; isPlaying returns this
					// flag.
					live = player.getDuration() > 0 ? false : true;
					Logger.info("ExoCustom onPlayerStateChanged2 " + player.getDuration());
					// currentPosition, a field of the base, receives the total duration, and the
					// listener's onSeekComplete below also gets the duration rather than a seek
					// target.
					currentPosition = player.getDuration();

					play2();

					if (playerData.eventListener != null) {
						MoviePlayerEventListener eventPlayer = playerData.eventListener;
						eventPlayer.onSeekComplete(player.getDuration());
					}

				} else if (playbackState == Player.STATE_ENDED) {
					// 5: 再生完了
					status = 5;
					if (playerData.eventListener != null) {
						eventListener.onPlaybackCompleted();
					}
				}
			}

			@Override
			public void onPlayerError(ExoPlaybackException error) {
				//再生できなかった時も含めてエラーが呼ばれる。
				MoviePlayerEventListener eventPlayer = playerData.eventListener;
				if (eventPlayer != null) {
					// Renderer failures map to 1604, source failures such as a data source error
					// to 1603, and unexpected ones to 1605; any other type keeps 900 with an empty
					// message. Example: an HTTP error while loading the stream arrives as
					// TYPE_SOURCE and is reported as 1603.
					int code = 900;
					String msg = "";
					switch (error.type) {
					case ExoPlaybackException.TYPE_RENDERER:
						code = 1604;
						msg = "再生に失敗しました。";
						break;
					case ExoPlaybackException.TYPE_SOURCE:
						// DataSourceExceptionなど
						code = 1603;
						msg = "再生に失敗しました。";
						break;
					case ExoPlaybackException.TYPE_UNEXPECTED:
						code = 1605;
						msg = "再生に失敗しました。";
						break;
					}
					eventListener.onError(code, msg);

				}

				error.printStackTrace();
			}

			@Override
			public void onTimelineChanged(Timeline timeline, int reason) {
				Logger.info("ExoCustom onTimelineChanged: ");
			}

			@Override
			public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
				Logger.info("ExoCustom onTracksChanged: ");
			}

			@Override
			public void onLoadingChanged(boolean isLoading) {
				Logger.info("ExoCustom onLoadingChanged: ");
			}

			@Override
			public void onRepeatModeChanged(int repeatMode) {
				Logger.info("ExoCustom onRepeatModeChanged: ");
			}

			@Override
			public void onPositionDiscontinuity(int reason) {
				Logger.info("ExoCustom onPositionDiscontinuity: ");
			}

			@Override
			public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
				Logger.info("ExoCustom onPlaybackParametersChanged: ");
			}
		});

		// 2次元ビューにセット
		surface = new Surface(st);
		// The Surface wraps the caller's texture and is kept in a field so release2 can release it
		// together with the player.
		player.setVideoSurface(surface);

		// Preparation runs asynchronously; readiness arrives later through onPlayerStateChanged.
		MediaSource mediaSource = createMediaSource(playerData.path);
		player.prepare(mediaSource);

		Logger.info("ExoCustom playerData.moviePath: " + playerData.path);
		// Registration happens only once a player exists, which on the DRM path is after the
		// license callback.
		MoviePlayerManager.register(playerData.name, this);
	}

	/**
	 * Stores the path delivered by the DRM step and builds the player on the texture saved by the
	 * constructor.
	 */
	private void reloadMovie(String path){
		this.playerData.path = path;
		initExoPlayer(surfaceTexture);
	}

	/**
	 * Picks the source type from the path suffix: m3u8 or M3U8 gives HLS, mpd or MPD gives DASH,
	 * and anything else, including mixed case such as .Mpd or a URL with a query after the
	 * extension, is opened as a progressive file. Load events are delivered on the main looper;
	 * the HLS and DASH listeners only log, and the progressive one prints load errors.
	 */
	private MediaSource createMediaSource(String path) {
		Uri uri = Uri.parse(path);

		DefaultDataSourceFactory dataFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "dalrezo-sdk"));
		Handler handler = new Handler(Looper.getMainLooper());

		MediaSource mediaSource;
		if (path.endsWith("m3u8") || path.endsWith("M3U8")) {
			Logger.debug("MoviePlayerExo getMediaSouce m3u8");
			MediaSourceEventListener eventListener = new MediaSourceEventListener() {

				@Override
				public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
						MediaLoadData mediaLoadData) {
					Logger.info(
							"ExoCustom onDownstreamFormatChanged: ");
				}

				@Override
				public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
						MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

					Logger.info(
							"ExoCustom onLoadError: ");
				}

				@Override
				public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
						MediaLoadData mediaLoadData) {
					Logger.info(
							"ExoCustom onLoadStarted: ");
				}

				@Override
				public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
						MediaLoadData mediaLoadData) {
					Logger.info(
							"ExoCustom onLoadCanceled: ");
				}

				@Override
				public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
						MediaLoadData mediaLoadData) {
					Logger.info(
							"ExoCustom onLoadCompleted: ");
				}
			};

			mediaSource = new HlsMediaSource.Factory(dataFactory).createMediaSource(MediaItem.fromUri(uri));
			mediaSource.addEventListener(handler, eventListener);

		} else if (path.endsWith("mpd") || path.endsWith("MPD")) {

			// DASH segments are fetched through the same data source factory as the manifest.
			DefaultDashChunkSource.Factory dashFactory = new DefaultDashChunkSource.Factory(
					dataFactory);

			MediaSourceEventListener eventListener = new MediaSourceEventListener() {

				@Override
				public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
						MediaLoadData mediaLoadData) {
					Logger.info(
							"ExoCustom onDownstreamFormatChanged: ");
				}

				@Override
				public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
						MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

					Logger.info(
							"ExoCustom onLoadError: ");
				}

				@Override
				public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
						MediaLoadData mediaLoadData) {
					Logger.info(
							"ExoCustom onLoadStarted: ");
				}

				@Override
				public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
						MediaLoadData mediaLoadData) {
					Logger.info(
							"ExoCustom onLoadCanceled: ");
				}

				@Override
				public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
						MediaLoadData mediaLoadData) {
					Logger.info(
							"ExoCustom onLoadCompleted: ");
				}
			};
			mediaSource = new DashMediaSource.Factory(dashFactory, dataFactory).createMediaSource(MediaItem.fromUri(uri));
			mediaSource.addEventListener(handler, eventListener);
		} else {
			DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
			MediaSourceEventListener eventListener = new MediaSourceEventListener() {
				@Override
				public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
						MediaLoadData mediaLoadData, IOException e, boolean wasCanceled) {
					e.printStackTrace();
				}
			};
			mediaSource = new ProgressiveMediaSource.Factory(dataFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
			mediaSource.addEventListener(handler, eventListener);
		}
		return mediaSource;
	}

	/**
	 * 通信検証が終わっている前提。
	 */
	private void requestDrmLicense() {
		// WSDrmUtil.start gets the original .wsdcf path and answers either with an error code,
		// which is forwarded unchanged with a license-failure message, or with a playable path.
		Logger.debug("MoviePlayerExo drmDecode come");

		/************************************************************************************
		 * 通信検証：
		 * DRM宣言コンテンツ：ライセンスキー取得
		 ************************************************************************************/
		Logger.info("通信検証：DRMライセンスキー取得：start");

		WSDrmUtil.DrmCallback jsonCallback = new WSDrmUtil.DrmCallback() {

			@Override
			public void onError(int errorCode) {
				Logger.info("通信検証：DRMライセンスキー取得：end failed");

				Logger.debug("MoviePlayerExo drmDecode onError");
				eventListener.onError(
						errorCode,
						"ライセンス認証に失敗しました。");
			}

			@Override
			public void onSuccess(String path) {
				Logger.info("通信検証：DRMライセンスキー取得：end Success");

				// release2 may run while the license request is pending; returning here keeps a
				// released instance from building a new player and registering again.
				if (released) {
					return;
				}
				reloadMovie(path);
			}
		};

		WSDrmUtil drm = new WSDrmUtil();

		drm.start(context, playerData.path, jsonCallback);
	}

	/**
	 * Each pass sends onProgress with getDuration(), which is the current playback position, then
	 * sleeps 30 ms, giving about 33 reports per second. The flag is checked only between passes,
	 * and an interrupt is printed without ending the loop.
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

	/**
	 * Pending one-shot seek callback; set by seekToWithCallback and cleared after it fires on the
	 * first rendered frame.
	 */
	private SeekListener seekListener = null;

	@Override
	public void seekTo(long msec) {
		Logger.info("ExoCustom seek(" + msec + ")");
		if (player != null) {
			// Completion is signalled by the next first-frame callback, not by the seek call; with
			// no player nothing happens and a stored listener stays pending.
			seeking = true;
			player.seekTo(msec);
		}

	}

	@Override
	public void seekToWithCallback(long msec, SeekListener listener) {
		// Stored before seeking so that the frame callback can find it.
		this.seekListener = listener;
		seekTo(msec);
	}

	@Override
	public void setLooping(boolean isLoop) {
		// Needs a built player; on the .wsdcf path that exists only after the license callback.
		player.setRepeatMode(isLoop ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
	}

	@Override
	public void play2() {
		Logger.info("ExoCustom play()");
		if (player != null) {
			// 1: 再生中
			status = 1;
			// getDuration() is the position and getCurrentPosition() the total length, so status
			// becomes 5 once the position has reached the length. Example: at 0 ms of a 60000 ms
			// clip, 0 >= 60000 is false and status stays 1.
			if (getDuration() >= getCurrentPosition()) {
				// 5: 再生完了
				status = 5;
			}
			player.setPlayWhenReady(true);

			// Only one progress thread is started while progressRunning stays true; release2
			// clears the flag.
			if (!progressRunning) {
				progressRunning = true;
				startProgressThread();
			}
		}
	}

	@Override
	public void pause22() {
		Logger.info("ExoCustom pause()");
		if (player != null) {
			Logger.info("ExoCustom pause2()");
			// 1: 再生中 → 2: 一時停止
			if (status == 1) {
				// Only a playing player (status 1) is paused; from status 0 or 5 the call does
				// nothing.
				status = 2;
				player.setPlayWhenReady(false);

			}
		}
	}

	@Override
	public void stop2() {
		if (player != null) {
			Logger.info("ExoCustom stop()");
			// The player object is kept after stopping, so release2 is still needed to free it.
			status = 3;			// 停止状態
			player.stop();
			status = -1;		// Release状態
		}

	}

	@Override
	public void release2() {

		// Set before the null check so that a pending DRM callback is ignored even when no player
		// was ever built.
		released = true;
		if (player != null) {
			player.release();
			player = null;
			if (surface != null) {
				surface.release();
				surface = null;
			}
			MoviePlayerManager.remove(playerData.name);

			// Ends the progress loop; a report still in progress reads -1 from getDuration because
			// player is already null.
			progressRunning = false;
		}
	}

	@Override
	public boolean isPlaying() {
		// Returns the live flag set at first readiness (true when the duration was 0 or less), not
		// whether playback is running.
		return live;
	}

	@Override
	public long getDuration() {

		// Returns the player's current position in ms, or -1 when there is no player or it throws
		// IllegalStateException; the local copy keeps a concurrent release2 from nulling player
		// between the check and the call.
		long duration = -1;

		try {
			SimpleExoPlayer p = player;
			if (p != null) {
				duration = p.getCurrentPosition();
			}
		} catch (IllegalStateException e) {
		}

		return duration;
	}

	@Override
	public long getCurrentPosition() {
		// Returns the total length from the player, or -1 before it is built or after release2.
		if (player == null)
			return -1;
		return player.getDuration();
	}
	
	@Override
	public boolean isPrepared() {
		SimpleExoPlayer p = player;
		// True only while the player is buffering; READY, ENDED and IDLE all give false.
		return p != null && p.getPlaybackState() == Player.STATE_BUFFERING;
	}

}
