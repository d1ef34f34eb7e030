/*
 * Runs a full-screen 360-degree movie player screen. onCreate looks up the views, inserts a
 * DalrezoSdk view and starts a chain: signInToCognito signs in to AWS Cognito with the MovieInfo
 * intent extra, fetchMovieList finds the matching content list entry and builds the quality menu
 * and subtitles, and initMovie adds a GLModelMovie whose listener drives the seek bars, time
 * labels, subtitles and replay state. Portrait and landscape each have their own set of controls,
 * and layoutMode picks which set is visible. The flags isReady, seekInProgress,
 * pendingSeekPosition, paused and lastInteractionTime are shared by UI handlers, player callbacks
 * and a background auto-hide thread, so view changes are posted with runOnUiThread. Failure codes
 * from sign-in, content lookup and the player end in showError, whose dialog closes the screen.
 */
package jp.dalrezo.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserState;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.client.results.SignInResult;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jp.dalrezo.sdk.Env;
import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.Quorify;
import jp.dalrezo.sdk.QuorifyItem;
import jp.dalrezo.sdk.R;
import jp.dalrezo.sdk.cms.ApiGetMovieList;
import jp.dalrezo.sdk.cms.ConnectionListener;
import jp.dalrezo.sdk.common.MovieInfo;
import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.common.MoviePlayerManager;
import jp.dalrezo.sdk.core.GLModelBase3D;
import jp.dalrezo.sdk.core.GLModelFocusRect;
import jp.dalrezo.sdk.core.GLModelMovie;
import jp.dalrezo.sdk.core.GLModelScope;
import jp.dalrezo.sdk.core.DalrezoSdk;
import jp.dalrezo.sdk.core.OnFocusClickListener;
import jp.dalrezo.sdk.player.MoviePlayerBase;
import jp.dalrezo.sdk.player.MoviePlayerEventListener;
import jp.dalrezo.sdk.player.SeekListener;
import jp.dalrezo.sdk.player.SubTitle;
import jp.dalrezo.sdk.reciever.PhoneStateReceiver;
import jp.dalrezo.sdk.util.AccessAnalizer;
import jp.dalrezo.sdk.util.ConnectionBase;
import jp.dalrezo.sdk.util.GLModelLibraryHelper;
import jp.dalrezo.sdk.util.Util;

/**
 * 全天球動画再生画面用のActivityです。<br>
 * AccessAnalizerクラスを使い、各イベント発生時にログを送信します。<br>
 */
public class MoviePlayerActivity extends Activity {
    // レイアウト系参照
    private ImageButton changeEyeMode2Button;
    private ImageButton changeEyeMode3Button;
    private ImageButton iconInfoButton;
    private SeekBar seekBar;
    private TextView timeLeftText;
    private TextView timeRightText;
    private RelativeLayout controlPanel;
    private ProgressBar loadingBar;
    private FrameLayout frame2gan;
    private LinearLayout iconInfoArea;
    private LinearLayout closeIconInfoArea;
    private ImageButton playLandscapeButton;
    private ImageButton pauseLandscapeButton;
    private ImageButton replayLandscapeButton;
    private ImageButton stopLandscapeButton;
    private ImageButton back30LandscapeButton;
    private ImageButton skip30LandscapeButton;
    private ImageButton repeatOnLandscapeButton;
    private ImageButton repeatOffLandscapeButton;
    private ImageButton recenterLandscapeButton;
    private ImageButton btn2ganLandscapeButton;
    private ImageButton btn1ganLandscapeButton;
    private ImageButton changeEyeMode1LandscapeButton;
    private ImageButton changeEyeMode2LandscapeButton;
    private ImageButton changeEyeMode3LandscapeButton;
    private ImageButton iconInfoLandscapeButton;
    /**
     * Seven in-scene focus targets built by initFocusRects, each bound to one player action. Every
     * click disables all of them again through refreshFocusRects.
     */
    private GLModelFocusRect[] focusRects;
    /**
     * Scope marker model added to the sdk scene. It is disabled at creation and by
     * refreshFocusRects, and only the click handler of focusRects[2] enables it.
     */
    private GLModelScope scopeModel;
    /**
     * Last value of Display.getRotation() seen by displayListener. The listener compares it with
     * the new rotation, so a direct flip between rotation values 1 and 3 also reapplies the
     * landscape layout.
     */
    private int lastRotation;
    /**
     * Private SharedPreferences file named by preferenceName. bindQuorifyItem stores the chosen
     * quality key in it, and fetchMovieList reads that key back on the next load.
     */
    private SharedPreferences preferences;
    /**
     * Registered with the DisplayManager in onCreate. onDestroy unregisters it before its
     * skipCleanup check, so it is removed even when player cleanup is skipped.
     */
    private DisplayManager.DisplayListener displayListener;

    // レイアウト系参照(横向き)
    private SeekBar seekBarLandscape;
    private TextView timeLeftLandscapeText;
    private TextView timeRightLandscapeText;
    private RelativeLayout controlPanelTopLandscape;
    private LinearLayout controlPanelBottomLandscape;
    private LinearLayout iconInfoAreaLandscape;
    private LinearLayout closeIconInfoAreaLandscape;
    private RelativeLayout infoPanel;
    private TextView titleText;
    private TextView descrText;
    private TextView infoText;
    private TextView titleLandscapeText;
    private TextView durationText;
    private TextView subtitleText;
    private TextView subtitleLeftText;
    private TextView subtitleRightText;
    private ImageButton changeJimaku1Button;
    private ImageButton changeJimaku2Button;
    private ImageButton changeJimaku3Button;
    private ImageButton changeJimaku1LandscapeButton;
    private ImageButton changeJimaku2LandscapeButton;
    private ImageButton changeJimaku3LandscapeButton;
    private LinearLayout quorifyArea;
    private ImageButton quorifyButton;
    private ImageButton quorifyLandscapeButton;
    /**
     * Data of the movie now in the sdk scene, created in fetchMovieList. bindQuorifyItem changes
     * only its path and passes the same object to movieModel.changeData, so scale, type, tag and
     * the event listener carry over to the new stream.
     */
    MoviePlayerData playerData;
    /**
     * Movie model returned by sdk.addModel in initMovie. While it is invisible, onProgress ignores
     * updates. bindQuorifyItem hides it before a switch, and the restoring seek shows it again.
     */
    GLModelMovie movieModel;
    /**
     * Built in onCreate before anything can reach showError. Almost every handler, and showError
     * itself, sends events through it.
     */
    AccessAnalizer analyzer;

    // SDK
    private DalrezoSdk sdk;
    /**
     * Assigned only in onSeekComplete, from MoviePlayerManager.get(null), and null until that
     * first callback. The lifecycle methods check it for null, while the button handlers rely on
     * isReady instead.
     */
    private MoviePlayerBase player;
    private MovieInfo movieInfo;
    /**
     * Quality menu model built in fetchMovieList from the six path values. It is null until then,
     * and applyLayoutMode skips the menu button update while it is null.
     */
    private Quorify quorify;
    Context context = null;
    /**
     * False in onCreate and while a quality item switch reloads the stream; true at the end of
     * onSeekComplete. play, pause, seekTo, rewind30, forward30, showFaq and toggleQuorifyPanel
     * return early while it is false.
     */
    private boolean isReady;


    /**
     * Frame that hosts the sdk view. Its LinearLayout weight is 1 in landscape and 0.4 in
     * portrait.
     */
    private FrameLayout mainFrame;
    /**
     * Overlay that onPlaybackCompleted shows. replay hides it again, and so do seekTo and rewind30
     * when getState() returns 5.
     */
    private View movieDarkView;
    /**
     * Panel shown only in portrait. It has weight 0.6 and is visible in portrait, and has weight 0
     * and is invisible in landscape.
     */
    private RelativeLayout wrapper;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton replayButton;
    private ImageButton stopButton;
    private ImageButton back30Button;
    private ImageButton skip30Button;
    private ImageButton repeatOnButton;
    private ImageButton repeatOffButton;
    private ImageButton recenterButton;
    private ImageButton btn2ganButton;
    private ImageButton btn1ganButton;
    private ImageButton changeEyeMode1Button;

    // 字幕モード
    private int jimakuMode                   = 1;

    // シーク処理
    private long pendingSeekPosition         = -1;

    // ui自動消去
    private Thread autoHideThread = null;
    /**
     * Loop condition of the auto-hide thread. onResume sets it just before start(), and onPause
     * clears it only when skipCleanup is false. The loop then ends within one 300 ms sleep.
     */
    private boolean autoHideRunning = false;
    /**
     * Time in ms of the last user action. The auto-hide loop hides panels once more than 3000 ms
     * have passed since it. onProgress refreshes it during a seek bar drag, so the panels stay
     * visible while dragging.
     */
    private long lastInteractionTime = 0;

    private boolean flagG = false;

    // シーク用フラグ
    private boolean seekInProgress           = false;
    /**
     * Time in ms of the last accepted seekTo. seekTo drops any release that comes less than 500 ms
     * after it.
     */
    private long lastSeekTime                = 0;

    // レイアウトモード ( 0=縦, 1=横)
    private int layoutMode = 0;

    // 認証の再試行済みフラグ
    private boolean authFailed = false;

    // 終了処理中フラグ
    private boolean finishing = false;

    // ポーズ時の再生状態記憶
    private boolean wasPlayingOnPause = true;

    // シーク後に再生再開すべきかどうか
    private boolean shouldPlayAfterSeek = true;

    // 画質切替時の準備完了後ループ設定フラグ
    private boolean resumeAfterPrepare = false;

    // 一時停止状態チェック用
    private boolean paused = false;

    /**
     * trueの場合、onPause/onResume/onDestroyでのプレーヤー制御を省略します
     */
    protected boolean skipCleanup = false;

    // 上映コンテンツ パラメータ
    private String movieName = "";
    private String movieDescription = "";
    private String movieCopyright = "";
    /**
     * Mode string of the matched entry's main movie. fetchMovieList maps it to MoviePlayerData
     * scale and type before the first load.
     */
    private String movieMode = "";
    /**
     * Created only when the matched entry has a non-empty subtitle path. While it is null,
     * updateSubtitleLayout returns at once and onProgress writes no subtitle text.
     */
    SubTitle subTitle= null;

