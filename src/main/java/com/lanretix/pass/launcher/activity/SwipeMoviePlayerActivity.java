/*
 * Plays two videos side by side on the two pages of a ViewPager2, with one OSMP player per page.
 * Only the visible page is audible, and the seek bar, buttons and quality popup act on both
 * players together. setupContent hands the movie ids to ContentsWithCognito, which fetches one
 * manifest URL per page once each page's surface has created its player; each player then opens
 * asynchronously, and when every source reports open the bitrate lists, mute state and
 * resetPlayback follow. A 250 ms Timer posts ticks to SendMessageHandler, whose onPtsTick updates
 * progress, follows automatic bitrate switches and adjusts player 1's audio speed toward the
 * visible page's PTS. Seeks, surface loss and the pause/stop/resume lifecycle are coordinated
 * through the seekingPlayers, pausePlayers, mStoppedPlayer and mPreviousPlaying state shared with
 * PlayerListener.
 */
package com.lanretix.pass.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.core.util.Supplier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.CognitoApi;
import com.lanretix.pass.launcher.common.CognitoApiLauncher;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.movie.MovieContent;
import com.lanretix.pass.launcher.http.movie.VRMovie;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_ASPECT_RATIO;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PREFERENCE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Every per-player collection below is keyed by the ViewPager2 page position, so page 0 drives
 * player 0 and page 1 drives player 1; getPlayerCount fixes that range at two.
 */
public class SwipeMoviePlayerActivity extends BaseActivity {
    private static final String TAG = "MovieActivity";
    /**
     * Step used by the rewind and forward buttons and the matching media keys, e.g. a position of
     * 45 000 ms becomes 15 000 or 75 000 before seekToPosition clamps it.
     */
    private static final long RC_SEEK_WIDTH_MILLISEC = 30000L;
    /**
     * Player index given to MoviePlayerException when a failure, such as a launcher error, belongs
     * to no single player.
     */
    private static final int NO_INDEX = -1;

    /**
     * Component handed to AudioManager so media-button broadcasts reach MediaButtonEventReceiver;
     * registered in onResume and unregistered in onPause.
     */
    private ComponentName mediaButtonReceiver;

    @BindView
    View mBlackoutCurtain;

    @BindView
    ImageButton mButtonPause;
    @BindView
    ImageButton mButtonPlayAgain;
    @BindView
    ImageButton mButtonReplay;

    @BindView
    View mButtonsPlaying;

    @BindView
    View mContentView;
    @BindView
    View mErrorMessage;

    @BindView
    View mForward;

    @BindView
    View mLayoutDescription;

    @BindView
    RelativeLayout mLayoutPlayer;
    @BindView
    View mLayoutSeekBar;
    @BindView
    View mMainPlayerButtons;

    @BindView
    RelativeLayout mParentView;
    @BindViews
    List<ViewGroup> mPopupItems;
    @BindView
    ViewGroup mPopupLayout;
    @BindView
    View mPopupLayoutBackground;

    @BindView
    View mProgressBar;

    /**
     * コントロール画面の各要素
     */
    @BindView
    View mRewind;
    @BindView
    SeekBar mSeekBar;
    @BindView
    View mSettingSeek;
    @BindView
    TextView mTextCurrentTime;
    @BindView
    TextView mTextDateInfo;
    @BindView
    TextView mTextEndTime;
    /**
     * ポップアップの各項目
     */
    List<PopupItemViews> popupItems = new ArrayList<>();

    @BindView
    TextView mTextTitle;
    @BindView
    TextView mTextTitleHorizontal;

    @BindView
    TextView mTextType;
    @BindView
    View mUpperControl;

    /**
     * 動画表示部分
     */
    @BindView
    ViewPager2 mViewPager;

    /**
     * 表示要求するコンテンツのURL管理
     */
    private MovieContents contents;

    /**
     * 動画のタイトルをキャッシュ
     */
    private String mTitle = "";

    /**
     * 再生中の視聴時間計測用
     */
    private long mStartTime = -1;

    /**
     * 選択中の画質インデックス（0は自動）
     */
    private int mCurrentImageIndex = 0;

    /**
     * 内部で利用するVideoのIndex
     */
    private int mVideoIndex = -1;

    /**
     * Map<プレイヤーインデックス, プレイヤー>
     */
    private SparseArray<VOCommonPlayer> players = new SparseArray<>();

    /**
     * サスペンド中のプレイヤー
     */
    private SparseBooleanArray mStoppedPlayer = new SparseBooleanArray();
    /**
     * Indices of players whose setPosition has not yet reported completion; seekToPosition fills
     * it, each seek-complete event removes one, and autoHideControls keeps the controls up while
     * it is non-empty.
     */
    private Set<Integer> seekingPlayers = new HashSet<>();
    /**
     * Indices recorded by markPausePlayers in onStop; each later seek-complete event pauses that
     * player, and emptying the set runs finishSeek.
     */
    private Set<Integer> pausePlayers = new HashSet<>();
    /**
     * True from suspendAll in onPause until onStop clears it or onResume consumes it, which lets
     * onResume tell a pause without stop (resume players on their existing surfaces) from a full
     * stop (wait for surfaces to return).
     */
    private boolean mActiveStop = false;
    /**
     * Players that reported play-complete; the end screen appears only when it holds every player,
     * and any seek clears it.
     */
    private Set<Integer> completedPlayers = new HashSet<>();
    /**
     * Whether playback should restart when seeking ends; seekToPosition and suspendAll only OR
     * into it, and startPlayback is the one place that sets it back to false.
     */
    private boolean mPreviousPlaying = false;


    /**
     * タイマーによる動画進捗監視
     */
    private Timer mTimer = null;
    /**
     * One-shot action run a second after all sources are open; onContentReady sets it to
     * resetPlayback for each delivered URL and onPlayerPrepared clears it when posting.
     */
    private Runnable pendingOpenAction = null;
    /**
     * Created in onCreate on the main thread; carries PTS ticks (what 0), speed changes (what 1)
     * and delayed actions such as the post-open reset and the resume after surfaces return.
     */
    private SendMessageHandler mHandler = null;
    /**
     * Cached by updateProgressUi from the current player together with minPositionMs, and read by
     * seekToFraction so a drag maps onto the range last shown; both stay 0 until progress has been
     * updated once.
     */
    private long durationMs = 0;
    private long minPositionMs = 0;
    /**
     * True while the user drags the seek bar; updateProgressUi returns early so timer ticks do not
     * move the thumb during the drag.
     */
    private boolean seeking = false;
    /**
     * Mirrors the end screen; onResume reads it to skip the page-view event and to ask the
     * returning surfaces to show the end screen again.
     */
    private boolean showingReplayButton = false;

    /**
     * 再生回数を送信するかどうかのフラグ
     */
    private boolean firstPlay = true;

    /**
     * 一定時間後にコントローラーを非表示にするための設定
     */
    private Handler mControllerHideHandler = new Handler();

    /**
     * 動画のアスペクト比対応
     */
    private static final AspectRatioRect DEFAULT_RATIO = new AspectRatioRect(16.0, 9.0);
    /**
     * Last aspect ratio reported by the engine; it starts at 1:2, which none of the mapped engine
     * ratios equals, so the first mapped ratio event always runs updateLayout.
     */
    private AspectRatioRect mCurrentRatio = new AspectRatioRect(1.0, 2.0);

    /**
     * ABR対応
     */
    private SparseArray<List<BitrateInfo>> mAllBitrateList =  new SparseArray<>();

    /**
     * 遷延時対応のための倍速対応テーブル
     */
    private static final int[][] speedTable = new int[][]{{10, 10}, {8, 12}, {6, 14}, {4, 16}, {2, 18}};

    /**
     * Held as a field so updateLayout can set ignoreSelection while it moves the pager to page 0
     * and back.
     */
    private OnPageChangeCallback pageCallback = new OnPageChangeCallback();

    /**
     * メディアボタンイベントの処理先
     */
    @Nullable
    private static MediaButtonEvent mediaButtonEvent;

    /**
     * The Parcelable extra put here is the only content the activity reads; setupContent finishes
     * the activity when it is missing.
     */
    @NonNull
    public static Intent newIntent(Context context, MovieContent.Movie2DContent content) {
        Intent intent = new Intent(context, SwipeMoviePlayerActivity.class);
        intent.putExtra("extra_movie_content", content);
        return intent;
    }

    /**
     * Returns null when the activity was started without the extra from newIntent.
     */
    private MovieContent.Movie2DContent getIntentContent() {
        return getIntent().getParcelableExtra("extra_movie_content");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonEventReceiver.class.getName());

        // Keeps the display on during playback; FLAG_SECURE, added below, keeps the window's
        // content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_movie_swipe);
        // Binding must come before the loop below, which wraps each bound popup item view in a
        // PopupItemViews used by showPopupItems.
        ButterKnife.bind(this);

        for (View view : mPopupItems) {
            popupItems.add(new PopupItemViews(view));
        }

        /* SurfaceView 表示用のピクセルフォーマット設定 */
        getWindow().setFormat(PixelFormat.UNKNOWN);

        // An offscreen limit of two keeps both pages bound, so both SurfaceViews, and through
        // their callbacks both players, exist while only one page is visible.
        mViewPager.setOffscreenPageLimit(2);
        // The adapter reports no items until enableItems is called by addSurfaceCallbacks below,
        // so no ViewHolder or player exists before that point.
        adapter = new Adapter();
        mViewPager.setAdapter(adapter);
        mViewPager.registerOnPageChangeCallback(pageCallback);

