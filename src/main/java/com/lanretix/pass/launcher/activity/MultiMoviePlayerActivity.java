/*
 * Plays up to five videos of one item at once in a single screen, as a grid, a large view with
 * smaller ones, or one view enlarged. setupContent reads the intent and picks a MovieContents
 * source: archive items fetch a manifest URL per movie through CognitoApiLauncher, and live items
 * use the stored paths. Each SurfaceView callback creates its VOCommonPlayer on surfaceCreated and
 * opens its source asynchronously. PlayerListener reports each open, and once no open is pending
 * the bitrate and mute state are applied and startAll runs. A 250 ms timer then has
 * SendMessageHandler nudge each player's audio speed toward the main player's position. The
 * players SparseArray, seekingPlayers and resumeAfterSeek are shared between the UI callbacks and
 * the listener.
 */
package com.lanretix.pass.launcher.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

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
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_ASPECT_RATIO;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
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
 * Player index, surface index and content index are the same number (0-4) throughout. Only
 * positions in surfaceLayouts can differ from it, because sports mode swaps them.
 */
public class MultiMoviePlayerActivity extends BaseActivity {
    /**
     * 再生するコンテンツと再生モードを指定して起動用の Intent を生成する
     *
     * @param context    Context
     * @param mainMovies 親動画
     * @param playType   再生モード
     * @return Intent
     */
    @NonNull
    public static Intent createIntent(Context context, MovieContent.Movie2DContent mainMovies, MovieContent.PlayType playType) {
        // The two extra keys must match those read back in getIntentContent and getIntentPlayType.
        // The content travels as a Parcelable and the play mode as a Serializable.
        Intent intent = new Intent(context, MultiMoviePlayerActivity.class);
        intent.putExtra("extra_movie_content", mainMovies);
        intent.putExtra("extra_movie_play_mode", playType);
        return intent;
    }

    /**
     * Returns null when the activity was started without the extra; setupContent finishes the
     * activity in that case.
     */
    private MovieContent.Movie2DContent getIntentContent() {
        return getIntent().getParcelableExtra("extra_movie_content");
    }

    /**
     * Returns null when the extra is absent. Many handlers call isLive or isArchive on the result
     * directly, and setupContent finishes the activity on null before any playback starts.
     */
    private MovieContent.PlayType getIntentPlayType() {
        return (MovieContent.PlayType) getIntent().getSerializableExtra("extra_movie_play_mode");
    }

    /**
     * Each row is a pair of speeds in tenths. Column 0 is used when a player is ahead of the main
     * one and column 1 when it is behind. Example: a player 300 ms behind gives row 2, column 1,
     * so 14, which SendMessageHandler turns into 1.4x. Row 0 keeps normal speed either way.
     */
    private static final int[][] speedTable = new int[][]{{10, 10}, {8, 12}, {6, 14}, {4, 16}, {2, 18}};
    /**
     * Built with the ratio constructor, so its width and height are 0; only its ratio is used,
     * through heightForWidth and widthForHeight in getContentRect.
     */
    private static final AspectRatioRect ratio16x9 = new AspectRatioRect(16d, 9d);
    /**
     * Vertical padding spaces. applyMargins sets each to half of the unused height, and the first
     * one also takes any odd pixel.
     */
    @BindViews({R.id.layout_space_height1, R.id.layout_space_height2, R.id.layout_space_height3,
            R.id.layout_space_height4, R.id.layout_space_height5,
            R.id.layout_space_height6, R.id.layout_space_height7, R.id.layout_space_height8,})
    List<Space> mLayoutPlayerHeightMargin;
    /**
     * Horizontal padding spaces, sized the same way as the height spaces but from the unused
     * width.
     */
    @BindViews({R.id.layout_space_width1, R.id.layout_space_width2, R.id.layout_space_width3,
            R.id.layout_space_width4, R.id.layout_space_width5,
            R.id.layout_space_width6, R.id.layout_space_width7, R.id.layout_space_width8,})
    List<Space> mLayoutPlayerWidthMargin;

