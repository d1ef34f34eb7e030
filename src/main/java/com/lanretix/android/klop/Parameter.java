/*
 * Holds the server-supplied operating settings and persists the whole object, serialized, under
 * one preference key. load restores the stored copy and deletes it if it cannot be read. set
 * merges another instance field by field, but only when that instance's version string sorts above
 * the current one. save(cntx, param) persists only after such a merge has been accepted. Static
 * helpers keep separate preference entries: the time until which server sends are blocked, the
 * token expiry time, the token-expired flag and the token refresh day count.
 */
package com.lanretix.android.klop;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;

/**
 * パラメータ情報
 *
 * サーバから取得されるパラメータを保持する。
 */
class Parameter implements Serializable{
    /**
     * Stored copies are read back through this class's serialized form; if a stored copy cannot be
     * read, load deletes it.
     */
    private static final long serialVersionUID = 58320010L;
    private static final String TAG = "Parameter";

    static final String PREFKEY_TIME_NOSERVERSENDING = "timeNoServerSending";
    static final String PREFERENCE_KEY_TOKEN_EXPIRE_DATE = "tokenExpiredDate";
    static final String PREFERENCE_KEY_REFRESH_TOKEN_DATE = "refreshtokendDate";

    static final int TIME_HTTP_TIMEOUT = 60;

    /** サーバ環境 */
    int mServerEnv;

    /** パラメータバージョン */
    String mParamVer = "2014030301";
    static final String PREFKEY_PARAMETER = "param";

    // サーバから取得されるパラメータ
    int mInterval = TIME_INTERVAL_NORMAL_DEFAULT;
    static final int TIME_INTERVAL_NORMAL_DEFAULT  = 900; // [sec]

    int mIntervalPositioningGps = TIME_INTERVAL_POSITIONING_GPS_DEFAULT;
    static final int TIME_INTERVAL_POSITIONING_GPS_DEFAULT = 3600; // [sec]

    int mDistanceMoveCheck = DISTANCE_MOVE_CHECK;
    static final int DISTANCE_MOVE_CHECK = 500;

    /** パッシブプロバイダ位置最短通知間隔[ms] */
    static final int PASSIVE_INTERVAL = 10*60*1000;  // [msec]
    int mPassiveInterval = PASSIVE_INTERVAL;

    int mIntervalServerSend = TIME_INTERVAL_SERVER_SEND_DEFAULT;
    static final int TIME_INTERVAL_SERVER_SEND_DEFAULT = 900; // [sec]

    int mRetryCount = COUNT_RETRY;
    static final int COUNT_RETRY = 1;
    int mIntervalRetry = TIME_INTERVAL_RETRY;
    static final int TIME_INTERVAL_RETRY = 0; // [sec]

    int mTimeDelayStart = TIME_DELAY_START; // [sec]
    /**
     * The start delay is a third of the normal interval: 900 / 3 = 300 seconds. set recomputes it
     * the same way whenever it accepts a new interval.
     */
    static final int TIME_DELAY_START = TIME_INTERVAL_NORMAL_DEFAULT/3; // [sec]

    int mLocationsMax = LOCATIONS_MAX_NUM;  // パラメータのロケーションセットの最大数
    static final int LOCATIONS_MAX_NUM = 96;

    /**
     * Counted in days, as refreshTokenDate logs it.
     */
    int mAuidTokenTerm = 20;  // Token有効期限

    /** サーバから取得されるパラメータ */
    /* POIデータベースVer */
    String mPoiDbVer;
    /* POIデータベースURL */
    String mPoiDbUrl;

    static final String GPS_METHOD = "SET-ASSISTED";

    static final String PREFERENCE_KEY_IS_TOKEN_EXPIRED = "is_token_expired";
    static final int TOKEN_TERM_OF_VALIDITY = 34;
    static final int TOKEN_TERM_OF_VALIDITY_V2 = 60;

    /**
     * サーバ送信間隔を超えているか
     * @param lastLocTime 最終位置情報取得時刻 epoch
     * @param isLocationNotify 位置情報通知が設定されているか
     * @return サーバ送信間隔を超えているか
     */
    boolean isOverServerSendInterval(long lastLocTime, boolean isLocationNotify) {
        // 位置情報通知が設定されている場合は位置情報が通知されていることを前提として判断
        if ( isLocationNotify ) {
            // When location notification is on and the notify interval is at least the send
            // interval (900 >= 900 with the defaults), sending is due without looking at elapsed
            // time.
            if ( mInterval >= mIntervalServerSend ) {
                Log.d(TAG, "isOverServerSendInterval() 位置情報通知間隔が測位間隔以下なので超えている扱いとする");
                return true;
            }
        }

        // 最終位置情報取得時刻からの経過時間算出
        long timePast = System.currentTimeMillis() - lastLocTime;
        // Seconds are converted to milliseconds. For example, a fix taken exactly 900000 ms ago
        // with a 900-second send interval returns true.
        final boolean ret = timePast >= mIntervalServerSend * 1000;
        Log.v(TAG, "isOverServerSendInterval() return="+ret+" timePast="+(timePast/1000));
        return ret;
    }

