/*
 * Base of the location trackers. newInstance picks a concrete subclass from a stored preference,
 * the app's preinstall status, cell-change support and the OS level, and each subclass supplies
 * the positioningPost1 and positioningPost2 hooks. start resets per-session state and, on API 23+,
 * arms the periodic stay-point alarm; onReceiveEvent turns alarm intents whose trigger begins with
 * "stayPoint" into a GPS fix that can fall back to a network fix. History fixes from locate go
 * through mPositioningListener to positioningSuccess, which filters by range and distance before
 * logging and calling the listener; stay-point fixes go through mPositioningListenerStayPoint,
 * which also drops long jumps on network fixes. One lazily created Positioning object is shared by
 * every request, so stop and locate can cancel whatever fix is running.
 */
package com.lanretix.android.klop;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;

import java.util.Map;

/**
 * TrackingBaseクラスは、各トラッキングのベースとなるクラスです。
 * <p>
 * 端末の状態から最適なトラッキング方式を選別し、
 * 実際のトラッキング実行は、各トラッキングクラスへ処理を委譲します。<br>
 * サブクラスは2つの抽象メソッドを実装する必要があります。
 * </p>
 */
abstract class TrackingBase {

    /** ログ出力用タグ */
    private static final String TAG = "TrackingBase";

    /** トリガ：定期的な滞在地把握 */
    static final String TRIGGER_STAY_POINT = "stayPoint";
    /** トリガ：滞在地トラッキング(LPGFのOUT検知から滞在地を把握) */
    static final String TRIGGER_STAY_POINT_LPGF = "stayPoint_lpgf";
    /** トリガ：定期アラームによる移動履歴登録 */
    static final String TRIGGER_HISTORY_INTERVAL = "historyInterval";
    /** トリガ：セル変化による移動履歴登録 */
    static final String TRIGGER_HISTORY_CELL_CHANGE = "historyCellChange";
    /** トリガ：LCD ON による移動履歴登録 */
    static final String TRIGGER_HISTORY_LCD_ON = "historyLcdChange";
    /** トリガ：Passiveによる移動履歴登録 */
    static final String TRIGGER_PASSIVE = "passive";
    /** トリガ：LPGFによる移動履歴登録 */
    static final String TRIGGER_HISTORY_LPGF = "lpgf";

    /** コンテキスト */
    protected Context mContext;

    /** パラメータ格納 */
    Parameter mParam;

    /** リスナ格納 */
    protected TrackingListener mTrackingListener;

    /** 滞在地把握として現在LPGFによるトラッキングなのか格納するフラグ */
    private boolean mIsLpgfStayPoint = false;

    /** 位置情報取得回数 */
    private int counterLocate = 0;

    /** 測位オブジェクト */
    private Positioning mPositioning = null;

    /**
     * Passive monitor owned by this tracker. It is non-null only after startPassiveMonitor started
     * it successfully, and stop clears it again.
     */
    private TrackingPassive mTrackingPassive;

    /**
     * コンストラクタ
     * @param context	コンテキスト
     * @param param		パラメータ
     */
    protected TrackingBase(Context context, Parameter param) {
        Log.v(TAG, "TrackingBase()");

        mContext = context;

        mParam = param;
        // A null param makes the tracker build its own Parameter loaded from context, so mParam is
        // never null after construction.
        if (mParam == null) {
            mParam = new Parameter();
            mParam.load(context);
        }
    }

    /**
     * リスナを設定する
     */
    void setListener(TrackingListener listener) {
        mTrackingListener = listener;
    }

    /**
     * トラッキングコールバックを呼ぶ
     * @param context	コンテキスト
     * @param location	位置情報
     */
    protected void callback(Context context, KlopLocation location) {
        Log.v(TAG, "callback()");

        // With no listener set, the location is simply not delivered.
        if (mTrackingListener == null) {
            return;
        }

        mTrackingListener.onMove(context, location);
    }

    /**
     * 測位成功時の各トラッキング毎の処理を行う（抽象メソッド）
     * @param location	位置情報
     */
    abstract boolean positioningPost1(Context context, KlopLocation location);