        // Nothing has ended yet, so the replay flag is false; this call also enables the adapter's
        // items.
        addSurfaceCallbacks(false);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.debug(TAG, "onProgressChanged:progress=" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.debug(TAG, "onStartTrackingTouch");
                // Freezes updateProgressUi while the thumb is dragged.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag released on the end screen counts as a new page view, since the seek that
                // follows leaves the end screen through showLoading.
                if (isEndScreenShown()) {
                    Analytics.Pv.trackPageView(SwipeMoviePlayerActivity.this);
                }

                seeking = false;
                final int pos = seekBar.getProgress();
                final int max = seekBar.getMax();
                // Maps the thumb onto the cached span, e.g. progress 50 of max 100 on a 120 000 ms
                // video with minimum 0 seeks to 60 000 ms.
                seekToFraction(pos, max);
            }
        });

        // Runs on first layout and on rotation; only a real bounds change recomputes the video
        // size, and controls are hidden afterwards unless the current player is just opened or
        // paused, in which case they are left as they are.
        mParentView.addOnLayoutChangeListener((v, left, top, right, bottom,
                                               oldLeft, oldTop, oldRight, oldBottom) -> {
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                updateLayout();
                if (!isOpened() && !isPaused()) {
                    autoHideControls();
                }
            }
        });

        // setupContent may call finish when the intent has no content, but the remaining setup
        // below still runs.
        setupContent();

        // createPlayer points the engine at cap.xml and the license path in the data directory;
        // both copies are rewritten from assets on every launch.
        copyAssetToData("voVidDec.dat", "voVidDec.dat");
        copyAssetToData("cap.xml", "cap.xml");

        // The handler holds only a weak reference to the activity, so queued ticks do not keep it
        // alive.
        mHandler = new SendMessageHandler(this);
    }

    @Override
    protected void onPause() {
        // ポップアップ、ハンドラを停止
        hidePopup();
        // No PTS ticks run while in the background; startPlayer restarts the timer for the visible
        // page.
        stopPtsCheck();

        // 一時停止
        suspendAll();

        // メディアボタンの登録解除
        unregisterMediaButton();

        // コンテンツURL読み込み停止
        if (contents != null) {
            // Cancels any manifest fetch still in flight.
            contents.cancelLoading();
        }

        // Surface 取得リスナーを削除
        adapter.refreshAllHolders(ViewHolderRequest.RemoveCallback);

        super.onPause();
    }

    @Override
    protected void onStop() {
        // onStop follows onPause, so this turns the active stop into a full stop: mActiveStop is
        // cleared and each existing player is listed to be paused on its next seek completion,
        // unless the end screen is showing.
        markPausePlayers();
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Captured before any resume work; it decides both the page-view event and whether the
        // re-added surfaces show the end screen again.
        boolean replay = showingReplayButton;

        // 再開
        if (isSuspended()) {
            // Only the current page's player state was checked above. mActiveStop still true means
            // onStop never ran, so the surfaces survived and each player resumes onto its existing
            // SurfaceView.
            if (mActiveStop) {
                // 再開
                mActiveStop = false;
                for (int idx = 0; idx < getPlayerCount(); idx++) {
                    resumePlayer(idx);
                }
            } else {
                // After a full stop the spinner covers the page until onSurfaceCreated has seen
                // every surface back and scheduled resumeAll.
                showLoading();

                // Surface 取得リスナーの復活
                addSurfaceCallbacks(replay);
            }
        }

        super.onResume();

        // メディアボタンの再登録
        registerMediaButton();

        // The end screen sent its own page view when shown, so returning onto it sends none.
        if(!replay) {
            Analytics.Pv.trackPageView(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Each releasePlayer removes its entry, so engine events arriving afterwards find no
        // player and PlayerListener ignores them.
        super.onDestroy();

        // プレイヤー開放
        for (int i = 0; i < getPlayerCount(); i++) {
            releasePlayer(i);
        }
    }

    @Override
    public void finish() {
        super.finish();
        Analytics.PlayTimeEvent.trackStop(this);
    }

    private void registerMediaButton() {
        // The static field is how MediaButtonEventReceiver, which the system instantiates, reaches
        // this activity; a new handler object is set on each resume.
        mediaButtonEvent = new MediaButtonEvent();
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (am != null) {
            am.registerMediaButtonEventReceiver(mediaButtonReceiver);
        }
    }

    private void unregisterMediaButton() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (am != null) {
            am.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        }

        // From here until the next onResume, media-button events reach the receiver but are
        // dropped.
        mediaButtonEvent = null;
    }

    /**
     * 全プレイヤーを一度開始・一時停止し、先頭へシークする
     */
    void resetPlayback() {
        // Starting then pausing each player leaves it paused before the seek below;
        // seekToPosition(0, true) sets mPreviousPlaying, so playback starts when the last
        // seek-complete event arrives.
        for (int idx = 0; idx < getPlayerCount(); idx++) {
            startPlayer(idx);
            pausePlayer(idx);
        }

        updateProgress();
        seekToPosition(0, true);
    }

    @OnClick
    void onResumeButton() {
        // Also used by media keys through startPlayback directly, without the resume event.
        startPlayback();
        Analytics.Ct.trackResume(this);
    }

    /**
     * 全プレイヤーの再生を開始する
     */
    void startPlayback() {
        // Cleared here so a later seek only restarts playback if that seek, or a suspend, happened
        // while something was playing.
        mPreviousPlaying = false;

        for (int i = 0; i < getPlayerCount(); i++) {
            // When the loop reaches the visible page's player, startPlayer also starts the PTS
            // timer.
            startPlayer(i);
        }

        updateProgress();
        autoHideControls();

        // Watch time runs from here until the next pause, stop or end event, which reads
        // mStartTime and resets it to -1.
        mStartTime = System.currentTimeMillis();

        // Limits the play-count event to one per opening or replay; onReplayButton sets the flag
        // again.
        if (firstPlay) {
            Analytics.PlayCountEvent.trackPlayCount(this);
            firstPlay = false;
        }
    }

    /**
     * 再生終了画面のリプレイボタン処理
     */
    @OnClick
    void onReplayButton() {
        firstPlay = true;
        // Hides the end screen first; the seek then clears completedPlayers and, because it passes
        // true, restarts playback on completion.
        hideEndScreen();
        seekToPosition(0, true);
        Analytics.Ct.trackReplay(this);
        Analytics.Pv.trackPageView(this);
    }

    /**
     * 一時停止ボタンを押されたときの処理
     */
    @OnClick
    void onPauseButton() {
        // pausePlayer on the visible page's index also stops the PTS timer, so the progress
        // display freezes.
        for (int i = 0; i < getPlayerCount(); i++) {
            pausePlayer(i);
        }

        autoHideControls();
        // Reports the seconds since the last startPlayback.
        Analytics.PlayTimeEvent.trackPause(this);
    }

    /**
     * 巻き戻しボタンが押されたときの処理
     */
    @OnClick
    void onRewindButton() {
        // Nothing happens before the visible page's player exists.
        VOCommonPlayer player = getCurrentPlayer();

        if (player != null) {
            // Uses the visible player's position only; seekTo keeps playing if any player is
            // playing, and a target below the minimum is raised, e.g. 10 000 − 30 000 becomes
            // minPositionMs.
            seekTo(player.getPosition() - RC_SEEK_WIDTH_MILLISEC);
            Analytics.Ct.trackRewind(this);
        }
    }

    /**
     * 早送りボタンが押されたときの処理
     */
    @OnClick
    void onForwardButton() {
        VOCommonPlayer player = getCurrentPlayer();

        if (player != null) {
            // A target beyond the end is capped per player at that player's duration minus 100 ms
            // by seekToPosition.
            seekTo(player.getPosition() + RC_SEEK_WIDTH_MILLISEC);
            Analytics.Ct.trackFastForward(this);
        }
    }

    /**
     * 戻るボタンが押されたときの処理
     */
    @OnClick
    void onBackButton() {
        Analytics.Ct.trackBack(this);
        finish();
    }

    /**
     * 黒画面をタッチした場合の処理
     */
    @OnClick
    void onBlackCurtain() {
        if (!isEndScreenShown()) {
            // Hides the controls three seconds after a tap on the curtain; on the end screen
            // nothing is scheduled and the curtain stays.
            mControllerHideHandler.postDelayed(this::autoHideControls, 3000);
        }
    }

    /**
     * 該当ボタンでポップアップを表示する
     */
    @OnClick
    void onShowPopup() {
        // The button toggles the popup and is ignored while the spinner shows.
        if (!isLoading()) {
            if (mPopupLayout.getVisibility() == View.VISIBLE) {
                hidePopup();
            } else {
                // Pending auto-hide runnables are dropped so the controls are not hidden again
                // while the popup opens.
                mControllerHideHandler.removeCallbacksAndMessages(null);
                showPopupItems();

                if (!isEndScreenShown()) {
                    // With the popup open, autoHideControls in landscape keeps the seek row and
                    // mSettingSeek but hides the bar and times, then hides the upper controls
                    // unless loading or seeking blocks it.
                    autoHideControls();
                }
            }
        }
    }

    /**
     * ポップアップを閉じる
     */
    @OnClick
    void onClosePopup() {
        hidePopup();
    }

    /**
     * UIで選択したSwipeの画質設定を適用する
     */
    @OnClick
    void onSelectPopup(View view) {
        // The clicked view's position among the five item ids becomes the index into the visible
        // page's bitrate list, e.g. popup_item3 selects entry 2.
        List<Integer> viewIdList = new ArrayList<>(Arrays.asList(
                R.id.popup_item1, R.id.popup_item2,
                R.id.popup_item3, R.id.popup_item4, R.id.popup_item5));
        mCurrentImageIndex = viewIdList.indexOf(view.getId());
        // The event carries the chosen entry's label from the visible page's list.
        Analytics.Ct.trackBitrate(this, getBitrates().get(mCurrentImageIndex));

        // selectBitrate applies the choice to both players; it does nothing until both players
        // exist and the visible one is open.
        selectBitrate();
        hidePopup();
    }

    /**
     * コンテンツの初期設定
     */
    private void setupContent() {
        // Without the extra there is nothing to play, so the activity closes.
        MovieContent.Movie2DContent movieContent = getIntentContent();
        if (movieContent == null) {
            finish();
            return;
        }

        mTitle = movieContent.getName();
        mTextTitle.setText(movieContent.getName());
        mTextTitleHorizontal.setText(movieContent.getName());
        mTextType.setText(R.string.movie_detail_type_swipe);

        // These controls are always shown for this content type; landscape layout hides them later
        // through autoHideControls.
        mSeekBar.setVisibility(View.VISIBLE);
        mRewind.setVisibility(View.VISIBLE);
        mForward.setVisibility(View.VISIBLE);
        mTextCurrentTime.setVisibility(View.VISIBLE);
        mTextEndTime.setVisibility(View.VISIBLE);

        updateDateInfo(movieContent);

        // The callbacks may arrive off the UI thread; onContentReady and showErrorOnUi post to the
        // UI thread, and showException goes through postError, which posts as well.
        contents = new ContentsWithCognito(this::onContentReady, this::showErrorOnUi, this::showException, this::asContext);
        // Only prepares one manifest request per movie; the fetch starts in launchSource after
        // every page's surface has created its player.
        contents.loadContent(movieContent);
    }

    /**
     * Each delivered URL re-arms resetPlayback and opens that page's player on the UI thread;
     * onPlayerPrepared runs the reset once every source is open.
     */
    private void onContentReady(Integer sourceIdx) {
        this.pendingOpenAction = this::resetPlayback;
        this.runOnUiThread(() -> this.onSourceReady(sourceIdx));
    }

    private void onSourceReady(Integer sourceIdx) {
        openSource(sourceIdx);
    }

    private void showErrorOnUi(MoviePlayerException err) {
        this.runOnUiThread(() -> this.showErrorNow(err));
    }

    private void showErrorNow(MoviePlayerException err) {
        this.postError(err, false);
    }

    /**
     * Launcher failures belong to no player, so NO_INDEX is used.
     */
    private void showException(Exception err) {
        this.postError(new MoviePlayerException(NO_INDEX, err), false);
    }

    private void updateDateInfo(@NonNull MovieContent mMovieContent) {
        String dateInfo = mMovieContent.getDateInfo(this);
        mTextDateInfo.setText(dateInfo);
        // A null date hides the view but keeps its space in the layout.
        mTextDateInfo.setVisibility(dateInfo == null ? View.INVISIBLE : View.VISIBLE);
    }

    private List<BitrateInfo> getBitrates() {
        // Null until selectBitrate has built the visible page's list.
        return mAllBitrateList.get(getCurrentIndex());
    }

    /**
     * 画質を選択して表示出来るようにする
     */
    private void selectBitrate() {
        // Both players must exist, because the loop below touches each of them and reports an
        // error if one is missing.
        if (players.size() < getPlayerCount()) {

            return;
        }

        if(getCurrentPlayer() == null) {

            return;
        }

        // The video list is read only once the visible player has reached the opened state; the
        // check relies on VO_OSMP_STATE's declaration order.
        if(getCurrentPlayer().getPlayerState().ordinal() < VO_OSMP_STATE.VO_OSMP_STATE_OPENED.ordinal()) {

            return;
        }

        // A page whose list holds fewer than two entries has nothing to choose from; a null list
        // falls through so it is built below.
        if (getBitrates() != null && getBitrates().size() < 2) {

            return;
        }

        // Remembered so the other player can be pinned to the stream the visible player is
        // actually playing while auto is selected.
        mVideoIndex = getCurrentPlayer().getPlayingAsset().getVideoIndex();

        for (int idx = 0; idx < getPlayerCount(); idx++) {
            VOCommonPlayer player = players.get(idx);
            if (player == null) {
                this.postError(new MoviePlayerException(idx, new NullPointerException()), false);
                return;
            }
            // Each player keeps its own list, built once from its own streams and reused
            // afterwards.
            List<BitrateInfo> mBitrateList = this.mAllBitrateList.get(idx);

            /**
             * BitrateInfoリストの作成処理
             */
            int width = 2;
            if (mBitrateList == null) {
                // Keys are bitrates in ascending order and values are the engine's video indices;
                // at most four streams are collected.
                TreeMap<Integer, Integer> availableBitRates = collectBitrates(player);

                mBitrateList = new ArrayList<>();
                // With fewer than two streams the list stays empty and is stored that way, so it
                // is not rebuilt and no quality is applied to that player.
                if (availableBitRates.size() >= width) {
                    // BitrateInfoリストの作成
                    int j = 1;
                    // The label set follows the stream count, e.g. three bitrates pick SIZE3.
                    PopupItemText itemText = PopupItemText.forCount(availableBitRates.size());

                    // 自動
                    mBitrateList.add(new BitrateInfo(-1, Integer.MAX_VALUE, itemText.getLabel(0)));

                    // 画像のビットレートのリストから画質情報を設定
                    for (Map.Entry<Integer, Integer> bitRate : availableBitRates.entrySet()) {
                        // TreeMap iteration is ascending, so with 500 000, 1 000 000 and 2 000 000
                        // bps the labels at 1, 2 and 3 go to them in that order; the sort reverses
                        // them behind auto, and the initial selection then finds the 標準画質 entry at
                        // index 2.
                        mBitrateList.add((new BitrateInfo(bitRate.getValue(), bitRate.getKey(), itemText.getLabel(j++))));
                    }

                    // リストのソート
                    Collections.sort(mBitrateList);

                    // 初期選択は標準画質
                    mCurrentImageIndex = mBitrateList.indexOf(BitrateInfo.findByLabel(mBitrateList, "標準画質"));
                }

                // Stored even when empty so the list is built once per player; mCurrentImageIndex
                // is shared by both players, so the later player whose list is built here decides
                // it.
                this.mAllBitrateList.put(idx, mBitrateList);
            }

            /**
             * Bitrateの適用
             */
            if (mBitrateList.size() >= 2) {
                int index;
                // The selected entry applies to every player, except that auto stays with the
                // visible player only; the others take mVideoIndex, or the lowest bitrate when
                // that is -1. E.g. auto on page 0 playing video 2 gives player 0 index -1 and
                // player 1 index 2.
                if (mCurrentImageIndex < mBitrateList.size()
                        && !(mCurrentImageIndex == 0 && !isCurrentPlayer(idx))) {
                    index = mBitrateList.get(mCurrentImageIndex).getVideoIndex2();
                } else {
                    index = mVideoIndex != -1 ? mVideoIndex : mBitrateList.get(mBitrateList.size() - 1).getVideoIndex2();
                }

                // commitSelection is called inside the log argument below, so it runs whatever the
                // log level is.
                player.selectVideo(index);

                LogUtil.debug(TAG, "ABR : " + idx + " : " + index + " : MediaPlayer is " + player.commitSelection());
            }
        }

        // The quality control appears once qualities have been applied.
        mSettingSeek.setVisibility(View.VISIBLE);
    }

    /**
     * 画像が用意出来た場合はプレイヤーを動画を再生出来る状態にする
     *
     * @param idx プレイヤーのインデックス
     */
    public void onPlayerPrepared(final int idx) {

        // Called from the open-finished event of one player.
        VOCommonPlayer player = players.get(idx);

        if (player != null) {
            // The preload result is only logged.
            LogUtil.debug(TAG, "preloadSource[" + idx + "]=" + player.preloadSource());
        }

        // Loading was marked by loadContent and openSource; this clears it for this page.
        contents.markSourceReady(idx);

        // The work below waits for the last source, so bitrate lists and mute state are set once
        // both players are open, and nothing more starts after an error.
        if (contents.isIdle() && !isErrorShown()) {
            selectBitrate();

            applyMuteState();

            if (pendingOpenAction != null) {
                // Clearing the field after posting keeps a later prepare event from posting the
                // reset again.
                mHandler.postDelayed(pendingOpenAction, 1000);
                pendingOpenAction = null;
            }
        }
    }

    private boolean isErrorShown() {
        return mErrorMessage.getVisibility() == View.VISIBLE;
    }

    /**
     * エラーが起きたときに表示する画面を表示する
     *
     * @param e 発生したエラー
     */
    private void postError(@NonNull final MoviePlayerException e, boolean checkVersion) {
        // May be called from any thread; the visibility check skips posting once an error screen
        // is up, and the UI work is posted to the UI thread.
        LogUtil.error(TAG, "showError", e);
        if (isErrorShown()) return; // already shown.

        this.runOnUiThread(() -> this.displayError(e));
    }

    private void displayError(MoviePlayerException e) {
        // エラー画面に集約
        this.mViewPager.setVisibility(View.INVISIBLE);
        this.mSeekBar.setEnabled(false);
        this.mButtonsPlaying.setVisibility(View.GONE);
        this.mProgressBar.setVisibility(View.GONE);
        this.mUpperControl.setVisibility(View.VISIBLE);
        this.mTextTitleHorizontal.setVisibility(this.isPortrait() ? View.GONE : View.VISIBLE);
        this.mBlackoutCurtain.setVisibility(View.VISIBLE);
        mErrorMessage.setVisibility(View.VISIBLE);

        // Stops the timer and drops queued tick messages before the players are released.
        stopPtsCheck();
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }

        // Releasing removes every player, so later engine events are ignored and the error screen
        // stays for the rest of this activity.
        for (int i = 0; i < getPlayerCount(); i++) {
            releasePlayer(i);
        }

        // Also records the exception to Crashlytics and reports the watch time so far.
        Analytics.Pv.trackErrorPageView(this, e);
        Analytics.PlayTimeEvent.trackStop(this);
    }

    /**
     * 読み込み中表示にする
     */
    private void showLoading() {
        // The spinner never covers the error screen.
        if (isErrorShown()) return;

        // Hides the end screen and, through autoHideControls, the controls before showing the
        // spinner.
        hideEndScreen();
        autoHideControls();

        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void showEndScreen() {
        // The flag lets onResume bring this screen back after surfaces return.
        showingReplayButton = true;
        mButtonReplay.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        this.mBlackoutCurtain.setVisibility(View.VISIBLE);
        this.mUpperControl.setVisibility(View.VISIBLE);
        this.mLayoutSeekBar.setVisibility(View.VISIBLE);
        this.mSeekBar.setVisibility(View.VISIBLE);
        this.mTextCurrentTime.setVisibility(View.VISIBLE);
        this.mTextEndTime.setVisibility(View.VISIBLE);
        // The horizontal title appears only in landscape.
        this.mTextTitleHorizontal.setVisibility(this.isLandscape() ? View.VISIBLE : View.GONE);

        Analytics.Pv.trackEndPageView(this);
        Analytics.PlayTimeEvent.trackEnd(this);
    }

    private void hideEndScreen() {
        showingReplayButton = false;
        mButtonReplay.setVisibility(View.GONE);
        this.mBlackoutCurtain.setVisibility(View.GONE);
    }

    private boolean isUpperControlVisible() {
        return mUpperControl.getVisibility() == View.VISIBLE;
    }

    private boolean isLoading() {
        // The spinner's visibility is the loading state used by the popup, controls, surface taps
        // and media keys.
        return mProgressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * 画質選択ポップアップ処理
     */
    private void showPopupItems() {
        // No popup on the error screen or while loading.
        if (isErrorShown() || isLoading()) {
            return;
        }

        {
            BitrateInfo info;
            int i = 0;

            for (PopupItemViews popupItem : popupItems) {
                // Item position equals bitrate list position, so item 0 is the auto entry.
                boolean selected = i == mCurrentImageIndex;

                {
                    List<BitrateInfo> list = getBitrates();
                    // Items past the list length are hidden, e.g. a three-quality page fills four
                    // items and hides the fifth.
                    info = i < list.size() ? list.get(i) : null;

                    if (info == null) {
                        popupItem.bind(null, false);
                    } else {
                        // While auto is selected its label is followed by the playing quality in
                        // parentheses from getCurrentBitrateLabel, or by nothing when the playing
                        // stream matches no entry.
                        if (i == 0 && selected) {
                            popupItem.bind(info.getLabel() + getCurrentBitrateLabel(), true);
                        } else {
                            popupItem.bind(info.getLabel(), selected);
                        }
                    }
                }

                i++;
            }
        }

        mPopupLayout.setVisibility(View.VISIBLE);
        mPopupLayoutBackground.setVisibility(View.VISIBLE);
    }

    private String getCurrentBitrateLabel() {
        {
            VOCommonPlayer player = getCurrentPlayer();
            if (player != null) {
                // Matches the visible player's playing stream against the list by engine video
                // index.
                int videoIndex = player.getPlayingAsset().getVideoIndex();
                BitrateInfo currentBitrate = BitrateInfo.findByVideoIndex(getBitrates(), videoIndex);

                if (currentBitrate != null) {
                    return "(" + currentBitrate.getLabel() + ")";
                }
            }

            return "";
        }
    }

    private void hidePopup() {
        mPopupLayout.setVisibility(View.GONE);
        mPopupLayoutBackground.setVisibility(View.GONE);

        // On the end screen the controls stay; otherwise closing the popup hides them again.
        if (!isEndScreenShown()) {
            autoHideControls();
        }
    }

    /**
     * コントローラー等のUI表示処理
     */
    private void showControls() {
        // No controls on the error screen or while loading.
        if (isErrorShown() || isLoading()) {
            return;
        }

        // Playback buttons appear only once a player is playing or the visible one is paused; the
        // pause button wins when anything is playing.
        if (isAnyPlaying() || isPaused()) {
            mButtonsPlaying.setVisibility(View.VISIBLE);

            if (isAnyPlaying()) {
                mButtonPause.setVisibility(View.VISIBLE);
                mButtonPlayAgain.setVisibility(View.GONE);
            } else if (isPaused()) {
                mButtonPause.setVisibility(View.GONE);
                mButtonPlayAgain.setVisibility(View.VISIBLE);
            }

            // Each call schedules another hide three seconds later; autoHideControls clears all
            // pending hides when it runs through.
            mControllerHideHandler.postDelayed(this::autoHideControls, 3000);
        }

        mUpperControl.setVisibility(View.VISIBLE);

        // Portrait keeps the seek row visible from updateSeekBarLayout, so only landscape needs it
        // restored here.
        if (isLandscape()) {
            mLayoutSeekBar.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
            mTextCurrentTime.setVisibility(View.VISIBLE);
            mTextEndTime.setVisibility(View.VISIBLE);
            mTextTitleHorizontal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * コントローラーに関するUIを非表示にする
     * 全URLの読み込みが済み、シーク中のプレイヤーがない事が条件
     */
    private void autoHideControls() {
        // In landscape the seek row is hidden with the controls, except while the popup is open:
        // then the row stays for mSettingSeek and only the bar and times are hidden.
        if (isLandscape()) {
            if (mPopupLayout.getVisibility() != View.VISIBLE) {
                mLayoutSeekBar.setVisibility(View.GONE);
            } else {
                mLayoutSeekBar.setVisibility(View.VISIBLE);
                mSettingSeek.setVisibility(View.VISIBLE);

                this.mSeekBar.setVisibility(View.INVISIBLE);
                this.mTextCurrentTime.setVisibility(View.INVISIBLE);
                this.mTextEndTime.setVisibility(View.INVISIBLE);
            }
        }

        // Controls stay on the error and end screens, while any source is loading and while a seek
        // is pending; seek completion calls this again.
        if (isErrorShown() || mButtonReplay.getVisibility() == View.VISIBLE || !contents.isIdle() || this.hasSeekingPlayers()) {
            return;
        }

        hideEndScreen();

        mUpperControl.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mButtonsPlaying.setVisibility(View.GONE);
        mTextTitleHorizontal.setVisibility(View.GONE);
        // Drops any hide still scheduled, since the controls are already gone.
        mControllerHideHandler.removeCallbacksAndMessages(null);
    }

    private boolean hasSeekingPlayers() {
        return !this.seekingPlayers.isEmpty();
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isEndScreenShown() {
        return mButtonReplay.getVisibility() == View.VISIBLE;
    }

    /**
     * 動画の再生進捗更新
     */
    private void updateProgress() {
        updateProgressUi(false);
    }

    private void updateProgressUi(boolean ended) {
        // The user's drag owns the seek bar.
        if (seeking) {
            return;
        }

        VOCommonPlayer player = getCurrentPlayer();
        if (player == null) {
            return;
        }

        // Only states ordered between OPENED and PAUSED in VO_OSMP_STATE update the display;
        // earlier and later states leave it unchanged.
        if (player.getPlayerState().ordinal() < VO_OSMP_STATE.VO_OSMP_STATE_OPENED.ordinal()) {
            return;
        }

        if (player.getPlayerState().ordinal() > VO_OSMP_STATE.VO_OSMP_STATE_PAUSED.ordinal()) {
            return;
        }

        // Stored for seekToFraction.
        durationMs = getDurationOf(player);
        minPositionMs = player.getMinPosition();

        long available = durationMs - minPositionMs;

        // An ended player shows its full duration even if its position stopped short.
        long current = ended ? durationMs : player.getPosition();

        mTextCurrentTime.setText(formatTime(current));
        mTextEndTime.setText(formatTime(durationMs));

        // Percentage of the span, e.g. position 30 000 ms with duration 120 000 and minimum 0
        // gives 25; ended gives 100.
        int newProgress = ended ? 100 : (int) (((double) current / available) * 100);
        mSeekBar.setProgress(newProgress);
    }

    private long getDurationOf(@NonNull VOCommonPlayer player) {
        // Live streams use their maximum position as the end.
        return player.isLiveStreaming() ? player.getMaxPosition() : player.getDuration();
    }

    @NonNull
    private String formatTime(long positionInMillis) {
        // e.g. 3 725 000 ms is 3725 s, 62 min and 1 h, printed as 01:02:05; hours are not wrapped
        // at 24.
        long fullSeconds = positionInMillis / 1000;
        long fullMinutes = fullSeconds / 60;
        long fullHours = fullMinutes / 60;

        return String.format(Locale.JAPAN, "%02d:%02d:%02d", fullHours, fullMinutes % 60, fullSeconds % 60);
    }

    /**
     * 動画のアスペクト比情報を反映させる
     */
    private void updateLayout() {
        // Resizes the page container to the computed video rect, then re-applies everything that
        // depends on orientation.
        RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) mLayoutPlayer.getLayoutParams();
        BaseRect videoRect = computeVideoRect();
        playerLayoutParams.width = videoRect.width;
        playerLayoutParams.height = videoRect.height;
        mLayoutPlayer.setLayoutParams(playerLayoutParams);

        // Portrait uses the themed detail background, landscape black.
        int backgroundResourceId = isPortrait() ? R.color.movie_detail_background : android.R.color.black;
        mParentView.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundResourceId, getTheme()));

        updateButtonLayout();

        // Runs on every layout change and ratio event, so bitrate selection and mute state are
        // re-applied here too.
        selectBitrate();
        applyMuteState();

        updateSeekBarLayout();

        /**
         * ページ位置を一度先頭に戻してから復元する
         */
        if(mViewPager.getCurrentItem() != 0) {
            // Stops onPageSelected from re-running selectBitrate and applyMuteState for the brief
            // move to page 0.
            pageCallback.ignoreSelection = true;
            int lastItem = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(0, false);
            // runOnUiThread runs at once on the UI thread and posts otherwise; the flag is reset
            // only after the original page is restored.
            runOnUiThread(()->{
                mViewPager.setCurrentItem(lastItem, false);
                pageCallback.ignoreSelection = false;
            });
        }

        // The posted requestLayout applies the new sizes after the current layout pass.
        mParentView.post(() -> {
            mParentView.requestLayout();
        });
    }

    private BaseRect computeVideoRect() {
        // The content view's size is 0 before its first layout, which gives a zero rect.
        int height = mContentView.getHeight();
        int width = mContentView.getWidth();

        // Portrait fits DEFAULT_RATIO inside the content, e.g. 1080 × 1920 keeps width 1080 and
        // gets height 1080 / 16 × 9 = 607, while 1080 × 500 gets width 500 / 9 × 16 = 888;
        // landscape uses the whole content area.
        if (isPortrait()) {
            if (DEFAULT_RATIO.heightForWidth(width) > height) {
                width = DEFAULT_RATIO.widthForHeight(height);
            } else {
                height = DEFAULT_RATIO.heightForWidth(width);
            }
        }

        return new BaseRect(width, height);
    }

    private void updateButtonLayout() {
        boolean portrait = isPortrait();
        BaseRect videoRect = computeVideoRect();

        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) mMainPlayerButtons.getLayoutParams();
        // Portrait: buttons span the video height with bottom alignment removed (a rule of 0
        // removes it); landscape: wrap content, aligned to the player's bottom edge.
        if (portrait) {
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            buttonLayoutParams.height = videoRect.height;
        } else {
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mLayoutPlayer.getId());
            buttonLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        mMainPlayerButtons.setLayoutParams(buttonLayoutParams);
    }

    private void updateSeekBarLayout() {
        // Pending hides are dropped because visibility is recomputed here.
        mControllerHideHandler.removeCallbacksAndMessages(null);

        RelativeLayout.LayoutParams sliderLayoutParams = (RelativeLayout.LayoutParams) mLayoutSeekBar.getLayoutParams();
        // Portrait puts the seek row under the player and always shows bar, times and description;
        // landscape pins it to the parent bottom and lets autoHideControls hide it.
        if (isPortrait()) {
            sliderLayoutParams.addRule(RelativeLayout.BELOW, mLayoutPlayer.getId());
            sliderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            mLayoutSeekBar.setLayoutParams(sliderLayoutParams);
            mLayoutSeekBar.setVisibility(View.VISIBLE);
            mSettingSeek.setBackgroundResource(0);

            this.mSeekBar.setVisibility(View.VISIBLE);
            this.mTextCurrentTime.setVisibility(View.VISIBLE);
            this.mTextEndTime.setVisibility(View.VISIBLE);

            mLayoutDescription.setVisibility(View.VISIBLE);
            mTextTitleHorizontal.setVisibility(View.GONE);
        } else {
            sliderLayoutParams.addRule(RelativeLayout.BELOW, 0);
            sliderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            mLayoutSeekBar.setLayoutParams(sliderLayoutParams);
            mSettingSeek.setBackgroundResource(R.drawable.bg_movie_controller_back_rectangle);
            autoHideControls();
            mLayoutDescription.setVisibility(View.GONE);
            mTextTitleHorizontal.setVisibility(View.VISIBLE);

            // autoHideControls above hid the landscape seek row, so the end screen is applied
            // again to bring it back.
            if(isEndScreenShown()) {
                showEndScreen();
            }
        }
    }

    /**
     * プレイヤーを生成する
     *
     * @param idx プレイヤーインデックス
     */
    public void createPlayer(int idx) {
        // すでに作成済ならば何もしない
        if (players.get(idx) != null) {
            return;
        }

        // Indices past the player count get no player.
        if(getPlayerCount() <= idx) {
            return;
        }

        VOCommonPlayer player = new VOCommonPlayerImpl();
        // Stored before init so the SetView request below can find it when the holder handles it.
        players.append(idx, player);

        String workspace = getApplicationInfo().nativeLibraryDir + "/";
        String dataDirectory = getApplicationInfo().dataDir + "/";

        VO_OSMP_PLAYER_ENGINE vo_osmp_player_engine = VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;
        VOOSMPInitParam initParam = new VOOSMPInitParam();
        initParam.setContext(this);
        initParam.setLibraryPath(workspace);
        // The engine is given the app's native library directory as its library path.
        VO_OSMP_RETURN_CODE result = player.init(vo_osmp_player_engine, initParam);
        // Asks this page's holder to attach its SurfaceView to the new player.
        adapter.refreshHolder(idx, ViewHolderRequest.SetView);
        // The listener holds a weak reference and this page index.
        player.setOnEventListener(new PlayerListener(this, idx));

        // Buffer settings and the IPv4 preference are applied whether or not init succeeded.
        player.setMaxBufferingTime(10000);
        player.setInitialBufferingTime(0);
        player.setPlaybackBufferingTime(0);
        player.setPreference(VO_OSMP_PREFERENCE.VO_OSMP_PREF_CONNECTION_IPV4_PRIOR);

        // A failed init shows the error screen, which releases all players.
        if (result == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            LogUtil.verbose(TAG, "MediaPlayer is created.");

            player.setDeviceCapabilityByFile(dataDirectory + "cap.xml");
            player.setLicenseFilePath(dataDirectory);
        } else {
            this.postError(new MoviePlayerException(idx, result.getValue()), true);
        }
    }

    public void openSource(int idx) {
        LogUtil.debug(TAG, "openSource:" + idx);

        VOCommonPlayer player = players.get(idx);

        // Nothing to open when this page's player was never created or has been released.
        if (player == null) {
            LogUtil.warn(TAG, "openSource: player" + idx + " is null.");

            return;
        }

        // Marks the source loading again so isIdle waits for this open to finish.
        contents.markSourceLoading(idx);

        String url = null;

        VO_OSMP_SRC_FORMAT src_type = VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;
        VO_OSMP_SRC_FLAG flag = VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
        url = contents.getUrl(idx);
        if (url != null) {
            LogUtil.verbose(TAG, "URL : " + url);

            // The async open returns at once; VO_OSMP_SRC_CB_OPEN_FINISHED later leads to
            // onPlayerPrepared.
            VO_OSMP_RETURN_CODE returnCode = player.open(
                    url,
                    flag,
                    src_type,
                    createOpenParam());

            if (returnCode == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                LogUtil.verbose(TAG, "MediaPlayer" + idx + " is Opened (Async Open).");
            } else {
                this.postError(new MoviePlayerException(idx, returnCode.getValue()), true);
            }
        } else {
            // A missing URL is reported with a NullPointerException as cause.
            this.postError(new MoviePlayerException(idx, new NullPointerException()), true);
        }
    }

    @NonNull
    private VOOSMPOpenParam createOpenParam() {
        VOOSMPOpenParam param = new VOOSMPOpenParam();

        final VO_OSMP_DECODER_TYPE audioType = VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_MEDIACODEC;
        final VO_OSMP_DECODER_TYPE videoType = VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_MEDIACODEC;
        // The decoder type is a bit mask, so the audio and video MediaCodec values are OR-ed into
        // one.
        param.setDecoderType(audioType.getValue() | videoType.getValue());

        return param;
    }

    private Integer getBitrateOfVideo(@NonNull VOCommonPlayer player, int i) {
        // Looks for the "bitrate" key and parses its value after removing "bps", e.g. "1500000
        // bps" gives 1500000; null when the stream has no such key, and other text left in the
        // value makes parseInt throw.
        VOCommonPlayerAssetSelection.VOOSMPAssetProperty property = player.getVideoProperty(i);

        for (int j = 0; j < property.getPropertyCount(); j++) {
            if (TextUtils.equals("bitrate", property.getKey(j))) {
                return Integer.parseInt(property.getValue(j).toString().replaceAll("bps", "").trim());
            }
        }

        return null;
    }

    private TreeMap<Integer, Integer> collectBitrates(@NonNull VOCommonPlayer player) {
        // The TreeMap sorts by bitrate and keeps one index per bitrate, so of two streams with
        // equal bitrate the later index wins.
        TreeMap<Integer, Integer> availableBitRates = new TreeMap<>();

        for (int i = 0; i < player.getVideoCount(); i++) {
            Integer bitrate = getBitrateOfVideo(player, i);

            if (bitrate != null) {
                availableBitRates.put(bitrate, i);
            } else {
                continue;
            }

            // Stops after four distinct bitrates, the largest count PopupItemText has labels for.
            if (availableBitRates.size() >= 4) {
                return availableBitRates;
            }
        }

        return availableBitRates;
    }

    /**
     * 停止時に存在するプレイヤーを、シーク完了後に一時停止する対象として記録する
     */
    private void markPausePlayers() {
        // Called from onStop after onPause's suspendAll, so the stop is no longer treated as
        // active.
        mActiveStop = false;

        for (int idx = 0; idx < getPlayerCount(); idx++) {
            if (players.get(idx) != null && !isEndScreenShown()) {
                pausePlayers.add(idx);
            }
        }
    }

    private void suspendAll() {
        // Marks the stop as active and remembers whether anything was playing, so the seek
        // completion after resume can restart playback.
        mActiveStop = true;
        mPreviousPlaying |= isAnyPlaying();

        for (int idx = 0; idx < getPlayerCount(); idx++) {
            suspendPlayer(idx);
        }
    }

    private void suspendPlayer(int idx) {

        VOCommonPlayer player = players.get(idx);

        if (player != null) {
            // Entries mark players waiting for their surface; onSurfaceCreated removes them and
            // resumes all once the array is empty.
            mStoppedPlayer.put(idx, true);
            player.suspend(false);
        }
    }

    private void resumeAll() {
        // The spinner stays until seek or playback state changes hide it.
        showLoading();

        for (int idx = 0; idx < getPlayerCount(); idx++) {
            resumePlayer(idx);
        }
    }

    private void resumePlayer(int idx) {
        LogUtil.debug(TAG, "Resume player " + idx);

        VOCommonPlayer player = players.get(idx);

        if (player != null) {
            // Each call refreshes both holders, so resuming two players sends each holder the
            // ResumePlayer request twice.
            adapter.refreshAllHolders(ViewHolderRequest.ResumePlayer);
        }
    }

    private void startPlayer(int idx) {
        VOCommonPlayer player = players.get(idx);
        if (player != null) {
            player.start();
        }

        // The timer follows only the visible page's player.
        if (idx == getCurrentIndex()) {
            startPtsCheck();
        }
    }

    void onPlayComplete(int idx) {
        // Each completed player is paused and counted; the visible one shows full progress.
        pausePlayer(idx);

        completedPlayers.add(idx);

        if (idx == getCurrentIndex()) {
            updateProgressUi(true);
        }

        // The end screen waits until every player has completed.
        if (completedPlayers.size() == getPlayerCount()) {
            autoHideControls();
            showEndScreen();
        }
    }

    public void pausePlayer(int idx) {
        VOCommonPlayer player = players.get(idx);
        if (player != null) {
            player.pause();
        }

        if (idx == getCurrentIndex()) {
            stopPtsCheck();
        }
    }

    public void releasePlayer(int idx) {
        VOCommonPlayer player = players.get(idx);

        if (player != null) {
            // Stop, close, listener removal and destroy run before the entry is removed, after
            // which createPlayer can build a new player for this index.
            player.stop();
            player.close();
            player.setOnEventListener(null);
            player.destroy();
            players.remove(idx);

            LogUtil.verbose(TAG, "MediaPlayer is released. player" + idx);
        }
    }

    private void onSurfaceChanged(int idx) {
        LogUtil.info(TAG, "Surface Changed. player " + idx);

        VOCommonPlayer player = players.get(idx);

        if (player != null) {
            // Tells the engine the surface change has been handled.
            player.setSurfaceChangeFinished();
        }
    }

    private void onSurfaceCreated(int idx, boolean finished) {
        LogUtil.info(TAG, "Surface Created. player " + idx);

        VOCommonPlayer player = players.get(idx);

        // No player here means a first start or a surface that came back after onSurfaceDestroyed
        // released it: create one, then request URLs if not all are known, otherwise open
        // directly.
        if (player == null) {
            createPlayer(idx);

            if (!contents.hasAllUrls()) {
                contents.launchSource(idx);
            } else {
                openSource(idx);
            }
        } else {
            // An existing player means a return after suspendPlayer.
            if (mStoppedPlayer.get(idx)) {
                mStoppedPlayer.delete(idx);
            }

            /**
             * 全プレイヤーのSurfaceが復帰したら3秒後に再開する
             */
            if (mStoppedPlayer.size() == 0) {
                // Three seconds after the last surface returns, both players resume; with the
                // replay flag the end screen is shown again one second after that.
                mHandler.postDelayed(this::resumeAll, 3000);

                if(finished) {
                    // 再開後に再生終了画面を表示する
                    mHandler.postDelayed(this::showEndScreen, 4000);
                }
            }
        }
    }

    private void onSurfaceDestroyed(int idx) {
        LogUtil.info(TAG, "Surface Destroyed. player " + idx);

        // Losing a surface releases that page's player.
        releasePlayer(idx);
    }

    private int getPlayerCount() {
        // Fixed at two; the adapter's refresh range and the PTS loop work with the same count.
        return 2;
    }

    private int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    private void applyMuteState() {
        // Only when both players exist: the visible page's player is unmuted and the other muted,
        // and a failing call shows the error screen.
        if (players.size() < getPlayerCount()) {
            return;
        }

        for (int idx = 0; idx < getPlayerCount(); idx++) {
            VOCommonPlayer player = players.get(idx);

            VO_OSMP_RETURN_CODE ret = isCurrentPlayer(idx) ? player.unmute() : player.mute();

            if (ret == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                LogUtil.verbose(TAG, "MediaPlayer(" + idx + ") is muted.");
            } else {
                this.postError(new MoviePlayerException(idx, ret.getValue()), true);
            }
        }
    }

    private boolean isCurrentPlayer(int idx) {
        return idx == getCurrentIndex();
    }

    @Nullable
    private VOCommonPlayer getCurrentPlayer() {
        return players.get(getCurrentIndex());
    }

    private boolean isAnyPlaying() {
        for (int idx = 0; idx < getPlayerCount(); idx++) {
            if (isPlayingAt(idx)) {
                return true;
            }
        }

        return false;
    }

    private boolean isPlayingAt(int idx) {
        VOCommonPlayer player = players.get(idx);

        return player != null && player.getPlayerState() == VO_OSMP_STATE.VO_OSMP_STATE_PLAYING;
    }

    private boolean isPaused() {
        // Checks the visible page's player only, unlike isAnyPlaying, which checks all.
        VOCommonPlayer player = getCurrentPlayer();

        return player != null && player.getPlayerState() == VO_OSMP_STATE.VO_OSMP_STATE_PAUSED;
    }

    private boolean isOpened() {
        VOCommonPlayer player = getCurrentPlayer();

        return player != null && player.getPlayerState() == VO_OSMP_STATE.VO_OSMP_STATE_OPENED;
    }

    private boolean isSuspended() {
        VOCommonPlayer player = getCurrentPlayer();

        return player != null
                     && player.getPlayerState() == VO_OSMP_STATE.VO_OSMP_STATE_SUSPENDED;
    }

    private Context asContext() {
        // Handed over as a Supplier so the contents object can get the Context when it builds a
        // launcher.
        return this;
    }

    /**
     * Surface 取得リスナーを登録し、ページを有効にする
     */
    private void addSurfaceCallbacks(boolean updateLayout) {
        // The replay flag reaches onSurfaceCreated as its finished argument, which shows the end
        // screen again after the resume.
        adapter.refreshAllHolders(updateLayout ? ViewHolderRequest.AddCallbackReplay : ViewHolderRequest.AddCallback);
        adapter.enableItems();
    }

    /**
     * assetsからdataDirにコピー
     */
    private void copyAssetToData(@NonNull final String fileName, @NonNull final String assetsFileName) {
        InputStream is = null;
        FileOutputStream os = null;

        try {
            // The copy goes to the app data directory under the second name, overwriting any
            // existing file.
            File devFile = new File(getApplicationInfo().dataDir, assetsFileName);
            is = getAssets().open(fileName);
            os = new FileOutputStream(devFile);

            byte[] buff = new byte[4096];
            int len;
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            os.flush();
            os.close();
        } catch (Exception ex) {
            // Failures are only logged.
            LogUtil.printStackTrace(TAG, ex);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * 倍速を取得し、コントローラを更新するメソッド
     */
    private void onPtsTick() {
        // mCenterPTS stays 0 unless the visible page's player is playing.
        long mCenterPTS = 0;
        long mPeripheralPTS = 0;

        int playerCount = getPlayerCount();
        long[] vosPTSs = new long[playerCount];

        // ABR対応
        if (hasMultipleBitrates()) {
            VOCommonPlayer player = getCurrentPlayer();
            if (player != null) {
                if (mCurrentImageIndex == 0) {
                    int current = player.getPlayingAsset().getVideoIndex();
                    if (mVideoIndex != current) {
                        LogUtil.debug(TAG, "ABR : auto update " + mVideoIndex + " -> " + current);

                        mVideoIndex = current;

                        selectBitrate();
                    }

                    LogUtil.verbose(TAG, "ABR : auto update check " + mVideoIndex);
                }
            }
        }

        updateProgress();

        // 最新のPTSの取得
        for (int idx = 0; idx < playerCount; idx++) {
            // keyAt walks the stored players in ascending key order.
            int index = players.keyAt(idx);
            VOCommonPlayer player = players.get(index);

            if (player != null && player.getPlayerState() == VO_OSMP_STATE.VO_OSMP_STATE_PLAYING) {
                // Players not playing keep 0, which the loop below treats as nothing to adjust.
                vosPTSs[idx] = player.getPTSPosition();

                if (idx == getCurrentIndex()) {
                    mCenterPTS = vosPTSs[idx];
                }
            }
        }

        // 倍速処理
        int isReverse = 0;
        for (int idx = 0; idx < playerCount; idx++) {
            Message msg = mHandler.obtainMessage();

            msg.what = 1;

            if (idx != 0) {
                msg.arg1 = players.keyAt(idx);

                if (vosPTSs[idx] == 0) {
                    continue;
                }

                mPeripheralPTS = vosPTSs[idx];

                // The diff is this player's PTS minus the centre; negative picks the second
                // column. E.g. −300 falls in (200, 500] and gives 14, i.e. 1.4x; +300 gives 6,
                // i.e. 0.6x; within 80 gives 10. With page 1 visible the centre is player 1's own
                // PTS, so the diff is 0.
                long diffAbs = mPeripheralPTS - mCenterPTS;

                isReverse = diffAbs < 0 ? 1 : 0;

                if (Math.abs(diffAbs) > 80 && Math.abs(diffAbs) <= 200) {
                    msg.arg2 = speedTable[1][isReverse];
                } else if (Math.abs(diffAbs) > 200 && Math.abs(diffAbs) <= 500) {
                    msg.arg2 = speedTable[2][isReverse];
                } else if (Math.abs(diffAbs) > 500 && Math.abs(diffAbs) <= 1000) {
                    msg.arg2 = speedTable[3][isReverse];
                } else if (Math.abs(diffAbs) > 1000) {
                    msg.arg2 = speedTable[4][isReverse];
                } else {
                    msg.arg2 = speedTable[0][isReverse];
                }
            } else {
                if (vosPTSs[idx] == 0) {
                    continue;
                }

                // Player 0 gets speed 10, i.e. 1.0x, while playing: isReverse is still 0 and arg1
                // keeps the obtained message's 0.
                msg.arg2 = speedTable[0][isReverse];
            }

            LogUtil.verbose(TAG, "[alex] index : " + msg.arg1 + " speed : " + msg.arg2);
            // The handler applies arg2 / 10 as the player's audio playback speed.
            mHandler.sendMessage(msg);
        }
    }

    private boolean hasMultipleBitrates() {
        return getBitrates() != null && getBitrates().size() >= 2;
    }

    /**
     * プレイヤーの再生速度を設定する
     *
     * @param index プレイヤーインデックス
     * @param speed 再生速度
     */
    private void setPlaybackSpeed(int index, float speed) {
        VOCommonPlayer player = players.get(index);

        if (player != null) {
            // Only the audio playback speed is set.
            player.setAudioPlaybackSpeed(speed);
        }
    }

    /**
     * 現在の再生状態を維持してシークする
     *
     * @param pts シーク位置
     */
    private void seekTo(long pts) {
        // Passing isAnyPlaying makes playback continue after the seek when something was playing.
        seekToPosition(pts, isAnyPlaying());
    }

    private void seekToFraction(int seekBarPosition, int denominator) {
        // Uses the span cached by the last progress update, e.g. progress 25 of 100 with minimum
        // 10 000 and duration 130 000 seeks to 120 000 × 0.25 + 10 000 = 40 000; with no span yet
        // the bar snaps back to 0 and no seek happens.
        long available = durationMs - minPositionMs;

        if (available == 0) {
            mSeekBar.setProgress(0);
        } else {
            seekTo((long) (available * (seekBarPosition / (float) denominator) + minPositionMs));
        }
    }

    private void seekToPosition(long position, boolean playImediately) {
        // A seek leaves the ended state, so completion is counted afresh.
        completedPlayers.clear();

        showLoading();

        if (position < minPositionMs) {
            position = minPositionMs;
        }

        int playerCount = getPlayerCount();
        mPreviousPlaying |= playImediately;

        for (int idx = 0; idx < playerCount; idx++) {
            VOCommonPlayer player = players.get(idx);

            if (player == null) {
                continue;
            }

            // Each player is paused first; the seek-complete handler restarts them together.
            player.pause();

            // The target is capped 100 ms before each player's own end, e.g. 200 000 on a 180 000
            // ms video seeks to 179 900.
            long seekableDuration = getDurationOf(player) - 100;

            // Added before setPosition so the completion event finds the index in the set.
            seekingPlayers.add(idx);
            player.setPosition(Math.min(position, seekableDuration));
        }
    }

    /**
     * PTS監視タイマーを開始する
     */
    public void startPtsCheck() {
        LogUtil.debug(TAG, "startPtsCheck");

        // Does nothing while a timer exists; the TimerTask runs on the Timer's own thread and only
        // sends message 0, so onPtsTick runs on the handler's thread.
        if (mTimer == null) {
            TimerTask mTask = new TimerTask() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            };
            mTimer = new Timer();
            // First tick at once, then every 250 ms.
            mTimer.schedule(mTask, 0, 250);
        }
    }

    public void stopPtsCheck() {
        LogUtil.debug(TAG, "stopPtsCheck");

        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and
            // startPtsCheck builds a new one.
            mTimer.cancel();

            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * プレイヤーから返ってくるイベントをハンドリングするクラス
     */
    private static class PlayerListener implements VOCommonPlayerListener {
        private final WeakReference<SwipeMoviePlayerActivity> mParent;
        private int index;
        /**
         * Once an unmapped ratio is seen, this listener sizes the layout from the raw size-change
         * parameters for the rest of its life.
         */
        private boolean unsupportedRatio = false;

        PlayerListener(SwipeMoviePlayerActivity parent, int index) {
            this.mParent = new WeakReference<>(parent);
            this.index = index;
        }

        // エンジンから返ってきたイベントの種類を判断し処理する
        @Override
        public VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id, int param1, int param2, Object obj) {
            LogUtil.verbose(TAG, "onVOEvent:index=" + index + ", id=" + id + ", 1=" + param1 + ", 2=" + param2);

            SwipeMoviePlayerActivity player = mParent.get();
            // Events after the activity is gone or after this page's player was released are
            // acknowledged and dropped.
            if(player == null || player.players.get(index) == null) {
                return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }

            switch (id) {
                case VO_OSMP_SRC_CB_CONNECTION_FAIL:
                case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
                case VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL:
                case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
                case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
                case VO_OSMP_SRC_CB_DRM_FAIL:
                case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
                case VO_OSMP_CB_CODEC_NOT_SUPPORT:
                case VO_OSMP_CB_ERROR:
                case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
                case VO_OSMP_SRC_CB_DOWNLOAD_FAIL:
                case VO_OSMP_CB_LICENSE_FAIL: {
                    // show error screen
                    player.postError(new MoviePlayerException(index, id.getValue(), param1, param2), true);
                    break;
                }
                case VO_OSMP_SRC_CB_OPEN_FINISHED: {
                    // エンジンからの応答
                    LogUtil.verbose(TAG, "Async Open Finished...");

                    // param1 carries the open result code.
                    if (param1 == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
                        LogUtil.verbose(TAG, "MediaPlayer is opened (async open).");

                        player.onPlayerPrepared(index);
                    } else {
                        // show error screen
                        player.postError(new MoviePlayerException(index, id.getValue(), param1, param2), true);
                    }
                    break;
                }
                case VO_OSMP_CB_VIDEO_RENDER_START: {
                    // Rendering has begun, so the PTS timer starts even when startPlayer did not
                    // start it.
                    player.startPtsCheck();

                    break;
                }
                case VO_OSMP_CB_PLAY_COMPLETE: {
                    player.onPlayComplete(index);
                    break;
                }
                case VO_OSMP_CB_VIDEO_ASPECT_RATIO: {

                    VO_OSMP_ASPECT_RATIO ratio = VO_OSMP_ASPECT_RATIO.valueOf(param1);
                    AspectRatioRect size = null;

                    switch (ratio) {
                        case VO_OSMP_RATIO_11:
                            size = new AspectRatioRect(1, 1);
                            break;

                        case VO_OSMP_RATIO_43:
                            size = new AspectRatioRect(4, 3);
                            break;

                        case VO_OSMP_RATIO_169:
                            size = new AspectRatioRect(16, 9);
                            break;

                        case VO_OSMP_RATIO_2331:
                            size = new AspectRatioRect(233, 100);
                            break;

                        case VO_OSMP_RATIO_21:
                            size = new AspectRatioRect(2, 1);
                            break;
                        default:
                            unsupportedRatio = true;
                            break;
                    }

                    // Only a ratio different from the current one triggers updateLayout.
                    if(size != null && !size.equals(player.mCurrentRatio)) {
                        player.mCurrentRatio = size;
                        player.updateLayout();
                    }

                    // fall through
                }
                case VO_OSMP_CB_VIDEO_SIZE_CHANGED: {
                    if (unsupportedRatio) {
                        // param1 and param2 are taken as the two sides, reduced by gcd in the
                        // AspectRatioRect constructor.
                        AspectRatioRect size = new AspectRatioRect(param1, param2);
                        if(!size.equals(player.mCurrentRatio)) {
                            player.mCurrentRatio = size;
                            player.updateLayout();
                        }
                    }

                    break;
                }
                case VO_OSMP_CB_SEEK_COMPLETE: {
                    // Seek completion drains seekingPlayers; the last one either restarts playback
                    // or refreshes progress and controls.
                    if (!player.seekingPlayers.isEmpty()) {
                        player.seekingPlayers.remove(index);
                        if (player.seekingPlayers.isEmpty()) {
                            if (player.mPreviousPlaying) {
                                player.runOnUiThread(player::startPlayback);
                            } else {
                                player.runOnUiThread(()->{
                                    refreshUi(player);
                                });
                            }
                        }
                    }

                    // After an onStop, each seek completion pauses its player, and the one that
                    // empties pausePlayers runs finishSeek.
                    if (!player.pausePlayers.isEmpty()) {
                        player.pausePlayers.remove(index);
                        player.runOnUiThread(()-> pausePlayerAt(player));
                        if (player.pausePlayers.isEmpty()) {
                            player.runOnUiThread(()-> finishSeek(player));
                        }
                    }

                    break;
                }
            }

            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }

        private static void refreshUi(SwipeMoviePlayerActivity player) {
            player.updateProgress();
            player.autoHideControls();
        }

        private void pausePlayerAt(SwipeMoviePlayerActivity player) {
            player.pausePlayer(index);
        }

        private static void finishSeek(SwipeMoviePlayerActivity player) {
            if(player.mPreviousPlaying) {
                player.startPlayback();
            } else {
                player.updateProgress();
                player.autoHideControls();
            }
        }

        // 使用しない
        @Override
        public VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID arg0, int arg1, int arg2, Object arg3) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }
    }

    /**
     * ビデオのURLを保管
     */
    private interface MovieContents {
        /**
         * Called per page once its player exists; the implementation starts fetching only after
         * every page has asked.
         */
        void launchSource(int idx);
        void loadContent(@NonNull MovieContent.Movie2DContent movieContent);
        void cancelLoading();
        void markSourceReady(int idx);
        void markSourceLoading(int idx);
        /**
         * True when no source is marked loading.
         */
        boolean isIdle();
        boolean hasAllUrls();
        @Nullable
        String getUrl(int idx);
    }

    /**
     * Static helpers that read the activity's title, current page and start time for each event.
     */
    static class Analytics {
        static String getCategoryPrefix() {
            return getCategoryName();
        }

        private static String getScreenLabel(SwipeMoviePlayerActivity context, boolean showPageIndex) {
            // Appends a suffix chosen by the current page.
            String pagePart = showPageIndex ? (context.mViewPager.getCurrentItem() == 0 ? "_A面" : "_B面") : "";

            return context.mTitle + pagePart;
        }

        private static void withWatchSeconds(SwipeMoviePlayerActivity context, Consumer<Long> p) {
            // e.g. mStartTime 1 000 and a current time of 96 400 ms give 95 s; the reset to -1
            // makes a second event before the next startPlayback report 0.
            long currentTimeMillis = context.mStartTime == -1 ? 0 : TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - context.mStartTime);
            context.mStartTime = -1;

            p.accept(currentTimeMillis);
        }

        private static String getCategoryName() {
            return "5Gインタラクティブプレイヤー";
        }

        static class PlayCountEvent {
            private static void trackPlayCount(@NonNull SwipeMoviePlayerActivity context) {
                AnalyticsUtility.GA.sendEvent(context, getCategoryPrefix() + "動画再生回数", "再生開始", context.mTitle);
            }
        }

        static class PlayTimeEvent {

            private static void sendWatchTime(@NonNull SwipeMoviePlayerActivity context, @NonNull String eventName) {
                final String category = getCategoryPrefix() + "動画視聴時間";

                withWatchSeconds(
                        context,
                        watchSeconds -> postWatchTime(context, category, eventName, watchSeconds));
            }

            private static void postWatchTime(SwipeMoviePlayerActivity context, String category, String eventName, Long watchSeconds) {
                AnalyticsUtility.GA.sendEventWithValue(context, category, eventName, getScreenLabel(context, true), watchSeconds);
            }

            static void trackEnd(@NonNull SwipeMoviePlayerActivity context) {
                sendWatchTime(context, "再生終了");
            }

            static void trackStop(@NonNull SwipeMoviePlayerActivity context) {
                sendWatchTime(context, "再生停止");
            }

            static void trackPause(@NonNull SwipeMoviePlayerActivity context) {
                sendWatchTime(context, "一時停止");
            }
        }

        static class Ct {

            /**
             * reg decides whether the page suffix is added; the bitrate event omits it.
             */
            private static void sendEvent(@NonNull SwipeMoviePlayerActivity context, @NonNull String event, boolean reg) {
                AnalyticsUtility.GA.sendEvent(context, getCategoryPrefix() + "画面", event, getScreenLabel(context, reg));
            }

            static void trackResume(@NonNull SwipeMoviePlayerActivity context) {
                sendEvent(context, "再生再開", true);
            }

            static void trackBack(@NonNull SwipeMoviePlayerActivity context) {
                sendEvent(context, "戻る", true);
            }

            static void trackReplay(@NonNull SwipeMoviePlayerActivity context) {
                sendEvent(context, "もう一度見る", true);
            }

            static void trackFastForward(@NonNull SwipeMoviePlayerActivity context) {
                sendEvent(context, "早送り", true);
            }

            static void trackRewind(@NonNull SwipeMoviePlayerActivity context) {
                sendEvent(context, "巻き戻し", true);
            }

            static void trackBitrate(@NonNull SwipeMoviePlayerActivity context, @NonNull BitrateInfo bitrate) {
                sendEvent(context, bitrate.getLabel(), false);
            }

            static void trackPageSwitch(@NonNull SwipeMoviePlayerActivity context) {
                sendEvent(context, "別面切替", true);
            }

            static void trackAutoPlaySwitch(@NonNull SwipeMoviePlayerActivity context) {
                sendEvent(context, "別面切替による再生開始", true);
            }
        }

        static class Pv {

            static void trackPageView(SwipeMoviePlayerActivity context) {
                AnalyticsUtility.GA.sendScreenView(context, getCategoryPrefix() + "画面_" + context.mTitle);
            }

            static void trackEndPageView(SwipeMoviePlayerActivity context) {
                AnalyticsUtility.GA.sendScreenView(context, getCategoryPrefix() + "再生終了画面_" + context.mTitle);
            }

            static void trackErrorPageView(SwipeMoviePlayerActivity context, MoviePlayerException e) {
                AnalyticsUtility.GA.sendScreenView(context, getCategoryPrefix() + "＿エラー画面＿" + context.mTitle);
                // Error page views also record the exception to Crashlytics.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    static class MoviePlayerException extends Exception {

        MoviePlayerException(int playerIndex, int msg) {
            super("Error message, idx is " + playerIndex + " what is " + msg);
        }

        MoviePlayerException(int playerIndex, int msg, int param1, int param2) {
            super("Error message, idx is " + playerIndex + " what is " + msg + " param1 is " + param1 + " param2 is " + param2);
        }

        MoviePlayerException(int playerIndex, @NonNull Throwable next) {
            super("Error message, idx is " + playerIndex, next);
        }
    }

    class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {

        boolean ignoreSelection = false;

        @Override
        public void onPageSelected(int position) {
            if(!ignoreSelection) {
                // A page change moves sound and bitrate pinning to the newly visible player.
                selectBitrate();
                applyMuteState();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 1 and 0 are ViewPager2's dragging and idle scroll states; settling is not tracked.
            if(state == 1 /* DRAGGING */) {
                Analytics.Ct.trackPageSwitch(SwipeMoviePlayerActivity.this);
            }else if(state == 0 /* IDLE */) {
                Analytics.Ct.trackAutoPlaySwitch(SwipeMoviePlayerActivity.this);
            }
        }
    }

    /**
     * Payloads sent through the adapter; each holder turns them into a surface-callback or player
     * action in handleRequest.
     */
    private enum ViewHolderRequest {
        None,
        RemoveCallback,
        AddCallback,
        AddCallbackReplay,
        ResumePlayer,
        SetView
    }

    /**
     * PTS監視と再生速度調整のメッセージを処理するハンドラ
     */
    private static class SendMessageHandler extends Handler {
        private final WeakReference<SwipeMoviePlayerActivity> mParent;

        private SendMessageHandler(SwipeMoviePlayerActivity parent) {
            mParent = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message message) {
            SwipeMoviePlayerActivity parent = mParent.get();

            if (parent == null) {
                return;
            }

            switch (message.what) {
                case 0: {
                    parent.onPtsTick();

                    break;
                }
                case 1: {
                    // arg2 is in tenths, e.g. 12 becomes 1.2f.
                    parent.setPlaybackSpeed(message.arg1, (float) message.arg2 / 10.0f);

                    break;
                }
            }

            super.handleMessage(message);
        }
    }

    /**
     * メディアボタンのキーイベントを処理する
     */
    private class MediaButtonEvent {
        void handleKeyEvent(@NonNull KeyEvent event) {
            int keyCode = event.getKeyCode();
            int action = event.getAction();

            // Only key-up events (ACTION_UP is 1) are handled, so a press acts once, and nothing
            // is handled while loading.
            if (isLoading() || action != 1) {
                return;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD:
                case KeyEvent.KEYCODE_MEDIA_STEP_FORWARD:
                    // Skipping works only while playing or paused, never on the end screen.
                    if (!isEndScreenShown() && (isAnyPlaying() || isPaused())) {
                        onForwardButton();
                    }
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // On the end screen play/pause replays; otherwise it toggles between pause and
                    // start.
                    if (isEndScreenShown()) {
                        onReplayButton();
                    } else if (isAnyPlaying()) {
                        onPauseButton();
                    } else if (isOpened() || isPaused()) {
                        startPlayback();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (isEndScreenShown()) {
                        onReplayButton();
                    } else if (isOpened() || isPaused()) {
                        startPlayback();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD:
                case KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD:
                    if (!isEndScreenShown() && (isAnyPlaying() || isPaused())) {
                        onRewindButton();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (isAnyPlaying()) {
                        onPauseButton();
                    }
                    break;
            }
        }
    }

    /**
     * MovieContent からURL取得
     */
    private static class ContentsWithCognito implements MovieContents {

        /**
         * Page index to manifest URL, filled by onManifestSuccess.
         */
        private SparseArray<String> urls = new SparseArray<>();
        /**
         * Pages whose source is not yet open; isIdle is true when it is empty.
         */
        private Set<Integer> loadingIndices = new HashSet<>();
        /**
         * Ids of the two main movies in order, skipping missing ones; positions here become page
         * indices.
         */
        private List<String> movieIds = new ArrayList<>();

        private CognitoApiLauncher launcher = null;
        /**
         * One prepared manifest request per page, built by loadContent and queued by launchSource.
         */
        private SparseArray<CognitoApi.Manifest> manifestList = new SparseArray<>();

        private final Consumer<Integer> onUrlReady;
        private final Consumer<MoviePlayerException> onError;
        private final Consumer<Exception> onLaunchError;
        private final Supplier<Context> contextSupplier;

        private ContentsWithCognito(Consumer<Integer> onUrlReady, Consumer<MoviePlayerException> onError, Consumer<Exception> onLaunchError, Supplier<Context> contextSupplier) {
            this.onUrlReady = onUrlReady;
            this.onError = onError;
            this.onLaunchError = onLaunchError;
            this.contextSupplier = contextSupplier;
        }

        public int getMovieCount() {
            return this.movieIds.size();
        }

        @Override
        public void cancelLoading() {
            if (launcher != null) {
                launcher.cancel();
            }
        }

        private void addMovieId(VRMovie mainMovie1) {
            if (mainMovie1 != null) {
                if (mainMovie1.id != null) {
                    movieIds.add(mainMovie1.id);
                }
            }
        }

        @Override
        public void loadContent(MovieContent.Movie2DContent movieContent) {
            // A missing movie or id is skipped, which moves the later movie to the earlier page.
            addMovieId(movieContent.getMainMovie1());
            addMovieId(movieContent.getMainMovie2());

            // マニフェストの作成
            {
                CognitoApi.Manifest.SuccessCallBack successCallBack = this::onManifestSuccess;
                CognitoApi.Manifest.FailedCallBack failedCallBack = this::onManifestFailed;

                for (int i = 0; i < getMovieCount(); i++) {
                    this.manifestList.put(
                            i,
                            new CognitoApi.Manifest(
                                    this.movieIds.get(i),
                                    successCallBack,
                                    failedCallBack,
                                    1,
                                    CognitoApiLauncher.MovieType.SWIPE));

                    // Every page starts out loading, so isIdle stays false until each source has
                    // opened.
                    markSourceLoading(i);
                }
            }

            // Created here, but started only in launchSource.
            createLauncher();
        }

        private void onManifestSuccess(String movieId, String manifest) {
            // The movie id's position maps the callback back to its page.
            int index = movieIds.indexOf(movieId);
            this.urls.put(index, manifest);

            onUrlReady.accept(index);
        }

        private void onManifestFailed(String movieId, Exception e) {
            int idx = this.movieIds.indexOf(movieId);
            MoviePlayerException mpe = new MoviePlayerException(idx, e);
            this.onError.accept(mpe);
        }

        @Override
        public void launchSource(int idx) {
            CognitoApi.Manifest manifest = this.manifestList.get(idx);

            if (manifest != null) {
                // A missing or finished launcher is replaced before the manifest is queued.
                if (launcher == null || launcher.isFinished()) {
                    this.createLauncher();
                }

                launcher.addManifest(manifest);

                // The launch starts when the queued count equals the number of movies, i.e. after
                // every page has asked.
                if (launcher.getManifestCount() == getMovieCount()) {
                    launcher.start();
                }
            }
        }

        @Override
        public void markSourceReady(int idx) {
            loadingIndices.remove(idx);
        }

        @Override
        public void markSourceLoading(int index) {
            loadingIndices.add(index);
        }

        @Override
        public boolean isIdle() {
            return loadingIndices.isEmpty();
        }

        @Override
        public boolean hasAllUrls() {
            // False when there are no movies.
            return this.movieIds.size() != 0 && this.movieIds.size() == this.urls.size();
        }

        @Override
        @Nullable
        public String getUrl(int idx) {
            return this.urls.get(idx, null);
        }

        private void createLauncher() {
            this.launcher = new CognitoApiLauncher(
                    CognitoApiLauncher.MovieType.SWIPE,
                    this.contextSupplier::get,
                    this.onLaunchError::accept);
        }
    }

    private static class AspectRatioRect extends BaseRect {
        final double ratioWidth;
        final double ratioHeight;

        /**
         * Reduced by gcd, e.g. 1920 × 1080 gives gcd 120 and 16:9, equal to the engine's 16:9
         * value; both sides 0 give a gcd of 0 and a 0:0 ratio.
         */
        AspectRatioRect(int width, int height) {
            super(width, height);

            int gcdNumber = gcd(width, height);
            this.ratioWidth = gcdNumber == 0 ? 0.0 : width / (double) gcdNumber;
            this.ratioHeight = gcdNumber == 0 ? 0.0 : height / (double) gcdNumber;
        }

        /**
         * Stores the ratio as given; the BaseRect sides are 0.
         */
        private AspectRatioRect(double width, double height) {
            super(0, 0);
            this.ratioWidth = width;
            this.ratioHeight = height;
        }

        /**
         * Euclid's algorithm, e.g. gcd(1920, 1080) → gcd(1080, 840) → gcd(840, 240) → gcd(240,
         * 120) → gcd(120, 0) = 120.
         */
        private int gcd(int width, int height) {
            return height != 0 ? gcd(height, width % height) : width;
        }

        /**
         * e.g. 16:9 and width 1280 give 720.
         */
        public int heightForWidth(int width) {
            return (int)((double)width / ratioWidth * ratioHeight);
        }

        public int widthForHeight(int height) {
            return (int)((double)height / ratioHeight * ratioWidth);
        }

        /**
         * Compares only the reduced ratio, so 1920 × 1080 equals 1280 × 720.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            return obj instanceof AspectRatioRect && ratioWidth == ((AspectRatioRect) obj).ratioWidth && ratioHeight == ((AspectRatioRect)obj).ratioHeight;
        }
    }

    /**
     * Bitrate付与ついでにラベルも
     */
    private static class BitrateInfo implements Comparable {
        /**
         * The engine video index passed to selectVideo; -1 marks the auto entry.
         */
        private final int videoIndex;
        private final int bitrate;
        private final String label;

        @Override
        public int compareTo(Object o) {
            return compareBitrate((BitrateInfo) o);
        }

        private BitrateInfo(int videoIndex, int bitrate, String label) {
            this.videoIndex = videoIndex;
            this.bitrate = bitrate;
            this.label = label;
        }

        String getLabel() {
            return this.label;
        }

        int getVideoIndex2() {
            return this.videoIndex;
        }

        /**
         * Descending by bitrate, so the auto entry's Integer.MAX_VALUE sorts first.
         */
        public int compareBitrate(BitrateInfo other) {
            return other.bitrate - this.bitrate;
        }

        /**
         * Returns the first match in iteration order, or null when nothing matches.
         */
        private static BitrateInfo findFirst(Collection<BitrateInfo> list, Function<BitrateInfo, Boolean> predicate) {
            for (BitrateInfo item : list) {
                if (predicate.apply(item)) {
                    return item;
                }
            }

            return null;
        }


        static BitrateInfo findByVideoIndex(Collection<BitrateInfo> list, int videoIndex) {
            return findFirst(list, bitrate -> bitrate.videoIndex == videoIndex);
        }

        static BitrateInfo findByLabel(Collection<BitrateInfo> list, String label) {
            return findFirst(list, bitrate -> TextUtils.equals(label, bitrate.getLabel()));
        }
    }

    static class PopupItemViews {
        View itemView;
        View checkMark;
        TextView nameView;

        PopupItemViews(View itemView) {
            this.itemView = itemView;
            this.checkMark = itemView.findViewById(R.id.popup_item_check);
            this.nameView = itemView.findViewById(R.id.popup_item_name);
        }

        /**
         * A null label hides the row; a selected row gets the other background colour and a
         * visible check mark.
         */
        void bind(String label, boolean selected) {
            if (label == null) {
                this.itemView.setVisibility(View.GONE);
            } else {
                this.itemView.setVisibility(View.VISIBLE);
                String color = selected ? "#BF7C84A9" : "#BF1E1E28";
                this.itemView.setBackgroundColor(Color.parseColor(color));
                this.checkMark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                this.nameView.setText(label);
            }
        }
    }

    /**
     * Position matters: forCount indexes values() by count − 1, so NONE must stay first and each
     * SIZEn at position n − 1.
     */
    enum PopupItemText {
        NONE,
        SIZE2("自動", "標準画質", "高画質"),
        SIZE3("自動", "低画質", "標準画質", "高画質"),
        SIZE4("自動", "低画質", "標準画質", "高画質", "最高画質");

        private final List<String> labels;

        PopupItemText(String... labels) {
            this.labels = new ArrayList<>(Arrays.asList(labels));
        }

        String getLabel(int idx) {
            return idx < this.labels.size() ? this.labels.get(idx) : null;
        }

        static PopupItemText forCount(int count) {
            // Counts outside 2 to 4 fall back to NONE, whose getLabel returns null for every
            // index.
            if (count < 2 || count > 4) {
                count = 1;
            }

            // e.g. 3 gives values()[2], SIZE3.
            return PopupItemText.values()[count - 1];
        }
    }

    /**
     * 動画のアスペクト比の設定の補助
     */
    private static class BaseRect {
        final int width;
        final int height;

        BaseRect(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * メディアボタンのレシーバ
     */
    public static class MediaButtonEventReceiver
            extends BroadcastReceiver {
        /**
         * The public no-argument constructor lets the system instantiate the receiver from its
         * component name.
         */
        public MediaButtonEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Object keyEvent = null;

            if (intent.getExtras() != null) {
                keyEvent = intent.getExtras().get("android.intent.extra.KEY_EVENT");
            }

            // Broadcasts without a KeyEvent extra are ignored.
            if (!(keyEvent instanceof KeyEvent)) {
                return;
            }

            // Between onPause and the next onResume the static handler is null, so events are
            // dropped.
            if (mediaButtonEvent != null) {
                mediaButtonEvent.handleKeyEvent((KeyEvent) keyEvent);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements SurfaceHolder.Callback {

        /**
         * True while this holder is registered as its SurfaceHolder's callback; it prevents double
         * registration and removal.
         */
        private boolean mIsSurfaceCreated = false;
        /**
         * Page index set by bindHolder; -1 until bound.
         */
        private int index = -1;
        /**
         * Replay flag given to onSurfaceCreated when the surface next appears.
         */
        private boolean needToUpdateLayout = false;
        private SurfaceView surfaceView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            surfaceView = itemView.findViewById(jp.dalrezo.sdk.R.id.surface_view);
            // Registered at construction, so the first surface creation reaches onSurfaceCreated.
            addSurfaceCallback(false);
            surfaceView.setOnClickListener(this::onSurfaceClicked);
        }

        private void onSurfaceClicked(View v) {
            // Taps toggle the controls, except while loading.
            if(isLoading()) {
                return;
            }

            if (isUpperControlVisible()) {
                autoHideControls();
            } else {
                showControls();
            }
        }

        public void setPlayerIndex(int i) {
            this.index = i;
        }

        public void handleRequest(ViewHolderRequest uiRequest) {
            switch (uiRequest) {
                case SetView:
                    attachPlayer();
                    break;
                case ResumePlayer:
                    resumePlayerView();
                    break;
                case AddCallbackReplay:
                case AddCallback:
                case RemoveCallback:
                    // The three callback requests share one branch and are told apart here.
                    switch (uiRequest) {
                        case RemoveCallback:
                            removeSurfaceCallback();
                            break;
                        case AddCallback:
                            addSurfaceCallback(false);
                            break;
                        case AddCallbackReplay:
                            addSurfaceCallback(true);
                            break;
                    }
                default:
                    break;
            }
        }

        private void attachPlayer() {
            VOCommonPlayer player = players.get(index);

            if(player != null) {
                // The surface type is set before the player is given the view.
                surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
                player.setView(surfaceView);
            }
        }

        private void resumePlayerView() {
            VOCommonPlayer player = players.get(index);

            if(player != null) {
                // Hands the same SurfaceView back to the suspended player.
                player.resume(surfaceView);
            }
        }

        private void removeSurfaceCallback() {
            if(mIsSurfaceCreated) {
                surfaceView.getHolder().removeCallback(this);
                mIsSurfaceCreated = false;
            }
        }

        private void addSurfaceCallback(boolean updateLayout) {
            if(!mIsSurfaceCreated) {
                needToUpdateLayout = updateLayout;
                // The pixel format is set before registering for callbacks.
                surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
                surfaceView.getHolder().addCallback(this);

                mIsSurfaceCreated = true;
            }
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            LogUtil.debug(TAG,"surfaceCreated" + index);

            // On the error screen surfaces are ignored, so no player is created again.
            if (!isErrorShown()) {
                showLoading();
                onSurfaceCreated(index, needToUpdateLayout);
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            LogUtil.debug(TAG,"surfaceChanged" + index + ":width=" + width +", height=" + height);
            onSurfaceChanged(index);
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // Releases this page's player; a new surface later creates a fresh one through
            // onSurfaceCreated.
            onSurfaceDestroyed(index);
        }
    }

    /**
     * ViewPager2 用のアダプター
     */
    private Adapter adapter;
    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Stays false until addSurfaceCallbacks, which keeps getItemCount at 0.
         */
        private boolean itemsEnabled = false;

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List payloads) {
            bindHolderWithPayloads(holder, position, payloads);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void enableItems() {
            this.itemsEnabled = true;
        }

        public void refreshAllHolders(ViewHolderRequest uiRequest) {
            // Range 0 to 1 with a payload, so holders receive the request through the payload bind
            // instead of a full rebind.
            notifyItemRangeChanged(0, 2, uiRequest);
        }

        public void refreshHolder(int index, ViewHolderRequest uiRequest) {
            notifyItemChanged(index, uiRequest);
        }

        @NonNull
        public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new ViewHolder(layoutInflater.inflate(R.layout.activity_movie_swipe_player, parent, false));
        }

        public void bindHolderWithPayloads(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list is a full bind, which only sets the page index.
            if(payloads.isEmpty()) {
                bindHolder(holder, position);
            }else {
                for(Object payload : payloads) {
                    ViewHolderRequest uiRequest;
                    if (payload instanceof ViewHolderRequest) {
                        uiRequest = (ViewHolderRequest)payload;
                        holder.handleRequest(uiRequest);
                    }
                }
            }
        }

        public void bindHolder(@NonNull ViewHolder holder, int position) {
            holder.setPlayerIndex(position);
        }


        @Override
        public int getItemCount() {
            // Zero items until enabled; afterwards one page per player.
            return this.itemsEnabled ? getPlayerCount() : 0;
        }
    }
}