    /**
     * プリファレンスからパラメータを読み込む
     * @param cntx コンテキスト
     */
    void load( Context cntx ) {
        // With no stored entry, every field keeps its current value.
        Log.v(TAG, "load()");

        // パラメータが保存されているか
        if (!Preference.getSharedPreference(cntx).contains(PREFKEY_PARAMETER)) {
            Log.d( TAG, "パラメータが保存されていない" );
            return;
        }

        // パラメータ読み込み
        Parameter tmp = null;
        // Both a thrown error and a null result delete the stored entry, so later loads do not
        // keep retrying it.
        try {
            tmp = (Parameter) Preference.getObject(cntx, PREFKEY_PARAMETER);
        } catch (Exception e) {
            Log.d( TAG, "パラメータ読み込みエラー" );
            Preference.remove(cntx, PREFKEY_PARAMETER); // 読み込めないものは削除
            return;
        }
        if (tmp == null) {
            Log.d( TAG, "パラメータ読み込みエラー: tmp == null" );
            Preference.remove(cntx, PREFKEY_PARAMETER); // 読み込めないものは削除
            return;
        }

        // パラメータセット
        set( tmp );
    }

    /**
     * パラメータセット
     * @param tmp セットするパラメータ
     */
    boolean set( Parameter tmp ) {
        // tmp must be non-null because its version is read first. A null version, or one that is
        // not strictly greater by String.compareTo, rejects the whole merge. The comparison is
        // lexical, so "9" sorts above "10". Once the version is accepted, it is taken even if
        // single fields fail their checks. Each field is copied only if it passes its own check
        // (positive, non-negative or non-null) and otherwise keeps its current value. Returns true
        // whenever the version was accepted.
        Log.v(TAG, "set()");

        // nullチェック
        if ( tmp.mParamVer ==null) {
            Log.d( TAG, "パラメータのバージョンがnullなので反映しない" );
            return false;
        }

        // バージョン更新チェック
        if ( mParamVer != null && mParamVer.compareTo(tmp.mParamVer) >= 0 ) {
            Log.d( TAG, "パラメータのバージョンが既存値以下なので反映しない" );
            return false;
        }

        // キーセット

        /* サーバ環境 */
        mParamVer = tmp.mParamVer;
        // The server environment must be positive; zero or a negative value keeps the current
        // setting.
        if (tmp.mServerEnv > 0) {
            mServerEnv = tmp.mServerEnv;
        } else {
            Log.d( TAG, "パラメータエラー: mServerEnv=" + tmp.mServerEnv );
        }

        /* 位置情報通知タイミング（秒） */
        if (tmp.mInterval > 0) {
            mInterval = tmp.mInterval;
            // For example, an accepted 600-second interval gives a 200-second start delay.
            mTimeDelayStart = mInterval / 3;
        } else {
            Log.d( TAG, "パラメータエラー: mInterval=" + tmp.mInterval );
        }

        /* 自律測位間隔（秒） */
        if (tmp.mIntervalPositioningGps > 0) {
            mIntervalPositioningGps = tmp.mIntervalPositioningGps;
        } else {
            Log.d( TAG, "パラメータエラー: mIntervalPositioningGps=" + tmp.mIntervalPositioningGps );
        }

        /* 移動監視（m） */
        if (tmp.mDistanceMoveCheck >= 0) {
            mDistanceMoveCheck = tmp.mDistanceMoveCheck;
        } else {
            Log.d( TAG, "パラメータエラー: mDistanceMoveCheck=" + tmp.mDistanceMoveCheck );
        }

        /* 移動監視のために設定されるパッシブプロバイダの動作間隔[ms] */
        final int interval = mDistanceMoveCheck%10;
        // The passive interval in minutes is the last decimal digit of the current move-check
        // distance. For example, 505 gives 5 × 60 × 1000 = 300000 ms. The default 500 gives 0,
        // which keeps the previous passive interval. A rejected distance still feeds this from the
        // old value.
        if (interval > 0) {
            mPassiveInterval = interval * 60 * 1000;
            Log.d(TAG, "mPassiveInterval=" + mPassiveInterval);
        } else {
            Log.d( TAG, "パラメータエラー: interval=" + interval );
        }

        /* サーバ送信間隔 */
        if (tmp.mIntervalServerSend >= 0) {
            // Zero is accepted here, unlike the positive-only checks above. With zero,
            // isOverServerSendInterval is true for any fix not taken in the future.
            mIntervalServerSend = tmp.mIntervalServerSend;
        } else {
            Log.d( TAG, "パラメータエラー: mIntervalServerSend=" + tmp.mIntervalServerSend );
        }

        /* サーバ送信リトライ回数 */
        if (tmp.mRetryCount >= 0) {
            mRetryCount = tmp.mRetryCount;
        } else {
            Log.d( TAG, "パラメータエラー: mRetryCount=" + tmp.mRetryCount );
        }

        /* サーバ送信リトライ間隔（秒） */
        if (tmp.mIntervalRetry >= 0) {
            mIntervalRetry = tmp.mIntervalRetry;
        } else {
            Log.d( TAG, "パラメータエラー: mIntervalRetry=" + tmp.mIntervalRetry );
        }

        /* POIデータベースVer */
        if (tmp.mPoiDbVer != null) {
            mPoiDbVer = tmp.mPoiDbVer;
        } else {
            Log.d( TAG, "パラメータエラー: mPoiDbVer=" + tmp.mPoiDbVer );
        }

        /* POIデータベースURL */
        if (tmp.mPoiDbUrl != null) {
            mPoiDbUrl = tmp.mPoiDbUrl;
        } else {
            Log.d( TAG, "パラメータエラー: mPoiDbUrl=" + tmp.mPoiDbUrl );
        }

        // Authキートークン有効期限
        if (tmp.mAuidTokenTerm >= 0) {
            mAuidTokenTerm = tmp.mAuidTokenTerm;
        } else {
            Log.d( TAG, "パラメータエラー: mAuidTokenTerm=" + tmp.mAuidTokenTerm );
        }

        Log.v(TAG, "updateParam() mInterval="+mInterval+" mIntervalPositioningGps="+mIntervalPositioningGps+" mDistanceMoveCheck="+mDistanceMoveCheck);

        return true;
    }