    /**
     * トラッキングを開始する。
     * @param context	コンテキスト
     */
    boolean start(Context context) {
        Log.v(TAG, "start()");

        // Resetting counterLocate makes isDoneFirstLocate return false until a network fix
        // succeeds again after this start.
        counterLocate = 0;
        mIsLpgfStayPoint = false;

        // This does nothing unless doPassiveMonitor is overridden to return true.
        startPassiveMonitor();

        //Android M以上では滞在地把握のアラームを先にセットする
        if (Build.VERSION.SDK_INT >= 23) {
            // The alarm carries the TRIGGER_STAY_POINT trigger and later reaches onReceiveEvent as
            // a periodic stay-point request. Below API 23 start sets no alarm.
            Util.setAlarm(context, mParam.mIntervalPositioningGps, "com.lanretix.android.klop.ACTION_ALARM", TRIGGER_STAY_POINT);
        }

        return true;
    }

    /**
     * トラッキングを停止する。
     * @param context	コンテキスト
     */
    void stop(Context context) {
        Log.v(TAG, "stop()");

        // posInstance creates the Positioning object if needed, so stop works even if no fix was
        // ever requested.
        Positioning positioning = posInstance();
        if (positioning.isPositioning()) {
            Log.d(TAG, "測位中なので止める");
            positioning.stop();
        } else {
            Log.d(TAG, "測位中ではない");
        }

        if (mTrackingPassive != null) {
            Log.d(TAG, "PASSIVEモニタ中なので止める");
            mTrackingPassive.stop(context);
            // Nulling the field lets a later start build a fresh monitor instead of returning
            // early as already monitoring.
            mTrackingPassive = null;
        }

        mIsLpgfStayPoint = false;
        // Both stay-point alarms are cancelled, the periodic one and the one with the LPGF
        // trigger, because either may be pending.
        Util.cancelAlarm(context, "com.lanretix.android.klop.ACTION_ALARM", TRIGGER_STAY_POINT);
        Util.cancelAlarm(context, "com.lanretix.android.klop.ACTION_ALARM", TRIGGER_STAY_POINT_LPGF);
    }

    /**
     * 各トラッキング毎の履歴登録後の処理を行う
     * @param location	位置情報
     */
    abstract boolean positioningPost2(Context context, KlopLocation location);

    /**
     * イベントを受け取る
     *
     * @param context	コンテキスト
     * @param intent	トリガをURIに含むIntent
     */
    void onReceiveEvent(Context context, Intent intent) {
        Log.v(TAG, "onReceiveEvent()");

        // Intent の URI からトリガを取得する。
        String trigger = intent.getData().getQueryParameter("trigger");

        // 滞在地把握要求
        if (trigger.startsWith(TRIGGER_STAY_POINT)) {
            if (TRIGGER_STAY_POINT.equals(trigger)) {
                Log.i(TAG, "定期的な滞在地把握要求");
                mIsLpgfStayPoint = false;
            } else {
                Log.i(TAG, "LPGFのOUT検知からの滞在地把握要求");
                mIsLpgfStayPoint = true;
            }

            Log.d(TAG, "滞在地把握用測位 trigger=" + trigger);
            // ctrlPositioningStayPoint sets the periodic alarm again and then starts a GPS fix.
            ctrlPositioningStayPoint(context);
        }
    }

    /**
     * インスタンス生成メソッド
     * @param context	コンテキスト
     * @param param		パラメータ
     */
    static TrackingBase newInstance(Context context, Parameter param) {
        Log.v(TAG, "newInstance()");

        TrackingBase trackingBase;

        // The config file is read only while the preference is absent. Once the flag is stored,
        // later calls reuse it.
        if (!Preference.contains(context, "is_ph1_positioning")) {
            Log.d(TAG, "測位方式が登録されていなければConfigファイルを読み込む");
            KlopConfig.readConfigFile("/system/etc/kddi_klop_config.xml");
            Preference.putBoolean(context, "is_ph1_positioning", KlopConfig.getBoolean(KlopConfig.Key.IS_PH1_POSITIONING));
        }

        // The order of checks decides the tracker. A stored flag of true gives TrackingInterval.
        // Otherwise a preinstalled app gives TrackingLpgf, cell-change support gives TrackingCell,
        // API 23+ gives TrackingLpgf, and anything else gives TrackingInterval.
        if (Preference.getBoolean(context, "is_ph1_positioning")) {

            Log.d(TAG, "定期アラームによるトラッキング");
            trackingBase = new TrackingInterval(context, param);

        } else if (Util.judgeKlopAppAsPreInstalled(context)) {

            Log.d(TAG, "LPGFによるトラッキング");
            trackingBase = new TrackingLpgf(context, param);

        } else if (TelephonyUtil.isSupportCellChange(context)) {

            Log.d(TAG, "Cell変化によるトラッキング");
            trackingBase = new TrackingCell(context, param);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(TAG, "KLOPアプリが非搭載で且つAndroid M 以上であればLPGFによるトラッキング");

            trackingBase = new TrackingLpgf(context, param);
        } else {
            Log.d(TAG, "KLOPアプリが非搭載で且つAndroid L 以下であれば定期アラームによるトラッキング");

            trackingBase = new TrackingInterval(context, param);
        }

        return trackingBase;
    }