    // プリファレンス名称
    private String preferenceName = "playerPreference";
    /**
     * Preference key for the selected quality key. fetchMovieList reads it back with
     * QUALITY_STANDARD as the default, so the first launch starts on the standard item.
     */
    private String quorifyPreferenceKey = "playerPref_user_quorify";
    /**
     * Start of the current viewing interval in ms, or -1 before any playback. pause, stop and
     * onPlaybackCompleted report the whole seconds elapsed since it. stop and onPlaybackCompleted
     * then restart it, and pause does not.
     */
    private long viewStartTime = -1;

    /**
     * 画面方向に応じてレイアウトを切り替えます。
     *
     * @param rotation Configuration.orientation の値
     */
    private void applyLayoutMode(int rotation) {
        // Only the two orientation constants change layoutMode and the panels. Any other value
        // leaves them as they were, but the menu button, info area and subtitle updates below
        // still run.
        if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutMode = 1;

            ((LinearLayout.LayoutParams) mainFrame.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) wrapper.getLayoutParams()).weight = 0;
            // The weights are changed in place on the existing LayoutParams. The visibility and
            // margin changes are wrapped, so an exception only prints a stack trace and the rest
            // of the method still runs.
            try {
                wrapper.setVisibility(View.INVISIBLE);
                stopButton.setVisibility(View.INVISIBLE);
                controlPanelTopLandscape.setVisibility(View.VISIBLE);
                controlPanelBottomLandscape.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) quorifyArea.getLayoutParams();
                // Landscape raises the quality menu to a 200 px bottom margin with a 10 px right
                // margin, and keeps the left and top margins.
                params.setMargins(params.leftMargin, params.topMargin,10,200);
                quorifyArea.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (rotation == Configuration.ORIENTATION_PORTRAIT) {
            layoutMode = 0;

            ((LinearLayout.LayoutParams) mainFrame.getLayoutParams()).weight = 0.4f;
            ((LinearLayout.LayoutParams) wrapper.getLayoutParams()).weight = 0.6f;
            try {
                wrapper.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                controlPanelTopLandscape.setVisibility(View.INVISIBLE);
                controlPanelBottomLandscape.setVisibility(View.INVISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) quorifyArea.getLayoutParams();
                // Portrait puts the quality menu back at 10 px from the bottom and right edges.
                params.setMargins(params.leftMargin, params.topMargin,10,10);
                quorifyArea.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With one item or none, both menu buttons are hidden; with two or more, both are shown.
        // fetchMovieList applies the same rule when it first builds the menu.
        if (quorify != null) {
            if (quorify.getItems().size() <= 1) {
                quorifyButton.setVisibility(View.INVISIBLE);
                quorifyLandscapeButton.setVisibility(View.INVISIBLE);
            } else {
                quorifyButton.setVisibility(View.VISIBLE);
                quorifyLandscapeButton.setVisibility(View.VISIBLE);
            }
        }
        // infoエリアが表示されている時に対応
        if (iconInfoAreaLandscape.getVisibility() == View.VISIBLE || iconInfoArea.getVisibility() == View.VISIBLE) {
            if (layoutMode == 0) {
                iconInfoArea.setVisibility(View.VISIBLE);
                iconInfoAreaLandscape.setVisibility(View.INVISIBLE);
            } else {
                iconInfoArea.setVisibility(View.INVISIBLE);
                iconInfoAreaLandscape.setVisibility(View.VISIBLE);
            }
        }

        // 字幕表示を更新
        if(subTitle != null){
            updateSubtitleLayout();
        }
        // 少し待ってから強制1眼状態を解除する
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (Exception ex) {

                        }
                        sdk.setForce1gan(false);
                    }
                }).start();
    }

    /**
     * コンフィグレーション変更のハンドラです
     */
    private void onOrientationChanged(Configuration newConfig) {
        applyLayoutMode(newConfig.orientation);
    }

    /**
     * シークバーの位置にシークを行います
     *
     * @param bar
     */
    private void seekTo(SeekBar bar) {
        // Before the player is ready the release is dropped with no seek.
        if (!isReady) return;
        try {
            // The bar progress goes straight to player.seekTo, in the same unit that onProgress
            // writes into the bar.
            int pos = bar.getProgress();
            long iv = System.currentTimeMillis() - lastSeekTime;
            // A release less than 500 ms after the previous seek is dropped, but seekInProgress is
            // still cleared so onProgress moves the bars again. Example: last seek at 10 000 ms
            // and release at 10 300 ms gives iv = 300, which is ignored.
            if (iv < 500) {
                seekInProgress = false;
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            });
            // When getState() returns 5, both control sets switch to their pause buttons, the dark
            // overlay hides, the viewing timer restarts and play2 follows the seek. In any other
            // state only the position changes.
            if (player.getState() == 5) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pauseButton.setVisibility(View.VISIBLE);
                        pauseLandscapeButton.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.INVISIBLE);
                        playLandscapeButton.setVisibility(View.INVISIBLE);
                        replayButton.setVisibility(View.INVISIBLE);
                        replayLandscapeButton.setVisibility(View.INVISIBLE);
                        movieDarkView.setVisibility(View.INVISIBLE);
                    }
                });
                viewStartTime = System.currentTimeMillis();
                lastSeekTime = System.currentTimeMillis();
                player.seekTo(pos);
                player.play2();
            } else {
                lastSeekTime = System.currentTimeMillis();
                player.seekTo(pos);
            }
            // The loading bar is hidden as soon as the seek call returns, without waiting for any
            // seek callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingBar.setVisibility(View.INVISIBLE);
                }
            });
        } catch (Exception ex) {

        }

        // Reached both after a seek and after any exception, so even a failed seek lets onProgress
        // drive the bars again.
        seekInProgress = false;
    }


    /**
     * 設定項目をバインドします。
     */
    private void bindQuorifyItem(final TextView tv, final QuorifyItem item) {
        // The quality switch runs inside onTouch and does not check the event action. Returning
        // false leaves the event unconsumed.
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug("QuorifySetting item touched");

                // Clearing isReady makes the handlers that check it ignore input until
                // onSeekComplete of the reloaded stream sets it true again.
                isReady = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                });
                // Reports the chosen quality to analytics before the stream changes.
                if(item.getKey().equals(Quorify.QUALITY_STANDARD)){
                    analyzer.sendEvent("5G360プレイヤー画面",movieName,"5G360プレイヤー画面","標準画質");
                }else if(item.getKey() == Quorify.QUALITY_LOW){
                    analyzer.sendEvent("5G360プレイヤー画面",movieName,"5G360プレイヤー画面","低画質");
                }else if(item.getKey() == Quorify.QUALITY_HIGH){
                    analyzer.sendEvent("5G360プレイヤー画面",movieName,"5G360プレイヤー画面","高画質");

                }else if(item.getKey() == Quorify.QUALITY_HIGHEST){
                    analyzer.sendEvent("5G360プレイヤー画面",movieName,"5G360プレイヤー画面","最高画質");
                }
                // The new stream URL is Env.contentBaseUrl plus the item label, the same rule
                // fetchMovieList uses for the first item.
                String newPath = Env.contentBaseUrl + item.getLabel();
                playerData.path = newPath;
                // The value player.getDuration() returns is kept as the position to restore.
                // onSeekComplete of the reloaded stream seeks back to it, and onProgress ignores
                // updates while it is above 0.
                pendingSeekPosition = player.getDuration();
                // A visible pause button in either set counts as playing. When neither is visible,
                // the restore callback in onSeekComplete pauses again right after play2.
                if(pauseButton.getVisibility()== View.VISIBLE || pauseLandscapeButton.getVisibility()== View.VISIBLE){
                    shouldPlayAfterSeek = true;
                }else{
                    shouldPlayAfterSeek = false;
                }
                // If the current player was prepared, onSeekComplete turns looping on after the
                // restoring seek is requested and then clears this flag.
                if(player.isPrepared()){
                    resumeAfterPrepare = true;
                }
                // The model is hidden before changeData, so progress from the old or new stream is
                // ignored until the restoring seek makes it visible.
                movieModel.setVisible(false);
                movieModel.changeData(playerData);
                // Resets every item colour, highlights this item in yellow, closes the menu and
                // saves its key so that the next fetchMovieList preselects it.
                quorify.resetColors();
                tv.setTextColor(Color.YELLOW);
                quorifyArea.setVisibility(View.INVISIBLE);
                preferences.edit().putString(quorifyPreferenceKey, item.getKey()).apply();
                return false;
            }
        });
    }

    /**
     *認証トークンを利用してコンテンツ一覧を取得します
     * @param token
     * @param movieInfo
     */
    private void fetchMovieList(String token,MovieInfo movieInfo) {
        Logger.info("MoviePlayerActivity getMovieUrl");
        Logger.info("通信検証：コンテンツリスト取得：start");
        // The list is requested with the Cognito ID token and movieInfo.id. On success the entry
        // is located and loaded. On failure, the first 401 triggers one new sign-in and any other
        // result shows code 1501.
        ApiGetMovieList api = new ApiGetMovieList(token,movieInfo.id, new ConnectionListener() {
            @Override
            public void onSuccess(ConnectionBase.ResultSet result) {
                Logger.info("通信検証：コンテンツリスト取得：end Success");
                // publishEnd and searchDuration start as the text "null", which the duration check
                // below treats as absent.
                String searchTargetId = null;
                String publishEnd = "null";
                String searchDuration = "null";
                String videoPath1 = null;
                String videoPath2 = null;
                String videoPath3 = null;
                String videoPath4 = null;
                String videoPath5 = null;
                String videoPath6 = null;
                String videoSubtitle = null;
                Logger.debug("MoviePlayerActivity searchTargetId:"+movieInfo.url);
                // Scans at most 1000 entries. The first exception ends the scan, including the
                // NullPointerException that a null id raises in equals.
                for (int i = 0; i < 1000; i++) {
                    try {
                        searchTargetId = result.getValue("/list/"+i+"/id");
                        // The entry is chosen by comparing its id with movieInfo.url. movieInfo.id
                        // only selects which list is requested.
                        if(searchTargetId.equals(movieInfo.url)){
                            movieName = result.getValue("/list/"+i+"/name");
                            movieDescription = result.getValue("/list/"+i+"/description");
                            movieCopyright = result.getValue("/list/"+i+"/copyright");
                            videoPath1 = result.getValue("/list/"+i+"/mainMovie/path");
                            videoPath2 = result.getValue("/list/"+i+"/mainMovie/path2");
                            videoPath3 = result.getValue("/list/"+i+"/mainMovie/path3");
                            videoPath4 = result.getValue("/list/"+i+"/mainMovie/path4");
                            videoPath5 = result.getValue("/list/"+i+"/mainMovie/path5");
                            videoPath6 = result.getValue("/list/"+i+"/mainMovie/path6");
                            movieMode = result.getValue("/list/"+i+"/mainMovie/mode");
                            publishEnd = result.getValue("/list/"+i+"/publishEnd");
                            searchDuration = result.getValue("/list/"+i+"/mainMovie/duration");
                            videoSubtitle = result.getValue("/list/"+i+"/subtitle/path");
                            Logger.debug("================================================");
                            Logger.debug(movieName);
                            Logger.debug(movieDescription);
                            Logger.debug(movieCopyright);
                            Logger.debug(publishEnd);
                            Logger.debug(searchDuration);
                            Logger.debug(videoPath1);
                            Logger.debug(videoPath2);
                            Logger.debug(videoPath3);
                            Logger.debug(videoPath4);
                            Logger.debug(videoPath5);
                            Logger.debug(videoPath6);
                            Logger.debug(videoSubtitle);
                            Logger.debug("================================================");
                            break;
                        }
                    } catch (Exception e) {
                        break;
                    }
                }
                // searchTargetId holds the last id read even without a match, but videoPath1 is
                // set only on a match, so both non-null means the entry was found. Otherwise code
                // 1502 is shown.
                if(searchTargetId != null && videoPath1 != null){
                    Logger.debug(result.getBody());
                    String txt = "";
                    int duration = 0;
                    // The duration is a whole number of seconds split into minutes and seconds,
                    // and each part is added only when non-zero. Examples: "125" gives 2分5秒, "120"
                    // gives 2分, "45" gives 45秒, "0" gives an empty text.
                    if(!searchDuration.equals("null")){
                        duration = Integer.parseInt(searchDuration);
                        int minnutes = duration / 60;
                        int second = duration % 60;
                        if(minnutes > 0 ){
                            txt += minnutes+"分";
                        }
                        if(second > 0 ) {
                            txt +=second+"秒";
                        }
                    }
                    // The end date is parsed as a UTC timestamp with milliseconds and printed as
                    // yyyy/MM/dd in the device time zone, joined to any duration text with "・". A
                    // parse failure only prints a stack trace and keeps the duration text.
                    if(publishEnd != null && !publishEnd.equals("")){
                        SimpleDateFormat first = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        first.setTimeZone(TimeZone.getTimeZone("UTC"));
                        SimpleDateFormat second = new SimpleDateFormat("yyyy/MM/dd");

                        Date date;
                        try {
                            date = first.parse(publishEnd);

                            if(!txt.equals("")){
                                txt += "・";
                            }
                            txt += "配信終了日 "+second.format(date);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // txt is reassigned above, so an unchanging copy is made for the Runnable to
                    // capture.
                    String finalTxt = txt;
                    MoviePlayerActivity.this.runOnUiThread(new Runnable() {

                        public void run() {
                            durationText.setText(finalTxt);
                            titleText.setText(movieName);
                            titleLandscapeText.setText(movieName);
                            infoText.setText(movieCopyright);
                        }
                    });

                    // 字幕有効化
                    if(videoSubtitle != null && !videoSubtitle.equals("")){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                changeJimaku2Button.setVisibility(View.VISIBLE);
                                changeJimaku2LandscapeButton.setVisibility(View.VISIBLE);
                            }
                        });
                        subTitle = new SubTitle(videoSubtitle);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                updateSubtitleLayout();
                            }
                        });
                    }

                    // All six paths are passed as read, including null for any the entry lacks.
                    quorify = new Quorify(videoPath1,videoPath2,videoPath3,videoPath4,videoPath5 ,videoPath6);
                    // The saved key decides which item starts highlighted. If no item has that
                    // key, the item found for QUALITY_STANDARD stays the default.
                    String currentMode = preferences.getString(quorifyPreferenceKey, Quorify.QUALITY_STANDARD);
                    // 画質設定メニュー初期化
                    QuorifyItem defaultItem = quorify.findItem(Quorify.QUALITY_STANDARD);
                    // Each item gets its own white TextView wired through bindQuorifyItem. The
                    // views are built here, and each is added to quorifyArea in its own UI post,
                    // in list order.
                    for (int i = 0; i < quorify.getItems().size(); i++) {
                        QuorifyItem item = quorify.getItem(i);
                        final  TextView itemView = new TextView(context);
                        itemView.setTextColor(Color.WHITE);
                        itemView.setPadding(itemView.getPaddingLeft(),15,itemView.getPaddingRight(),15);
                        bindQuorifyItem(itemView, item);
                        itemView.setText(item.getDescription());
                        if (item.getKey().equals(currentMode)) {
                            defaultItem = item;
                        }
                        item.setTextView(itemView);
                        MoviePlayerActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                quorifyArea.addView(itemView);
                            }
                        });
                    }
                    // Highlights the starting item, whose label below also forms the first stream
                    // path.
                    defaultItem.setTextColor(Color.YELLOW);
                    // Same visibility rule as in applyLayoutMode: with one item or none, both menu
                    // buttons are hidden.
                    if (quorify.getItems().size() <= 1) {
                        quorifyButton.setVisibility(View.INVISIBLE);
                        quorifyLandscapeButton.setVisibility(View.INVISIBLE);
                    } else {
                        quorifyButton.setVisibility(View.VISIBLE);
                        quorifyLandscapeButton.setVisibility(View.VISIBLE);
                    }

                    // New player data for the first load. Its path comes from the default item,
                    // and its tag is movieInfo.id.
                    playerData = new MoviePlayerData();
                    playerData.path = Env.contentBaseUrl +  defaultItem.getLabel();
                    // Mode mapping: "2" gives scale 1 and type 4, "3" gives 1 and 1, "4" gives 3
                    // and 1, "5" gives 2 and 1. Any other mode sets neither field here.
                    if(movieMode.equals("2")) {playerData.scale = 1;playerData.type = 4;}
                    else if(movieMode.equals("3")) {playerData.scale = 1;playerData.type = 1;}
                    else if(movieMode.equals("4")) {playerData.scale = 3;playerData.type = 1;}
                    else if(movieMode.equals("5")) {playerData.scale = 2;playerData.type = 1;}

                    playerData.tag = movieInfo.id;
                    // initMovie checks the path, attaches the event listener and adds the movie
                    // model to the sdk.
                    initMovie(playerData);
                }else{
                    showError(1502);
                }
            }

            @Override
            public void onFailure(ConnectionBase.ResultSet result) {
                Logger.info("通信検証：コンテンツリスト取得：end failed");

                // Only one retry: authFailed is set before signInToCognito runs, so a second 401
                // shows 1501 like any other failure. onCreate resets the flag for a new activity.
                if (!authFailed && result.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // 不正なアクセス  再度認証取得を試みる
                    Logger.error("aws cognito token is invalid");
                    authFailed = true;
                    signInToCognito(movieInfo);
                }else{
                    showError(1501);
                }
            }
        });
        api.fetch();

    }

    /**
     * Initializes AWSMobileClient from R.raw.awsconfiguration, signs out any existing session,
     * then signs in with movieInfo.id as user name and movieInfo.title as password. A DONE result
     * with a non-empty ID token continues to fetchMovieList. Initialization errors, sign-in errors
     * and the other sign-in states map to codes 1401 to 1406 for showError.
     */
    private void signInToCognito(final MovieInfo movieInfo) {
        Logger.info("MoviePlayerActivity signInToCognito");
        // Returns without a dialog when any of the four fields used below is null. onCreate shows
        // 1601 itself only for a null movieInfo.
        if(movieInfo == null || movieInfo.id == null || movieInfo.title == null || movieInfo.url == null){
            Logger.debug("movieInfo is null!");
            return;
        }

        Logger.info("通信検証：Cognitoログイン：初期化 start");
        AWSMobileClient.getInstance()
                .initialize(getApplicationContext(), new AWSConfiguration(getApplicationContext(), R.raw.awsconfiguration), new Callback<UserStateDetails>() {
                    @Override
                    public void onResult(UserStateDetails userStateDetails) {
                        Logger.info("aws cognito init result:" + userStateDetails.getUserState().name());
                        // A session that is already signed in is signed out first, so signIn below
                        // uses the intent's values. An exception from signOut is ignored.
                        if (userStateDetails.getUserState().compareTo(UserState.SIGNED_IN) == 0) {
                            try {
                                AWSMobileClient.getInstance().signOut();
                            } catch (Exception ex) {

                            }
                        }
                        Logger.error("cognito signIn!!");
                        Logger.info("通信検証：Cognitoログイン：signIn Start");
                        AWSMobileClient.getInstance().signIn(movieInfo.id, movieInfo.title, null, new Callback<SignInResult>() {
                            @Override
                            public void onResult(final SignInResult signInResult) {
                                Logger.debug("aws cognito Sign-in callback state: " + signInResult.getSignInState());
                                switch (signInResult.getSignInState()) {
                                    case DONE:
                                        try {
                                            // The ID token string is what fetchMovieList sends. A
                                            // null or empty token shows code 1401.
                                            final String token = AWSMobileClient.getInstance().getTokens().getIdToken().getTokenString();
                                            if (token == null || token.equals("")) {
                                                Logger.info("通信検証：Cognitoログイン：signIn end failed");
                                                showError(1401);
                                            } else {
                                                Logger.info("通信検証：Cognitoログイン：signIn end Success");
                                                fetchMovieList(token,movieInfo);
                                            }
                                        } catch (Exception e) {
                                            // An exception while reading the token is only logged,
                                            // and this branch shows no dialog.
                                            Logger.info("通信検証：Cognitoログイン：signIn end failed2");
                                            Logger.error("cognito token not available2!!");
                                            e.printStackTrace();
                                        }
                                        break;
                                    // The SMS_MFA and NEW_PASSWORD_REQUIRED states are not
                                    // continued here. Each shows its own code, and every other
                                    // state shows 1404.
                                    case SMS_MFA:
                                        Logger.info("通信検証：Cognitoログイン：signIn end failed3");
                                        showError(1402);
                                        break;
                                    case NEW_PASSWORD_REQUIRED:
                                        Logger.info("通信検証：Cognitoログイン：signIn end failed4");
                                        showError(1403);
                                        break;
                                    default:
                                        Logger.info("通信検証：Cognitoログイン：signIn end failed5");
                                        showError(1404);
                                        break;
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                Logger.debug("aws cognito signIn onError");
                                Logger.info("通信検証：Cognitoログイン：signIn Error");
                                e.printStackTrace();
                                showError(1405);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.info("通信検証：Cognitoログイン：初期化 end failed");
                        Logger.error("aws cognito init error");
                        e.printStackTrace();
                        showError(1406);
                    }
                });
    }


    /**
     * 動画モデルを作成します
     * @param data
     */
    private void initMovie(MoviePlayerData data) {
        // Returns when closeActivity has started or onDestroy has dropped sdk, because a late
        // sign-in or list callback can still call this.
        if (finishing || sdk == null) return;
        Logger.debug("MoviePlayerActivity initMovie moviePath: " + data.path);
        Logger.debug("MoviePlayerActivity initMovie movieFormat: " + data.scale);
        Logger.debug("MoviePlayerActivity initMovie playerType: " + data.type);

        // A path that does not contain "http" anywhere is rejected with code 1503 and no model is
        // added.
        if(!data.path.contains("http") && !data.path.contains("https")){
            Logger.debug("content moviePath get failed..");
            showError(1503);
            return;
        }


        // The listener is set on data before addModel, so the player built from this data reports
        // progress, seek completion, errors and completion to this activity.
        data.eventListener = new MoviePlayerEventListener() {
            @Override
            public void onProgress(final long currentPosition) {
                // Runs on the UI thread. While a restoring seek is pending (pendingSeekPosition
                // above 0) or the model is hidden, progress is ignored, so the bars keep the old
                // position until the switch completes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingSeekPosition > 0 || !movieModel.isVisible()) {
                            return;
                        }
                        // During a drag the bar is left to the user, and only the auto-hide timer
                        // is refreshed.
                        if (!seekInProgress) {
                            seekBar.setProgress((int) currentPosition);
                            seekBarLandscape.setProgress((int) currentPosition);
                        } else {
                            lastInteractionTime = System.currentTimeMillis();
                        }
                        try {
                            // The left labels show the reported position and the right labels show
                            // player.getCurrentPosition(), the value onSeekComplete uses as the
                            // bar maximum. Both control sets are written regardless of layoutMode.
                            timeLeftText.setText(Util.formatDuration(currentPosition));
                            timeRightText.setText(Util.formatDuration(player.getCurrentPosition()));
                            timeLeftLandscapeText.setText(Util.formatDuration(currentPosition));
                            timeRightLandscapeText.setText(Util.formatDuration(player.getCurrentPosition()));
                        } catch (Exception ex) {
                        }
                        // The subtitle for the position is written to all three subtitle views,
                        // and updateSubtitleLayout decides which are visible. A null lookup writes
                        // an empty text.
                        if (subTitle != null) {
                            String sub = subTitle.getSubtitleText(currentPosition);
                            if (sub == null) sub = "";
                            subtitleText.setText(sub);
                            subtitleLeftText.setText(sub);
                            subtitleRightText.setText(sub);
                        }
                    }
                });
            }

            @Override
            public void onSeekComplete(long time) {
                Logger.debug("MoviePlayerActivity onPrepared");
                // The player reference is refreshed from MoviePlayerManager.get(null) each time
                // this fires, so after changeData it points at whatever player the manager then
                // holds.
                player = MoviePlayerManager.get(null);
                // Counts one screen view each time this callback fires.
                analyzer.sendEvent("5G360プレイヤー画面_" + movieName, movieName, null, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // If the player is already playing, most playback controls of both sets
                        // are hidden. Otherwise both bar maxima are set from
                        // player.getCurrentPosition(). Either way the loading bar is hidden.
                        if (player.isPlaying()) {
                            seekBar.setVisibility(View.INVISIBLE);
                            playButton.setVisibility(View.INVISIBLE);
                            pauseButton.setVisibility(View.INVISIBLE);
                            repeatOnButton.setVisibility(View.INVISIBLE);
                            repeatOffButton.setVisibility(View.INVISIBLE);
                            timeLeftText.setVisibility(View.INVISIBLE);
                            timeRightText.setVisibility(View.INVISIBLE);
                            recenterButton.setVisibility(View.INVISIBLE);
                            changeEyeMode1Button.setVisibility(View.INVISIBLE);
                            changeEyeMode2Button.setVisibility(View.INVISIBLE);
                            changeEyeMode3Button.setVisibility(View.INVISIBLE);
                            iconInfoButton.setVisibility(View.INVISIBLE);

                            seekBarLandscape.setVisibility(View.INVISIBLE);
                            playLandscapeButton.setVisibility(View.INVISIBLE);
                            pauseLandscapeButton.setVisibility(View.INVISIBLE);
                            repeatOnLandscapeButton.setVisibility(View.INVISIBLE);
                            repeatOffLandscapeButton.setVisibility(View.INVISIBLE);
                            timeLeftLandscapeText.setVisibility(View.INVISIBLE);
                            timeRightLandscapeText.setVisibility(View.INVISIBLE);
                            recenterLandscapeButton.setVisibility(View.INVISIBLE);
                            changeEyeMode1LandscapeButton.setVisibility(View.INVISIBLE);
                            changeEyeMode2LandscapeButton.setVisibility(View.INVISIBLE);
                            changeEyeMode3LandscapeButton.setVisibility(View.INVISIBLE);
                            iconInfoLandscapeButton.setVisibility(View.INVISIBLE);
                        } else {
                            seekBar.setMax((int) player.getCurrentPosition());
                            seekBarLandscape.setMax((int) player.getCurrentPosition());
                        }
                        loadingBar.setVisibility(View.INVISIBLE);
                    }
                });
                // A value of 0 or more was left by a quality switch and is restored with a seek
                // callback. That callback calls play2, makes the model visible, and pauses again
                // when shouldPlayAfterSeek is false. The field goes back to -1 right after the
                // request is made.
                if (pendingSeekPosition >= 0) {
                    player.seekToWithCallback(pendingSeekPosition, new SeekListener() {
                        @Override
                        public void onSeekComplete() {
                            player.play2();
                            movieModel.setVisible(true);
                            if(!shouldPlayAfterSeek){
                                player.pause22();
                            }
                        }
                    });
                    pendingSeekPosition = -1;
                    // Looping is turned on only for a switch away from a prepared player, and the
                    // flag is cleared so later loads do not repeat it.
                    if(resumeAfterPrepare){
                        player.setLooping(true);
                        resumeAfterPrepare = false;
                    }
                } else {
                    // For a normal load, the paused flag from onPause decides the outcome: a load
                    // that completes while the activity is paused is paused instead of started.
                    if (!paused) {
                        Logger.debug("onPrepared activity valid play.");
                        player.play2();
                    } else {
                        Logger.debug("onPrepared activity pausing pause.");
                        player.pause22();
                    }
                }
                // Clears force1gan, then opens the input handlers and starts the viewing timer.
                sdk.setForce1gan(false);
                isReady = true;
                viewStartTime = System.currentTimeMillis();
            }

            @Override
            public void onError(int statusCode, String msg) {
                // Hands the player's status code to showError, which maps unknown codes to the
                // generic playback failure text and posts its own dialog.
                MoviePlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError(statusCode);
                    }
                });
            }


            @Override
            public void onPlaybackCompleted() {
                // Reports whole seconds since viewStartTime, or -1 if it was never set, then
                // restarts the timer. Example: a start at 1 000 000 ms and completion at 1 095 500
                // ms gives 95.
                long iv = -1;
                if (viewStartTime > 0) {
                    iv = (System.currentTimeMillis() - viewStartTime) / 1000;
                }
                Logger.debug("視聴時間：" + iv + "[秒]");
                analyzer.sendEventWithValue("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "再生終了", iv);
                viewStartTime = System.currentTimeMillis();

                // Leaves only the replay buttons of both sets visible and darkens the movie.
                // replay undoes this, and so do seekTo and rewind30 when getState() returns 5.
                playButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                replayButton.setVisibility(View.VISIBLE);
                playLandscapeButton.setVisibility(View.INVISIBLE);
                pauseLandscapeButton.setVisibility(View.INVISIBLE);
                replayLandscapeButton.setVisibility(View.VISIBLE);
                movieDarkView.setVisibility(View.VISIBLE);
            }
        };
        // The result is cast to GLModelMovie because later code calls setVisible, isVisible and
        // changeData on it.
        movieModel = (GLModelMovie)sdk.addModel(data);
    }

    private void closeActivity(boolean doAlert){
        // finishing is set before finish(), so a sign-in or list callback that arrives afterwards
        // makes initMovie return.
        finishing = true;
        finish();
    }

    private void showError(int code) {
        // Codes 1401 to 1406 get the authentication message, 1501 the connection message, and
        // 1502, 1503 and 1601 the content-data message. 1504 gets the missing or damaged content
        // message, 1603 the format message and 600 the license message. Any other code, including
        // player status codes, gets the generic playback failure text.
        String msg;
        if (code == 1401 || code == 1402 || code == 1403 || code == 1404 || code == 1405 || code == 1406) {
            msg = "コンテンツサーバーの認証に失敗しました。";
        } else if (code == 1501) {
            msg = "コンテンツサーバーとの接続に失敗しました。";
        } else if (code == 1502 || code == 1503) {
            msg = "コンテンツの情報が正しくありません。";
        } else if (code == 1504) {
            msg = "コンテンツが見つからない、または破損しています。";
        } else if (code == 1601) {
            msg = "コンテンツの情報が正しくありません。";
        } else if (code == 1603) {
            msg = "動画のフォーマットが正しくありません。";
        } else if (code == 600) {
            msg = "ライセンス認証に失敗しました。";
        } else {
            msg = "動画の再生に失敗しました。";
        }
        // The dialog text is "エラー[" + code + "] " followed by the message. For example, code 1501
        // yields エラー[1501] and then the connection message.
        String errMsg = "エラー[" + code + "] " + msg;
        // Sends an error-screen event on every call. movieName is still empty when the failure
        // comes before the list is read.
        analyzer.sendEvent("5G動画再生エラー画面_" + movieName, movieName, null, null);
        // The dialog's only button calls closeActivity, so each error shown ends the screen. The
        // builder is shown through runOnUiThread, so callers on network or player threads can use
        // this method.
        final AlertDialog.Builder builder = new AlertDialog.Builder(MoviePlayerActivity.this);
        builder
                .setMessage(errMsg)
                .setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeActivity(true);
                    }
                });
        runOnUiThread(new Runnable() {

            public void run() {
                builder.show();
            }
        });
    }

    /**
     * 一時停止
     */
    public void pause() {
        // The interaction time is refreshed even when the call is ignored. Pausing only proceeds
        // when the player is ready and getState() returns 1.
        lastInteractionTime = System.currentTimeMillis();
        if (!isReady || player.getState() != 1)
            return;
        try {
            Logger.debug("MoviePlayerActivity pause");
            // Reports whole seconds since viewStartTime, or -1 if unset, without restarting the
            // timer. play restarts it on resume.
            long iv = -1;
            if (viewStartTime > 0) {
                iv = (System.currentTimeMillis() - viewStartTime) / 1000;
            }
            Logger.debug("視聴時間：" + iv + "[秒]");
            analyzer.sendEventWithValue("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "一時停止",iv);
            player.pause22();
            // Both sets switch to their play buttons. If pause22 throws, the catch swallows it and
            // the buttons keep their state.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                    playLandscapeButton.setVisibility(View.VISIBLE);
                    pauseLandscapeButton.setVisibility(View.INVISIBLE);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * ウィンドウへのアタッチ時にコールされます
     */
    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
    }

    /**
     * コンフィグレーション変更のハンドラです
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug("SimplePlayerActivity onConfigurationChanged");

        // The super call runs first, then the layout follows the new orientation. Android calls
        // this only for the configuration changes the activity declares it handles.
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig);
    }

    /**
     * アクティビティの作成を契機にコールされます<br>
     * <br>
     *
     * <pre>
     * 1. 画面キャプチャを禁止し、全画面表示にします
     * 2. 電話状態の通知先にこのActivityを登録します
     * </pre>
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("MoviePlayerActivity onCreate");
        super.onCreate(savedInstanceState);
        // 電話信号のコールバック対策
        PhoneStateReceiver.activity = this;
        // 画面キャプチャを禁止
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // requestWindowFeature is called before setContentView, which Android requires for window
        // features.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_player);
        context = this;

        // Both flags are reset on each creation, so a recreated activity gets one 401 retry again.
        authFailed = false;
        isReady = false;

        // Preferences come from the application context under preferenceName in private mode, so
        // the saved quality key is shared by every instance of this screen.
        preferences = getApplicationContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

        // Views are looked up before the sdk view is added and before sign-in starts, because the
        // callbacks write into them.
        initViews();

        movieInfo = (MovieInfo)getIntent().getSerializableExtra("movie_info");
        // The analyzer is built from movieInfo even when it is null; showError below only queues a
        // dialog.
        analyzer = new AccessAnalizer(this,movieInfo);
        // A null movieInfo only queues the error dialog. Setup continues, and signInToCognito
        // returns at its null check.
        if(movieInfo == null){
            showError(1601);
        }

        sdk = new DalrezoSdk(this);
        // Viewを追加
        FrameLayout mainFrame = (FrameLayout)findViewById(R.id.mainFrame);
        // The sdk view is inserted at index 0 of the frame, so the frame's other children draw
        // over it.
        mainFrame.addView(sdk, 0);
        // In landscape, a touch shows any hidden panel and refreshes the auto-hide timer.
        // Returning true consumes every touch in both orientations, so the sdk view's own
        // onTouchEvent does not receive them.
        sdk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(layoutMode == 1){
                    if(controlPanelTopLandscape.getVisibility() == View.INVISIBLE){
                        controlPanelTopLandscape.setVisibility(View.VISIBLE);
                    }
                    if(controlPanelBottomLandscape.getVisibility() == View.INVISIBLE){
                        controlPanelBottomLandscape.setVisibility(View.VISIBLE);
                    }
                    lastInteractionTime = System.currentTimeMillis();
                }
                return true;
            }
        });
        // Starts the asynchronous sign-in, list and movie chain. initFocusRects runs right after
        // and adds its models to sdk before any movie model exists.
        signInToCognito(movieInfo);
        initFocusRects();

        // 回転方向取得
        lastRotation =  getWindowManager().getDefaultDisplay().getRotation();

        displayListener = new DisplayManager.DisplayListener() {
            public void onDisplayAdded(int displayId) {
            }

            public void onDisplayChanged(int displayId) {
                Logger.debug("onDisplayChanged");
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                // A change from rotation 3 to 1 or from 1 to 3 reapplies the landscape layout.
                // Other display changes do nothing here.
                if ( rotation == 1 && lastRotation == 3) {
                    Logger.debug("onDisplayChanged2");
                    applyLayoutMode(Configuration.ORIENTATION_LANDSCAPE);
                } else if(rotation == 3 && lastRotation == 1){
                    Logger.debug("onDisplayChanged3");
                    applyLayoutMode(Configuration.ORIENTATION_LANDSCAPE);
                }
                // lastRotation is updated after every display change, including changes that
                // triggered nothing above.
                lastRotation = getWindowManager().getDefaultDisplay().getRotation();
            }

            public void onDisplayRemoved(int displayId) {
            }
        };
        DisplayManager displayManager = (DisplayManager) getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
        // new Handler() binds to the looper of the thread running onCreate, the UI thread, so the
        // callbacks can touch views.
        displayManager.registerDisplayListener(displayListener, new Handler());

        Logger.debug("SimplePlayerActivity onCreate complete");
    }

    /**
     * アクティビティの終了を契機にコールされます<br>
     * <br>
     *
     * <pre>
     * 1. 動画プレーヤーをストップ・リリースします
     * </pre>
     *
     */
    @Override
    protected void onDestroy() {
        Logger.debug("SimplePlayerActivity onDestroy");
        super.onDestroy();
        // Cleared before the skipCleanup check, so it is reset even when player cleanup is
        // skipped.
        PhoneStateReceiver.activity = null;

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        ((DisplayManager) getApplicationContext().getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(displayListener);
        // With skipCleanup set, the player and sdk are left as they are. Otherwise the player is
        // stopped and released and sdk is dropped, which makes initMovie and updateSubtitleLayout
        // return early afterwards.
        if (skipCleanup){
            return;
        }
        // プレーヤーを解放します
        if (player != null) {
            player.stop2();
            player.release2();
        }
        // SDKを解放します
        sdk = null;
    }

    /**
     * ウィンドウからのデタッチ時にコールされます
     */
    @Override
    public void onDetachedFromWindow() {
        Logger.debug("SimplePlayerActivity onDetachedFromWindow");

        // Stops the player when the window goes away but does not release it; onDestroy does the
        // release.
        if (player != null) {
            player.stop2();
        }

        super.onDetachedFromWindow();
    }

    /**
     * アクティビティの停止を契機にコールされます<br>
     * <br>
     *
     * <pre>
     * 1. 画面を常に点灯するよう設定を解除します
     * 2. 動画を一時停止します
     * </pre>
     *
     */
    @Override
    protected void onPause() {

        Logger.debug("SimplePlayerActivity onPause");
        // Set first, so an onSeekComplete that arrives while paused pauses the player instead of
        // starting it.
        paused = true;

        super.onPause();

        // 画面を常に点灯、解除
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 再生ボタンの表示状態から再生中かを判定
        if (this.playButton.getVisibility() == View.VISIBLE || this.playLandscapeButton.getVisibility() == View.VISIBLE) {
            wasPlayingOnPause = false;
        } else {
            wasPlayingOnPause = true;
        }
        // With skipCleanup, the auto-hide loop keeps running and the player is not paused.
        if (skipCleanup) return;
        autoHideRunning = false;

        if (player != null) {
            player.pause22();
        }
    }

    /**
     * アクティビティの再開を契機にコールされます<br>
     *
     * <pre>
     * 1. 動画プレーヤーがあれば再開します
     * 2. 画面を常に点灯するように設定します
     * </pre>
     */
    @Override
    protected void onResume() {
        Logger.debug("SimplePlayerActivity onResume");
        super.onResume();

        paused = false;

        // Each resume starts a new auto-hide thread that polls every 300 ms. After 3000 ms without
        // interaction, it posts hides for whichever panels are visible. The landscape panels hide
        // only if layoutMode is still 1 when the post runs.
        autoHideThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (autoHideRunning) {
                    final long iv = System.currentTimeMillis() - lastInteractionTime;
                    // Example: last interaction at 5 000 ms and a check at 8 100 ms gives iv =
                    // 3100, so visible panels hide. At 8 000 ms, iv = 3000 is not enough.
                    if (iv > 3000) {
                        if (controlPanelTopLandscape.getVisibility() == View.VISIBLE) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(layoutMode==1) {
                                        controlPanelTopLandscape.setVisibility(View.INVISIBLE);
                                        quorifyArea.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                        if (controlPanelBottomLandscape.getVisibility() == View.VISIBLE) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(layoutMode==1) {
                                        controlPanelBottomLandscape.setVisibility(View.INVISIBLE);
                                        quorifyArea.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                        // When the portrait panel is up, only the quality menu is hidden and
                        // controlPanel itself stays.
                        if (controlPanel.getVisibility() == View.VISIBLE) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    quorifyArea.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ex) {

                    }

                }
            }
        });
        // The flag is raised before start() so the first loop check passes. lastInteractionTime is
        // reset, so panels stay at least 3000 ms after resuming.
        autoHideRunning = true;
        lastInteractionTime = System.currentTimeMillis();
        autoHideThread.start();

        // layoutMode is refreshed from the current configuration, but applyLayoutMode is not
        // called here.
        if (skipCleanup) return;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.layoutMode = 1;
        }else{
            this.layoutMode = 0;
        }
        // 画面を常に点灯
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Resumes only when getState() returns 2 and the controls showed playing at onPause, so a
        // movie the user paused stays paused.
        if (player != null && player.getState() == 2 && wasPlayingOnPause) {
            player.play2();
        }
        if (!movieName.equals("")) {
            analyzer.sendEvent("5G360プレイヤー画面_" + movieName, movieName, null, null);
        }
    }

    /**
     * アクティビティの開始時にコールされます
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * ビューの初期化を行います
     */
    protected void initViews() {
        Logger.info("MoviePlayerActivity initUI");
        mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
        movieDarkView = (View) findViewById(R.id.movie_dark);
        infoPanel = (RelativeLayout) findViewById(R.id.infoPanel);
        wrapper = (RelativeLayout) findViewById(R.id.wrapper);
        frame2gan = (FrameLayout) findViewById(R.id.frame2gan);
        playButton = (ImageButton) findViewById(R.id.btnPlay);
        pauseButton = (ImageButton) findViewById(R.id.btnPause);
        replayButton = (ImageButton) findViewById(R.id.btnRePlay);
        stopButton = (ImageButton) findViewById(R.id.btnStop);
        back30Button = (ImageButton) findViewById(R.id.btnBack30);
        skip30Button = (ImageButton) findViewById(R.id.btnSkip30);
        repeatOnButton = (ImageButton) findViewById(R.id.btnRepeatOn);
        repeatOffButton = (ImageButton) findViewById(R.id.btnRepeatOff);
        recenterButton = (ImageButton) findViewById(R.id.recenter);
        btn2ganButton = (ImageButton) findViewById(R.id.btn2gan);
        btn1ganButton = (ImageButton) findViewById(R.id.btn1gan);
        changeEyeMode1Button = (ImageButton) findViewById(R.id.changeEyeMode1);
        changeEyeMode2Button = (ImageButton) findViewById(R.id.changeEyeMode2);
        changeEyeMode3Button = (ImageButton) findViewById(R.id.changeEyeMode3);
        iconInfoButton = (ImageButton) findViewById(R.id.iconInfo);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        timeLeftText = (TextView) findViewById(R.id.textTime_left);
        timeRightText = (TextView) findViewById(R.id.textTime_right);
        controlPanel = (RelativeLayout) findViewById(R.id.controlPanel);
        loadingBar = (ProgressBar) findViewById(R.id.product_image_loading);
        titleText = (TextView) findViewById(R.id.title);
        descrText = (TextView) findViewById(R.id.descr);
        infoText = (TextView) findViewById(R.id.info);
        iconInfoArea = (LinearLayout) findViewById(R.id.iconInfoArea);
        closeIconInfoArea = (LinearLayout) findViewById(R.id.closeIconInfoArea);
        // The info overlays consume every touch, so touches on them are not passed on.
        iconInfoArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Initial portrait state: repeat-off, eye modes 2 and 3, 1gan and play are hidden. The
        // pause, repeat-on, eye mode 1 and 2gan buttons show first.
        repeatOffButton.setVisibility(View.INVISIBLE);
        changeEyeMode2Button.setVisibility(View.INVISIBLE);
        changeEyeMode3Button.setVisibility(View.INVISIBLE);
        btn1ganButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);

        // レイアウト系参照(横向き)
        playLandscapeButton = (ImageButton) findViewById(R.id.btnPlay_landscape);
        pauseLandscapeButton = (ImageButton) findViewById(R.id.btnPause_landscape);
        replayLandscapeButton = (ImageButton) findViewById(R.id.btnReplay_landscape);
        stopLandscapeButton = (ImageButton) findViewById(R.id.btnStop_landscape);
        back30LandscapeButton = (ImageButton) findViewById(R.id.btnBack30_landscape);
        skip30LandscapeButton = (ImageButton) findViewById(R.id.btnSkip30_landscape);
        repeatOnLandscapeButton = (ImageButton) findViewById(R.id.btnRepeatOn_landscape);
        repeatOffLandscapeButton = (ImageButton) findViewById(R.id.btnRepeatOff_landscape);
        recenterLandscapeButton = (ImageButton) findViewById(R.id.recenter_landscape);
        btn2ganLandscapeButton = (ImageButton) findViewById(R.id.btn2gan_landscape);
        btn1ganLandscapeButton = (ImageButton) findViewById(R.id.btn1gan_landscape);
        changeEyeMode1LandscapeButton = (ImageButton) findViewById(R.id.changeEyeMode1_landscape);
        changeEyeMode2LandscapeButton = (ImageButton) findViewById(R.id.changeEyeMode2_landscape);
        changeEyeMode3LandscapeButton = (ImageButton) findViewById(R.id.changeEyeMode3_landscape);
        iconInfoLandscapeButton = (ImageButton) findViewById(R.id.iconInfo_landscape);
        seekBarLandscape = (SeekBar) findViewById(R.id.seekBar_landscape);
        timeLeftLandscapeText = (TextView) findViewById(R.id.textTime_left_landscape);
        timeRightLandscapeText = (TextView) findViewById(R.id.textTime_right_landscape);
        controlPanelTopLandscape = (RelativeLayout) findViewById(R.id.controlPanelTop_landscape);
        controlPanelBottomLandscape = (LinearLayout) findViewById(R.id.controlPanelBottom_landscape);
        titleLandscapeText = (TextView) findViewById(R.id.title_landscape);
        iconInfoAreaLandscape = (LinearLayout) findViewById(R.id.iconInfoArea_landscape);
        iconInfoAreaLandscape.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        closeIconInfoAreaLandscape = (LinearLayout) findViewById(R.id.closeIconInfoArea_landscape);
        durationText = (TextView) findViewById(R.id.duration_txt);
        repeatOffLandscapeButton.setVisibility(View.INVISIBLE);
        changeEyeMode2LandscapeButton.setVisibility(View.INVISIBLE);
        changeEyeMode3LandscapeButton.setVisibility(View.INVISIBLE);
        btn1ganLandscapeButton.setVisibility(View.INVISIBLE);
        playLandscapeButton.setVisibility(View.INVISIBLE);

        // 字幕
        subtitleText = (TextView) findViewById(R.id.subtitle);
        subtitleRightText = (TextView) findViewById(R.id.subtitleR);
        subtitleLeftText = (TextView) findViewById(R.id.subtitleL);
        changeJimaku1Button = (ImageButton) findViewById(R.id.changeJimaku1);
        changeJimaku2Button = (ImageButton) findViewById(R.id.changeJimaku2);
        changeJimaku3Button = (ImageButton) findViewById(R.id.changeJimaku3);
        changeJimaku1LandscapeButton = (ImageButton) findViewById(R.id.changeJimaku1_landscape);
        changeJimaku2LandscapeButton = (ImageButton) findViewById(R.id.changeJimaku2_landscape);
        changeJimaku3LandscapeButton = (ImageButton) findViewById(R.id.changeJimaku3_landscape);
        // Every subtitle button and text starts hidden. fetchMovieList shows changeJimaku2 only
        // for an entry with subtitles.
        changeJimaku1Button.setVisibility(View.INVISIBLE);
        changeJimaku2Button.setVisibility(View.INVISIBLE);
        changeJimaku3Button.setVisibility(View.INVISIBLE);
        changeJimaku1LandscapeButton.setVisibility(View.INVISIBLE);
        changeJimaku2LandscapeButton.setVisibility(View.INVISIBLE);
        changeJimaku3LandscapeButton.setVisibility(View.INVISIBLE);
        subtitleText.setVisibility(View.INVISIBLE);
        subtitleRightText.setVisibility(View.INVISIBLE);
        subtitleLeftText.setVisibility(View.INVISIBLE);

        quorifyArea = (LinearLayout) findViewById(R.id.quorifyArea);
        // The quality menu starts hidden and empty; fetchMovieList adds the item views.
        quorifyArea.setVisibility(View.INVISIBLE);
        quorifyButton = (ImageButton) findViewById(R.id.btnQuorify);
        quorifyLandscapeButton = (ImageButton) findViewById(R.id.btnQuarify_landscape);


        // オリエンテーションに応じて初期化
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            ((LinearLayout.LayoutParams) mainFrame.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) wrapper.getLayoutParams()).weight = 0;
            try {
                wrapper.setVisibility(View.INVISIBLE);
                stopButton.setVisibility(View.INVISIBLE);
                controlPanelTopLandscape.setVisibility(View.VISIBLE);
                controlPanelBottomLandscape.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) quorifyArea.getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin,10,200);
                quorifyArea.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            ((LinearLayout.LayoutParams) mainFrame.getLayoutParams()).weight = 0.4f;
            ((LinearLayout.LayoutParams) wrapper.getLayoutParams()).weight = 0.6f;

            try {
                wrapper.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                controlPanelTopLandscape.setVisibility(View.INVISIBLE);
                controlPanelBottomLandscape.setVisibility(View.INVISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) quorifyArea.getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin,10,10);
                quorifyArea.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Portrait and landscape buttons call the same handlers, which update both sets, so the
        // two stay in step.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause();
            }
        });
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replay();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop();
            }
        });
        back30Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewind30();
            }
        });
        skip30Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward30();
            }
        });
        repeatOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableRepeat();
            }
        });
        repeatOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableRepeat();
            }
        });
        btn2ganButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToVr();
            }
        });
        btn1ganButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTo2D();
            }
        });
        changeEyeMode1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEyeModeSwipe();
            }
        });
        changeEyeMode2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEyeModeGyro();
            }
        });
        changeEyeMode3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEyeModeMix();
            }
        });
        recenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveForward();
            }
        });
        changeJimaku1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectJimakuMode1();
            }
        });
        changeJimaku2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectJimakuMode2();
            }
        });
        changeJimaku3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectJimakuMode0();
            }
        });

        changeJimaku1LandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectJimakuMode1();
            }
        });
        changeJimaku2LandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectJimakuMode2();
            }
        });
        changeJimaku3LandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectJimakuMode0();
            }
        });
        iconInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFaq();
            }
        });
        closeIconInfoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFaq();
            }
        });
        // Starting a drag sets seekInProgress, so onProgress stops moving the bars. Only the
        // release seeks, through seekTo.
        seekBar.setProgress(0);
        seekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress,
                                                  boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                        seekInProgress = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                        seekTo(bar);
                    }
                });
        // 横向き onclicklistener
        playLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });
        pauseLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause();
            }
        });
        replayLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replay();
            }
        });
        stopLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop();
            }
        });
        back30LandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewind30();
            }
        });
        skip30LandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward30();
            }
        });
        repeatOnLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableRepeat();
            }
        });
        repeatOffLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableRepeat();
            }
        });
        btn2ganLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToVr();
            }
        });
        btn1ganLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTo2D();
            }
        });
        changeEyeMode1LandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEyeModeSwipe();
            }
        });
        changeEyeMode2LandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEyeModeGyro();
            }
        });
        changeEyeMode3LandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEyeModeMix();
            }
        });
        recenterLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveForward();
            }
        });

        // seekbar横持ち onclicklistener
        seekBarLandscape.setProgress(0);
        // Same drag handling as the portrait bar. Both bars share seekInProgress and lastSeekTime.
        seekBarLandscape
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress,
                                                  boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                        seekInProgress = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                        seekTo(bar);
                    }
                });
        iconInfoLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFaq();
            }
        });

        closeIconInfoAreaLandscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFaq();
            }
        });
        // Both buttons toggle the same quality panel.
        quorifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleQuorifyPanel();
            }
        });
        quorifyLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleQuorifyPanel();
            }
        });
    }

    /**
     * 再生
     */
    private void play() {
        // viewStartTime is set before the readiness check, so even an ignored tap restarts the
        // viewing timer.
        viewStartTime = System.currentTimeMillis();
        if (!isReady) {return;}
        analyzer.sendEvent("5G360プレイヤー画面",movieName,"5G360プレイヤー画面","再生再開");
        lastInteractionTime = System.currentTimeMillis();
        try {
            Logger.debug("MoviePlayerActivity play");
            // Both sets switch to their pause buttons only when play2 does not throw.
            player.play2();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playButton.setVisibility(View.INVISIBLE);
                    pauseButton.setVisibility(View.VISIBLE);
                    playLandscapeButton.setVisibility(View.INVISIBLE);
                    pauseLandscapeButton.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {
        }
    }

    private void stop() {

        Logger.debug("stop Action");
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "戻る");

        // Viewing seconds are 0 when getState() returns 5. Otherwise they are the whole seconds
        // since viewStartTime, or -1 if it was never set. The event uses the same label that pause
        // sends.
        long iv = -1;
        if (player != null && player.getState() == 5) {
            iv = 0;
        } else if (viewStartTime > 0) {
            iv = (System.currentTimeMillis() - viewStartTime) / 1000;
        }
        Logger.debug("視聴時間：" + iv + "[秒]");
        analyzer.sendEventWithValue("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "一時停止", iv);
        viewStartTime = System.currentTimeMillis();

        // The player is stopped but not released here; onDestroy releases it after finish.
        try {
            if (player != null) {
                player.stop2();
            }
            closeActivity(false);
        } catch (Exception ex) {
        }
    }

    private void replay() {
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "最初から再生");
        lastInteractionTime = System.currentTimeMillis();
        viewStartTime = System.currentTimeMillis();
        // Seeks to 0 and plays on the UI thread, then shows the playing controls and clears the
        // overlay. There is no isReady check, and any exception is printed with the controls left
        // unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Logger.debug("MoviePlayerActivity replay");
                    player.seekTo(0L);
                    player.play2();
                    playButton.setVisibility(View.INVISIBLE);
                    playLandscapeButton.setVisibility(View.INVISIBLE);
                    pauseButton.setVisibility(View.VISIBLE);
                    pauseLandscapeButton.setVisibility(View.VISIBLE);
                    replayButton.setVisibility(View.INVISIBLE);
                    replayLandscapeButton.setVisibility(View.INVISIBLE);
                    movieDarkView.setVisibility(View.INVISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void rewind30() {
        lastInteractionTime = System.currentTimeMillis();
        if (!isReady)
            return;
        try {
            if (player != null) {
                // The target is the value player.getDuration() returns minus 30 000 ms, clamped at
                // 0. Examples: 45 000 gives 15 000, and 20 000 gives 0.
                long newPos = player.getDuration() - 1000 * 30;
                if (newPos < 0)
                    newPos = 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                });
                // When getState() returns 5, the playing controls return, the timer restarts and
                // play2 follows the seek, as in seekTo.
                if (player.getState() == 5) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playButton.setVisibility(View.INVISIBLE);
                            playLandscapeButton.setVisibility(View.INVISIBLE);
                            pauseButton.setVisibility(View.VISIBLE);
                            pauseLandscapeButton.setVisibility(View.VISIBLE);
                            replayButton.setVisibility(View.INVISIBLE);
                            replayLandscapeButton.setVisibility(View.INVISIBLE);
                            movieDarkView.setVisibility(View.INVISIBLE);

                        }
                    });
                    viewStartTime = System.currentTimeMillis();
                    player.seekTo(newPos);
                    player.play2();
                } else {
                    player.seekTo(newPos);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } catch (Exception ex) {

        }
    }

    private void forward30() {
        lastInteractionTime = System.currentTimeMillis();
        if (!isReady)
            return;
        try {
            if (player != null) {
                // Returns without seeking when getState() returns 5.
                if (player.getState() == 5) {
                    return;
                }
                // The target is the value player.getDuration() returns plus 30 000 ms, capped at
                // player.getCurrentPosition() minus 1000. Example: 50 000 with a cap base of 60
                // 000 gives 59 000 instead of 80 000.
                long newPos = player.getDuration() + 1000 * 30;
                if (newPos > player.getCurrentPosition() - 1000)
                    newPos = player.getCurrentPosition() - 1000;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                });
                player.seekTo(newPos);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    private void switchTo2D() {
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "2眼1眼切り替え");
        lastInteractionTime = System.currentTimeMillis();
        try {
            // Clears the orientation request that switchToVr set, turns VR mode off and swaps the
            // 2gan and 1gan buttons. The subtitle layout is refreshed on the UI thread.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            sdk.setVrmode(false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn2ganButton.setVisibility(View.VISIBLE);
                    btn1ganButton.setVisibility(View.INVISIBLE);
                    btn2ganLandscapeButton.setVisibility(View.VISIBLE);
                    btn1ganLandscapeButton.setVisibility(View.INVISIBLE);

                    updateSubtitleLayout();
                }
            });
        } catch (Exception ex) {

        }
    }

    private void switchToVr() {
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "2眼1眼切り替え");
        lastInteractionTime = System.currentTimeMillis();
        try {
            // Locks the screen to sensor landscape before enabling VR mode, then swaps the 2gan
            // and 1gan buttons and refreshes the subtitle layout.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            sdk.setVrmode(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn2ganButton.setVisibility(View.INVISIBLE);
                    btn1ganButton.setVisibility(View.VISIBLE);
                    btn2ganLandscapeButton.setVisibility(View.INVISIBLE);
                    btn1ganLandscapeButton.setVisibility(View.VISIBLE);

                    updateSubtitleLayout();
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * 字幕 白色を選択
     */
    private void selectJimakuMode1() {
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "字幕切替");
        lastInteractionTime = System.currentTimeMillis();
        // The three subtitle buttons form a cycle. In mode 1 only button 2 shows, in mode 2 only
        // button 3, and in mode 0 only button 1. Pressing the visible button advances 1 to 2, 2 to
        // 0, and 0 to 1.
        changeJimaku1Button.setVisibility(View.INVISIBLE);
        changeJimaku1LandscapeButton.setVisibility(View.INVISIBLE);
        changeJimaku2Button.setVisibility(View.VISIBLE);
        changeJimaku2LandscapeButton.setVisibility(View.VISIBLE);
        changeJimaku3Button.setVisibility(View.INVISIBLE);
        changeJimaku3LandscapeButton.setVisibility(View.INVISIBLE);
        jimakuMode = 1;
        updateSubtitleLayout();
    }



    /**
     * 字幕 黒色を選択
     */
    private void selectJimakuMode2() {
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "字幕切替");
        lastInteractionTime = System.currentTimeMillis();
        changeJimaku1Button.setVisibility(View.INVISIBLE);
        changeJimaku1LandscapeButton.setVisibility(View.INVISIBLE);
        changeJimaku2Button.setVisibility(View.INVISIBLE);
        changeJimaku2LandscapeButton.setVisibility(View.INVISIBLE);
        changeJimaku3Button.setVisibility(View.VISIBLE);
        changeJimaku3LandscapeButton.setVisibility(View.VISIBLE);
        // Mode 2 makes updateSubtitleLayout colour the subtitle texts black.
        jimakuMode = 2;
        updateSubtitleLayout();
    }

    /**
     * 字幕 非表示にする
     */
    private void selectJimakuMode0() {
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "字幕切替");
        lastInteractionTime = System.currentTimeMillis();
        changeJimaku1Button.setVisibility(View.VISIBLE);
        changeJimaku1LandscapeButton.setVisibility(View.VISIBLE);
        changeJimaku2Button.setVisibility(View.INVISIBLE);
        changeJimaku2LandscapeButton.setVisibility(View.INVISIBLE);
        changeJimaku3Button.setVisibility(View.INVISIBLE);
        changeJimaku3LandscapeButton.setVisibility(View.INVISIBLE);
        // Mode 0 hides every subtitle text. onProgress still writes text into the hidden views.
        jimakuMode = 0;
        updateSubtitleLayout();
    }

    private void updateSubtitleLayout() {
        // Returns when sdk has been dropped or there are no subtitles, so for a movie without
        // subtitles the buttons only change jimakuMode.
        if (sdk == null) return;
        if (subTitle == null) {
            return;
        }
        if (jimakuMode == 0) {
            Logger.debug("jimakuUpd:mode0 ");
            subtitleText.setVisibility(View.INVISIBLE);
            subtitleRightText.setVisibility(View.INVISIBLE);
            subtitleLeftText.setVisibility(View.INVISIBLE);
        } else {
            // When sdk.isReady() returns true, the left and right texts show and the centre one
            // hides; otherwise only the centre text shows.
            if (sdk.isReady()) {
                Logger.debug("jimakuUpd:Vr ");
                subtitleText.setVisibility(View.INVISIBLE);
                subtitleRightText.setVisibility(View.VISIBLE);
                subtitleLeftText.setVisibility(View.VISIBLE);
            } else {
                Logger.debug("jimakuUpd:nonVr ");
                subtitleText.setVisibility(View.VISIBLE);
                subtitleRightText.setVisibility(View.INVISIBLE);
                subtitleLeftText.setVisibility(View.INVISIBLE);
            }
            // Mode 1 colours all three texts white and mode 2 black. Hidden views get the colour
            // too, so a later visibility change shows the chosen colour.
            if (jimakuMode == 1) {
                Logger.debug("jimakuUpd:mode1 ");
                subtitleText.setTextColor(Color.WHITE);
                subtitleLeftText.setTextColor(Color.WHITE);
                subtitleRightText.setTextColor(Color.WHITE);
            }
            if (jimakuMode == 2) {
                Logger.debug("jimakuUpd:mode2 ");
                subtitleText.setTextColor(Color.BLACK);
                subtitleLeftText.setTextColor(Color.BLACK);
                subtitleRightText.setTextColor(Color.BLACK);
            }
            // Only the centre text moves: 10 px above its bottom in portrait and 175 px in
            // landscape.
            ViewGroup.MarginLayoutParams params = null;
            if (layoutMode == 0) {
                params = (ViewGroup.MarginLayoutParams) subtitleText.getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 10);

            } else {
                params = (ViewGroup.MarginLayoutParams) subtitleText.getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 175);
            }
            subtitleText.setLayoutParams(params);
        }
    }
    private void enableRepeat() {
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "リピート再生");
        lastInteractionTime = System.currentTimeMillis();
        try {
            // Sets looping on the player first, then swaps the repeat-on and repeat-off buttons in
            // both sets. If setLooping throws, the buttons stay unchanged.
            player.setLooping(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    repeatOffButton.setVisibility(View.VISIBLE);
                    repeatOnButton.setVisibility(View.INVISIBLE);
                    repeatOffLandscapeButton.setVisibility(View.VISIBLE);
                    repeatOnLandscapeButton.setVisibility(View.INVISIBLE);

                }
            });
        } catch (Exception ex) {

        }
    }

    private void disableRepeat() {
        this.lastInteractionTime = System.currentTimeMillis();
        try {
            // Turns looping off and swaps the buttons back, sending no analytics event, unlike
            // enableRepeat.
            player.setLooping(false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    repeatOffButton.setVisibility(View.INVISIBLE);
                    repeatOnButton.setVisibility(View.VISIBLE);
                    repeatOffLandscapeButton.setVisibility(View.INVISIBLE);
                    repeatOnLandscapeButton.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {

        }
    }

    private void setEyeModeSwipe() {

        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "スワイプジャイロ切り替え");
        lastInteractionTime = System.currentTimeMillis();
        try {
            // Eye modes cycle like the subtitle buttons. Button 1 sets sdk eye mode 2 and shows
            // button 2. Button 2 sets mode 3 and shows button 3. Button 3 sets mode 1 and shows
            // button 1.
            sdk.setEyeMode(2);

            Logger.debug("ChangeEyeMode:SWIPE");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeEyeMode1Button.setVisibility(View.INVISIBLE);
                    changeEyeMode1LandscapeButton.setVisibility(View.INVISIBLE);
                    changeEyeMode2Button.setVisibility(View.VISIBLE);
                    changeEyeMode2LandscapeButton.setVisibility(View.VISIBLE);
                    changeEyeMode3Button.setVisibility(View.INVISIBLE);
                    changeEyeMode3LandscapeButton.setVisibility(View.INVISIBLE);
                }
            });
        } catch (Exception ex) {

        }
    }

    private void setEyeModeGyro() {
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "スワイプジャイロ切り替え");
        lastInteractionTime = System.currentTimeMillis();
        try {
            // Eye mode 3; afterwards only button 3 is visible, and it leads to setEyeModeMix.
            sdk.setEyeMode(3);
            Logger.debug("ChangeEyeMode:GYRO");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeEyeMode1Button.setVisibility(View.INVISIBLE);
                    changeEyeMode1LandscapeButton.setVisibility(View.INVISIBLE);
                    changeEyeMode2Button.setVisibility(View.INVISIBLE);
                    changeEyeMode2LandscapeButton.setVisibility(View.INVISIBLE);
                    changeEyeMode3Button.setVisibility(View.VISIBLE);
                    changeEyeMode3LandscapeButton.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {

        }
    }

    private void setEyeModeMix() {
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "スワイプジャイロ切り替え");
        lastInteractionTime = System.currentTimeMillis();
        try {
            // Eye mode 1; afterwards only button 1 is visible, and it leads back to
            // setEyeModeSwipe.
            sdk.setEyeMode(1);
            Logger.debug("ChangeEyeMode:MIX");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeEyeMode1Button.setVisibility(View.VISIBLE);
                    changeEyeMode1LandscapeButton.setVisibility(View.VISIBLE);
                    changeEyeMode2Button.setVisibility(View.INVISIBLE);
                    changeEyeMode2LandscapeButton.setVisibility(View.INVISIBLE);
                    changeEyeMode3Button.setVisibility(View.INVISIBLE);
                    changeEyeMode3LandscapeButton.setVisibility(View.INVISIBLE);
                }
            });
        } catch (Exception ex) {

        }
    }

    private void showFaq() {
        if (!isReady)
            return;
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "FAQ");
        try {
            // Opens the info area for the current layoutMode, then pauses and logs a FAQ screen
            // event. pause changes nothing unless getState() returns 1.
            LinearLayout infoArea = layoutMode == 1 ? iconInfoAreaLandscape : iconInfoArea;
            infoArea.setVisibility(View.VISIBLE);
            this.pause();
            analyzer.sendEvent("5G360プレイヤー画面FAQ" + "_"+ movieName, movieName, null, null);

        } catch (Exception ex) {

        }
    }

    private void hideFaq() {
        analyzer.sendEvent("5G360プレイヤー画面FAQ", movieName, "5G360プレイヤー画面FAQ", "閉じる");
        try {
            // Hides both info areas regardless of layout, so an area left over from the other
            // orientation closes too.
            iconInfoArea.setVisibility(View.INVISIBLE);
            iconInfoAreaLandscape.setVisibility(View.INVISIBLE);

        } catch (Exception ex) {

        }
    }

    private void moveForward() {
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "正面移動");
        lastInteractionTime = System.currentTimeMillis();
        try {
            // Only sets force1gan. applyLayoutMode's delayed thread or the next onSeekComplete
            // clears it again.
            sdk.setForce1gan(true);
        } catch (Exception ex) {

        }
    }

    private void toggleQuorifyPanel() {
        if (!isReady) return;
        analyzer.sendEvent("5G360プレイヤー画面", movieName, "5G360プレイヤー画面", "画質切替ボタン");
        lastInteractionTime = System.currentTimeMillis();
        Logger.debug("QuorifySetting button clicked");
        // Any state other than VISIBLE counts as hidden, so the panel opens. The auto-hide loop
        // closes it after 3000 ms without interaction.
        int visibility = quorifyArea.getVisibility();
        if (visibility == View.VISIBLE) {
            quorifyArea.setVisibility(View.INVISIBLE);
        } else {
            quorifyArea.setVisibility(View.VISIBLE);
        }
    }
    private void initFocusRects() {
        // The scope is added to the scene and disabled at once. Only the click handler of
        // focusRects[2] enables it.
        scopeModel = new GLModelScope(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_scope));
        sdk.addModel(scopeModel);
        scopeModel.disable();


        // Indices 0 to 2 sit at y -10 with x -15, 0 and 15, using the stop, play and arrow_back
        // icons. Indices 3 to 6 sit at y 10 with x 25, 10, -10 and -25, using back60, back10,
        // skip10 and skip60.
        focusRects = new GLModelFocusRect[7];
        Bitmap bmpBack10 = BitmapFactory.decodeResource(getResources(), R.drawable.ico_back10);
        Bitmap bmpBack60 = BitmapFactory.decodeResource(getResources(), R.drawable.ico_back60);
        Bitmap bmpSkip10 = BitmapFactory.decodeResource(getResources(), R.drawable.ico_skip10);
        Bitmap bmpSkip60 = BitmapFactory.decodeResource(getResources(), R.drawable.ico_skip60);
        Bitmap bmpPlay = BitmapFactory.decodeResource(getResources(), R.drawable.ico_vr_play);
        Bitmap bmpStop = BitmapFactory.decodeResource(getResources(), R.drawable.ico_stop);
        Bitmap bmpReplay = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_back);
        GLModelLibraryHelper factory = new GLModelLibraryHelper();
        focusRects[0] = factory.createFocusRect(getApplicationContext(), bmpStop, -15, -10);
        focusRects[1] = factory.createFocusRect(getApplicationContext(), bmpPlay, 0, -10);
        focusRects[2] = factory.createFocusRect(getApplicationContext(), bmpReplay, 15, -10);

        focusRects[3] = factory.createFocusRect(getApplicationContext(), bmpBack60, 25, 10);
        focusRects[4] = factory.createFocusRect(getApplicationContext(), bmpBack10, 10, 10);
        focusRects[5] = factory.createFocusRect(getApplicationContext(), bmpSkip10, -10, 10);
        focusRects[6] = factory.createFocusRect(getApplicationContext(), bmpSkip60, -25, 10);

        // Each click runs one player action, then refreshFocusRects disables all seven targets and
        // the scope.
        focusRects[0].setOnFocusClickListener(new OnFocusClickListener() {
            @Override
            public void onFocusClick(GLModelBase3D modelRef) {
                player.pause22();
                refreshFocusRects();
            }
        });

        focusRects[1].setOnFocusClickListener(new OnFocusClickListener() {
            @Override
            public void onFocusClick(GLModelBase3D modelRef) {
                player.play2();
                refreshFocusRects();
            }
        });

        focusRects[2].setOnFocusClickListener(new OnFocusClickListener() {
            @Override
            public void onFocusClick(GLModelBase3D modelRef) {
                // Stops the player, disables everything, then enables the scope; it is the only
                // handler that does so.
                player.stop2();
                refreshFocusRects();
                scopeModel.enable();
            }
        });
        focusRects[3].setOnFocusClickListener(new OnFocusClickListener() {
            @Override
            public void onFocusClick(GLModelBase3D modelRef) {
                // Seek targets are the value player.getDuration() returns plus or minus 10 000 or
                // 60 000 ms, cast to int with no clamping. Example: 30 000 minus 60 000 gives -30
                // 000.
                player.seekTo((int)(player.getDuration()-1000 * 60));
                refreshFocusRects();
            }
        });

        focusRects[4].setOnFocusClickListener(new OnFocusClickListener() {
            @Override
            public void onFocusClick(GLModelBase3D modelRef) {
                player.seekTo((int)(player.getDuration()-1000 * 10));
                refreshFocusRects();
            }
        });

        focusRects[5].setOnFocusClickListener(new OnFocusClickListener() {
            @Override
            public void onFocusClick(GLModelBase3D modelRef) {
                player.seekTo((int)(player.getDuration()+1000 * 10));
                refreshFocusRects();
            }
        });

        focusRects[6].setOnFocusClickListener(new OnFocusClickListener() {
            @Override
            public void onFocusClick(GLModelBase3D modelRef) {
                player.seekTo((int)(player.getDuration()+1000 * 60));
                refreshFocusRects();
            }
        });

        // All seven are added to sdk and then disabled together by refreshFocusRects, so none
        // starts active.
        for (int i = 0; i < focusRects.length; i++) {
            sdk.addModel(focusRects[i]);
        }
        refreshFocusRects();
    }

    /**
     * Disables every focus target and the scope. It runs at the end of initFocusRects and after
     * every focus click.
     */
    private void refreshFocusRects() {
        for (int i = 0; i < focusRects.length; i++) {
            focusRects[i].disable();
        }
        scopeModel.disable();
    }

}