    /**
     * プリファレンスにパラメータを保存
     * @param cntx コンテキスト
     */
    void save( Context cntx ) {
        Log.v(TAG, "save()");

        try {
            // Any failure is only logged, so callers cannot tell whether the copy was persisted.
            Preference.putObject( cntx, PREFKEY_PARAMETER, this );
        } catch ( Exception e ) {
            Log.d( TAG, "パラメータ保存エラー" );
        }
    }

    /**
     * パラメータセットしプリファレンスにパラメータを保存
     * @param cntx コンテキスト
     * @param param パラメータ
     */
    void save(Context cntx, Parameter param) {
        // Persists only when set accepted the incoming parameters, so a rejected merge leaves the
        // stored copy untouched.
        Log.v(TAG, "save()");

        // パラメータセットが変更されているか
        if ( !set( param ) ) {
            Log.d( TAG, "パラメータの更新が無いので保存しない" );
            return;
        }

        // 保存
        save( cntx );
    }

    /**
     * サーバ送信停止時刻設定
     * @param cntx コンテキスト
     * @param resultProcessWaitingTimeMin サーバ送信停止時間[min]
     * @return 設定結果
     */
    static boolean setTimeNoServerSending(Context cntx, long resultProcessWaitingTimeMin) {
        Log.v(TAG, "setTimeNoServerSending() resultProcessWaitingTimeMin="+resultProcessWaitingTimeMin);

        long releaseTime = 0;

        // 送信停止が解除される時刻を算出
        if (resultProcessWaitingTimeMin > 0) {
            // The long factors prevent int overflow. For example, 30 minutes gives now + 1800000
            // ms. Zero or a negative value stores 0, which canSendServer always treats as already
            // past, lifting the block.
            releaseTime = System.currentTimeMillis() + resultProcessWaitingTimeMin * 60L * 1000L;
        }

        // 保存
        try {
            Preference.putLong(cntx, PREFKEY_TIME_NOSERVERSENDING, releaseTime);
            Log.v(TAG, "setTimeNoServerSending() " + Util.fDate.format(new Date(releaseTime)) + "まで");
            return true;
        } catch ( RuntimeException e ) {
            Log.d( TAG, "setTimeNoServerSending() パラメータ保存エラー" );
            return false;
        }
    }