    /**
     * 位置情報を取得済みかどうかを返す
     *
     * @return	true: 位置情報取得済み, false: 未取得
     */
    protected boolean isDoneFirstLocate() {
        boolean result = false;

        // counterLocate grows in positioningSuccess before any filtering. This is therefore true
        // after one successful fix through mPositioningListener since the last start, even if
        // range or distance checks then rejected that fix.
        if (counterLocate != 0) {
            result = true;
        }

        Log.v(TAG, "isDoneFirstLocate() return=" + result);

        return result;
    }

    /**
     * 測位オブジェクト生成メソッド
     * @return	測位オブジェクト
     */
    protected Positioning posInstance() {
        // The object is created lazily and then reused, so isPositioning and stop always refer to
        // the single fix that this Positioning is running.
        if (mPositioning == null) {
            mPositioning = new Positioning();
        }
        return mPositioning;
    }

    /************************** 加工系ユーティリティメソッド ***************************/

    /**
     * 前回の位置登録時から今回の登録時までにかかった秒数を計算し、取得する
     *
     * @return 前回登録からの経過時間(秒)
     */
    private int calcElapsedTime(KlopLocation location) {
        Log.v(TAG, "calcElapsedTime()");

        // -1 marks that no previous location exists, and calcElapsedTimeMinute passes it through
        // unchanged.
        if (location == null) {
            Log.d(TAG, "履歴が無い");
            return -1;
        }

        long now = System.currentTimeMillis();

        // Adding 999 before the division rounds up to whole seconds: 1000 ms gives 1 and 1001 ms
        // gives 2.
        int elapsedSec = (int)((now - location.time + 999) / 1000);

        return elapsedSec;
    }

    /**
     * 前回の位置登録時から今回の登録時までにかかった分数を計算し、取得する
     *
     * @return 前回登録からの経過時間(分)
     */
    protected int calcElapsedTimeMinute(Context context) {
        // When no stored location exists, calcElapsedTime returns -1 and this method returns -1 as
        // well.
        int elapsedSec = calcElapsedTime(KlopLocation.get(context));
        if (elapsedSec == -1) {
            // 履歴がない場合は-1をそのまま返す
            Log.v(TAG, "calcElapsedTimeMinute() return=-1");

            return -1;
        }

        // 秒を分に変換
        int result = Math.round((float) elapsedSec / 60);

        Log.v(TAG, "calcElapsedTimeMinute() return=" + result);

        return result;
    }

    private void positioningPost(KlopLocation location) {
        Log.v(TAG, "positioningPost()");
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void restartTracking(KlopLocation location) {
        Log.v(TAG, "restartTracking()");

        // startPassiveMonitor returns early while a monitor already exists, so this only brings
        // back a monitor that is absent.
        startPassiveMonitor();
    }

    /**
     * ネットワーク測位を開始する
     */
    protected boolean networkUpdates(Context context, boolean transitional) {
        // Passing mPositioningListener means network results from this overload end in
        // positioningSuccess.
        return networkUpdates(context, mPositioningListener, transitional);
    }

    /**
     * ネットワーク測位のリスナ
     */
    private PositioningListener mPositioningListener = new PositioningListener() {
        @Override
        public void onLocationChanged(Context context, int result, String locType, KlopLocation location) {
            Log.d(TAG, "onLocationChanged() locType=" + locType);

            // Any non-zero result counts as a failure. Result 4 also goes through
            // positioningTimeout, and neither path reaches positioningSuccess.
            if (result != 0) {
                Log.d(TAG, "測位失敗 locType=" + locType);
                Util.toast(context, "測位失敗 locType=" + locType + " result=" + result);

                if (result == 4) {
                    positioningTimeout(context, location);
                }

                positioningPost(location);
                return;
            }

            // The passive monitor is restarted before positioningSuccess, so it is already running
            // when the listener is called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //PASSIVEモニタを再度実行
                restartTracking(location);
            }

            positioningSuccess(context, location);
            Util.toast(context, "測位成功 locType=" + locType);
            positioningPost(location);
        }
    };