    @BindView(R.id.layout_parent)
    RelativeLayout mParentView;
    @BindView(R.id.layout_content)
    View mContentView;
    /**
     * Position in this list is the player index: preparePlayer binds player i to the surface at
     * position i, and setupSurfaceCallbacks registers callback i for it.
     */
    @BindViews({R.id.surface_view1, R.id.surface_view2, R.id.surface_view3,
            R.id.surface_view4, R.id.surface_view5})
    List<SurfaceView> mSurfaceViews;
    /**
     * Fixed-order containers. surfaceLayouts starts as a copy of this list, and getSurfaceIndex
     * maps a container id back to its fixed position.
     */
    @BindViews({R.id.layout_surface_view1, R.id.layout_surface_view2, R.id.layout_surface_view3,
            R.id.layout_surface_view4, R.id.layout_surface_view5})
    List<RelativeLayout> mLayoutSurfaceViews;
    @BindViews({R.id.popup_item1, R.id.popup_item2, R.id.popup_item3, R.id.popup_item4, R.id.popup_item5})
    List<ViewGroup> mPopupItems;
    @BindView(R.id.layout_player)
    RelativeLayout mLayoutPlayer;
    @BindView(R.id.layout_upper_control)
    View mUpperControl;
    @BindView(R.id.layout_main)
    View mMainPlayerButtons;
    @BindView(R.id.layout_seekbar)
    View mLayoutSeekBar;
    @BindView(R.id.layout_error_message)
    View mErrorMessage;
    @BindView(R.id.layout_description)
    View mLayoutDescription;
    @BindView(R.id.layout_buttons_play)
    View mButtonsPlaying;
    @BindView(R.id.layout_player_split)
    ImageButton mSplitterFab;
    @BindView(R.id.progress_fab)
    View mProgressBar;
    @BindView(R.id.button_pause)
    ImageButton mButtonPause;
    @BindView(R.id.button_play)
    ImageButton mButtonPlayAgain;
    @BindView(R.id.blackout_curtain)
    View mBlackoutCurtain;
    @BindView(R.id.text_current_time)
    TextView mTextCurrentTime;
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.text_end_time)
    TextView mTextEndTime;
    @BindView(R.id.image_play_again)
    ImageButton mButtonReplay;
    @BindView(R.id.next_button)
    View mForward;
    @BindView(R.id.before_button)
    View mRewind;
    @BindView(R.id.link_live)
    TextView mLiveButton;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_title_horizontal)
    TextView mTextTitleHorizontal;
    @BindView(R.id.text_type)
    TextView mTextType;
    @BindView(R.id.text_date_info)
    TextView mTextDateInfo;
    @BindView(R.id.image_setting)
    View mSettingFab;
    @BindView(R.id.image_setting_seek)
    View mSettingSeek;
    @BindView(R.id.popup_layout_background)
    View mPopupLayoutBackground;
    @BindView(R.id.image_popup)
    ViewGroup mPopupLayout;
    /**
     * Wrappers built in onCreate in the same order as mPopupItems, so row position equals position
     * in the bitrate list.
     */
    List<PopupItemViews> popupItems = new ArrayList<>();

    /**
     * Null until setupContent picks an implementation, and it stays null when the play mode is
     * neither archive nor live; getContentCount treats null as zero contents.
     */
    private MovieContents contents;
    /**
     * Item name, appended to every analytics screen name and sent as the label of every event.
     */
    private String title = ""; //解析
    /**
     * Chosen in setupContent: live content always uses SPORTS. Layout, click handling and
     * main-player selection dereference it without a null check.
     */
    private MovieContent.CategoryType categoryType;
    /**
     * -1 means no viewing time is being measured. replay sets it, and each PlayTimeEvent report
     * sets it back to -1, so each span is reported once.
     */
    private long playStartTime = -1;

    /**
     * -1 means grid mode. Otherwise it is the position in surfaceLayouts of the enlarged view.
     */
    private int splitIndex = -1;
    /**
     * Position of the chosen entry in the main player's bitrate list. Entry 0 is the automatic
     * entry.
     */
    private int selectedBitrateIndex = 0;
    @NonNull
    private ArrayList<RelativeLayout> surfaceLayouts = new ArrayList<>();
    /**
     * Keyed by player index. Entries are added in preparePlayer and removed in releasePlayer, so a
     * missing key means that player does not exist at the moment.
     */
    private SparseArray<VOCommonPlayer> players = new SparseArray<>();
    /**
     * Keyed by surface index. It prevents registering a callback twice and lets onPause remove
     * exactly the callbacks it added.
     */
    private SparseArray<SurfaceHolder.Callback> surfaceCallbacks = new SparseArray<>();
    /**
     * Set per index by suspendPlayer and cleared as each surface is created again. When it
     * empties, onSurfaceCreated schedules resumeAll.
     */
    private SparseBooleanArray suspendedPlayers = new SparseBooleanArray();
    /**
     * Indices that have a setPosition in flight. VO_OSMP_CB_SEEK_COMPLETE removes them, and while
     * any remain, hideControlsInternal leaves the loading overlay up.
     */
    private Set<Integer> seekingPlayers = new HashSet<>();
    /**
     * Filled in onStop. Each later seek completion pauses that player and removes it, and the last
     * removal runs finishSeek.
     */
    private Set<Integer> resumePlayers = new HashSet<>();
    /**
     * True from onSuspend until either onResume resumes the players directly or onStop clears it,
     * which sends onResume down the surface-recreation path instead.
     */
    private boolean suspended = false;
    private Set<Integer> completedPlayers = new HashSet<>();
    /**
     * Whether playback restarts through replay once all pending seeks finish. It is OR-ed in by
     * seekPlayers and onSuspend and cleared by replay.
     */
    private boolean resumeAfterSeek = false;
    /**
     * Null while no sync timer is running; startPtsCheck creates at most one at a time.
     */
    private Timer ptsTimer = null;
    /**
     * Runs once after every source has opened. onContentLoaded sets it to startAll, and
     * onPlayerPrepared posts and clears it.
     */
    private Runnable pendingAction = null;
    /**
     * Created at the end of onCreate. It receives sync ticks (what 0), speed changes (what 1) and
     * the delayed runnables posted by onPlayerPrepared and onSurfaceCreated.
     */
    private SendMessageHandler messageHandler = null;

    /**
     * duration and minPosition are cached from the main player by updateProgressBar.
     * seekToProgress and seekPlayers use them to turn bar progress into a position and to clamp
     * it.
     */
    private long duration = 0;
    private long minPosition = 0;
    /**
     * True while the user drags the seek bar, so timer-driven progress updates do not move the
     * thumb under the finger.
     */
    private boolean isSeeking = false;
    /**
     * Set by showReplayState and cleared by hideReplayState. onResume reads it before anything
     * resets it, to restore the end-of-play overlay.
     */
    private boolean showingReplay = false;
    /**
     * PlayCountEvent.sendStart is sent by replay only while this is true. onReplayButton sets it
     * again so a replay from the end counts as a new start.
     */
    private boolean firstPlay = true;
    private Handler uiHandler = new Handler();
    /**
     * Starts as a 1:2 ratio with zero size. PlayerListener replaces it when a stream reports its
     * aspect ratio or size, then calls layoutPlayers.
     */
    private AspectRatioRect videoRatio = new AspectRatioRect(1.0, 2.0);
    /**
     * Keyed by player index. Each list is built lazily by applyBitrateSelection from the player's
     * video tracks.
     */
    private SparseArray<List<BitrateInfo>> bitrateLists = new SparseArray<>();
    private OrientationSensor orientationSensor = new OrientationSensor();
    private ComponentName mediaButtonReceiver;
    @Nullable
    private static MediaButtonEvent mediaButtonEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonEventReceiver.class.getName());
        // Keeps the display on for as long as this window is shown, so long playback does not
        // sleep the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features must be requested before setContentView, or the platform throws; this is
        // why the call sits here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_movie_multi);
        ButterKnife.bind(this);

        for (View view : mPopupItems) {
            popupItems.add(new PopupItemViews(view));
        }
        // Guarded so the layout order is copied only once.
        if (surfaceLayouts.isEmpty()) {
            surfaceLayouts.addAll(mLayoutSurfaceViews);
        }

        getWindow().setFormat(PixelFormat.UNKNOWN);

        // Callbacks are registered before any content is loaded; the players themselves are
        // created later, in surfaceCreated. Passing false means no end-of-play overlay is
        // restored.
        setupSurfaceCallbacks(false);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.debug("MovieActivity", "onProgressChanged:progress=" + progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.debug("MovieActivity", "onStartTrackingTouch");
                isSeeking = true;
            }

            // Seeking happens only when the drag ends; onProgressChanged only logs, so dragging
            // does not issue a seek for every step.
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A seek from the end-of-play overlay leaves that state (seekPlayers → showLoading
                // → hideReplayState), so the playing screen view is reported again.
                if (isReplayVisible()) {
                    Analytics.Pv.sendScreen(MultiMoviePlayerActivity.this);
                }
                isSeeking = false;
                int progress = seekBar.getProgress();
                int max = seekBar.getMax();
                seekToProgress(progress, max);
            }
        });

        // Any change of the parent's bounds, such as a rotation, recomputes every player's size
        // through onLayoutChanged.
        mParentView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        // setupContent may call finish, but onCreate still runs to the end, so the assets and
        // messageHandler are set up regardless.
        setupContent();

        // preparePlayer points the player at dataDir + "cap.xml" and uses dataDir as the licence
        // path, so both files must be copied there before the first player is created.
        copyAsset("voVidDec.dat", "voVidDec.dat");
        copyAsset("cap.xml", "cap.xml");

        // onPlayerPrepared, onSurfaceCreated and the sync timer all post through this handler.
        messageHandler = new SendMessageHandler(this);
    }

    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds triggers a relayout, which avoids loops from layout passes
        // that leave the size unchanged.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            layoutPlayers();
            // Controls are hidden unless the main player is opened or paused; in those states they
            // stay so the user can resume.
            if (!isOpened() && !isPaused()) {
                hideControls();
            }
        }
    }

    @Override
    protected void onPause() {
        // The steps run in this order: close the popup, stop syncing, suspend the players, stop
        // media keys and the sensor, cancel manifest requests, and finally detach the surface
        // callbacks. Because the callbacks are gone, surfaces destroyed while paused do not
        // release the suspended players.
        hidePopup();
        stopPtsCheck();
        onSuspend();
        unregisterMediaButton();
        orientationSensor.pause();
        if (contents != null) {
            contents.release();
        }
        removeSurfaceCallbacks();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Resets suspended and records the living players, so onResume takes the
        // surface-recreation path rather than resuming directly.
        collectResumePlayers();
        super.onStop();
    }

    @Override
    protected void onResume() {

        // Captured first because showLoading, reached below, calls hideReplayState, which clears
        // showingReplay.
        boolean wasShowingReplay = showingReplay;

        // Only a suspended main player needs this work. A freshly created activity has no players
        // yet, and the surface callbacks build them.
        if (isSuspendedState()) {
            // suspended is still true only when onStop did not run after onPause, so the surfaces
            // survived and the players can be resumed in place.
            if (suspended) {
                suspended = false;
                for (int index = 0; index < getContentCount(); index++) {
                    resumePlayer(index);
                }
            } else {
                // Surfaces will be created again. The re-added callbacks reach onSurfaceCreated,
                // which schedules resumeAll and, when wasShowingReplay, the end-of-play overlay.
                showLoading();
                setupSurfaceCallbacks(wasShowingReplay);
            }
        }
        super.onResume();
        orientationSensor.resume();
        registerMediaButton();
        // A return to the end-of-play overlay does not count as a new playing-screen view.
        if (!wasShowingReplay) {
            Analytics.Pv.sendScreen(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releasePlayer skips indices that have no player, so this loop is harmless after an error
        // screen has already released everything.
        for (int i = 0; i < getContentCount(); i++) {
            releasePlayer(i);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Also reached when setupContent rejects the intent; playStartTime is then -1, so the
        // reported viewing time is 0.
        Analytics.PlayTimeEvent.sendStop(this);
    }

    /**
     * MediaButton 受信設定
     */
    private void registerMediaButton() {
        // A fresh handler object per resume. The static receiver forwards keys to it until
        // unregisterMediaButton clears it.
        mediaButtonEvent = new MediaButtonEvent();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
    }

    /**
     * MediaButton 受信解除
     */
    private void unregisterMediaButton() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        mediaButtonEvent = null;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void selectSplit(int index) {
        // Ignored when the index has no content, when a view is already enlarged, or in sports
        // mode for any view other than the large one at position 0.
        if (index >= getContentCount() || isSplit() || categoryType.isSports && index != 0) {
            return;
        }
        this.splitIndex = index;
        if (categoryType.isSports) {
            // Sports content is forced into landscape. The sensor then waits for the device to be
            // turned sideways and back upright, and calls onSplit to return to the grid.
            orientationSensor.requestLandscape(this::onSplit);
        }
        hideControls();
        layoutPlayers();
        Analytics.Ct.sendMaximize(this);
    }

    @OnClick({R.id.layout_surface_view1, R.id.layout_surface_view2, R.id.layout_surface_view3,
            R.id.layout_surface_view4, R.id.layout_surface_view5})
    void onPlayerClick(View view) {
        // Taps are ignored while the loading spinner is visible.
        if (isLoading()) {
            return;
        }
        // getLayoutIndex returns the view's current position in surfaceLayouts, which in sports
        // mode can differ from its player index after swaps.
        int index = getLayoutIndex(view.getId());
        switch (categoryType) {
            // Entertainment: the first tap shows the controls, and a tap while they are shown
            // enlarges that view.
            case ENTERTAINMENT:
                if (isUpperControlVisible()) {
                    hideControls();
                    selectSplit(index);
                } else {
                    showControls();
                }
                break;

            // Sports: the large view at position 0 behaves like entertainment. A tap on a small
            // view swaps it into the large position, and that stream becomes the main, audible
            // player.
            case SPORTS:
                if (index == 0) {
                    if (isUpperControlVisible()) {
                        hideControls();
                        selectSplit(index);
                    } else {
                        showControls();
                    }
                } else {
                    hideControls();
                    applyLayout(index);
                    Analytics.Ct.sendSplitPressed(this);
                }
                break;
        }
    }

    @OnClick(R.id.layout_player_split)
    void onSplit() {
        // Stopping the sensor here also covers a user who presses the split button before the
        // sensor callback fires.
        orientationSensor.stop();
        splitIndex = -1;
        if (categoryType.isSports) {
            // Releases the landscape lock set by requestLandscape, so the screen follows the
            // device again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Analytics.Ct.sendSplit(this);
        layoutPlayers();
        hideControls();
    }

    /**
     * 全てのプレイヤーを起動し、先頭から再生する。
     */
    void startAll() {
        // Each player is started and paused at once, so all of them leave the opened state before
        // the shared seek.
        for (int index = 0; index < getContentCount(); index++) {
            startPlayer(index);
            pausePlayer(index);
        }
        updateProgress();
        // A seek to 0 with true sets resumeAfterSeek, so the last seek completion calls replay and
        // every player starts from the same point.
        seekPlayers(0, true);
    }

    @OnClick(R.id.button_play)
    void onResumeButton() {
        // Archive playback resumes from the current positions. Live playback is seeked to position
        // 0, which seekPlayers clamps to the player's minimum, before it resumes.
        if (getIntentPlayType().isArchive) {
            replay();
        } else {
            seekPlayers(0, true);
            Analytics.PlayCountEvent.sendStart(this);
        }
        Analytics.Ct.sendResume(this);
    }

    void replay() {
        // The live label turns red while playing and white on pause, as a live indicator.
        if (getIntentPlayType().isLive) {
            mLiveButton.setTextColor(Color.RED);
        }
        // Cleared before the players start, so later seeks do not restart playback unless asked to
        // again.
        resumeAfterSeek = false;
        for (int i = 0; i < getContentCount(); i++) {
            startPlayer(i);
        }
        updateProgress();
        hideControls();
        // Starts a new viewing-time span that PlayTimeEvent reports on pause, end or stop.
        playStartTime = System.currentTimeMillis();
        if (firstPlay) {
            Analytics.PlayCountEvent.sendStart(this);
        }
        firstPlay = false;
    }

    @OnClick(R.id.image_play_again)
    void onReplayButton() {
        // Reset so the replay triggered after the seek reports a new play start.
        firstPlay = true;
        hideReplayState();
        seekPlayers(0, true);
        Analytics.Ct.sendReplayAgain(this);
        Analytics.Pv.sendScreen(this);
    }

    @OnClick(R.id.button_pause)
    void onPauseButton() {
        if (getIntentPlayType().isLive) {
            mLiveButton.setTextColor(Color.WHITE);
        }
        // Pausing the main player also stops the sync timer, through pausePlayer.
        for (int index = 0; index < getContentCount(); index++) {
            pausePlayer(index);
        }
        hideControls();
        Analytics.PlayTimeEvent.sendPause(this);
    }

    @OnClick(R.id.before_button)
    void onRewindButton() {
        // Only the main player's position is used. seekPlayers moves every player to that target
        // minus 30 s and clamps it to minPosition.
        VOCommonPlayer voCommonPlayer = getMainPlayer();
        if (voCommonPlayer != null) {
            seekTo(voCommonPlayer.getPosition() - 30000L);
            Analytics.Ct.sendRewind(this);
        }
    }

    @OnClick(R.id.next_button)
    void onForwardButton() {
        VOCommonPlayer voCommonPlayer = getMainPlayer();
        if (voCommonPlayer != null) {
            // The target is 30 s past the main player's position. seekPlayers clamps it per player
            // to 100 ms before that player's end.
            seekTo(voCommonPlayer.getPosition() + 30000L);
            Analytics.Ct.sendFastForward(this);
        }
    }

    @OnClick(R.id.button_back)
    void onBackButton() {
        Analytics.Ct.sendBack(this);
        finish();
    }

    @OnClick(R.id.blackout_curtain)
    void onBlackCurtain() {
        // While the end-of-play overlay covers the screen in landscape, a tap shows the seek bar
        // for 3 seconds so the user can jump back in.
        if (isSeekBarAllowed() && isReplayVisible()) {
            mLayoutSeekBar.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(this::hideControls, 3000L);
        }
    }

    @OnClick({R.id.image_setting, R.id.image_setting_seek})
    void onShowPopup() {
        if (!isLoading()) {
            // Acts as a toggle. Opening hides the other controls but keeps the split and settings
            // buttons (withFABs false), so the button just used stays visible.
            if (mPopupLayout.getVisibility() == View.VISIBLE) {
                hidePopup();
            } else {
                hideControlsInternal(false);
                uiHandler.removeCallbacks(this::hideControls);
                showPopup();
            }
        }
    }

    @OnClick(R.id.popup_layout_background)
    void onClosePopup() {
        hidePopup();
    }

    @OnClick({R.id.popup_item1, R.id.popup_item2, R.id.popup_item3, R.id.popup_item4, R.id.popup_item5})
    void onSelectPopup(View view) {
        // Popup rows are bound in bitrate-list order, so the tapped row's position (0-4) is also
        // the position of the chosen entry in the list.
        selectedBitrateIndex = new ArrayList<>(Arrays.asList(R.id.popup_item1, R.id.popup_item2, R.id.popup_item3, R.id.popup_item4, R.id.popup_item5)).indexOf(view.getId());
        Analytics.Ct.sendBitrate(this, getBitrateList().get(selectedBitrateIndex));
        applyBitrateSelection();
        hidePopup();
    }

    private void setupContent() {
        MovieContent.Movie2DContent mainMovies = getIntentContent();
        MovieContent.PlayType playType = getIntentPlayType();
        // Without content or play mode there is nothing to play, so the activity closes at once.
        if (mainMovies == null || playType == null) {
            finish();
            return;
        }
        title = mainMovies.getName();
        // Live content always uses the sports layout; archive content takes its layout from the
        // item's category. NONE has no layout and closes the activity.
        categoryType = playType.isLive ? MovieContent.CategoryType.SPORTS : mainMovies.getCategory();
        if (categoryType == MovieContent.CategoryType.NONE) {
            finish();
            return;
        }
        mTextTitle.setText(mainMovies.getName());
        mTextTitleHorizontal.setText(mainMovies.getName());
        // Archive content shows the seek bar, time labels and skip buttons. Live content hides
        // them and shows the live label instead.
        mTextType.setText(playType.isArchive ? R.string.movie_detail_type_2da : R.string.movie_detail_type_2dl);
        mSeekBar.setVisibility(playType.isArchive ? View.VISIBLE : View.GONE);
        mRewind.setVisibility(playType.isArchive ? View.VISIBLE : View.GONE);
        mForward.setVisibility(playType.isArchive ? View.VISIBLE : View.GONE);
        mTextCurrentTime.setVisibility(playType.isArchive ? View.VISIBLE : View.GONE);
        mTextEndTime.setVisibility(playType.isArchive ? View.VISIBLE : View.GONE);
        mLiveButton.setVisibility(playType.isArchive ? View.GONE : View.VISIBLE);
        setDateInfo(mainMovies);
        // Both sources report each ready index through this consumer, which queues startAll and
        // opens that index's source.
        Consumer<Integer> onReady = this::onContentLoaded;
        // Archive: manifest URLs are requested per movie through CognitoApiLauncher, and failures
        // come back through the error callbacks. Live: the movie paths are used as they are.
        if (playType.isArchive) {
            contents = new ContentsWithCognito(onReady, this::showErrorOnUi, this::showException, this::asContext);
        } else if (playType.isLive) {
            contents = new ContentsWithoutCognito(onReady);
        } else {
            // contents stays null on this branch, so getContentCount is 0 and no player is ever
            // prepared.
            showError(new MoviePlayerException(-1, new IllegalArgumentException()), false);
            return;
        }
        contents.load(mainMovies);
    }

    private void onContentLoaded(Integer index) {
        // Set again for every ready index; onPlayerPrepared runs it only once every open has
        // finished.
        pendingAction = this::startAll;
        // runOnUiThread runs the open at once on the UI thread and posts it from any other thread,
        // so manifest callbacks can arrive on any thread.
        runOnUiThread(() -> onOpenRequested(index));
    }

    private void onOpenRequested(Integer index) {
        openSource(index);
    }

    private void showErrorOnUi(MoviePlayerException error) {
        runOnUiThread(() -> showErrorNow(error));
    }

    private void showErrorNow(MoviePlayerException error) {
        showError(error, false);
    }

    private void showException(Exception e) {
        // -1 as the index marks an error that is not tied to a single player.
        showError(new MoviePlayerException(-1, e), false);
    }

    private void setDateInfo(@NonNull MovieContent item) {
        String info = item.getDateInfo(this);
        mTextDateInfo.setText(info);
        // INVISIBLE rather than GONE, so the surrounding layout keeps its space when there is no
        // date text.
        mTextDateInfo.setVisibility(info == null ? View.INVISIBLE : View.VISIBLE);
    }

    private List<BitrateInfo> getBitrateList() {
        // Null until applyBitrateSelection has built the list for the current main player.
        return bitrateLists.get(getMainPlayerIndex());
    }

    private boolean hasMultipleBitrates() {
        List<BitrateInfo> bitrateList = getBitrateList();
        return bitrateList != null && bitrateList.size() >= 2;
    }

    private void applyBitrateSelection() {
        // Both the bitrate and mute setup wait until every content index has a player.
        if (players.size() < getContentCount()) {
            return;
        }
        // The state check compares enum ordinals, so it depends on VO_OSMP_STATE listing the
        // opened state before the later playback states.
        if (getMainPlayer() == null || getMainPlayer().getPlayerState().ordinal() < VO_OSMP_STATE.VO_OSMP_STATE_OPENED.ordinal()) {
            return;
        }
        List<BitrateInfo> bitrateList = getBitrateList();
        // A null list passes on so it can be built below. A built list with fewer than two entries
        // means there is nothing to choose.
        if (bitrateList != null && bitrateList.size() < 2) {
            return;
        }
        for (int index = 0; index < getContentCount(); index++) {
            VOCommonPlayer player = players.get(index);
            if (player == null) {
                showError(new MoviePlayerException(index, new NullPointerException()), false);
                return;
            }
            List<BitrateInfo> list = bitrateLists.get(index);
            if (list == null) {
                // getBitrateMap yields up to four distinct bitrates in ascending order, each
                // mapped to its video track index.
                TreeMap<Integer, Integer> bitrateMap = getBitrateMap(player);
                list = new ArrayList<>();
                if (bitrateMap.size() >= 2) {
                    // Entry 0 is the automatic entry, with track index -1 and Integer.MAX_VALUE as
                    // its bitrate, so the descending sort keeps it first. Labels are given in
                    // ascending bitrate order. Example: 0.5, 1 and 2 Mbps give SIZE3 labels low,
                    // standard and high, sorted to auto, high, standard, low.
                    PopupItemText popupItemText = PopupItemText.forCount(bitrateMap.size());
                    list.add(new BitrateInfo(-1, Integer.MAX_VALUE, popupItemText.getLabel(0)));
                    int i3 = 1;
                    for (Map.Entry<Integer, Integer> entry : bitrateMap.entrySet()) {
                        list.add(new BitrateInfo(entry.getValue(), entry.getKey(), popupItemText.getLabel(i3)));
                        i3++;
                    }
                    Collections.sort(list);
                    // Building any player's list resets the selection to the standard-quality
                    // label's position (2 in the example above).
                    selectedBitrateIndex = list.indexOf(BitrateInfo.findByLabel(list, "標準画質"));
                }
                bitrateLists.put(index, list);
            }
            if (list.size() >= 2) {
                int bi;
                // Sub players given the automatic choice, or a position beyond their list, take
                // the last entry, which after the descending sort is their lowest bitrate. So only
                // the main player runs on automatic selection.
                if (selectedBitrateIndex >= list.size() || (selectedBitrateIndex == 0 && !isMainPlayer(index))) {
                    bi = list.get(list.size() - 1).getIndex();
                } else {
                    bi = list.get(selectedBitrateIndex).getIndex();
                }
                // selectVideo receives the entry's track index, -1 for the automatic entry.
                // commitSelection applies it, and its result is only logged.
                player.selectVideo(bi);
                LogUtil.debug("MovieActivity", "ABR : " + index + " : " + bi + " : MediaPlayer is " + player.commitSelection());
            }
        }
        // The settings button inside the seek bar area is shown only in grid mode.
        mSettingSeek.setVisibility(isSplit() ? View.GONE : View.VISIBLE);
    }

    public void onPlayerPrepared(int index) {
        VOCommonPlayer voCommonPlayer = players.get(index);
        if (voCommonPlayer != null) {
            // Called from PlayerListener when an asynchronous open finishes. The preload result is
            // only logged.
            LogUtil.debug("MovieActivity", "preloadSource[" + index + "]=" + voCommonPlayer.preloadSource());
        }
        contents.clearPending(index);
        // Acts only when no open is still pending and no error is shown. The 1 s delay passes
        // pendingAction (startAll) to the handler, and clearing it makes it run once per load.
        if (contents.isIdle() && !isErrorShown()) {
            applyBitrateSelection();
            applyMuteState();
            Runnable action = pendingAction;
            if (action != null) {
                messageHandler.postDelayed(action, 1000);
                pendingAction = null;
            }
        }
    }

    private boolean isErrorShown() {
        return mErrorMessage.getVisibility() == View.VISIBLE;
    }

    private void showError(@NonNull MoviePlayerException e, boolean stop) {
        LogUtil.error("MovieActivity", "showError", e);
        // Only the first error is shown; later ones are logged and dropped while the error screen
        // is visible.
        if (isErrorShown()) {
            return;
        }
        if (stop) {
            Analytics.PlayTimeEvent.sendStop(this);
        }
        // Player callbacks may report errors off the UI thread, so the view changes are posted to
        // it.
        runOnUiThread(() -> showErrorUi(e));
    }

    private void showErrorUi(MoviePlayerException e) {
        for (View view : mLayoutSurfaceViews) {
            view.setVisibility(View.INVISIBLE);
        }
        mSeekBar.setEnabled(false);
        mButtonsPlaying.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mUpperControl.setVisibility(View.VISIBLE);
        mTextTitleHorizontal.setVisibility(isPortrait() ? View.GONE : View.VISIBLE);
        mBlackoutCurtain.setVisibility(View.VISIBLE);
        mErrorMessage.setVisibility(View.VISIBLE);
        // Walks backwards by position because releasePlayer removes entries from players, which
        // shifts later positions.
        for (int index = players.size() - 1; index >= 0; index--) {
            releasePlayer(players.keyAt(index));
        }
        Analytics.Pv.sendError(this, e);
    }

    private void showLoading() {
        // The error screen stays as it is; loading never replaces it.
        if (!isErrorShown()) {
            hideReplayState();
            hideControls();
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showReplayState() {
        showingReplay = true;
        mButtonReplay.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mBlackoutCurtain.setVisibility(View.VISIBLE);
        mUpperControl.setVisibility(View.VISIBLE);
        // The seek bar is hidden only in landscape split mode; in other states it stays so the
        // user can seek from the end.
        mLayoutSeekBar.setVisibility(isLandscape() && isSplit() ? View.GONE : View.VISIBLE);
        mTextTitleHorizontal.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
        Analytics.Pv.sendScreenEnd(this);
        Analytics.PlayTimeEvent.sendEnd(this);
    }

    private void hideReplayState() {
        showingReplay = false;
        mButtonReplay.setVisibility(View.GONE);
        mBlackoutCurtain.setVisibility(View.GONE);
    }

    private boolean isUpperControlVisible() {
        return mUpperControl.getVisibility() == View.VISIBLE;
    }

    private boolean isSplit() {
        // -1 is grid mode; any position 0-4 means a view is enlarged.
        return splitIndex > -1;
    }

    private boolean isLoading() {
        // Spinner visibility doubles as the loading state that taps, the popup and media keys
        // check.
        return mProgressBar.getVisibility() == View.VISIBLE;
    }

    private void showPopup() {
        if (isErrorShown() || isLoading()) {
            return;
        }
        int index = 0;
        // One pass over the five rows. Rows beyond the list length are hidden, and the selected
        // row is marked.
        for (PopupItemViews itemViews : popupItems) {
            boolean selected = index == selectedBitrateIndex;
            List<BitrateInfo> list = getBitrateList();
            BitrateInfo bitrate = index < list.size() ? list.get(index) : null;
            if (bitrate == null) {
                itemViews.bind(null, false);
            } else if (index == 0 && selected) {
                itemViews.bind(bitrate.getLabel() + getSelectedBitrateLabel(), true);
            } else {
                itemViews.bind(bitrate.getLabel(), selected);
            }
            index++;
        }
        mPopupLayout.setVisibility(View.VISIBLE);
        mPopupLayoutBackground.setVisibility(View.VISIBLE);
    }

    private String getSelectedBitrateLabel() {
        VOCommonPlayer voCommonPlayer = getMainPlayer();
        if (voCommonPlayer == null) {
            return "";
        }
        // The track the main player is playing is mapped back to its list entry. If there is no
        // player or no matching entry, the result is an empty string.
        int videoIndex = voCommonPlayer.getPlayingAsset().getVideoIndex();
        BitrateInfo bitrate = BitrateInfo.findByIndex(getBitrateList(), videoIndex);
        if (bitrate != null) {
            return "(" + bitrate.getLabel() + ")";
        }
        return "";
    }

    private void hidePopup() {
        mPopupLayout.setVisibility(View.GONE);
        mPopupLayoutBackground.setVisibility(View.GONE);
        // Closing the popup also hides the rest of the overlay.
        hideControls();
    }

    private void showControls() {
        if (isErrorShown() || isLoading()) {
            return;
        }
        // Play and pause buttons appear only when some player is playing or the main player is
        // paused, and only then is the 3 s auto-hide queued.
        if (isAnyPlaying() || isPaused()) {
            mButtonsPlaying.setVisibility(View.VISIBLE);
            if (isAnyPlaying()) {
                mButtonPause.setVisibility(View.VISIBLE);
                mButtonPlayAgain.setVisibility(View.GONE);
            } else if (isPaused()) {
                mButtonPause.setVisibility(View.GONE);
                mButtonPlayAgain.setVisibility(View.VISIBLE);
            }
            // In split mode the split button and, with two or more bitrates, the settings button
            // are added.
            if (isSplit()) {
                mSplitterFab.setVisibility(View.VISIBLE);
                if (hasMultipleBitrates()) {
                    mSettingFab.setVisibility(View.VISIBLE);
                }
            }
            uiHandler.postDelayed(this::hideControls, 3000L);
        }
        mUpperControl.setVisibility(View.VISIBLE);
        if (isSeekBarAllowed()) {
            mLayoutSeekBar.setVisibility(View.VISIBLE);
            mTextTitleHorizontal.setVisibility(View.VISIBLE);
        } else if (isLandscape()) {
            mTextTitleHorizontal.setVisibility(View.VISIBLE);
        }
    }

    private void hideControls() {
        hideControlsInternal(true);
    }

    private void hideControlsInternal(boolean withFABs) {
        // The seek bar is hidden first, but only in the cases where canShowSeekBar would let it be
        // shown.
        if (canShowSeekBar(withFABs)) {
            mLayoutSeekBar.setVisibility(View.GONE);
        }
        // The overlay stays up while an error or end-of-play screen shows, while any open is
        // pending, or while any seek is in flight.
        if (isErrorShown() || isReplayVisible() || !contents.isIdle() || !seekingPlayers.isEmpty()) {
            return;
        }
        hideReplayState();
        mUpperControl.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mButtonsPlaying.setVisibility(View.GONE);
        mTextTitleHorizontal.setVisibility(View.GONE);
        // withFABs false keeps the split and settings buttons, as onShowPopup needs.
        if (withFABs) {
            mSplitterFab.setVisibility(View.GONE);
            mSettingFab.setVisibility(View.GONE);
        }
        // Clears every pending runnable on uiHandler, including queued auto-hides, so an older
        // timer cannot fire after the controls are shown again.
        uiHandler.removeCallbacksAndMessages(null);
    }

    private boolean isSeekBarAllowed() {
        return canShowSeekBar(true);
    }

    private boolean canShowSeekBar(boolean withFABs) {
        // True only in landscape with withFABs set, and then for any enlarged view or for
        // entertainment content in grid mode.
        return isLandscape()
                && withFABs
                && (isSplit() || categoryType.isEntertainment);
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isReplayVisible() {
        return mButtonReplay.getVisibility() == View.VISIBLE;
    }

    private void updateProgress() {
        updateProgressBar(false);
    }

    private void updateProgressBar(boolean atEnd) {
        // Live playback has no progress bar, and a drag in progress must not be overwritten.
        if (isSeeking || getIntentPlayType().isLive) {
            return;
        }
        VOCommonPlayer voCommonPlayer = getMainPlayer();
        if (voCommonPlayer == null) {
            return;
        }
        // Positions are read only between the opened and paused states, judged by enum ordinal.
        if (voCommonPlayer.getPlayerState().ordinal() < VO_OSMP_STATE.VO_OSMP_STATE_OPENED.ordinal()
                || voCommonPlayer.getPlayerState().ordinal() > VO_OSMP_STATE.VO_OSMP_STATE_PAUSED.ordinal()) {
            return;
        }
        duration = getPlayerDuration(voCommonPlayer);
        minPosition = voCommonPlayer.getMinPosition();
        long range = duration - minPosition;
        long progressValue = atEnd ? duration : voCommonPlayer.getPosition();
        mTextCurrentTime.setText(formatTime(progressValue));
        mTextEndTime.setText(formatTime(duration));
        // Progress is a percentage of the range. Example: position 45000 ms with duration 90000
        // and minimum 0 gives 50. atEnd forces 100 and shows the full duration.
        int progress = atEnd ? 100 : (int) ((progressValue / (double) range) * 100.0);
        mSeekBar.setProgress(progress);
    }

    private long getPlayerDuration(@NonNull VOCommonPlayer voCommonPlayer) {
        // Live streams have no fixed duration, so their maximum seekable position takes its place.
        return voCommonPlayer.isLiveStreaming() ? voCommonPlayer.getMaxPosition() : voCommonPlayer.getDuration();
    }

    @NonNull
    private String formatTime(long val) {
        // Hours are not wrapped. Example: 3725000 ms is 3725 s, shown as 01:02:05.
        long val2 = val / 1000L;
        long sec = val2 % 60;
        long min = (val2 / 60) % 60;
        long hour = (val2 / 60) / 60;
        return String.format(Locale.JAPAN, "%02d:%02d:%02d", hour, min, sec);
    }

    private void layoutPlayers() {
        applyLayout(-1);
    }

    private int getSportsDivisor() {
        // Number of sub views, at least 2. Example: 5 contents give 4, and 2 or 3 contents give 2.
        return Math.max(getContentCount() - 1, 2);
    }

    private void applyLayout(int sportsIndex) {
        // The player area is first sized to the content rectangle, then each view inside it is
        // placed by the category's own layout.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) mLayoutPlayer.getLayoutParams();
        BaseRect rect = getContentRect();
        contentParams.width = rect.width;
        contentParams.height = rect.height;
        // In portrait sports mode the area grows by one sub-row. Example: 1080x607 with divisor 4
        // gives 607 + 151 = 758 px in height.
        if (categoryType.isSports && isPortrait()) {
            contentParams.height += contentParams.height / getSportsDivisor();
        } else if (categoryType.isEntertainment) {
            mLayoutPlayer.setGravity(RelativeLayout.CENTER_VERTICAL);
        }
        mLayoutPlayer.setLayoutParams(contentParams);
        int backgroundColor = isPortrait() ? R.color.movie_detail_background : android.R.color.black;
        mParentView.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundColor, getTheme()));
        switch (categoryType) {
            case ENTERTAINMENT:
                layoutEntertainment();
                break;
            case SPORTS:
                layoutSports(sportsIndex);
                break;
            default:
                // Only the two layouts exist; setupContent finishes the activity for NONE before
                // playback.
                throw new IllegalStateException();
        }
        // A layout change can change which player is main, so the bitrate and mute choices are
        // applied again.
        applyBitrateSelection();
        applyMuteState();
        updateSeekBarLayout();
        // Posted so the request runs after the current layout pass, since applyLayout can be
        // reached from inside the layout-change listener.
        mParentView.post(this::requestParentLayout);
    }

    private void requestParentLayout() {
        mParentView.requestLayout();
    }


    private BaseRect getContentRect() {
        // Portrait fits a 16:9 box inside the content view. Example: 1080x1500 gives a height of
        // 607 at full width, which fits, so the box is 1080x607. On a 1080x500 area the box would
        // instead be 888x500.
        int parentHeight = mContentView.getHeight();
        int useWidth = mContentView.getWidth();

        if (isPortrait()) {

            if (ratio16x9.heightForWidth(useWidth) > parentHeight) {
                return new AspectRatioRect(ratio16x9.widthForHeight(parentHeight), parentHeight);
            } else {
                return new AspectRatioRect(useWidth, ratio16x9.heightForWidth(useWidth));
            }
        } else {
            if (!isSplit()) {
                // シークバーの高さを減らす
                mLayoutSeekBar.measure(0,0);
                // measure(0, 0) uses UNSPECIFIED for both dimensions, which yields the seek bar's
                // natural height so it can be subtracted from the area.
                parentHeight = parentHeight - mLayoutSeekBar.getMeasuredHeight();
            }

            return new BaseRect(useWidth, parentHeight);
        }
    }

    private void layoutSports(int sportsIndex) {
        boolean split = isSplit();
        boolean portrait = isPortrait();
        BaseRect content = getContentRect();
        // widthHalf and heightThird hold the full content width and height. The main view uses the
        // full width in portrait, or divisor/(divisor+1) of it in landscape; the subs share what
        // is left.
        int divisor = getSportsDivisor();
        int widthHalf = content.width;
        int heightThird = content.height;

        // 縦向きではサブ画面の分だけ高さを加える
        int baseHeight = portrait ? heightThird / divisor + heightThird : heightThird;
        // In portrait the base area is the content height plus one sub-row, matching the area that
        // applyLayout grew.
        AspectRatioRect base = new AspectRatioRect(widthHalf, baseHeight);
        AspectRatioRect main = videoRatio.withWidth(widthHalf);
        AspectRatioRect mainDivided = videoRatio.withWidth(widthHalf / divisor);
        AspectRatioRect subN2 = videoRatio.withWidth(widthHalf / (divisor + 1) * divisor);
        AspectRatioRect subNLast = videoRatio.withWidth(widthHalf / (divisor + 1));
        AspectRatioRect total_v1 = new AspectRatioRect(
                portrait ? main.width : subN2.width + subNLast.width,
                portrait ? main.height + mainDivided.height : subN2.height);
        AspectRatioRect maxViewSize_v1 = videoRatio.withWidth(widthHalf);
        AspectRatioRect maxViewSize_v2 = videoRatio.withHeight(heightThird);
        AspectRatioRect maxViewSizeDivided_v2 = videoRatio.withHeight(heightThird / divisor);
        AspectRatioRect maxViewSize_v3 = videoRatio.withHeight(heightThird);
        AspectRatioRect viewSize_v1_split = maxViewSize_v2;
        AspectRatioRect viewSize_v1_normal = maxViewSizeDivided_v2;
        AspectRatioRect splitViewSize = maxViewSize_v3;

        BaseRect blank;
        // fitsWithin is true when the argument fits inside base. Example in landscape: 1920x1000,
        // divisor 4 and 16:9 give a main view of 1536x864 and subs of 384x216, a total of
        // 1920x864. That fits, so the height leaves 136 px blank. Otherwise the sizes come from
        // the height and the blank goes to the width.
        if (base.fitsWithin(split ? maxViewSize_v1 : total_v1)) {
            viewSize_v1_split = portrait ? main : subN2;
            viewSize_v1_normal = portrait ? mainDivided : subNLast;
            int blankHeight;
            if (split) {
                blankHeight = base.height - main.height;
            } else if (portrait) {
                blankHeight = base.height - viewSize_v1_split.height - viewSize_v1_normal.height;
            } else {
                blankHeight = base.height - viewSize_v1_split.height;
            }
            blank = new AspectRatioRect(0, blankHeight);
            splitViewSize = maxViewSize_v1;
        } else {
            int blankWidth;
            if (split) {
                // Blank space limited by height: the leftover width is what the main view, plus
                // the sub column in landscape, does not cover.
                blankWidth = base.width - main.width;
            } else if (portrait) {
                blankWidth = base.width - viewSize_v1_split.width;
            } else {
                blankWidth = base.width - viewSize_v1_split.width - viewSize_v1_normal.width;
            }
            blank = new AspectRatioRect(blankWidth, 0);
        }

        if (sportsIndex != -1) {
            // The tapped view moves to position 0, so it becomes the large view and the main
            // player, and the bitrates are then reassigned to match.
            Collections.swap(surfaceLayouts, 0, sportsIndex);
            applyBitrateSelection();
        }

        // Rect fields are reused as rule targets, not coordinates. applyRules reads a positive
        // value as a view id to anchor to, -1 as aligning to that parent edge, and 0 as clearing
        // the rule.
        List<Rect> rects;
        int id1 = R.id.layout_player_top;
        int id2 = R.id.layout_player_left;
        int id3 = R.id.layout_player_right;

        // Portrait: the main view spans the top. The subs sit below it in a row built from the
        // right edge leftwards, each one left of the previous, and the last is also anchored to
        // the left edge.
        if (portrait) {
            rects = new ArrayList<>(Arrays.asList(
                    new Rect(R.id.layout_player_left, id1, id3, split ? R.id.layout_player_bottom : 0),
                    new Rect(0, split ? 0 : surfaceLayouts.get(0).getId(), split ? 0 : id3, split ? 0 : R.id.layout_player_bottom),
                    new Rect(0, split ? 0 : surfaceLayouts.get(0).getId(), split ? 0 : surfaceLayouts.get(1).getId(), split ? 0 : R.id.layout_player_bottom),
                    new Rect(0, split ? 0 : surfaceLayouts.get(0).getId(), split ? 0 : surfaceLayouts.get(2).getId(), split ? 0 : R.id.layout_player_bottom),
                    new Rect(split ? 0 : id2, split ? 0 : surfaceLayouts.get(0).getId(), split ? 0 : surfaceLayouts.get(3).getId(), split ? 0 : R.id.layout_player_bottom)));
        } else {
            // Landscape: the main view fills the left side down to the bottom. The subs stack in a
            // column to its right, each below the previous, and the last is anchored above the
            // bottom.
            rects = new ArrayList<>(Arrays.asList(
                    new Rect(R.id.layout_player_left, id1, split ? id3 : 0, R.id.layout_player_bottom),
                    new Rect(split ? 0 : surfaceLayouts.get(0).getId(), split ? 0 : id1, split ? 0 : id3, 0),
                    new Rect(split ? 0 : surfaceLayouts.get(0).getId(), split ? 0 : surfaceLayouts.get(1).getId(), split ? 0 : id3, 0),
                    new Rect(split ? 0 : surfaceLayouts.get(0).getId(), split ? 0 : surfaceLayouts.get(2).getId(), split ? 0 : id3, 0),
                    new Rect(split ? 0 : surfaceLayouts.get(0).getId(), split ? 0 : surfaceLayouts.get(3).getId(), split ? 0 : id3, split ? 0 : R.id.layout_player_bottom)));
        }
        applyMargins(blank);

        for (int index = 0; index < surfaceLayouts.size(); index++) {
            RelativeLayout surfaceLayout = surfaceLayouts.get(index);
            RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) surfaceLayout.getLayoutParams();
            // The enlarged view takes the full split size and is brought to the front over the 1x1
            // views.
            if (index == this.splitIndex) {
                viewParams.width = splitViewSize.width;
                viewParams.height = splitViewSize.height;
                mLayoutPlayer.bringChildToFront(surfaceLayout);
            } else if (split) {
                viewParams.width = 1;
                viewParams.height = 1;
            } else if (index >= getContentCount()) {
                viewParams.width = 1;
                viewParams.height = 1;
            } else {
                if (index == 0) {
                    viewParams.width = viewSize_v1_split.width;
                    viewParams.height = viewSize_v1_split.height;
                } else {
                    viewParams.width = viewSize_v1_normal.width;
                    viewParams.height = viewSize_v1_normal.height;
                }
            }

            // Rules come from the rect at the same position, so they follow the swapped order in
            // surfaceLayouts.
            applyRules(viewParams, rects.get(index));
            // 非表示(1x1)の場合は子要素にも同じサイズ指定を行う
            if (viewParams.width == 1 || viewParams.height == 1) {
                View view = surfaceLayout.getChildAt(0);
                view.setLayoutParams(viewParams);
            } else {
                // A visible view's child surface fills its container.
                RelativeLayout.LayoutParams viewChildParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View view = surfaceLayout.getChildAt(0);
                view.setLayoutParams(viewChildParams);
            }
            surfaceLayout.setLayoutParams(viewParams);
        }

        RelativeLayout.LayoutParams mainPlayerButtonsParams = (RelativeLayout.LayoutParams) mMainPlayerButtons.getLayoutParams();
        // In portrait the button overlay takes the main view's height; in landscape it is aligned
        // to the bottom of the player area.
        if (portrait) {
            mainPlayerButtonsParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            mainPlayerButtonsParams.height = viewSize_v1_split.height;
        } else {
            mainPlayerButtonsParams.addRule(RelativeLayout.ALIGN_BOTTOM, mLayoutPlayer.getId());
            mainPlayerButtonsParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        mMainPlayerButtons.setLayoutParams(mainPlayerButtonsParams);
    }

    private void applyMargins(@NonNull BaseRect blank) {
        int spaceHeight;
        if (blank.height != 0) {
            // The blank is split in half for every space, and the first space also takes any odd
            // pixel. Example: 137 px gives 69 for the first space and 68 for the others. A zero
            // blank resets all spaces to 0.
            spaceHeight = blank.height / 2;
            int remain2 = blank.height % 2 == 1 ? 1 : 0;
            for (Space space : mLayoutPlayerHeightMargin) {
                RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) space.getLayoutParams();
                spaceParams.height = spaceHeight + remain2;
                remain2 = 0;
                space.setLayoutParams(spaceParams);
            }
        } else {
            for (Space space : mLayoutPlayerHeightMargin) {
                RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) space.getLayoutParams();
                spaceParams.height = 0;
                space.setLayoutParams(spaceParams);
            }
        }

        int spaceWidth;
        if (blank.width != 0) {
            spaceWidth = blank.width / 2;
            int remain2 = blank.width % 2 == 1 ? 1 : 0;
            for (Space space : mLayoutPlayerWidthMargin) {
                RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) space.getLayoutParams();
                spaceParams.width = spaceWidth + remain2;
                remain2 = 0;
                space.setLayoutParams(spaceParams);
            }
        } else {
            for (Space space : mLayoutPlayerWidthMargin) {
                RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) space.getLayoutParams();
                spaceParams.width = 0;
                space.setLayoutParams(spaceParams);
            }
        }
    }

    private void layoutEntertainment() {
        // With one or two contents, only the first two views are shown, side by side and centred
        // vertically.
        boolean t1 = getContentCount() <= 2;
        boolean split = isSplit();

        BaseRect content = getContentRect();
        int widthFull = content.width;
        int heightFull = content.height;

        AspectRatioRect base = new AspectRatioRect(widthFull, heightFull);
        AspectRatioRect mainHalf = videoRatio.withWidth(widthFull / 2);
        AspectRatioRect totalHalf = new AspectRatioRect(mainHalf.width * 2, mainHalf.height * 2);
        AspectRatioRect maxViewSize_v1 = videoRatio.withWidth(widthFull);
        AspectRatioRect maxViewSize_v2 = videoRatio.withHeight(heightFull / 2);
        AspectRatioRect totalThird = new AspectRatioRect(maxViewSize_v2.width * 2, maxViewSize_v2.height * 2);
        AspectRatioRect maxViewSize_v3 = videoRatio.withHeight(heightFull);

        AspectRatioRect splitRect;
        AspectRatioRect blank;
        AspectRatioRect mainRect;
        // Example: 1920x1000 at 16:9 gives half-width views of 960x540, a 2x2 total of 1920x1080
        // that does not fit. The grid is then sized by half the height, 888x500 each, leaving 1920
        // - 1776 = 144 px of width blank and an enlarged view of 1777x1000.
        if (!base.fitsWithin(split ? maxViewSize_v1 : totalHalf)) {
            splitRect = maxViewSize_v2;
            blank = new AspectRatioRect(base.width - totalThird.width, 0);
            mainRect = maxViewSize_v3;
        } else {
            int blankHeight = base.height - totalHalf.height;
            splitRect = mainHalf;
            blank = new AspectRatioRect(0, blankHeight);
            mainRect = maxViewSize_v1;
        }
        // Grid positions: 0 at the top left, 1 to the right of view 1, 2 below view 1, 3 right of
        // view 3 and below view 2, and 4 without rules. In split mode every rule pins to the four
        // edges. Fixed ids are used because entertainment never swaps surfaceLayouts.
        List<Rect> rects = new ArrayList<>(Arrays.asList(
                new Rect(R.id.layout_player_left, R.id.layout_player_top, split ? R.id.layout_player_right : 0, split ? R.id.layout_player_bottom : 0),
                new Rect(split ? R.id.layout_player_left : R.id.layout_surface_view1, R.id.layout_player_top, R.id.layout_player_right, split ? R.id.layout_player_bottom : 0),
                new Rect(R.id.layout_player_left, split ? R.id.layout_player_top : R.id.layout_surface_view1, split ? R.id.layout_player_right : 0, R.id.layout_player_bottom),
                new Rect(split ? R.id.layout_player_left : R.id.layout_surface_view3, split ? R.id.layout_player_top : R.id.layout_surface_view2, R.id.layout_player_right, R.id.layout_player_bottom),
                new Rect(split ? R.id.layout_player_left : 0, split ? R.id.layout_player_top : 0, split ? R.id.layout_player_right : 0, split ? R.id.layout_player_bottom : 0)));
        applyMargins(blank);

        for (int index = 0; index < surfaceLayouts.size(); index++) {
            RelativeLayout surfaceLayout = surfaceLayouts.get(index);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceLayout.getLayoutParams();
            if (index == splitIndex) {
                params.width = mainRect.width;
                params.height = mainRect.height;
                mLayoutPlayer.bringChildToFront(surfaceLayout);
            } else if (split) {
                // Entertainment hides the other views at 0x0, whereas sports uses 1x1.
                params.width = 0;
                params.height = 0;
            } else if (t1) {
                if (index < 2) {
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.width = splitRect.width;
                    params.height = splitRect.height;
                } else {
                    params.width = 0;
                    params.height = 0;
                }
            } else {
                params.width = splitRect.width;
                params.height = splitRect.height;
            }
            applyRules(params, rects.get(index));

            // A zero-size container passes the same params to its child, so the surface collapses
            // with it.
            if (params.width == 0 || params.height == 0) {
                View view = surfaceLayout.getChildAt(0);
                view.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams viewChildParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View view = surfaceLayout.getChildAt(0);
                view.setLayoutParams(viewChildParams);
            }
            surfaceLayout.setLayoutParams(params);
        }
    }

    private void updateSeekBarLayout() {
        RelativeLayout.LayoutParams layoutSeekBarParams = (RelativeLayout.LayoutParams) mLayoutSeekBar.getLayoutParams();
        // Portrait keeps the seek bar and description under the player. Landscape sports grid pins
        // the bar to the bottom and keeps it visible. Every other landscape case pins it but hides
        // it until showControls.
        if (isPortrait()) {
            layoutSeekBarParams.addRule(RelativeLayout.BELOW, mLayoutPlayer.getId());
            layoutSeekBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            mLayoutSeekBar.setLayoutParams(layoutSeekBarParams);
            mLayoutSeekBar.setVisibility(View.VISIBLE);
            mLayoutDescription.setVisibility(View.VISIBLE);
            mTextTitleHorizontal.setVisibility(View.GONE);
        } else if (categoryType.isSports && !isSplit()) {
            layoutSeekBarParams.addRule(RelativeLayout.BELOW, 0);
            layoutSeekBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLayoutSeekBar.setLayoutParams(layoutSeekBarParams);
            mLayoutSeekBar.setVisibility(View.VISIBLE);
            mLayoutDescription.setVisibility(View.GONE);
            mTextTitleHorizontal.setVisibility(View.VISIBLE);
        } else {
            layoutSeekBarParams.addRule(RelativeLayout.BELOW, 0);
            layoutSeekBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLayoutSeekBar.setLayoutParams(layoutSeekBarParams);
            mLayoutSeekBar.setVisibility(View.GONE);
            mLayoutDescription.setVisibility(View.GONE);
            mTextTitleHorizontal.setVisibility(View.VISIBLE);
        }
    }

    private static void applyRules(@NonNull RelativeLayout.LayoutParams params, @NonNull Rect rule) {
        // Each side sets one rule and clears its partner (RIGHT_OF against ALIGN_PARENT_LEFT, and
        // so on), so switching between anchoring and edge alignment never leaves both rules
        // active. -1 is RelativeLayout.TRUE.
        if (rule.left > 0) {
            params.addRule(RelativeLayout.RIGHT_OF, rule.left);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        } else if (rule.left == -1) {
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        }

        if (rule.top > 0) {
            params.addRule(RelativeLayout.BELOW, rule.top);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        } else if (rule.top == -1) {
            params.addRule(RelativeLayout.BELOW, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        } else {
            params.addRule(RelativeLayout.BELOW, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }

        if (rule.right > 0) {
            params.addRule(RelativeLayout.LEFT_OF, rule.right);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        } else if (rule.right == -1) {
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        } else {
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }

        if (rule.bottom > 0) {
            params.addRule(RelativeLayout.ABOVE, rule.bottom);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        } else if (rule.bottom == -1) {
            params.addRule(RelativeLayout.ABOVE, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        } else {
            params.addRule(RelativeLayout.ABOVE, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
    }

    private int getContentCount() {
        return contents == null ? 0 : contents.getCount();
    }

    /**
     * MediaPlayer を用意し、Surface を設定する
     *
     * @param index PlayerのIndex
     */
    public void preparePlayer(final int index) {
        // Idempotent per index: an existing player is kept, and indices without content get no
        // player.
        if (players.get(index) != null) {
            return;
        }
        if (getContentCount() <= index) {
            return;
        }

        VOCommonPlayer mediaPlayer = new VOCommonPlayerImpl();
        // Stored before init, so the listener and error paths can already find it by index.
        players.append(index, mediaPlayer);
        SurfaceHolder surfaceHolder = mSurfaceViews.get(index).getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        String nativeLibPath = getApplicationInfo().nativeLibraryDir + "/";
        String path = getApplicationInfo().dataDir + "/";

        VO_OSMP_PLAYER_ENGINE engineID = VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;
        VOOSMPInitParam voInitParam = new VOOSMPInitParam();
        voInitParam.setContext(this);
        voInitParam.setLibraryPath(nativeLibPath);

        VO_OSMP_RETURN_CODE retValue = mediaPlayer.init(engineID, voInitParam);
        mediaPlayer.setView(mSurfaceViews.get(index));
        // The listener carries the index, so every event is routed back to the right player.
        mediaPlayer.setOnEventListener(new PlayerListener(this, index));

        mediaPlayer.setMaxBufferingTime(10000);
        mediaPlayer.setInitialBufferingTime(0);
        mediaPlayer.setPlaybackBufferingTime(0);
        mediaPlayer.setPreference(VOOSMPType.VO_OSMP_PREFERENCE.VO_OSMP_PREF_CONNECTION_IPV4_PRIOR);


        // A fixed cookie header string is given to the player for live streams only.
        if (getIntentPlayType().isLive) {
            mediaPlayer.setHTTPHeader("Set-Cookie",
                    "CloudFront-Key-Pair-Id=YOUR_KEY_PAIR_ID; Domain=.stream.example; Path=/; CloudFront-Policy=YOUR_POLICY; Domain=.stream.example; Path=/; CloudFront-Signature=YOUR_SIGNATURE; Domain=.stream.example; Path=/;");
        }
        if (retValue != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            // An init failure shows the error screen and reports a stop; showErrorUi then releases
            // every player, including this one.
            showError(new MoviePlayerException(index, retValue.getValue()), true);
        } else {
            LogUtil.info("MovieActivity", "MediaPlayer is created.");
            // Both use the data directory that onCreate copied the assets into.
            mediaPlayer.setDeviceCapabilityByFile(path + "cap.xml");
            mediaPlayer.setLicenseFilePath(path);
        }
    }

    /**
     * 初期化後に再生するメディアファイルを指定する
     *
     * @param index 0-4
     */
    public void openSource(int index) {
        LogUtil.debug("MovieActivity", "openSource:" + index);

        VOCommonPlayer mediaPlayer = players.get(index);
        if (mediaPlayer == null) {
            LogUtil.warn("MovieActivity", "openSource: player" + index + " is null.");
            return;
        }
        // Marked before opening, so contents.isIdle stays false until VO_OSMP_SRC_CB_OPEN_FINISHED
        // reaches onPlayerPrepared and clears it.
        contents.markPending(index);

        VO_OSMP_SRC_FORMAT src_format = VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;
        // The open is asynchronous with automatic format detection. Success here only means the
        // request was accepted; the real result comes later as an event in PlayerListener.
        VOOSMPType.VO_OSMP_SRC_FLAG src_flag = VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
        String content = contents.getPath(index);
        if (content == null) {
            showError(new MoviePlayerException(index, new NullPointerException()), true);
            return;
        }
        VO_OSMP_RETURN_CODE retValue = mediaPlayer.open(content,
                src_flag, src_format, createOpenParam());
        if (retValue == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            LogUtil.info("MovieActivity", "MediaPlayer" + index + " is Opened (Async Open).");
        } else {
            showError(new MoviePlayerException(index, retValue.getValue()), true);
        }
    }


    @NonNull
    private VOOSMPOpenParam createOpenParam() {
        VOOSMPOpenParam openParam = new VOOSMPOpenParam();
        // The decoder type is a bit mask; OR-ing the two flags asks for MediaCodec decoding for
        // both audio and video.
        openParam.setDecoderType(VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_MEDIACODEC.getValue()
                | VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_MEDIACODEC.getValue());
        return openParam;
    }

    @Nullable
    private Integer getVideoBitrate(@NonNull VOCommonPlayer voPlayer, int index) {
        VOCommonPlayerAssetSelection.VOOSMPAssetProperty asset = voPlayer.getVideoProperty(index);
        // Scans the track's properties for a "bitrate" key and parses its text with "bps" removed.
        // Example: "1500000bps" gives 1500000. A value that still isn't a number makes
        // Integer.parseInt throw, and the result is null when there is no such key.
        for (int j = 0; j < asset.getPropertyCount(); j++) {
            if (TextUtils.equals("bitrate", asset.getKey(j))) {
                String sBitrate = asset.getValue(j).toString();
                return Integer.parseInt(sBitrate.replaceAll("bps", "").trim());
            }
        }
        return null;
    }

    private TreeMap<Integer, Integer> getBitrateMap(@NonNull VOCommonPlayer voPlayer) {
        // The TreeMap keeps bitrates in ascending order. A repeated bitrate keeps the later track
        // index. The loop stops after four distinct bitrates, which are the first four found, not
        // necessarily the highest.
        TreeMap<Integer, Integer> map = new TreeMap<>();
        for (int index = 0; index < voPlayer.getVideoCount(); index++) {
            Integer bitrate = getVideoBitrate(voPlayer, index);
            if (bitrate != null) {
                map.put(bitrate, index);
                if (map.size() >= 4) {
                    break;
                }
            }
        }
        return map;
    }

    /**
     * 全Playerをresume
     */
    private void resumeAll() {
        // The spinner stays up until the seek completions or the next hideControls remove it.
        showLoading();
        for (int i = 0; i < getContentCount(); i++) {
            resumePlayer(i);
        }
    }

    private void collectResumePlayers() {
        suspended = false;
        // Every index that has both a player and a surface is recorded, unless the end-of-play
        // overlay is showing.
        for (int i = 0; i < getContentCount(); i++) {
            VOCommonPlayer player = this.players.get(i);
            SurfaceView surfaceView = this.mSurfaceViews.get(i);
            if (player != null && surfaceView != null
                    && !isReplayVisible()) {
                resumePlayers.add(i);
            }
        }
    }

    /**
     * Player を Resume
     *
     * @param index 0-4
     */
    private void resumePlayer(int index) {
        LogUtil.debug("MovieActivity", "Resume player " + index);
        VOCommonPlayer mediaPlayer = players.get(index);
        SurfaceView surfaceView = mSurfaceViews.get(index);
        if (mediaPlayer == null || surfaceView == null) {
            return;
        }
        // Hands the surface back to a suspended player, so it can render again.
        mediaPlayer.resume(surfaceView);
    }

    /**
     * Player でメディアをスタートさせる
     *
     * @param index 0-4
     */
    private void startPlayer(int index) {
        VOCommonPlayer mediaPlayer = players.get(index);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        // Only the main player drives the sync timer, because the other players are measured
        // against its position.
        if (index == getMainPlayerIndex()) {
            startPtsCheck();
        }
    }

    void onPlayComplete(int index) {
        pausePlayer(index);
        completedPlayers.add(index);
        if (index == getMainPlayerIndex()) {
            updateProgressBar(true);
        }
        // In split mode the first completed player ends playback. In grid mode every content must
        // complete. updateProgressBar(true) shows the full bar first for the main player.
        if ((isSplit() && completedPlayers.size() == 1) || (!isSplit() && completedPlayers.size() == getContentCount())) {
            hideControls();
            showReplayState();
        }
    }

    /**
     * Player を一時停止させる
     *
     * @param index 0-4
     */
    public void pausePlayer(int index) {
        VOCommonPlayer mediaPlayer = players.get(index);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        // Stopping the timer when the main player pauses keeps syncPlayers from running while
        // there is no reference position.
        if (index == getMainPlayerIndex()) {
            stopPtsCheck();
        }
    }

    /**
     * Player のリソースを解放する
     *
     * @param index 0-4
     */
    public void releasePlayer(int index) {
        VOCommonPlayer mediaPlayer = players.get(index);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.close();
            // The listener is detached before destroy, so no events arrive for a destroyed player.
            // PlayerListener also ignores indices with no player.
            mediaPlayer.setOnEventListener(null);
            mediaPlayer.destroy();
            players.remove(index);
            LogUtil.info("MovieActivity", "MediaPlayer is released. player" + index);
        }
    }

    private void onSurfaceChanged(int index) {
        LogUtil.verbose("MovieActivity", "Surface Changed. player " + index);
        VOCommonPlayer voCommonPlayer = players.get(index);
        if (voCommonPlayer != null) {
            // Tells the player the new surface size has been applied.
            voCommonPlayer.setSurfaceChangeFinished();
        }
    }

    private void onSurfaceCreated(int index, boolean doShowReplay) {
        LogUtil.verbose("MovieActivity", "Surface Created. player " + index);
        VOCommonPlayer voCommonPlayer = players.get(index);
        if (voCommonPlayer != null) {
            // An existing player means its surface came back after a suspend. Once the last
            // suspended surface returns, resumeAll runs 3 s later, and the end-of-play overlay 4 s
            // later, after resumeAll's loading state.
            if (suspendedPlayers.get(index)) {
                suspendedPlayers.delete(index);
            }
            if (suspendedPlayers.size() == 0) {
                messageHandler.postDelayed(this::resumeAll, 3000L);
                if (doShowReplay) {
                    messageHandler.postDelayed(this::showReplayState, 4000L);
                }
            }
        } else {
            // A new player: if contents has no paths yet, start requests them (live fires onReady
            // for every index; archive queues a manifest request). Otherwise the known path is
            // opened at once.
            preparePlayer(index);
            if (!contents.isReady()) {
                contents.start(index);
            } else {
                openSource(index);
            }
        }
    }

    private void onSurfaceDestroyed(int index) {
        LogUtil.verbose("MovieActivity", "Surface Destroyed. player " + index);
        // A destroyed surface releases its player; a later surfaceCreated builds and opens a new
        // one.
        releasePlayer(index);
    }

    private int getSurfaceIndex(int viewId) {
        // Position in the fixed id order equals the player index; an unknown id gives -1.
        return Arrays.asList(R.id.layout_surface_view1, R.id.layout_surface_view2, R.id.layout_surface_view3, R.id.layout_surface_view4, R.id.layout_surface_view5).indexOf(viewId);
    }

    private int getLayoutIndex(int viewId) {
        // Position in the current, possibly swapped, order; an unknown id gives -1.
        return Arrays.asList(surfaceLayouts.get(0).getId(), surfaceLayouts.get(1).getId(),
                surfaceLayouts.get(2).getId(), surfaceLayouts.get(3).getId(),
                surfaceLayouts.get(4).getId())
                .indexOf(viewId);
    }

    private int getMainPlayerIndex() {
        // Sports: the player behind position 0. Entertainment: the enlarged view, or player 0 in
        // grid mode. surfaceLayouts is not swapped for entertainment, so splitIndex equals a
        // player index there.
        if (categoryType.isSports) {
            return getSurfaceIndex(surfaceLayouts.get(0).getId());
        } else if (isSplit()) {
            return splitIndex;
        } else {
            return 0;
        }
    }

    private void applyMuteState() {
        // Skipped until every content has a player. Then only the main player is unmuted.
        if (players.size() < getContentCount()) {
            return;
        }
        for (int index = 0; index < getContentCount(); index++) {
            VOCommonPlayer player = players.get(index);
            VO_OSMP_RETURN_CODE retValue = isMainPlayer(index) ? player.unmute() : player.mute();
            if (retValue == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                LogUtil.info("MovieActivity", "MediaPlayer(" + index + ") is muted.");
            } else {
                showError(new MoviePlayerException(index, retValue.getValue()), true);
            }
        }
    }

    private boolean isMainPlayer(int index) {
        return index == getMainPlayerIndex();
    }

    @Nullable
    private VOCommonPlayer getMainPlayer() {
        return players.get(getMainPlayerIndex());
    }

    private boolean isAnyPlaying() {
        for (int index = 0; index < getContentCount(); index++) {
            if (isPlayingAt(index)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPlayingAt(int index) {
        VOCommonPlayer player = players.get(index);
        return player != null && player.getPlayerState() == VO_OSMP_STATE.VO_OSMP_STATE_PLAYING;
    }

    private boolean isPaused() {
        // isPaused, isOpened and isSuspendedState all look only at the main player.
        VOCommonPlayer player = getMainPlayer();
        return player != null && player.getPlayerState() == VO_OSMP_STATE.VO_OSMP_STATE_PAUSED;
    }

    private boolean isOpened() {
        VOCommonPlayer player = getMainPlayer();
        return player != null && player.getPlayerState() == VO_OSMP_STATE.VO_OSMP_STATE_OPENED;
    }

    private boolean isSuspendedState() {
        VOCommonPlayer player = getMainPlayer();
        return player != null && player.getPlayerState() == VO_OSMP_STATE.VO_OSMP_STATE_SUSPENDED;
    }

    private void onSuspend() {
        suspended = true;
        // Remembers whether anything was playing, so a later completed seek restarts playback
        // through replay.
        resumeAfterSeek = resumeAfterSeek || isAnyPlaying();
        for (int i = 0; i < getContentCount(); i++) {
            suspendPlayer(i);
        }
    }

    private void suspendPlayer(int i) {
        VOCommonPlayer mediaPlayer = players.get(i);
        if (mediaPlayer != null) {
            // Recorded before suspending, so onSurfaceCreated can tell which surfaces still have
            // to come back.
            suspendedPlayers.put(i, true);
            mediaPlayer.suspend(false);
        }
    }

    private void setupSurfaceCallbacks(boolean doShowReplay) {
        for (final SurfaceView view : mSurfaceViews) {
            final int index = mSurfaceViews.indexOf(view);
            // Indices that already have a callback are skipped, so calling this again after
            // removeSurfaceCallbacks re-adds exactly the removed ones.
            if (surfaceCallbacks.get(index) != null) {
                continue;
            }
            view.getHolder().setFormat(PixelFormat.RGBA_8888);
            SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Once the error screen is shown, new surfaces neither show loading nor create
                    // players.
                    if (!isErrorShown()) {
                        showLoading();
                        onSurfaceCreated(index, doShowReplay);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    LogUtil.debug("MovieActivity", "surfaceChanged:width=" + width + ", height=" + height);
                    onSurfaceChanged(index);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    onSurfaceDestroyed(index);
                }
            };
            view.getHolder().addCallback(callback);
            surfaceCallbacks.put(index, callback);
        }
    }

    private void removeSurfaceCallbacks() {
        for (final SurfaceView view : mSurfaceViews) {
            final int index = mSurfaceViews.indexOf(view);
            SurfaceHolder.Callback callback = surfaceCallbacks.get(index);
            if (callback == null) {
                continue;
            }
            view.getHolder().removeCallback(callback);
            surfaceCallbacks.remove(index);
        }
    }

    private void copyAsset(@NonNull String filename, @NonNull String filenameTo) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // Copies the asset into the app data directory in 4 KB chunks, overwriting any older
            // copy. Failures are only logged.
            File path = new File(getApplicationInfo().dataDir, filenameTo);
            is = getAssets().open(filename);
            fos = new FileOutputStream(path);
            byte[] b = new byte[4096];
            int count;
            while ((count = is.read(b)) != -1) {
                fos.write(b, 0, count);
            }
            fos.flush();
            fos.close();
            // Cleared after a successful close, so the finally block does not close the stream a
            // second time.
            fos = null;
        } catch (Exception e) {
            LogUtil.printStackTrace("MovieActivity", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 全ての Player の再生位置を同期
     */
    private void syncPlayers() {
        // Runs every 250 ms through the handler. The PTS of each playing player is recorded, and
        // the main player's value becomes the master. pts is indexed by position in players, which
        // equals the player index while keys run 0..count-1 without gaps.
        int adapter = getContentCount();
        long[] pts = new long[adapter];
        int sign = 0;
        long masterPTS = 0;
        updateProgress();
        for (int i = 0; i < players.size(); i++) {
            int index = players.keyAt(i);
            VOCommonPlayer mediaPlayer = players.get(index);
            if (mediaPlayer != null) {
                if (mediaPlayer.getPlayerState() == VO_OSMP_STATE.VO_OSMP_STATE_PLAYING) {
                    pts[i] = mediaPlayer.getPTSPosition();
                    if (i == getMainPlayerIndex()) {
                        masterPTS = pts[i];
                    }
                }
            }
        }
        for (int i = 0; i < players.size(); i++) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 1;
            if (i != 0) {
                msg.arg1 = players.keyAt(i);
                // A PTS of 0 means that player was not playing, so it gets no speed change.
                if (pts[i] == 0) {
                    continue;
                }
                // The gap picks the speed row: up to 80 ms keeps 1.0x, up to 200 ms row 1, up to
                // 500 ms row 2, up to 1000 ms row 3, beyond that row 4. Example: +150 ms (ahead)
                // gives 8, so 0.8x.
                long absDiff = pts[i] - masterPTS;
                sign = absDiff < 0 ? 1 : 0;

                // 差の大きさに応じて再生スピードを選ぶ
                if (Math.abs(absDiff) > 80L && Math.abs(absDiff) <= 200L) {
                    msg.arg2 = speedTable[1][sign];
                } else if (Math.abs(absDiff) > 200L && Math.abs(absDiff) <= 500L) {
                    msg.arg2 = speedTable[2][sign];
                } else if (Math.abs(absDiff) > 500L && Math.abs(absDiff) <= 1000L) {
                    msg.arg2 = speedTable[3][sign];
                } else if (Math.abs(absDiff) > 1000L) {
                    msg.arg2 = speedTable[4][sign];
                } else {
                    msg.arg2 = speedTable[0][sign];
                }
            } else {
                if (pts[i] == 0) {
                    continue;
                }
                // Position 0 is sent at normal speed with arg1 left at 0.
                msg.arg2 = speedTable[0][sign];
            }
            LogUtil.info("MovieActivity", "[sync] index : " + msg.arg1 + " speed : " + msg.arg2);
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * 指定した Player の再生スピードを設定する
     *
     * @param index 0-4
     * @param val   再生スピード
     */
    private void setPlaybackSpeed(int index, float val) {
        VOCommonPlayer mediaPlayer = players.get(index);
        if (mediaPlayer != null) {
            // Example: arg2 14 from syncPlayers arrives here as 1.4.
            mediaPlayer.setAudioPlaybackSpeed(val);
        }
    }

    /**
     * 同期実行用タイマーの開始
     */
    public void startPtsCheck() {

        LogUtil.debug("MovieActivity", "startPtsCheck");
        if (ptsTimer == null) {
            // The timer thread only posts message 0, so syncPlayers itself runs on the handler's
            // thread. It fires at once, then every 250 ms.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (messageHandler != null) {
                        messageHandler.sendEmptyMessage(0);
                    }
                }
            };
            ptsTimer = new Timer();
            ptsTimer.schedule(timerTask, 0, 250L);
        }
    }

    /**
     * 同期実行用タイマーの終了
     */
    public void stopPtsCheck() {
        LogUtil.debug("MovieActivity", "stopPtsCheck");
        if (ptsTimer != null) {
            // cancel stops further ticks, and clearing the field lets startPtsCheck create a new
            // timer.
            ptsTimer.cancel();
            ptsTimer.purge();
            ptsTimer = null;
        }
    }

    /**
     * Seekbar の位置から Seek をかける
     *
     * @param progress progressval
     * @param max      最大値
     */
    private void seekToProgress(int progress, int max) {
        long range = duration - minPosition;
        // With no known range (for example before updateProgressBar has run), the bar is reset
        // instead of seeking.
        if (range == 0) {
            mSeekBar.setProgress(0);
            return;
        }
        // Example: range 90000 ms, minimum 0, progress 25 of 100 gives 22500 ms.
        long seek_position = (long) (range * ((float) progress / max) + minPosition);
        seekTo(seek_position);
    }

    private void seekTo(long position) {
        // Playback resumes after the seek only if something was playing when it began.
        seekPlayers(position, isAnyPlaying());
    }

    /**
     * 指定した位置にシーク
     *
     * @param seek_position 最小値未満の場合は最小値で補正する
     */
    private void seekPlayers(long seek_position, boolean pauseAfterSeek) {
        // Completion records are cleared, since a seek moves players back from the end.
        completedPlayers.clear();
        showLoading();
        if (seek_position < minPosition) {
            seek_position = minPosition;
        }
        int adapter = getContentCount();
        // OR-ed in, so one request to resume after an earlier seek is not undone by a later one
        // that asks for no resume.
        resumeAfterSeek = resumeAfterSeek || pauseAfterSeek;
        for (int i = 0; i < adapter; i++) {
            VOCommonPlayer mediaPlayer = players.get(i);
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                // Example: forward from 85000 ms on a 90000 ms stream targets 115000 and is
                // clamped to 89900.
                long maxSeekPosition = getPlayerDuration(mediaPlayer) - 100L;
                // Listener の onSeekComplete で取り除く
                seekingPlayers.add(i);
                // The index is added to seekingPlayers before setPosition, so an early
                // VO_OSMP_CB_SEEK_COMPLETE finds it in the set.
                mediaPlayer.setPosition(Math.min(seek_position, maxSeekPosition));
            }
        }
    }

    private Context asContext() {
        // Passed as a Supplier<Context> so ContentsWithCognito can build launchers without holding
        // the activity directly.
        return this;
    }

    /**
     * A source of playable paths. getCount is set by load, start asks for the paths, isReady
     * reports when they are known, and the pending set tracks opens in flight until isIdle.
     */
    private interface MovieContents {

        int getCount();

        void start(int index);

        void load(@NonNull MovieContent.Movie2DContent item);

        void release();

        void clearPending(int index);

        void markPending(int index);

        boolean isIdle();

        @Nullable
        String getPath(int index);

        boolean isReady();
    }

    /**
     * Natural order is descending by bitrate, so sorting puts the highest quality first after the
     * automatic entry.
     */
    private static class BitrateInfo implements Comparable {
        /**
         * Video track index passed to selectVideo; -1 marks the automatic entry.
         */
        private final int index;
        private final int bitrate;
        private final String label;

        private BitrateInfo(int index, int bitrate, String label) {
            this.index = index;
            this.bitrate = bitrate;
            this.label = label;
        }

        String getLabel() {
            return label;
        }

        int getIndex() {
            return index;
        }

        @Override
        public int compareTo(Object o) {
            return compareBitrate((BitrateInfo) o);
        }

        public int compareBitrate(BitrateInfo other) {
            return other.bitrate - bitrate;
        }


        /**
         * Returns the first match in iteration order, or null when nothing matches.
         */
        private static BitrateInfo findFirst(Collection<BitrateInfo> collection, Function<BitrateInfo, Boolean> matchFunction) {
            for (BitrateInfo bitrateInfo : collection) {
                if (matchFunction.apply(bitrateInfo)) {
                    return bitrateInfo;
                }
            }
            return null;
        }

        static BitrateInfo findByIndex(Collection<BitrateInfo> collection, final int index) {
            return findFirst(collection, info -> info.index == index);
        }

        static BitrateInfo findByLabel(Collection<BitrateInfo> collection, final String label) {
            return findFirst(collection, info -> TextUtils.equals(label, info.getLabel()));
        }
    }

    /**
     * Label sets by number of real bitrates. Each starts with the automatic label and then runs
     * from the lowest to the highest quality. forCount maps 2-4 to SIZE2-SIZE4 (example: 3 →
     * values()[2] → SIZE3) and any other count to NONE, whose getLabel returns null.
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

        String getLabel(int index) {
            return index < labels.size() ? labels.get(index) : null;
        }

        static PopupItemText forCount(int count) {
            if (count < 2 || count > 4) {
                count = 1;
            }
            return PopupItemText.values()[count - 1];
        }
    }

    static class PopupItemViews {
        View root;
        View checkMark;
        TextView nameText;

        PopupItemViews(View root) {
            this.root = root;
            checkMark = root.findViewById(R.id.popup_item_check);
            nameText = root.findViewById(R.id.popup_item_name);
        }

        /**
         * A null text hides the row. A selected row shows the check mark and a different fixed
         * background colour.
         */
        void bind(String text, boolean selected) {
            if (text == null) {
                root.setVisibility(View.GONE);
                return;
            }
            root.setVisibility(View.VISIBLE);
            root.setBackgroundColor(selected ? Color.parseColor("#BF7C84A9") : Color.parseColor("#BF1E1E28"));
            checkMark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            nameText.setText(text);
        }
    }

    private enum SensorStateChangeActions {
        WATCH_FOR_LANDSCAPE_CHANGES,
        SWITCH_FROM_LANDSCAPE_TO_STANDARD
    }

    /**
     * After forcing landscape it waits for the device to turn sideways (60-120° or 240-300°). Then
     * it needs three upright readings (≤40° or ≥320°), each within 1 s of the previous one, before
     * it runs the callback on the UI thread and stops. A longer gap restarts the count at 1.
     */
    private class OrientationSensor {
        private SensorStateChangeActions state;
        private OrientationEventListener listener;
        private long lastChangeTime;
        private int stableCount;

        @SuppressLint("SourceLockedOrientationActivity")
        void requestLandscape(@NonNull Runnable onLandscapeDone) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            state = SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES;
            startListening(onLandscapeDone);
        }

        /**
         * pause keeps the listener so resume can enable it again; stop discards it and its state.
         */
        void pause() {
            if (listener != null) {
                listener.disable();
            }
        }

        void stop() {
            if (listener != null) {
                listener.disable();
                listener = null;
                state = null;
            }
        }

        void resume() {
            if (listener != null) {
                listener.enable();
            }
        }

        private void startListening(@NonNull Runnable onLandscapeDone) {
            stableCount = 0;
            lastChangeTime = System.currentTimeMillis();
            listener = new OrientationEventListener(MultiMoviePlayerActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int degree) {
                    // A null state means stop has already run, so late sensor readings are
                    // ignored.
                    if (state == null) {
                        return;
                    }

                    if (state == SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES
                            && ((degree >= 60 && degree <= 120) || (degree >= 240 && degree <= 300))) {
                        state = SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD;
                    } else if (state == SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD
                            && (degree <= 40 || degree >= 320)) {
                        // lastChangeTime changes only on upright readings, so the 1 s window
                        // measures the gap between them.
                        if (1000 < System.currentTimeMillis() - lastChangeTime) {
                            stableCount = 1;
                        } else if (stableCount + 1 < 3) {
                            stableCount++;
                        } else {
                            runOnUiThread(onLandscapeDone);
                            stop();
                        }
                        lastChangeTime = System.currentTimeMillis();
                    }
                }
            };
            listener.enable();
        }
    }


    public static class MediaButtonEventReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Forwards the key only while an activity has registered mediaButtonEvent; other
            // broadcasts are ignored.
            Object keyObj = intent.getExtras() != null ? intent.getExtras().get(Intent.EXTRA_KEY_EVENT) : null;
            if (keyObj instanceof KeyEvent && mediaButtonEvent != null) {
                mediaButtonEvent.handleKeyEvent((KeyEvent) keyObj);
            }
        }
    }

    private class MediaButtonEvent {
        void handleKeyEvent(@NonNull KeyEvent event) {
            int code = event.getKeyCode();
            int action = event.getAction();
            // Only key releases count, so a key press acts once, and keys are ignored while
            // loading.
            if (isLoading() || action != KeyEvent.ACTION_UP) {
                return;
            }
            switch (code) {
                // Play/pause acts as a toggle: from the end it replays from the start, while
                // playing it pauses, and when opened or paused it resumes.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    if (isReplayVisible()) {
                        onReplayButton();
                    } else if (isAnyPlaying()) {
                        onPauseButton();
                    } else if (isOpened() || isPaused()) {
                        replay();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (isReplayVisible()) {
                        onReplayButton();
                    } else if (isOpened() || isPaused()) {
                        replay();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (isAnyPlaying()) {
                        onPauseButton();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD:
                case KeyEvent.KEYCODE_MEDIA_STEP_FORWARD:
                    // Skipping works only for archive content during or while paused in playback,
                    // and not from the end-of-play overlay.
                    if (getIntentPlayType().isArchive && !isReplayVisible() && (isAnyPlaying() || isPaused())) {
                        onForwardButton();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD:
                case KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD:
                    if (getIntentPlayType().isArchive && !isReplayVisible() && (isAnyPlaying() || isPaused())) {
                        onRewindButton();
                    }
                    break;
            }
        }
    }

    private static class ContentsWithoutCognito implements MovieContents {
        /**
         * Paths are compacted: missing movies are skipped, so indices stay consecutive. Example:
         * only movies 1 and 3 present give paths 0 and 1.
         */
        private final SparseArray<String> paths = new SparseArray<>();
        private final Set<Integer> pendingIndices = new HashSet<>();
        private Consumer<Integer> onReady;

        private ContentsWithoutCognito(Consumer<Integer> onReady) {
            this.onReady = onReady;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        private void addMovie(VRMovie movie) {
            if (movie != null && movie.path != null) {
                paths.put(paths.size(), movie.path);
            }
        }

        @Override
        public void load(@NonNull MovieContent.Movie2DContent item) {
            addMovie(item.getMainMovie1());
            addMovie(item.getMainMovie2());
            addMovie(item.getMainMovie3());
            addMovie(item.getMainMovie4());
            addMovie(item.getMainMovie5());
        }

        @Override
        public void start(int index) {
            // Ignores the index and reports every path once on the first call; clearing onReady
            // makes isReady true and later calls do nothing.
            if (onReady != null) {
                for (int i = 0; i < paths.size(); i++) {
                    onReady.accept(i);
                }
                onReady = null;
            }
        }

        @Override
        public void release() {
            // nothing to do
        }

        @Override
        public void clearPending(int index) {
            pendingIndices.remove(index);
        }

        @Override
        public void markPending(int index) {
            pendingIndices.add(index);
        }

        @Override
        public boolean isIdle() {
            return pendingIndices.isEmpty();
        }

        @Nullable
        @Override
        public String getPath(int index) {
            return paths.get(index, null);
        }

        @Override
        public boolean isReady() {
            return onReady == null;
        }
    }

    /**
     * load marks every index pending and prepares one manifest request each. start(index) queues
     * them, and the launcher starts once every index is queued. Each returned URL is stored by
     * index and reported through onReady.
     */
    private static class ContentsWithCognito implements MovieContents {

        private SparseArray<String> manifestUrls = new SparseArray<>();
        private Set<Integer> pendingIndices = new HashSet<>();

        private final Consumer<Integer> onReady;
        private final Consumer<MoviePlayerException> onError;
        private final Consumer<Exception> onException;

        private List<String> movieIds = new ArrayList<>();
        private CognitoApiLauncher launcher = null;
        private SparseArray<CognitoApi.Manifest> manifests = new SparseArray<>();
        private final Supplier<Context> contextSupplier;

        private ContentsWithCognito(
                Consumer<Integer> onReady,
                Consumer<MoviePlayerException> onError,
                Consumer<Exception> onException,
                Supplier<Context> contextSupplier) {
            this.onReady = onReady;
            this.onError = onError;
            this.onException = onException;
            this.contextSupplier = contextSupplier;
        }

        @Override
        public int getCount() {
            return movieIds.size();
        }

        @Override
        public void release() {
            if (launcher != null) {
                launcher.cancel();
            }
        }

        private void addMovie(VRMovie movie) {
            if (movie != null && movie.id != null) {
                movieIds.add(movie.id);
            }
        }

        @Override
        public void load(MovieContent.Movie2DContent item) {

            addMovie(item.getMainMovie1());
            addMovie(item.getMainMovie2());
            addMovie(item.getMainMovie3());
            addMovie(item.getMainMovie4());
            addMovie(item.getMainMovie5());

            CognitoApi.Manifest.SuccessCallBack success = this::onManifestSuccess;
            CognitoApi.Manifest.FailedCallBack failed = this::onManifestFailed;
            for (int i = 0; i < getCount(); i++) {
                manifests.put(i, new CognitoApi.Manifest(movieIds.get(i), success, failed));
                markPending(i);
            }
            createLauncher();
        }

        private void onManifestSuccess(String movieId, String manifestUrl) {
            // The movie id is mapped back to its index by indexOf, so a repeated id resolves to
            // its first position.
            int index = movieIds.indexOf(movieId);
            manifestUrls.put(index, manifestUrl);
            onReady.accept(index);
        }

        private void onManifestFailed(String movieId, Exception e) {
            int index = movieIds.indexOf(movieId);
            MoviePlayerException error = new MoviePlayerException(index, e);
            onError.accept(error);
        }

        @Override
        public void start(int index) {
            CognitoApi.Manifest manifest = manifests.get(index);
            if (manifest == null) {
                return;
            }
            // A new launcher is built when none exists or the previous one finished, so requests
            // after surfaces are recreated get a fresh run.
            if (launcher == null || launcher.isFinished()) {
                createLauncher();
            }
            launcher.addRequest(manifest);
            // The launcher starts only after every index has been queued, that is after every
            // surface has called start.
            if (launcher.getRequestCount() == getCount()) {
                launcher.start();
            }
        }

        @Override
        public void clearPending(int index) {
            pendingIndices.remove(index);
        }

        @Override
        public void markPending(int index) {
            pendingIndices.add(index);
        }

        @Override
        public boolean isIdle() {
            return pendingIndices.isEmpty();
        }

        @Override
        public boolean isReady() {
            // Ready only once every movie id has a URL; an empty id list is never ready.
            return !movieIds.isEmpty() && movieIds.size() == manifestUrls.size();
        }

        @Nullable
        @Override
        public String getPath(int index) {
            return manifestUrls.get(index, null);
        }

        private void createLauncher() {
            // Method references let the launcher reach the context and error consumer without
            // referring to this class.
            launcher = new CognitoApiLauncher(CognitoApiLauncher.MovieType.MOVIE_2D, contextSupplier::get, onException::accept);
        }
    }

    private static class PlayerListener implements VOCommonPlayerListener {
        /**
         * Stays true once an unknown ratio was seen, so later size changes keep driving the ratio
         * from the reported width and height.
         */
        private boolean unknownRatio = false;
        /**
         * A weak reference, so a player that outlives the activity does not keep it in memory.
         */
        private final WeakReference<MultiMoviePlayerActivity> mContext;
        private int playerIndex;

        PlayerListener(MultiMoviePlayerActivity context, int index) {
            mContext = new WeakReference<>(context);
            playerIndex = index;
        }

        @Override
        public VO_OSMP_RETURN_CODE onVOEvent(@NonNull VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID id, int i, int i1, Object obj) {
            LogUtil.info("MovieActivity", "onVOEvent:index=" + playerIndex + ", id=" + id + ", 1=" + i + ", 2=" + i1);
            MultiMoviePlayerActivity activity = mContext.get();
            // Events for a released player, or after the activity is gone, are ignored.
            if (activity == null || activity.players.get(playerIndex) == null) {
                return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }
            VO_OSMP_ASPECT_RATIO aspectRatio;
            AspectRatioRect aspectRatioRect;
            switch (id) {
                case VO_OSMP_SRC_CB_OPEN_FINISHED:
                    LogUtil.info("MovieActivity", "Async Open Finished...");
                    if (i == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
                        LogUtil.info("MovieActivity", "MediaPlayer is opened (async open).");
                        activity.onPlayerPrepared(playerIndex);
                    } else {
                        // A failed asynchronous open shows the error screen with the event id and
                        // both codes.
                        activity.showError(new MoviePlayerException(playerIndex, id.getValue(), i, i1), true);
                    }
                    break;
                case VO_OSMP_CB_ERROR:
                case VO_OSMP_CB_LICENSE_FAIL:
                case VO_OSMP_CB_CODEC_NOT_SUPPORT:
                case VO_OSMP_SRC_CB_CONNECTION_FAIL:
                case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
                case VO_OSMP_SRC_CB_DOWNLOAD_FAIL:
                case VO_OSMP_SRC_CB_DRM_FAIL:
                case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
                case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
                case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
                case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
                case VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL:
                    activity.showError(new MoviePlayerException(playerIndex, id.getValue(), i, i1), true);
                    break;
                case VO_OSMP_CB_PLAY_COMPLETE:
                    activity.onPlayComplete(playerIndex);
                    break;
                case VO_OSMP_CB_VIDEO_ASPECT_RATIO:
                    aspectRatio = VO_OSMP_ASPECT_RATIO.valueOf(i);
                    switch (aspectRatio) {
                        case VO_OSMP_RATIO_11:
                            aspectRatioRect = new AspectRatioRect(1, 1);
                            break;
                        case VO_OSMP_RATIO_43:
                            aspectRatioRect = new AspectRatioRect(4, 3);
                            break;
                        case VO_OSMP_RATIO_169:
                            aspectRatioRect = new AspectRatioRect(16, 9);
                            break;
                        case VO_OSMP_RATIO_2331:
                            aspectRatioRect = new AspectRatioRect(233, 100);
                            break;
                        case VO_OSMP_RATIO_21:
                            aspectRatioRect = new AspectRatioRect(2, 1);
                            break;
                        default:
                            aspectRatioRect = null;
                            unknownRatio = true;
                            break;
                    }
                    // Relayout happens only when the ratio actually changes, because equals
                    // compares reduced ratios, not sizes.
                    if (aspectRatioRect != null && !aspectRatioRect.equals(activity.videoRatio)) {
                        activity.videoRatio = aspectRatioRect;
                        activity.layoutPlayers();
                    }
                    // 比率が不明な場合は続けてサイズ変更と同じ処理を行う
                case VO_OSMP_CB_VIDEO_SIZE_CHANGED:
                    // i and i1 are read as width and height; the AspectRatioRect constructor
                    // reduces them by their GCD, for example 1920x1080 to 16:9.
                    if (unknownRatio) {
                        aspectRatioRect = new AspectRatioRect(i, i1);
                        if (!aspectRatioRect.equals(activity.videoRatio)) {
                            activity.videoRatio = aspectRatioRect;
                            activity.layoutPlayers();
                        }
                    }
                    break;
                case VO_OSMP_CB_SEEK_COMPLETE:
                    // The last seek completion either restarts playback through replay or
                    // refreshes the bar and overlay, depending on resumeAfterSeek.
                    if (!activity.seekingPlayers.isEmpty()) {
                        activity.seekingPlayers.remove(playerIndex);
                        if (activity.seekingPlayers.isEmpty()) {
                            if (activity.resumeAfterSeek) {
                                activity.runOnUiThread(activity::replay);
                            } else {
                                activity.runOnUiThread(() -> refreshUi(activity));
                            }
                        }
                    }
                    // After onStop, each completion pauses its own player. The last one runs
                    // finishSeek, which applies the same replay or refresh choice.
                    if (!activity.resumePlayers.isEmpty()) {
                        activity.resumePlayers.remove(playerIndex);
                        activity.runOnUiThread(() -> this.pauseOwnPlayer(activity));
                        if (activity.resumePlayers.isEmpty()) {
                            activity.runOnUiThread(() -> finishSeek(activity));
                        }
                    }
                    break;
                case VO_OSMP_CB_VIDEO_RENDER_START:
                    // Rendering has begun, so position syncing can run; startPtsCheck ignores
                    // repeat calls while a timer exists.
                    activity.startPtsCheck();
                    break;
                default:
                    break;
            }
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }

        private static void refreshUi(MultiMoviePlayerActivity activity) {
            activity.updateProgress();
            activity.hideControls();
        }

        @Override
        public VO_OSMP_RETURN_CODE onVOSyncEvent(@NonNull VO_OSMP_CB_SYNC_EVENT_ID id, int i, int i1, Object obj) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }

        private void pauseOwnPlayer(MultiMoviePlayerActivity activity) {
            activity.pausePlayer(playerIndex);
        }

        private static void finishSeek(MultiMoviePlayerActivity activity) {
            if (activity.resumeAfterSeek) {
                activity.replay();
            } else {
                activity.updateProgress();
                activity.hideControls();
            }
        }
    }

    private static class SendMessageHandler extends Handler {
        /**
         * A weak reference, so messages still queued after the activity is destroyed do nothing.
         */
        private final WeakReference<MultiMoviePlayerActivity> mContext;

        private SendMessageHandler(MultiMoviePlayerActivity context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            MultiMoviePlayerActivity activity = mContext.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.syncPlayers();
                    break;
                case 1:
                    // arg2 holds the speed in tenths, so 14 becomes 1.4.
                    activity.setPlaybackSpeed(msg.arg1, msg.arg2 / 10.0f);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Plain pixel size with no ratio, used where only the box matters.
     */
    private static class BaseRect {
        final int width;

        final int height;

        BaseRect(int width, int height) {
            this.width = width;
            this.height = height;
        }

    }

    private static class AspectRatioRect extends BaseRect {
        final double ratioWidth;
        final double ratioHeight;


        /**
         * Keeps the source's ratio with a derived size, so withWidth and withHeight results
         * compare equal to their source.
         */
        private AspectRatioRect(int width, int height, double ratioWidth, double ratioHeight) {
            super(width, height);
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }

        AspectRatioRect(int width, int height) {
            super(width, height);
            // The ratio is reduced by the GCD. Example: 1920x1080 → GCD 120 → 16:9. A 0x0 size
            // gives a GCD of 0 and a 0:0 ratio.
            int maxCommonDivisor = gcd(width, height);
            this.ratioWidth = maxCommonDivisor == 0 ? 0 : (double) width / maxCommonDivisor;
            this.ratioHeight = maxCommonDivisor == 0 ? 0 : (double) height / maxCommonDivisor;
        }

        /**
         * Size 0x0; only the ratio is meaningful.
         */
        AspectRatioRect(double ratioWidth, double ratioHeight) {
            super(0, 0);
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }

        private int gcd(int a, int b) {
            // Euclid's algorithm. Example: gcd(1920, 1080) → gcd(1080, 840) → … → 120.
            return b != 0 ? gcd(b, a % b) : a;
        }


        boolean fitsWithin(AspectRatioRect other) {
            // True when other is no larger than this in both dimensions, that is when other fits
            // inside this rect.
            return other.width <= this.width && other.height <= this.height;
        }

        @NonNull
        AspectRatioRect withWidth(int width) {
            return new AspectRatioRect(width, heightForWidth(width), ratioWidth, ratioHeight);
        }

        @NonNull
        AspectRatioRect withHeight(int height) {
            return new AspectRatioRect(widthForHeight(height), height, ratioWidth, ratioHeight);
        }

        int heightForWidth(int width) {
            // Truncates toward zero. Example: 1080 at 16:9 gives 607.
            return (int) (((double) width / ratioWidth) * ratioHeight);
        }

        int widthForHeight(int height) {
            // Truncates toward zero. Example: 500 at 16:9 gives 888.
            return (int) (((double) height / ratioHeight) * ratioWidth);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof AspectRatioRect)) {
                return false;
            }
            AspectRatioRect other = (AspectRatioRect) obj;
            // Compares the ratio only, so two rects of different size with the same reduced ratio
            // are equal.
            return ratioWidth == other.ratioWidth && ratioHeight == other.ratioHeight;
        }
    }

    static class MoviePlayerException extends Exception {
        /**
         * The message carries the player index and the player's codes, so the Crashlytics record
         * shows which player failed and how.
         */
        MoviePlayerException(int idx, int what) {
            super("Error message, idx is " + idx + " what is " + what);
        }

        MoviePlayerException(int idx, int what, int param1, int param2) {
            super("Error message, idx is " + idx + " what is " + what + " param1 is " + param1 + " param2 is " + param2);
        }

        MoviePlayerException(int idx, @NonNull Throwable throwable) {
            super("Error message, idx is " + idx, throwable);
        }

    }

    static class Analytics {
        /**
         * The prefix differs between archive and live, so every screen name and event category
         * tells the two apart.
         */
        private static String getScreenPrefix(MultiMoviePlayerActivity activity) {
            return activity.getIntentPlayType().isArchive ? "5G2Dマルチプレイヤー" : "5G2Dマルチライブプレイヤー";
        }

        static class Ct {
            /**
             * Every control event uses the screen label as category, the action text, and the item
             * title as label.
             */
            private static void send(@NonNull MultiMoviePlayerActivity activity, @NonNull String action) {
                String label = getScreenPrefix(activity) + "画面";
                AnalyticsUtility.GA.sendEvent(activity, label, action, activity.title);
            }

            static void sendResume(@NonNull MultiMoviePlayerActivity activity) {
                send(activity, "再生再開");
            }

            static void sendBack(@NonNull MultiMoviePlayerActivity activity) {
                send(activity, "戻る");
            }

            static void sendMaximize(@NonNull MultiMoviePlayerActivity activity) {
                send(activity, "最大化");
            }

            static void sendSplit(@NonNull MultiMoviePlayerActivity activity) {
                send(activity, "分割化");
            }

            static void sendReplayAgain(@NonNull MultiMoviePlayerActivity activity) {
                send(activity, "もう一度再生");
            }

            static void sendFastForward(@NonNull MultiMoviePlayerActivity activity) {
                send(activity, "早送りボタン");
            }

            static void sendRewind(@NonNull MultiMoviePlayerActivity activity) {
                send(activity, "巻き戻しボタン");
            }

            static void sendSplitPressed(@NonNull MultiMoviePlayerActivity activity) {
                send(activity, "分割画面押下");
            }

            static void sendBitrate(@NonNull MultiMoviePlayerActivity activity, @NonNull BitrateInfo info) {
                send(activity, info.getLabel());
            }
        }

        static class Pv {
            static void sendScreen(MultiMoviePlayerActivity activity) {
                AnalyticsUtility.GA.sendScreenView(activity, getScreenPrefix(activity) + "画面_" + activity.title);
            }

            static void sendScreenEnd(MultiMoviePlayerActivity activity) {
                AnalyticsUtility.GA.sendScreenView(activity, getScreenPrefix(activity) + "再生終了画面_" + activity.title);
            }

            static void sendError(MultiMoviePlayerActivity activity, MoviePlayerException e) {
                // Reports the error screen view and also records the exception in Firebase
                // Crashlytics.
                String screen = activity.getIntentPlayType().isArchive ? "5G動画再生エラー画面＿" : "5G2Dマルチライブプレイヤー_エラー画面_";
                AnalyticsUtility.GA.sendScreenView(activity, screen + activity.title);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        static class PlayTimeEvent {
            private static void send(@NonNull MultiMoviePlayerActivity activity, @NonNull String action) {
                String category = getScreenPrefix(activity) + "動画視聴時間";
                // Seconds since playStartTime, or 0 when no span is running. Example: a pause 95.4
                // s after replay reports 95. The reset after sending means the next report starts
                // from zero.
                long value = activity.playStartTime == -1 ? 0 : TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - activity.playStartTime);
                AnalyticsUtility.GA.sendEventWithValue(activity, category, action, activity.title, value);
                activity.playStartTime = -1;
            }

            static void sendEnd(@NonNull MultiMoviePlayerActivity activity) {
                send(activity, "再生終了");
            }

            static void sendStop(@NonNull MultiMoviePlayerActivity activity) {
                send(activity, "再生停止");
            }

            static void sendPause(@NonNull MultiMoviePlayerActivity activity) {
                send(activity, "一時停止");
            }
        }

        static class PlayCountEvent {
            /**
             * Sent by replay on the first start and by the live resume button.
             */
            static void sendStart(@NonNull MultiMoviePlayerActivity activity) {
                String category = getScreenPrefix(activity) + "動画再生回数";
                AnalyticsUtility.GA.sendEvent(activity, category, "再生開始", activity.title);
            }
        }
    }
}
