/*
 * Runs one location request at a time, either GPS or network, through the system LocationManager
 * and reports the outcome to a PositioningListener as a result code, a location type and a
 * KlopLocation. gpsUpdates or networkUpdates starts a request, acquires the shared partial wake
 * lock and posts named timeout runnables on a Handler. A request ends in one of three ways: the
 * first accepted fix in mLocationListener, a timer firing in timerAction, or stop(). A non-null
 * mLocationManager marks a request as active, and removeListener clears it. finish() also drops
 * the listener and context, so a new request must supply them again.
 */
package com.lanretix.android.klop;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class Positioning {
    private final static String TAG = "Positioning";

    /**
     * Shared by every instance and created lazily on the first call with a non-null context, so
     * all requests acquire and release the same partial wake lock.
     */
    private static PowerManager.WakeLock sLockPositioning = null;
    private static final String WALE_LOCK_TAG_POSITIONING = "klop-positioning";

    private LocationManager mLocationManager = null;
    private Context mContext;
    /**
     * Starts at GPS_METHOD_DEFAULT and is replaced by resolveGpsMethod on each GPS request;
     * onLocationChanged reads it to decide whether a GPS fix must be filtered.
     */
    String mGpsMethod = GPS_METHOD_DEFAULT;

    // Timer可動作する変数の取得
    private HashMap<String, Runnable> mTimers = new HashMap<>();

    // Timer制御用のHandler
    private Handler mTimerHandler = new Handler();

    /**
     * Set on every start request and cleared only in finish(), so it stays set after
     * removeListener has ended the request.
     */
    private PositioningListener mListener;

    // 前回位置
    private Location mLatest;

    // GPS衛星数把握のためのリスナ
    // API24（Android7）以降はGnssStatus.Callbackが傍受
    // API23以下の場合はGpsStatus.Listenerが傍受
    GnssStatus.Callback mGnssStatusCallback = null;
    /**
     * Highest used-in-fix satellite count seen by the GnssStatus callback since scanSatellite;
     * removeGpsStatus resets it to 0 on API 24 and later.
     */
    private int mUsedInFixCnt = 0;

    // 測位処理後の情報（タイムアウト、またはonLocationChanged）のcallbackが複数
    // 上りる可能性があるので、そのカウント
    private int mUpdateCount = 0;

    /**
     * Result codes passed to PositioningListener.onLocationChanged; this class itself produces
     * only SUCCESS, FEW_SATELITES and TIMEOUT.
     */
    static final int RESULT_SUCCESS = 0;
    static final int RESULT_ERROR = 1;
    static final int RESULT_FEW_SATELITES = 3;
    static final int RESULT_TIMEOUT = 4;

    // GPSの測位処理タイムアウトタイマ-の設定
    static final int TIME_GPS_TIMEOUT = 60;
    /**
     * SET-ASSISTED asks for a single update, so it gets this shorter 30-second deadline instead of
     * the 60 seconds used for continuous SET-BASED updates.
     */
    static final int TIME_GPS_TIMEOUT_SINGLEUPDATE = 30;
    // GPS衛星MAX数チェックタイマーの設定
    static final int TIME_SATELLITE_CHECK = 20; // 20秒で見つからない場合はGPS終了

    // NETの測位処理は最大30秒で終了する
    static final int TIME_NET_TIMEOUT = 30;

    static final String GPS_METHOD_DEFAULT = "SET-ASSISTED";

    /**
     * Builds the provider name at run time with Util.decrypt under the "location" key; the checked
     * crypto exceptions come from that call and are passed on to the caller.
     */
    static String getLocationProvider()
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] source = {
                (byte) 0xfd, (byte) 0xcc, (byte) 0xa9, (byte) 0x1c, (byte) 0x42, (byte) 0x7d, (byte) 0x80, (byte) 0xea,
                (byte) 0xf9, (byte) 0xa6, (byte) 0x61, (byte) 0xa8, (byte) 0xb3, (byte) 0x3d, (byte) 0xc2, (byte) 0x40
        };
        String provider = Util.decrypt("location", source);
        return provider;
    }

    String getGpsMethod() {
        return mGpsMethod;
    }

    private Context getApplicationContext() {
        return mContext;
    }

    /**
     * Keeps the application context rather than the caller's context, so a request that is still
     * running does not hold on to an activity.
     */
    private void setContext(Context context) {
        Log.v(TAG, "setContext()");
        this.mContext = context.getApplicationContext();
    }

    /**
     * Returns the last stored position as a Location, or null when KlopLocation.get has nothing
     * stored; the result is used as the reference point for jump checks and for logging.
     */
    static Location getLatest(Context context) {
        Log.v(TAG, "getLatest()");
        final KlopLocation kloc = KlopLocation.get(context);
        if (kloc == null) {
            Log.d(TAG, "kloc == null");
            return null;
        }
        return kloc.toLocation();
    }

    @Override
    protected void finalize() throws Throwable {
        Log.v(TAG, "finalize()");
        super.finalize();
    }

    private void setListener(PositioningListener listener) {
        Log.v(TAG, "setListener()");
        this.mListener = listener;
    }

    /**
     * Returns null when the context is null. This happens after finish() has cleared mContext, so
     * callers pass the result straight into Util.setWakeLock.
     */
    private static PowerManager.WakeLock getWakeLockPositioning(Context context) {
        if (context == null) {
            Log.d(TAG, "ContextがNULL");
            return null;
        }

        PowerManager power;
        if (sLockPositioning == null) {
            Log.d(TAG, "測位用WakeLockインスタンスが未取得なので取得する");

            power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sLockPositioning = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WALE_LOCK_TAG_POSITIONING);
        }
        return sLockPositioning;
    }

    // タイマーセット
    private Runnable setTimer(int timeoutSecond, String trigger) {
        Log.d(TAG, "setTimer() trigger=" + trigger + " delaySec=" + timeoutSecond);

        // タイマー処理の用意
        RunnableTimer timer = new RunnableTimer(trigger);
        mTimers.put(trigger, timer);

        long time = SystemClock.uptimeMillis() + timeoutSecond * 1000;
        mTimerHandler.postAtTime(timer, time);
        return timer;
    }

    /**
     * Carries the trigger name to timerAction, which dispatches on that string when the handler
     * runs the runnable.
     */
    private class RunnableTimer implements Runnable {
        private Object param;

        RunnableTimer(Object param) {
            this.param = param;
        }

        @Override
        public void run() {
            Log.d(TAG, "run");
            timerAction((String) this.param);
        }
    }

    // タイマーオフ
    private void cancelTimer(String trigger) {
        Log.v(TAG, "cancelTimer() trigger=" + trigger);

        Runnable timer = mTimers.get(trigger);
        mTimerHandler.removeCallbacks(timer);
        mTimers.remove(trigger);
    }

    /**
     * A satellite check that still finds satellites returns early and keeps the wake lock, because
     * positioning goes on. Every other path, including timeouts that found no running request,
     * releases the wake lock here.
     */
    private void timerAction(String name) {
        Log.d(TAG, "timerAction trigger=" + name);

        if (name == null) {
            Log.d(TAG, "trigger == null");
        } else if (name.equals("GPSSatelliteCheck")) {
            if (ctrlGpsSatelliteCheck()) {
                // 衛星情報が取れているので、測位を継続する
                Log.d(TAG, "衛星情報が取れているので測位を継続する");
                return;
            }
        } else if (name.equals("GPSTimeOut")) {
            ctrlGpsTimeOut();
        } else if (name.equals("NetTimeOut")) {
            ctrlNetTimeOut();
        }

        Util.setWakeLock(getWakeLockPositioning(getApplicationContext()), false, WALE_LOCK_TAG_POSITIONING);
    }

    /**
     * Only logs when no listener is set, so a result that arrives after finish() is dropped rather
     * than delivered.
     */
    private void callback(int result, String locType, KlopLocation kloc) {
        Log.v(TAG, "callback()");
        if (mListener == null) {
            Log.d(TAG, "DB用のリスナが登録されていない");
        } else {
            mListener.onLocationChanged(getApplicationContext(), result, locType, kloc);
        }
    }

    // GPS衛星数のチェック
    private boolean ctrlGpsSatelliteCheck() {
        Log.v(TAG, "ctrlGpsSatelliteCheck()");
        if (!isPositioning()) {
            Log.d(TAG, "測位中ではない");
            return false;
        }
        if (getGpsSatelliteCount() == 0) {
            Log.d(TAG, "衛星情報が取れないので測位終了");
            // removeGpsStatus must run before removeListener, because it returns early once
            // mLocationManager is null and the status listener would stay registered.
            removeGpsStatus();
            removeListener();
            callback(RESULT_FEW_SATELITES, LocationManager.GPS_PROVIDER, null);
            return false;
        }

        Log.d(TAG, "衛星情報が取れたのでGPS測位継続");
        return true;
    }

    private void ctrlGpsTimeOut() {
        Log.v(TAG, "ctrlGpsTimeOut() GPS測位タイムアウト");
        if (!isPositioning()) {
            Log.d(TAG, "測位中ではない");
            return;
        }
        // タイムアウトで終了
        removeGpsStatus();
        removeListener();
        callback(RESULT_TIMEOUT, LocationManager.GPS_PROVIDER, null);
    }

    /**
     * Network requests never register satellite monitoring, so only the location updates are
     * removed here.
     */
    private void ctrlNetTimeOut() {
        Log.v(TAG, "ctrlNetTimeOut() NET測位タイムアウト");
        if (!isPositioning()) {
            Log.d(TAG, "測位中ではない");
            return;
        }
        // タイムアウトで終了
        removeListener();
        callback(RESULT_TIMEOUT, "wifi", null);
    }

    /**
     * Any value other than the two known names falls back to SET-BASED. For example, null or
     * "MS-BASED" gives "SET-BASED", and "SET-ASSISTED" gives "SET-BASED" when
     * Util.isAssistedGpsSupport() returns false.
     */
    private String resolveGpsMethod(String method) {
        String ret = "SET-BASED";
        if (method == null) {
            ret = "SET-BASED";
        } else if ("SET-BASED".equals(method)) {
            ret = method;
        } else if ("SET-ASSISTED".equals(method)) {
            if (Util.isAssistedGpsSupport()) {
                ret = method;
            } else {
                ret = "SET-BASED";
            }
        }

        Log.v(TAG, "resolveGpsMethod() method=" + ret);
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    boolean gpsUpdates(Context context, PositioningListener listener,
                         String method, boolean sallitecheck) {
        Log.v(TAG, "gpsUpdates()");
        // A refused second call keeps the running request's context and listener.
        if (mLocationManager != null) {
            Log.v(TAG, "2重に測位要求しない");
            return false;
        }

        // The context must be set before prepare(), which gets LocationManager from
        // getApplicationContext().
        setContext(context);
        setListener(listener);

        // Clears any timers left under these names before new ones are posted for this request.
        cancelTimer("GPSSatelliteCheck");
        cancelTimer("GPSTimeOut");
        cancelTimer("NetTimeOut");
        prepare();   // LocationManagerの用意

        boolean permission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Util.isLocatPermissionState(context);
        }
        // The runtime permission check applies only from API 23; below that, only the GPS provider
        // setting is checked.
        if (!Util.isGpsProviderEnabled(context) || !permission) {
            // 衛星測位が無効
            Log.d(TAG, "GPS測位が無効");
            // prepare() has already set mLocationManager, so finish() must clear it here;
            // otherwise the next request would be refused as a duplicate.
            finish();
            return false;
        }

        // mUpdateCount is reset here and counts every fix delivered to mLocationListener,
        // including ignored ones.
        mUpdateCount = 0;
        mGpsMethod = resolveGpsMethod(method);

        if ("SET-ASSISTED".equals(mGpsMethod)) {
            // アシストGPSの場合
            Log.i(TAG, "requestSingleUpdate() GPS");
            // Single update in assisted mode: the satellite check at 20 seconds is optional, and
            // the 30-second timeout always applies.
            mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER,
                    mLocationListener, getApplicationContext().getMainLooper());

            if (sallitecheck) {
                // 衛星数把握のリスナーを定義
                // 20秒間の待ち受け
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // API 24 and later count satellites through GnssStatus.Callback; older
                    // versions use the GpsStatus listener, which also writes the satellite dump to
                    // the log.
                    scanSatellite();
                } else {
                    mLocationManager.addGpsStatusListener(gpsStatListener);
                }
                setTimer(TIME_SATELLITE_CHECK, "GPSSatelliteCheck");
            }

            setTimer(TIME_GPS_TIMEOUT_SINGLEUPDATE, "GPSTimeOut");
        } else if ("SET-BASED".equals(mGpsMethod)) { // スタンドアロンGPS
            Log.i(TAG, "requestLocationUpdates() GPS");
            // Standalone mode asks for continuous updates with no minimum time or distance, so
            // onLocationChanged filters fixes until one has satellites. Satellite monitoring and
            // the 20-second check are always set up here.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);

            // GPS衛星数把握のリスナーを定義
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                scanSatellite();
            } else {
                mLocationManager.addGpsStatusListener(gpsStatListener);
            }
            setTimer(TIME_GPS_TIMEOUT, "GPSTimeOut");
            setTimer(TIME_SATELLITE_CHECK, "GPSSatelliteCheck");
        }

        // The wake lock is taken only after the request has started successfully; it is released
        // by timerAction, onLocationChanged or finish().
        Util.setWakeLock(getWakeLockPositioning(getApplicationContext()), true, WALE_LOCK_TAG_POSITIONING);
        return true;
    }

    /**
     * Follows the same start sequence as gpsUpdates, but checks the network provider setting and
     * uses a single 30-second NetTimeOut.
     */
    boolean networkUpdates(Context context, PositioningListener listener) {
        Log.v(TAG, "networkUpdates():");
        if (mLocationManager != null) {
            Log.v(TAG, "2重に測位要求しない");
            return false;
        }

        setContext(context);
        setListener(listener);

        prepare();                // LocationManagerの準備

        boolean permission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Util.isLocatPermissionState(context);
        }
        if (!Util.isNetProviderEnabled(context) || !permission) {
            // NETWORK測位が無効
            Log.d(TAG, "NET測位が無効");
            finish();
            return false;
        }

        // CellのみかWifiもとれるかチェック
        if (MoveCheckWifi.getWifiState(getApplicationContext()) !=
                WifiManager.WIFI_STATE_ENABLED) {
            Log.v(TAG, "WiFiがOFFなのでcellの位置情報しか取れないはず");
        }

        Log.i(TAG, "requestLocationUpdates() NET");
        mUpdateCount = 0;
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
        setTimer(TIME_NET_TIMEOUT, "NetTimeOut");
        Util.setWakeLock(getWakeLockPositioning(getApplicationContext()), true, WALE_LOCK_TAG_POSITIONING);
        return true;
    }

    /**
     * Returns at once if already stopped, which makes repeated stop paths harmless. Setting
     * mLocationManager to null is what makes isPositioning() false.
     */
    private void removeListener() {
        Log.v(TAG, "removeListener()");
        if (mLocationManager == null) {
            Log.d(TAG, "測位停止済みなのでキャンセルしない");
            return;
        }

        cancelTimer("GPSSatelliteCheck");
        cancelTimer("GPSTimeOut");
        cancelTimer("NetTimeOut");

        mLocationManager.removeUpdates(mLocationListener);
        mLocationManager = null;
    }

    /**
     * Reuses an existing manager, so a refused or still-running request is never replaced here.
     */
    private void prepare() {
        Log.v(TAG, "prepare()");
        if (mLocationManager == null) {
            Log.d(TAG, "LocationManagerインスタンス取得");
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Full stop: satellite monitoring, updates, wake lock, listener and context are all released,
     * in that order.
     */
    void stop() {
        Log.v(TAG, "stop()");
        if (!isPositioning()) {
            Log.d(TAG, "測位停止済みなので何もしない");
            return;
        }
        removeGpsStatus();
        removeListener();
        finish();
    }

    /**
     * The wake lock is released before mContext is cleared, because getWakeLockPositioning needs
     * the context to find the lock.
     */
    private void finish() {
        Log.v(TAG, "finish()");
        Util.setWakeLock(getWakeLockPositioning(getApplicationContext()), false, WALE_LOCK_TAG_POSITIONING);
        mLocationManager = null;

        mListener = null;
        mContext = null;
    }

    /**
     * Activity is judged only by mLocationManager, which start methods set and removeListener or
     * finish clear.
     */
    boolean isPositioning() {
        boolean ret = (mLocationManager != null);
        Log.v(TAG, "isPositioning() return=" + ret);
        return ret;
    }

    private LocationListener mLocationListener = new LocationListener() {
        // 測位結果の取得
        @Override
        public void onLocationChanged(Location location) {
            // LocationUtil.getLocType decides the branch below. GPS, the Wi-Fi types and "cell"
            // each have their own handling, and any other type just stops the request.
            String locType = LocationUtil.getLocType(location);
            location.dump(new Log(TAG, 5), "onLocationChanged() ");
            mUpdateCount++;

            if (LocationManager.GPS_PROVIDER.equals(locType)) {
                // Only the continuous SET-BASED mode needs these filters; a single SET-ASSISTED
                // update is taken as it is.
                if ("SET-BASED".equals(mGpsMethod)) {
                    // 初回は衛星数0があるので、衛星数が0でないものを採用
                    if (getGpsSatelliteCount() == 0) {
                        Log.d(TAG, "衛星数が0なので無視");
                        return;
                    }

                    // 0より多い衛星数での2回目以降は無視
                    if (!isPositioning()) {
                        Log.d(TAG, "2発目以降は無視");
                        return;
                    }
                }

                removeGpsStatus();    // 衛星監視の停止
                removeListener();    // 計測停止

                mLatest = getLatest(getApplicationContext());    // 前回の情報を取得

                // 測位時刻を現在時刻に置き換える
                Log.v(TAG, "元のGPS時刻=" + Util.getTime(location.getTime()));
                // The stored time becomes the time of receipt on the device clock, replacing the
                // provider's fix time.
                location.setTime(System.currentTimeMillis());
                Log.v(TAG, "更新したのGPS時刻=" + Util.getTime(location.getTime()));
                onLocationChangedGps(location);
            } else if ("wifi".equals(locType) ||
                    "GTP-AP-WIFI".equals(locType) ||
                    "cell".equals(locType)) {
                // 最初の結果だけを採用し、2回目以降は無視
                if (!isPositioning()) {
                    Log.d(TAG, "2発目以降は無視");
                    return;
                }

                mLatest = getLatest(getApplicationContext());    // 前回の情報を取得

                if ("wifi".equals(locType) ||
                        "GTP-AP-WIFI".equals(locType)) {
                    // A Wi-Fi fix rejected by the jump check returns without removing the
                    // listener, so the request keeps waiting for another fix or for NetTimeOut.
                    if (!onLocationChangedWifi(location)) {
                        // 二箇所以上を短い時間で移動するのは非現実的なので無視
                        Log.d(TAG, "測位結果に問題があるので無視");
                        return;
                    }
                } else {
                    onLocationChangedCell(location);
                }

                removeListener();    // 計測停止
            } else {
                // 不明
                Log.d(TAG, "知らないlocType locType=" + locType);
                removeGpsStatus();     // 衛星監視の停止
                removeListener();    // 計測停止
            }
            // Reached by GPS, accepted network and unknown-type fixes alike, all reported as
            // RESULT_SUCCESS with the location wrapped in a KlopLocation.
            callback(RESULT_SUCCESS, locType,
                    new KlopLocation(getApplicationContext(), location));
            Util.setWakeLock(getWakeLockPositioning(getApplicationContext()), false, WALE_LOCK_TAG_POSITIONING);
        }

        // 測位ができなくなった
        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "onProviderDisabled() 測位設定が無効にされた provider=" + provider);
        }

        // 測位ができるようになった
        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "onProviderEnabled() 測位設定が有効になった provider=" + provider);
        }

        // 測位情報が変化した
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "onStatusChanged() 測位設定の状態が変わった status=" + status + " provider=" + provider);
        }
    };

    private void onLocationChangedGps(Location location) {
        Log.v(TAG, "onLocationChangedGps()");
        // The satellite count is read after removeGpsStatus has run; on API 24 and later that call
        // has already reset mUsedInFixCnt.
        String additional = "satellites=" + getGpsSatelliteCount();
        LocationUtil.loggingLocation(mLatest, location, additional);
    }

    /**
     * Returns false when a previous position exists and LocationUtil.isLongJump judges the move
     * too fast; only accepted fixes are logged.
     */
    private boolean onLocationChangedWifi(Location location) {
        Log.v(TAG, "onLocationChangedWifi()");

        // 前回座標からの移動速度チェック
        if (mLatest != null && LocationUtil.isLongJump(mContext, mLatest, location, location.getProvider(), true)) {
            Log.d(TAG, "前回位置から移動が速すぎる");
            return false;
        }

        LocationUtil.loggingLocation(mLatest, location, null);
        return true;
    }

    private void onLocationChangedCell(Location location) {
        Log.v(TAG, "onLocationChangedCell()");

        LocationUtil.loggingLocation(mLatest, location, null);
    }

    /**
     * Logs the location against mLatest with no extra text, in the same way as the cell handler.
     */
    private void onLocationChangedTel(Location location) {
        Log.v(TAG, "onLocationChangedTel()");

        LocationUtil.loggingLocation(mLatest, location, null);
    }

    /**
     * Used below API 24 only. It logs one row for every GPS status event, and adds the last known
     * GPS fix once FIRST_FIX has been seen and until the next STARTED event.
     */
    private GpsStatus.Listener gpsStatListener = new GpsStatus.Listener() {
        boolean mIsFixed = false;

        @Override
        public void onGpsStatusChanged(int event) {
            String eventname = "";
            switch (event) {
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    eventname = "GPS_EVENT_FIRST_FIX";
                    mIsFixed = true;
                    Log.d(TAG, "GPS_EVENT_FIRST_FIX");
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    eventname = "GPS_EVENT_SATELLITE_STATUS";
                    break;
                case GpsStatus.GPS_EVENT_STARTED:
                    eventname = "GPS_EVENT_STARTED";
                    // GPS起動時にはFixされていないに決まっている
                    mIsFixed = false;
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    eventname = "GPS_EVENT_STOPPED";
                    // GPS停止時には不明
                    break;
            }
            // Placeholder row with empty values, kept when there is no fix yet or no last known
            // GPS location.
            String loginfo = "\t time=\t\t lat=\t\t lon=\t\t acc=\t";

            Location loc = null;
            if (mIsFixed) {
                LocationManager locMan = (LocationManager) getApplicationContext()
                        .getSystemService(Context.LOCATION_SERVICE);
                loc = locMan.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc != null) {
                    loginfo
                            = "\t time=\t" + Util.getTime(loc)
                            + "\t lat=\t" + Util.formatLatLng(loc.getLatitude())
                            + "\t lon=\t" + Util.formatLatLng(loc.getLongitude())
                            + "\t acc=\t" + Util.formatValue(loc.getAccuracy());
                }
            }
            String loginfo_head = "\t" + eventname + loginfo;
            dumpSatelliteInfo(loginfo_head);
        }
    };

    /**
     * Must run while mLocationManager is still set. On API 24 and later it also clears the
     * satellite maximum, so the next scanSatellite starts from zero.
     */
    private void removeGpsStatus() {
        Log.v(TAG, "removeGpsStatus()");
        if (mLocationManager == null) {
            Log.d(TAG, "測位停止済みなので衛星監視の停止をしない");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocationManager.unregisterGnssStatusCallback(mGnssStatusCallback);
            mUsedInFixCnt = 0;
        } else {
            mLocationManager.removeGpsStatusListener(gpsStatListener);
        }
    }

    /**
     * On API 24 and later this returns the stored maximum; older versions count the satellites
     * used in the current GpsStatus and log each one. For example, PRN 5 with SNR 30.0 is logged
     * as "S05=30.0,".
     */
    private int getGpsSatelliteCount() {
        int count = 0;

        int ver = Build.VERSION.SDK_INT;
        StringBuffer log = new StringBuffer();
        if (ver >= Build.VERSION_CODES.N) {
            count = mUsedInFixCnt;
        } else {
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            GpsStatus gpsStat = locationManager.getGpsStatus(null);
            Iterable<GpsSatellite> satelliteList = gpsStat.getSatellites();

            for (GpsSatellite satellite : satelliteList) {
                if (satellite.usedInFix()) {
                    count++;
                    log.append("S" + String.format("%02d", satellite.getPrn()) + "=" + satellite.getSnr() + ",");
                }
            }
        }
        Log.v(TAG, "getGpsSatelliteCount() count=" + count + ": " + log);
        return count;
    }

    /**
     * Builds one tab-separated log row: the head, the used count, then one column for each PRN
     * from 1 to 99. Satellites not used in the fix show a negated SNR, so 35.0 becomes "-35.0".
     */
    private void dumpSatelliteInfo(String loginfo_head) {
        if (getApplicationContext() == null) {
            return;
        }

        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        GpsStatus gpsStat = locationManager.getGpsStatus(null);
        Iterable<GpsSatellite> satelliteList = gpsStat.getSatellites();

        // 衛星番号1-99の欄と範囲外用の欄(0番)を用意する
        int count = 0;
        ArrayList<String> prns = new ArrayList<>(100);
        for (int i = 0; i <= 99; i++) {
            prns.add("");
        }
        for (GpsSatellite satellite : satelliteList) {
            int prn = satellite.getPrn();
            float snr = satellite.getSnr();
            if (satellite.usedInFix()) {
                count++;
            } else {
                snr *= -1;
            }

            // PRNs above 99 have no column of their own; for example, PRN 120 is appended as
            // "120," to slot 0, which is printed as OutOfRange.
            if (prn <= 99) {
                prns.set(prn, String.valueOf(snr));
            } else {
                // 衛星番号が何らかの理由で100以上だとこはいってくる
                prns.set(0, prns.get(0) + prn + ",");
            }
        }

        StringBuffer loginfo_body = new StringBuffer();
        loginfo_body.append(loginfo_head);
        loginfo_body.append("\t count=\t" + count);
        for (int i = 1; i <= 99; i++) {
            loginfo_body.append("\t " + prns.get(i));
        }
        loginfo_body.append("\t OutOfRange=\t" + prns.get(0));
        Log.v(TAG, loginfo_body.toString());
    }

    @TargetApi(24)
    private void scanSatellite() {
        mUsedInFixCnt = 0;
        mGnssStatusCallback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                Log.v(TAG, "onStarted()");
            }

            @Override
            public void onStopped() {
                Log.v(TAG, "onStopped()");
            }

            @Override
            public void onFirstFix(int ttffMillis) {
                Log.v(TAG, "onFirstFix():" + ttffMillis);
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                Log.v(TAG, "onSatelliteStatusChanged()");

                // これが捕捉できているはず
                Log.v(TAG, "status.getSatelliteCount:" + status.getSatelliteCount());
                // 捕捉したものの情報を確認するコード
                // 例: usedInFixの場合は衛星のidとdBの数値
                // TypeとしてGPS_PROVIDERか分からない
                // AGPSがどのProviderに入っているか等は不明

                StringBuffer satelliteStatusBuffer = new StringBuffer();
                int cnt = 0;
                for (int i = 0; i < status.getSatelliteCount(); i++) {
                    satelliteStatusBuffer.append(
                            "\tType:" + status.getConstellationType(i) +
                                    "\t ID:" + status.getSvid(i) +
                                    "\t Noise:" + status.getCn0DbHz(i) + " dB-Hz" +
                                    "\t UsedInFix:" + status.usedInFix(i) +
                                    "\n"
                    );
                    // 捕捉数カウントアップ
                    if (status.usedInFix(i)) {
                        cnt++;
                    }
                }
                Log.v(TAG, "----------");
                Log.v(TAG, "SatellitStatus=\n" + satelliteStatusBuffer.toString());
                Log.v(TAG, "----------");

                // 測位成功時の最大数保持
                if (mUsedInFixCnt < cnt) {
                    mUsedInFixCnt = cnt;
                }
                Log.v(TAG, "onSatelliteStatusChanged() Count=" + cnt);
            }
        };
        mLocationManager.registerGnssStatusCallback(mGnssStatusCallback);
    }

    /**
     * Returns the system service name used with getSystemService to obtain LocationManager.
     */
    static String getValue2() {
        return Context.LOCATION_SERVICE;
    }

}