    /**
     * サーバへの送信可否
     * @param cntx コンテキスト
     * @return 送信可否
     */
    static boolean canSendServer(Context cntx) {
        Log.v(TAG, "canSendServer()");

        // パラメータが保存されているか
        if (!Preference.getSharedPreference(cntx).contains(PREFKEY_TIME_NOSERVERSENDING)) {
            // Sending is allowed when no block time was ever stored.
            Log.d( TAG, "パラメータが保存されていないので送信可 key=" + PREFKEY_TIME_NOSERVERSENDING);
            return true;
        }

        // パラメータ読み込み
        long timeNoServerSending;
        try {
            timeNoServerSending = Preference.getLong(cntx, PREFKEY_TIME_NOSERVERSENDING);
        } catch ( RuntimeException e ) {
            // A read failure allows sending rather than blocking it.
            Log.d( TAG, "パラメータ読み込みエラーだけど送信可とする key=" + PREFKEY_TIME_NOSERVERSENDING );
            return true;
        }

        // 現在時刻が規制解除を超えてないか
        final long now = System.currentTimeMillis();
        // Blocked only while the current time is strictly before the stored release time.
        if (now < timeNoServerSending) {
            Log.d( TAG, "現在時刻が規制解除よりも小さいので送信不可 now=" + now + " timeNoServerSending=" + timeNoServerSending  );
            return false;
        }

        Log.d( TAG, "canSendServer() return=true" );
        return true;
    }

    /**
     * トークン有効期限セット
     * @param cntx コンテキスト
     */
    static boolean updateTokenExpireDate(Context cntx){
        long expireDateMsec;

        // A result of 0 from Util.isNewKlopAgreement gives 60 days; any other result gives 34
        // days.
        if (Util.isNewKlopAgreement(cntx) == 0){
                // 日単位 60日
                expireDateMsec = System.currentTimeMillis();
                // 60 days is 5184000000 ms and 34 days is 2937600000 ms. Both exceed the int
                // range, which is why the first factor is long.
                expireDateMsec += 60L * 24 * 60 * 60 * 1000;  //60[day] * 24[hour] * 60[minutes] * 60[sec] * 1000[msec];

        }else{
            // 日単位 34日
            expireDateMsec = System.currentTimeMillis();
            expireDateMsec += 34L * 24 * 60 * 60 * 1000;  //34[day] * 24[hour] * 60[minutes] * 60[sec] * 1000[msec];
        }

        // 保存
        try {
            Preference.putLong(cntx, PREFERENCE_KEY_TOKEN_EXPIRE_DATE, expireDateMsec);
            Log.v(TAG, "setTokenExpiredDate() "+ Util.fDate.format(new Date(expireDateMsec)) + "まで");
        } catch ( RuntimeException e ) {
            Log.d( TAG, "setTokenExpiredDate() パラメータ保存エラー" );
            return false;
        }
        return true;
    }

    /**
     * トークン有効状態設定
     * @param cntx コンテキスト
     * @param isExpired トークン期限切れ状態か
     */
    static void setTokenExpiredStatus( Context cntx, boolean isExpired ) {
        Log.d(TAG, "setTokenExpiredStatus:" + isExpired);
        // isTokenEnabled reads this flag back.
        Preference.putBoolean(cntx, PREFERENCE_KEY_IS_TOKEN_EXPIRED, isExpired);
    }

    /**
     * トークン有効性チェック
     * @param cntx コンテキスト
     * @return 有効ならTrue
     */
    static boolean isTokenEnabled( Context cntx ) {
        // The token counts as enabled unless the flag written by setTokenExpiredStatus reads true.
        // The stored expiry time is not consulted here.
        Log.v(TAG, "isTokenEnabled()");

        // サーバから「トークン期限切れ」が返却されたか
        boolean ret = !Preference.getBoolean(cntx, PREFERENCE_KEY_IS_TOKEN_EXPIRED);
        Log.v(TAG, "サーバから「トークン期限切れ」が返却されていることをもってトークン無効とする. ret=" + ret);
        return ret;
    }

    /**
     * 次のトークン更新までの日数を保存する
     *
     * @param cntx コンテキスト
     * @param param パラメータ
     */
    static boolean refreshTokenDate(Context cntx, Parameter param){
        Log.d(TAG, "refreshTokenDate()");

        // 保存
        try {
            // param must be non-null. Only its day count is stored, not a computed date.
            Preference.putInt(cntx, PREFERENCE_KEY_REFRESH_TOKEN_DATE, param.mAuidTokenTerm);
            Log.v(TAG, "次のトークン更新日： "+param.mAuidTokenTerm+" 日後");
        } catch ( RuntimeException e ) {
            Log.d( TAG, "refreshTokenDate() パラメータ保存エラー" );
            return false;
        }
        return true;
    }
}