    /**
     * リスナを指定してネットワーク測位を開始する
     */
    protected boolean networkUpdates(Context context, PositioningListener listener, boolean transitional) {
        Log.v(TAG, "networkUpdates()");

        Positioning positioning = posInstance();
        // If Positioning refuses to start, a KlopLocation with provider "network" is handed to
        // positioningPost and false is returned. locate uses that false to notify the client app.
        boolean isSuccess = positioning.networkUpdates(context, listener);
        if (!isSuccess) {
            Log.d(TAG, "NET測位不可");
            positioningPost(new KlopLocation("network"));
            return false;
        }

        return true;
    }

    /**
     * リスナを指定してGPS測位を開始する
     *
     * @param fallback	GPS測位失敗時にNET測位へフォールバックする場合はtrue
     */
    protected boolean gpsUpdates(Context context, PositioningListener listener, boolean fallback) {
        Log.v(TAG, "gpsUpdates()");

        Positioning positioning = posInstance();
        // The GPS request always uses the "SET-ASSISTED" mode string and a true flag.
        boolean isSuccess = positioning.gpsUpdates(context, listener, "SET-ASSISTED", true);
        if (!isSuccess) {
            Log.d(TAG, "GPS測位不可");
            positioningPost(new KlopLocation("gps"));

            // GPS測位が失敗の場合は、必要に応じてNET測位に切り替え
            if (fallback) {
                Log.d(TAG, "測位開始できないのでNET測位に切り替える");
                return networkUpdates(context, listener, false);

            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * ネットワーク測位タイムアウト時の処理
     *
     * @param location	位置情報
     */
    private void positioningTimeout(Context context, KlopLocation location) {
        Log.v(TAG, "positioningTimeout()");
    }

    /**
     * 測位可能であるかチェックする
     *
     * @param context	コンテキスト
     */
    protected boolean canLocate(Context context) {
        //測位前チェック
        if (!Core.getInstance().locatePreCheck(context)) {
            return false;
        }

        //トークンの有効期限チェック
        Log.v(TAG, "トークンの有効期限をチェック");
        if (!Parameter.isTokenEnabled(context)) {
            Log.d(TAG, "トークンが有効期限を超えているので測位しない（トークン再取得する）");
            Core.getInstance().updateToken(context);
            return false;
        }

        return true;
    }

    /**
     * 履歴登録用測位（NET測位）
     *
     * @param context		コンテキスト
     * @param trigger		トリガ文字列
     * @param forceUpdate	測位中でも再度測位する場合はtrue
     */
    protected boolean locate(Context context, String trigger, boolean forceUpdate) {
        Log.v(TAG, "locate() trigger=" + trigger + " forceUpdate=" + forceUpdate);

        if (!canLocate(context)) {
            return false;
        }

        // Without forceUpdate, a fix that is already running wins and this call returns false.
        // With forceUpdate, the running fix is stopped and replaced.
        if (posInstance().isPositioning()) {
            if (!forceUpdate) {
                Log.d(TAG, "既に測位中なので測位しない");
                return false;
            }
            Log.d(TAG, "既に測位中だけど再度測位する");
        }

        // 測位処理する
        Log.v(TAG, "2重に測位しないように測位停止");
        // Stopping first keeps a single fix running on the shared Positioning.
        posInstance().stop();
        Util.toast(context, "測位開始");

        Log.d(TAG, "NET測位実行 trigger=" + trigger);
        // A false result is treated as location settings being off, and the app's own package gets
        // a location-update intent. locate still returns true once the prechecks have passed.
        if (!networkUpdates(context, false)) {
            Log.d(TAG, "位置情報設定が無効なので、設定促し用にクライアントアプリ(Master)へ更新通知を送る");
            String packageName = context.getPackageName();
            Util.sendIntent(context, packageName, KlopService.getActionLocationUpdate(packageName), null);
        }

        return true;
    }

    /**
     * 滞在地把握用測位
     *
     * @param context	コンテキスト
     * @param trigger	トリガ文字列
     */
    protected boolean stayPointLocate(Context context, String trigger) {
        Log.v(TAG, "stayPointLocate() trigger=" + trigger);

        if (!canLocate(context)) {
            return false;
        }

        // 測位処理する
        Log.v(TAG, "2重に測位しないように測位停止");
        // Unlike locate, there is no forceUpdate check here: any fix in progress is always
        // cancelled in favour of the stay-point fix.
        posInstance().stop();
        Util.toast(context, "測位開始");

        boolean isSuccess;

        Log.d(TAG, "GPS測位実行");
        // fallback true means that if GPS cannot start, a network fix is tried with the same
        // stay-point listener.
        isSuccess = gpsUpdates(context, mPositioningListenerStayPoint, true);

        Log.v(TAG, "isSuccess=" + isSuccess);
        return isSuccess;
    }

    /**
     * 滞在地把握用測位用リスナ
     */
    private PositioningListener mPositioningListenerStayPoint = new PositioningListener() {

        @Override
        public void onLocationChanged(Context context, int result, String locType, KlopLocation location) {
            Log.d(TAG, "onLocationChanged() StayPoint locType=" + locType);

            if (result != 0) {
                Log.d(TAG, "測位失敗 locType=" + locType);

                // Only a GPS failure retries over the network. A failed network fix ends here, so
                // the two providers cannot keep retrying each other.
                if ("gps".equals(locType)) {
                    Log.d(TAG, "GPS測位が失敗したときにはNET測位を試行する");
                    networkUpdatesForStayPoint(context);
                }

                positioningPost(location);
                return;
            }

            // NET測位の場合はロングジャンプ判定
            if (!"gps".equals(locType)) {
                Log.d(TAG, "NET測位の時にはロングジャンプ判定をする");
                KlopLocation previousLocation = KlopLocation.get(context);
                if (previousLocation != null &&
                        LocationUtil.isLongJump(mContext, previousLocation.toLocation(), location.toLocation(), location.mProvider, false)) {
                    Log.d(TAG, "前回位置から移動が速すぎるので無視");
                    positioningPost(location);
                    return;
                }
            }

            // 日本国外の位置情報は無視
            if (!LocationUtil.isEffectiveRange(location)) {
                Log.d(TAG, "日本国外の位置情報は保存しない");
                positioningPost(location);
                return;
            }

            // onReceiveEvent set mIsLpgfStayPoint from the trigger, so the log label shows which
            // alarm started this fix.
            String trigger = (mIsLpgfStayPoint) ? TRIGGER_STAY_POINT_LPGF : TRIGGER_STAY_POINT;

            LocationUtil.getExtraData(context, location.mExtData);
            String extraLogMsg = getExtraLogMsg(trigger, location.mExtData);

            // This path compares against the stored location for the log only and applies no
            // distance threshold, unlike positioningSuccess.
            String logString = LocationUtil.getLocationLog(KlopLocation.get(context), location, extraLogMsg);
            Log.i(TAG, "GPSVisualizer\t" + logString);
            LogLocation.write(TAG, logString);

            Util.toast(context, "測位成功 StayPoint locType=" + locType);

            callback(context, location);

            positioningPost(location);

            // Here the passive monitor is restarted after the callback, whereas the network
            // listener restarts it before processing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //restartTrackingを再度実行
                restartTracking(location);
            }
        }
    };

    private void networkUpdatesForStayPoint(Context context) {

        // isNetworkUpdates returns true by default. A subclass can return false to turn off the
        // network retry after a GPS failure.
        boolean isweatherport = isNetworkUpdates(context);
        if (isweatherport) {
            networkUpdates(context, mPositioningListenerStayPoint, false);
        }
    }

    /**
     * 滞在地把握でGPS測位失敗時にNET測位を行うかどうか（サブクラスで変更可能）
     */
    boolean isNetworkUpdates(Context context) {
        Log.v(TAG, "isNetworkUpdates() return=true デフォルト");

        return true;
    }

    /**
     * 滞在地把握用測位制御
     *
     * @param context   コンテキスト
     */
    protected boolean ctrlPositioningStayPoint(Context context) {
        Log.v(TAG, "ctrlPositioningStayPoint()");

        // The alarm is set before the fix, so the next periodic request is scheduled even when
        // canLocate fails.
        Util.setAlarm(context, mParam.mIntervalPositioningGps, "com.lanretix.android.klop.ACTION_ALARM", TRIGGER_STAY_POINT);

        return stayPointLocate(context, TRIGGER_STAY_POINT);
    }

    /**
     * 測位成功時の処理
     *
     * @param location	位置情報
     */
    private void positioningSuccess(Context context, KlopLocation location) {
        Log.v(TAG, "positioningSuccess()");

        // positioningPost1 runs for every successful fix before any filtering, and counterLocate
        // counts every such fix too.
        positioningPost1(context, location);

        counterLocate++;

        // 日本国外の位置情報は無視
        if (!LocationUtil.isEffectiveRange(location)) {
            Log.d(TAG, "日本国外の位置情報は保存しない");
            return;
        }

        //前回位置情報の取得
        KlopLocation mLastLocation = KlopLocation.get(context);

        //履歴追加可否判定
        if (!doSaveHistory(mLastLocation, location)) {
            Log.d(TAG, "あまり移動していないので履歴に記録しない");
            return;
        }

        Log.d(TAG, "ちゃんと移動している");

        LocationUtil.getExtraData(context, location.mExtData);
        // Every fix reaching this point is labelled TRIGGER_HISTORY_INTERVAL, whichever subclass
        // requested it.
        String extraLogMsg = getExtraLogMsg(TRIGGER_HISTORY_INTERVAL, location.mExtData);

        String logString = LocationUtil.getLocationLog(mLastLocation, location, extraLogMsg);
        Log.i(TAG, "GPSVisualizer\t" + logString);
        LogLocation.write(TAG, logString);

        // positioningPost2 runs only for fixes that passed both the range check and the distance
        // check.
        positioningPost2(context, location);

        // After each saved move the stay-point alarm is set again with mIntervalPositioningGps.
        Util.setAlarm(context, mParam.mIntervalPositioningGps, "com.lanretix.android.klop.ACTION_ALARM", TRIGGER_STAY_POINT);

        callback(context, location);
    }

    /**
     * 前回登録点からの距離を測り、移動距離判定を行う
     *
     * @param lastLocation	前回位置情報
     * @param location		位置情報
     */
    private boolean doSaveHistory(KlopLocation lastLocation, KlopLocation location) {
        Log.v(TAG, "doSaveHistory()");

        boolean result = true;

        // With no stored location, the first fix is always saved.
        if (lastLocation == null) {
            Log.d(TAG, "履歴が無いので履歴登録する");
            return true;
        }

        double distance  = Util.getDistance(lastLocation, location);

        // The threshold is inclusive. For example, with mDistanceMoveCheck 500, a distance of 500
        // gives true and 499.9 gives false.
        if (distance >= mParam.mDistanceMoveCheck) {
            result = true;
        } else {
            result = false;
        }

        Log.i(TAG, "Distance=" + distance + " Save=" + result);
        Log.v(TAG, "doSaveHistory() return=" + result + " 距離=" + distance + " 閾値=" + mParam.mDistanceMoveCheck);

        return result;
    }

    /**
     * PASSIVEモニタを実行して良いかどうかを識別
     */
    protected boolean doPassiveMonitor() {
        Log.v(TAG, "doPassiveMonitor() return=false デフォルト");

        // Passive monitoring is off by default; subclasses enable it by overriding this method.
        return false;
    }

    /**
     * PASSIVEモニタを開始する
     */
    protected void startPassiveMonitor() {
        Log.v(TAG, "startPassiveMonitor()");

        if (!doPassiveMonitor()) {
            return;
        }

        if (mTrackingPassive != null) {
            Log.d(TAG, "既にPASSIVEモニタ中");
            return;
        }

        // The passive tracker gets a null Parameter, so its constructor loads one from the
        // context. It shares this tracker's listener, so its locations reach the same
        // TrackingListener.
        mTrackingPassive = new TrackingPassive(mContext, null);
        mTrackingPassive.setListener(mTrackingListener);

        boolean result = mTrackingPassive.start(mContext);
        // After a failed start the reference is cleared, so a later call can try again.
        if (!result) {
            mTrackingPassive.setListener(null);
            mTrackingPassive = null;
        }
    }

    protected String getExtraLogMsg(String trigger, Map<String, String> extraData) {

        // registerReceiver with a null receiver returns the current sticky battery intent without
        // registering anything.
        Intent batteryStatus = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Get the battery level
        int bLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        int bVoltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

        String ret = String.format(" [%s] level=%d voltage=%d", trigger, bLevel, bVoltage);

        // extraData must be non-null, because its toString output is appended.
        ret += "\t ExtraData:" + extraData.toString();

        return ret;
    }

    protected void changeLocationTimestamp(Location location) {
        Log.v(TAG, "Provider=" + LocationUtil.getLocType(location));
        // Only GPS-provider locations get their time replaced with the current wall-clock time;
        // other providers keep their own time.
        if ("gps".equals(LocationUtil.getLocType(location))) {
            Log.v(TAG, "元のGPS時刻=" + Util.getTime(location.getTime()));
            location.setTime(System.currentTimeMillis());
            Log.v(TAG, "更新したのGPS時刻=" + Util.getTime(location.getTime()));
        }
    }
}
