/*
 * Runs one shared instance that handles client-app authentication, token refresh, tracking,
 * geofencing and the upload of stored locations. Each authentication request waits in
 * mAuthListeners under its tag until the shared mAuthListener gets the result. onAuthenticated
 * turns that result into a caller-facing code, then the entry is removed and the caller's listener
 * is called. Tracking reports moves through mTrackingListener to ctrlMove, which saves each
 * location and, once the send interval has passed, starts one LocationStore upload whose result
 * returns through onLocationStored. Both flows can reach ctrlDeferentMdnAction, which notifies
 * every authenticated client and then stops everything in a task posted to a Handler, while mPoi,
 * mLocationStore and mAuthForUpdateToken each act as a one-at-a-time busy guard.
 */
package com.lanretix.android.klop;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * KLOP位置情報制御クラス
 *
 * クライアントアプリ認証、位置情報通知の制御をする
 *
 */
class Core {
    private final static String TAG = "Core";
    /**
     * Created on first use by getInstance and never reassigned afterwards, so every caller shares
     * the same listeners, tracking objects and busy guards.
     */
    private static Core mCore = null;

    /** 現在の状態 */
    enum CoreStatus {
        /**
         * getStatus reports idle whenever mIsAlive is false and locating once
         * ctrlStartLocationGroup has set it true.
         */
        idle,           // 待機
        locating,       // 位置情報取得中
    }

    /** CP削除通知のパス */
    static final String PATH_UNAUTHENTICITY = "unauthenticity";

    /** MDN不一致通知のパス */
    static final String PATH_DEFFERENT_MDN = "defferent_mdn";

    /** パラメータ */
    Parameter mParam;

    /** トークン再取得用のクライアントアプリ認証 */
    private ClientAuthentication mAuthForUpdateToken;

    /** 位置情報動作状態 */
    boolean mIsAlive;

    /** KLOPアプリの認証・利用許諾のコールバックリスナ<br>key:tag, value:{ClientAuthentication, CallbackListner} */
    private HashMap<String, AuthenticationObjectSet> mAuthListeners;

    /** クライアントアプリ認証・利用許諾リスナ */
    private ClientAuthenticationListener mAuthListener;

    /** トラッキングイベントリスナ */
    private TrackingListener mTrackingListener;

    /**
     * Non-null only while a POI import is running; updatePoi uses it to refuse a second import,
     * and the import's finish callback sets it back to null.
     */
    private Poi mPoi;
    /**
     * Forwards every upload result, with the LocationStore that produced it, to onLocationStored.
     */
    private LocationStoreListener mLoctionStoreListener;
    /**
     * Upload in flight; set only after send has started successfully and cleared by
     * cancelLocationStore, so sendLocation runs at most one upload at a time.
     */
    private LocationStore mLocationStore;

    /**
     * Created by startGeofencing or, after a lost process, by ctrlGeofencing, and set back to null
     * by stopGeofencing.
     */
    private GeofencingManager mGeofencingManager;
    /**
     * Strategy picked by TrackingBase.newInstance from the loaded parameters; null while tracking
     * is stopped, which ctrlTracking reads as a reason to start again.
     */
    private TrackingBase mTracking;
    /**
     * Passed to KlopLocation.save for every move; set to 0 in the constructor and not changed
     * anywhere else in this class.
     */
    private int mCondition;

    /** 位置情報を最後にサーバ送信した時刻 */
    private static final String PREFKEY_SERVER_SEND_LATEST_TIME = "serverSendLatestTime";



    /**
     * インスタンス取得<br>
     * シングルトンパターン。
     *
     * @return KLOP位置情報制御クラス
     */
    static Core getInstance() {

        // Creates the instance on the first call; every later call returns the same object.
        if (mCore == null) {
            mCore = new Core();
        }

        return mCore;
    }

    /**
     * コンストラクタ
     */
    private Core(){
        Log.d(TAG, "Coreクラスがロードされた");

        // Starts with Parameter's defaults; getRandomDelay, startTracking and the restart paths
        // load stored values into it before use.
        mParam = new Parameter();

        mIsAlive = false;
        mAuthListeners = new HashMap<>();

        // One listener is handed to every ClientAuthentication that authenticateApp starts, and it
        // routes each result back to the caller's own listener by tag.
        mAuthListener = new ClientAuthenticationListener() {
            @Override
            public void onAuthenticated(String tag, int result, ClientAuthentication auth) {
                Log.v(TAG, "onAuthenticated() tag=" + tag + " result=" + result);
                // A result whose tag is no longer registered, for example after
                // cancelAuthentication, is dropped, so the caller's listener is never called for a
                // cancelled request.
                if(!Core.this.isAuthenticationProssesing(tag)) {
                    Log.d(TAG, "想定外のonAuthenticated()なので無視");
                    return;
                }

                // 認証・利用許諾の結果を対応結果とCallbackへ変換する
                int rtn = Core.this.onAuthenticated(tag, result, auth);

                // エラー終了した場合
                if (rtn != 0) {
                    // なにもせずCallbackだけ呼ぶ
                    Core.this.callbackAuthentication(tag, rtn, auth);
                    return;
                }

                // 認証・利用許諾でエラーはなかった場合
                Core.this.callbackAuthentication(tag, rtn, auth);

                // Reached only when rtn is 0; the caller has already been called back, so the
                // steps below run after its listener returns.
                Context context = auth.mContext;
                if (context == null) {
                    Log.d(TAG, "context == null なので処理中断");
                    return;
                }

                // 旧ライブラリ(01.00.00)のクライアントには位置情報更新通知を送る
                Client client = Client.get(context, auth.mPackageName);
                // Clients registered with the old library version get an explicit location-update
                // intent, and only when at least one stored location exists; other clients get
                // nothing here.
                if (rtn == 0
                        && client != null
                        && "01.00.00".equals(client.mLibVersion)) {

                    KlopLocation location = KlopLocation.get(context);
                    if ( location != null ) {
                        // 位置情報があれば

                        Log.d(TAG, "少なくとも1つは履歴があるのでクライアントアプリへ位置情報更新通知を送る");
                        Util.sendIntent(context, auth.mPackageName , KlopService.getActionLocationUpdate(auth.mPackageName),null );
                    }
                }

                Log.v(TAG, "POIデータの更新チェック開始");
                // Takes the POI version and URL from the authentication response; updatePoi itself
                // returns early during an import or when this app is not the master.
                Core.this.updatePoi(context, auth.mParamRes.mPoiDbVer, auth.mParamRes.mPoiDbUrl);
            }
        };


        // Every move reported by the active tracking strategy goes to ctrlMove, which saves it and
        // may start an upload.
        mTrackingListener = new TrackingListener() {
            @Override
            public void onMove(Context context, KlopLocation location) {
                Log.v(TAG, "onMove()");
                ctrlMove(context, location);
            }
        };



        mCondition = 0;
        // Upload results come back here together with the LocationStore that sent them.
        mLoctionStoreListener = new LocationStoreListener() {
            @Override
            public void onStored(String tag, int result, LocationStore retLocationStore) {
                Log.v(TAG, "onStored() tag=" + tag + " result=" + result);
                Core.this.onLocationStored(tag, result, retLocationStore);
            }
        };

        Log.v(TAG, "Core()");
        Log.registUncaughtException();
    }

    @Override
    protected void finalize() throws Throwable {
        Log.v(TAG, "finalize() 殺された hashCode=" + this.hashCode());
        super.finalize();
    }

    /**
     * Coreの稼働状況を取得
     *
     * @param context kddiアプリのContext
     * @return Coreの現在の稼働状況
     */
    CoreStatus getStatus(Context context) {
        // Depends only on the in-memory flag, so after a process restart it reads idle even if the
        // stored isAlive preference is still true.
        CoreStatus stat = CoreStatus.idle;

        if (mIsAlive)
            stat = CoreStatus.locating;

        Log.v(TAG, "getStatus() stat=" + stat);
        return stat;
    }

    /**
     * KLOP認証・利用許諾中か判定
     *
     * @param tag 認証に付与したタグ
     * @return KLOP認証・利用確認中はtrue
     */
    boolean isAuthenticationProssesing(String tag) {
        Log.v(TAG, "isAuthenticationProssesing() tag=" + tag);
        // A null tag asks whether any request is pending; with tags a and b registered, null gives
        // true, a gives true and c gives false.
        if (tag == null) {
            return mAuthListeners.size() > 0;
        } else {
            return mAuthListeners.containsKey(tag);
        }
    }

    /**
     * KLOP認証・利用許諾の処理をキャンセル
     *
     * @param tag 認証に付与したタグ
     */
    void cancelAuthentication(String tag) {
        Log.v(TAG, "cancelAuthentication() tag=" + tag);

        // An unknown or already finished tag is ignored, so cancelling twice does nothing the
        // second time.
        final AuthenticationObjectSet authSet = mAuthListeners.get(tag);
        if (authSet == null) {
            Log.d(TAG, "authSet == null");
            return;
        }

        ClientAuthentication auth = authSet.mAuthentication;
        if (auth != null) {
            // 認証処理側のリスナーを切っておく
            Log.d(TAG, "クライアントアプリ認証をキャンセル tag=" + tag);
            // The entry is removed below in every case, so a late result finds no tag in
            // mAuthListeners and the check in mAuthListener drops it.
            auth.setListener(null);
        }

        mAuthListeners.remove(tag);
    }

    /**
     * KLOP認証・利用許諾の処理をすべてキャンセル
     */
    void cancelAuthenticationAll() {
        // キャンセル中にmAuthListenersから削除されるのでコピーを回す
        for (String tag : new ArrayList<>(mAuthListeners.keySet())) {
            cancelAuthentication(tag);
        }
    }

    /**
     * KLOP認証・利用許諾のリスナをコールバック
     *
     * @param tag 認証に付与したタグ
     * @param result KLOP認証・利用確認結果
     * @param auth クライアントアプリ認証
     */
    private void callbackAuthentication(String tag, int result, ClientAuthentication auth) {
        Log.v(TAG, "callbackAuthentication()");
        // The entry is removed before the caller's listener runs, so that listener can start a new
        // request with the same tag without hitting the duplicate check in authenticateApp.
        AuthenticationObjectSet authSet = mAuthListeners.get(tag);

        if (authSet == null) {
            Log.d(TAG, "authSet == null");
            return;
        }

        mAuthListeners.remove(tag);

        ClientAuthenticationListener listener = authSet.mListener;
        if (listener == null) {
            Log.d(TAG, "listener == null");
            return;
        }

        listener.onAuthenticated(tag, result, auth);
    }

    /**
     * KLOP認証・利用許諾
     *
     * @param context kddiアプリのContext
     * @param packageName kddiアプリのパッケージ名
     * @param listener コールバックリスナ
     * @param tag リスナに付与したいタグ
     * @param obj 渡したい独自オブジェクト
     * @return リターンコード
     */
    int authenticateApp(Context context, String packageName, ClientAuthenticationListener listener, String tag, Object obj) {
        Log.v(TAG, "authenticateApp() package=" + packageName + " tag=" + tag);

        // Any missing argument returns 1 before a request is built or registered.
        if (context == null) {
            Log.d(TAG, "context == null");
            return 1;
        }

        if (packageName == null) {
            Log.d(TAG, "packageName == null");
            return 1;
        }

        if (tag == null) {
            Log.d(TAG, "tag == null");
            return 1;
        }

        alartLocationSettingDisabled(context);

        // Only one pending request per tag; a second call with the same tag returns 1 while the
        // first is still in mAuthListeners.
        if (mAuthListeners.containsKey(tag)) {
            Log.d(TAG, "同じtagで2重に認証要求されたのでエラーを返す");
            return 1;
        }

        // Retry count and interval come from the in-memory parameters, which this method does not
        // reload.
        ClientAuthentication auth = new ClientAuthentication();
        auth.mRetryCount = mParam.mRetryCount;
        auth.mRetryInterval = mParam.mIntervalRetry;
        auth.mPackageName = packageName;
        auth.mTag = tag;
        auth.mObject = obj;

        auth.setListener(mAuthListener);

        Log.v(TAG, "クライアントアプリ認証リクエスト送信開始");
        int ret = auth.send(context);
        // Send result 11 is reported as 102 and any other non-zero value as 1; in both cases
        // nothing is registered, so no callback follows.
        if (ret == 11) {
            Log.d(TAG, "サーバ規制モード中なので送信しない");
            return 102;
        } else if (ret != 0) {
            Log.d(TAG, "送信開始できない");
            return 1;
        }

        // Registering only after the send has started leaves the tag free when sending fails.
        mAuthListeners.put(tag, new AuthenticationObjectSet(auth, listener));
        return 0;
    }

    /**
     * KLOP認証・利用許諾のリスナ
     * 内部専用
     *
     * @param tag 認証に付与したタグ
     * @param result KLOP利用確認結果コード
     * @param auth クライアントアプリ認証
     * @return 内部向けエラーチェック
     */
    int onAuthenticated(String tag, int result, ClientAuthentication auth) {
        Log.v(TAG, "onAuthenticated() tag=" + tag + " result=" + result);

        if (result != 0){
            Log.e(TAG, "Authenticate error: " + result);
        }

        // Traced mapping: 6, 7 or 11 give 102; 12 gives 104; 13, 14 or 20 give 105; 0 gives 0;
        // anything else, such as 21, gives 1 here, although 21 is returned as 105 further down if
        // the earlier checks pass.
        int rtn = 0;

        // 認証結果コードを呼び出し元向けの結果コードに変換する
        if (result == 11
                || result == 6
                || result == 7)
            rtn = 102;
        else if (result == 12) {
            rtn = 104;
        } else if (result == 13) {
            rtn = 105;
        }
        else if (result == 14) {
            rtn = 105;
        }
        else if (result == 20) {
            rtn = 105;
        }
        else if (result != 0) {
            rtn = 1;
        }

        // 新利用許諾状態 かつ IPDB該当なしの場合
        if (Util.isNewKlopAgreement(auth.mContext) != 0
                && auth.mIpdbResult == 10) {

            Log.d(TAG, "IPDB該当なしは解約されている状態なので動いてはいけない事を配信する");
            ctrlDeferentMdnAction(auth.mContext);

            return rtn;
        }

        // アプリ認証が失敗した場合
        if (auth.mAuthenticationResult == 10) {
            Log.d(TAG, "アプリ認証が失敗なので失敗した事を配信する");
            Map<String, String> result_authentications = new HashMap<>();
            result_authentications.put(auth.mPackageNameRes, String.valueOf(auth.mAuthenticationResult));

            // 非許諾の事を各アプリへ配信
            deleteClient(auth.mContext, result_authentications, null);
            return rtn;
        }

        // auIDのトークン有効期限切れエラーの場合、トークン再取得要求をする
        if (result == 21) {
            Log.d(TAG, "auIDトークンの有効期限切れ");
            Preference.putBoolean(auth.mContext, "request_update_token", true);
            return 105;
        }

        Log.v(TAG, "念の為MDN挿しかえチェック");

        // The comparison runs only when both the device number and the server-side identifier are
        // non-empty; a mismatch starts the shutdown and returns 104 whatever rtn was.
        String mdn = TelephonyUtil.getCorrectMdn(auth.mContext);
        if (!mdn.isEmpty()) {
            Log.v(TAG, "MDNが取得できた時はIPDBで電番を引けたかチェックする（WiFiでアプリ認証を行う時はIPDBで電番を引けないのでnullか空文字が返ってくるはず)");
            if (auth.mIpdbIdentifier != null && !auth.mIpdbIdentifier.isEmpty()) {
                Log.v(TAG, "IPDBで電番を引けたときだけ電番変更をチェックする");
                if (!mdn.equals(auth.mIpdbIdentifier)) {
                    Log.d(TAG, "MDNが一致しないので動いてはいけない事を配信する oldMdn=" + mdn + " newMdn=" + auth.mIpdbIdentifier);
                    ctrlDeferentMdnAction(auth.mContext);
                    return 104;
                }
            }
        }

        // クライアントアプリ認証でエラーが返ってきたときはここで処理終了
        if (rtn != 0) {
            Log.d(TAG, "クライアントアプリ認証でエラー");
            return rtn;
        }

        // Parameters, client list and token are stored only for a fully successful result.
        mParam.save(auth.mContext, auth.mParamRes);

        try {
            Log.v(TAG, "CPアプリリストを保存する");
            Client.save(auth.mContext, auth.mContext.getPackageName(), auth.mRegistedPackages);

            Log.v(TAG, "トークンを保存する");
            Client.save(auth.mContext, auth.mContext.getPackageName(), auth.mContext.getPackageName()
                    , -1, -1, null, auth.mIpdbToken, -1);

            Log.v(TAG, "トークンの有効期限を更新する");
            Parameter.updateTokenExpireDate(auth.mContext);

            Log.v(TAG, "トークン期限を「期限内」状態に変更する");
            Parameter.setTokenExpiredStatus(auth.mContext, false);

            Log.v(TAG, "auIDのリフレッシュ間隔を更新する");
            Parameter.refreshTokenDate(auth.mContext, auth.mParamRes);
        } catch (SQLiteDiskIOException e) {
            Log.d(TAG, "ストレージフルを検出");
            rtn = 103;
        } catch (SQLiteException e) {
            Log.d(TAG, "ストレージフル？を検出");
            rtn = 103;
        } catch (RuntimeException e) {
            Log.d(TAG, "CPリスト登録エラー");
            Log.d(TAG, e);
            rtn = 1;
        }

        return rtn;
    }

    /**
     * POIデータの更新
     *
     * @param context kddiアプリのContext
     * @param dbVer POIのDBバージョン
     * @param dbUrl POIのDBダウンロードURL
     */
    private void updatePoi(Context context, String dbVer, String dbUrl) {
        Log.v(TAG, "updatePoi()");

        // mPoi works as the busy flag: it is set before importStart and cleared in
        // onImportFinished, so a call made during an import returns at once.
        if (mPoi != null) {
            Log.d(TAG, "POIデータインポート中なので何もしない");
            return;
        }

        if (!Util.isMaster(context, context.getPackageName())) {
            Log.d(TAG, "MasterではないのでPOIデータを更新しない");
            return;
        }

        Log.d(TAG, "MasterなのでPOIデータを更新");

        Log.v(TAG, "クライアントアプリ認証済みのアプリの宣言カテゴリを論理和する");
        int poiCategoryIds = Poi.getPoiCategoryIdsOfAllClient(context);

        mPoi = new Poi(context, poiCategoryIds);
        mPoi.importStart(dbVer, dbUrl, new PoiListener() {
            @Override
            public void onImportFinished(Context context) {
                Log.d(TAG, "onImportFinished()");
                mPoi = null;
            }
        });

    }

    /***************** KLOP利用許諾処理 *****************/

    /**
     * KLOPライブラリ利用許諾の前提条件のチェックをします<br>
     * パーミッションのチェック、機内モードの判定
     * auIDさえあれば認証可能なのでMVNO、SIMなしのチェックはしない
     *
     * @param context kddiアプリのContext
     * @param packageName kddiアプリのパッケージ名
     * @return エラーコード
     */
    int registAgreementPreCheck(Context context, String packageName) {
        Log.v(TAG, "registAgreementPreCheck() package=" + packageName);

        Log.v(TAG, "パーミッションがあるかをチェック");
        // Checks run in order and the first failure decides: missing location permission gives
        // 105, missing phone-state permission gives 105 on M and later for the master package
        // only, airplane mode gives 102, and otherwise 0.
        if (!Util.isExistPermissionLocation(context)) {
            Log.d(TAG, "return RESULT_APP_PERMISSION_ERROR");
            return 105;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && isPermissionCheck(packageName)){
            // 「電話」のパーミッションをチェック
            if (!Util.isPermissionState(context, "android.permission.READ_PHONE_STATE")) {
                Log.d(TAG, "return RESULT_APP_PERMISSION_ERROR");
                return 105;
            }
        }

        Log.v(TAG, "機内モードかをチェック");
        if (Util.isAirplaneMode(context)) {
            Log.d(TAG, "return RESULT_NETWORK_ERROR");
            return 102;
        }

        Log.v(TAG, "auIDさえあれば認証可能なのでMVNO、SIMなしチェックはしない");

        return 0;
    }

    /**
     * 「電話」のパーミッション状態をチェックするか判定
     * Masterアプリの場合だけチェック対象とする
     *
     * @param packageName kddiアプリのパッケージ名
     * @return チェックする場合true
     */
    private boolean isPermissionCheck(String packageName) {
        boolean checkResult = false;
        // packageName must not be null, because equals is called on it.
        if (packageName.equals(KLoPLibLatest.getMasterPackageName())) {
            Log.v(TAG, "「電話」のパーミッション状態をチェックする");
            checkResult = true;
        }
        return checkResult;
    }

    /**
     * 位置情報お知らせ可否状態確認
     *
     * @param context  kddiアプリのContext
     * @return 位置情報お知らせ可否理由 ( 0: 可  1: 不可)
     */
    int getLocationUpdatableState(Context context){

        int stat = 0;

        // The preinstalled app accepts either the network or the GPS provider, while other apps
        // need the network provider; with GPS on and network off the result is 0 for the
        // preinstalled app and 1 for others.
        if( Util.judgeKlopAppAsPreInstalled(context) ){ // KLOPアプリの場合はＧＰＳもチェックする

            Log.v(TAG , "GPS測位、NET測位の少なくとも一方が有効かどうかをチェック");

            if(Util.isNetProviderEnabled(context) || Util.isGpsProviderEnabled(context))
                stat = 0;
            else
                stat = 1;
        } else {	// それ以外の場合はＮＥＴだけチェック

            Log.v(TAG , "NET測位が有効かどうかをチェック");

            if(Util.isNetProviderEnabled(context))
                stat = 0;
            else
                stat = 1;

        }

        Log.d(TAG, "getLocationUpdatableState() return=" + stat);

        return stat;
    }


    /**
     * KLOPライブラリ利用許諾
     *
     * @param context kddiアプリのContext
     * @param packageName kddiアプリのパッケージ名
     * @param gpsAgreed 許諾状態
     * @param netAgreed 許諾状態
     * @param libVersion リクエスト元ライブラリバージョン
     * @param strToken トークン
     * @param masterVersion Masterのバージョン
     * @return エラーコード
     */
    int registAgreement(Context context, String packageName, int gpsAgreed, int netAgreed, String libVersion, String strToken, int masterVersion) {
        Log.v(TAG, "registAgreement() package=" + packageName + " agree=" + gpsAgreed + " libVersion=" + libVersion);
        int rtn;
        Log.d(TAG, "利用許諾を保存");

        // Same exception mapping as in onAuthenticated: 103 for SQLite failures and 1 for other
        // runtime errors.
        try {
            Client.save(context, context.getPackageName(), packageName, gpsAgreed, netAgreed, libVersion, strToken, masterVersion);
            rtn = 0;
        } catch (SQLiteDiskIOException e) {
            Log.d(TAG, "ストレージフルを検出");
            rtn = 103;
        } catch (SQLiteException e) {
            Log.d(TAG, "ストレージフル？を検出");
            rtn = 103;
        } catch (RuntimeException e) {
            Log.d(TAG, "利用許諾登録エラー");
            Log.d(TAG, e);
            rtn = 1;
        }
        return rtn;
    }

    /**
     * トークン更新<br>
     * 新利用許諾がオフの場合は認証クライアントへトークン更新を要求し、
     * それ以外は自アプリでトークンを再取得する
     *
     * @param context kddiアプリのContext
     * @return true
     */
    boolean updateToken(Context context) {
        Log.v(TAG, "updateToken()");

        // When isNewKlopAgreement returns 0 the refresh is handed to the authentication client;
        // otherwise this app authenticates itself again without a caller object, and true is
        // returned even if that request could not start.
        if (Util.isNewKlopAgreement(context) == 0) {
            Util.requestUpdateTokenForAuthClient(context);
        } else {
            updateToken(context, context.getPackageName(), null);
        }
        return true;
    }

    /**
     * トークン更新（KLOPライブラリ利用アプリのトークン更新）
     *
     * @param context kddiアプリのContext
     * @param packageName kddiアプリのパッケージ名
     * @param obj 渡したい独自オブジェクト
     * @return true /false
     */
    boolean updateToken(final Context context, final String packageName, Object obj) {
        Log.v(TAG, "updateToken(Context context, Object obj)");

        if (context == null) {
            Log.d(TAG, "context == null");
            return false;
        }

        // Only one refresh at a time; the guard is cleared when the result arrives or when send
        // fails.
        if (mAuthForUpdateToken != null) {
            Log.d(TAG, "既にトークン再取得中");
            return false;
        }

        mAuthForUpdateToken = new ClientAuthentication();
        mAuthForUpdateToken.mPackageName = packageName;
        // This fixed tag is never put into mAuthListeners, so the request bypasses the shared
        // listener and its tag checks.
        mAuthForUpdateToken.mTag = "upToken_Co";
        mAuthForUpdateToken.mObject = obj;
        mAuthForUpdateToken.setListener(new ClientAuthenticationListener() {
            @Override
            public void onAuthenticated(String tag, int result, ClientAuthentication auth) {
                Log.v(TAG, "onAuthenticated() トークン再取得時");
                // Cleared first so a new refresh can start even when the handling below returns
                // early.
                mAuthForUpdateToken = null;

                if (auth == null) {
                    Log.d(TAG, "auth == null");
                    return;
                }

                // Reuses onAuthenticated, so a refresh result can also save the token, revoke
                // clients or start the shutdown.
                int rtn = Core.this.onAuthenticated(tag, result, auth);
                if (rtn != 0) {
                    Log.d(TAG, "トークン再取得エラー");
                    return;
                }

                // Objectが渡されている場合は要求元アプリ向けの処理をする
                if (auth.mObject != null) {
                    // mObject is cast without a check, so a caller passing a non-null obj must
                    // pass a WaitingAuthenticate.
                    WaitingAuthenticate obj = (WaitingAuthenticate) auth.mObject;

                    // KLOPアプリが居ないときは要求元アプリのDBにトークンを保存し、居るときは要求元アプリの認証リスナを呼ぶ
                    if (!Util.judgeKlopAppAsPreInstalled(auth.mContext)) {
                        Log.d(TAG, "新たに取得したKLOPトークンを要求元アプリのDBにフィードバックしておく");
                        Client.save(auth.mContext, obj.mPackageName, obj.mPackageName
                                , -1, -1, null,auth.mIpdbToken, -1);
                    } else {
                        Log.d(TAG, "KLOPアプリが居るときにはトークン更新の契機でも旧許諾アプリのチェックを行う（フェールセーフ）");
                        if (obj.mAuthListener != null) {
                            obj.mAuthListener.onAuthenticated(tag, rtn, auth);
                        }
                    }
                }
            }
        });

        Log.v(TAG, "トークン再取得開始");
        int ret = mAuthForUpdateToken.send(context);
        if (ret != 0) {
            Log.d(TAG, "トークン再取得の際のクライアントアプリ認証を開始できない");
            mAuthForUpdateToken = null;
            return false;
        }

        return true;
    }

    /**
     * ランダム遅延時間を決める<br>
     * 結果が0の場合はランダム遅延しない。
     *
     * @param doRandom ランダム遅延をするか否か
     * @return ランダム遅延時間
     */
    int getRandomDelay(boolean doRandom) {
        // The result lies between 0 and mTimeDelayStart minus 1; with 600 the delay falls between
        // 0 and 599, and with 0 it is always 0.
        if (!doRandom)
            return 0;

        if (mParam.mTimeDelayStart == 0)
            return 0;

        Random rand = new Random();
        return rand.nextInt(mParam.mTimeDelayStart);
    }

    /**
     * ランダム遅延時間を取得
     * 遅延時間を決める為にパラメータをロード
     *
     * @param context kddiアプリのContext
     * @return ランダム遅延時間
     */
    int getRandomDelay(Context context) {
        Log.v(TAG , "getRandomDelay() 遅延時間を決める為にパラメータをロード");
        // Loads the parameters first so the bound comes from stored values and not from the last
        // in-memory ones.
        mParam.load(context);

        int delay = getRandomDelay(true);
        Log.v(TAG, "getRandomDelay() return=" + delay);
        return delay;
    }

    /**
     * 位置情報お知らせ開始<br>
     * サービスへトラッキング開始を依頼する
     *
     * @param context kddiアプリのContext
     */
    void requestLocationUpdates(Context context) {
        Log.v(TAG, "requestLocationUpdates()");
        // Only sends the start intent to the service; no tracking state in this class changes
        // here.
        Util.sendToServiceIntent(context, "com.lanretix.android.klop.ACTION_START_TRACKING");
    }

    /**
     * 位置情報お知らせ停止
     *
     * @param context kddiアプリのContext
     */
    void removeLocationUpdates(Context context) {
        Log.v(TAG, "removeLocationUpdates()");
        ctrlStopLocationGroup(context);
    }

    /**
     * KLOP位置情報制御の完全停止
     *
     * @param context kddiアプリのContext
     */
    private void stopCompletely(Context context) {
        Log.v(TAG, "stopCompletely()");
        // 認証と位置情報送信をキャンセルし、POIのインポートを停止する
        cancelAuthenticationAll();
        cancelLocationStore();

        if (mPoi != null) {
            Log.d(TAG, "POIデータインポート中なので止めようとする");
            // Cancels the import and drops the reference so a later updatePoi can start a fresh
            // one.
            mPoi.cancle();
            mPoi = null;
        } else {
            Log.d(TAG, "POIデータインポート中ではない");
        }

        // 位置情報お知らせ停止
        ctrlStopLocationGroup(context);
    }

    /**
     * Preference内容をクリアする
     *
     * @param context kddiアプリのContext
     */
    private void clearPreference(Context context) {
        Log.v(TAG, "clearPreference()");
        // 電番
        Preference.remove(context, "mdn");
        // 最終サーバ位置情報送信時刻
        Preference.remove(context, PREFKEY_SERVER_SEND_LATEST_TIME);
        // 最終位置情報のセルID
        Preference.remove(context, "cellId");
        // 最終位置情報のBSSID
        Preference.remove(context, "oldBSSIDs");

        // KLOPアプリの場合だけ利用許諾要求フラグを消す
        if (context.getPackageName().equals("com.lanretix.android.klop")) {
            // request_agreement is removed only in the package "com.lanretix.android.klop".
            Preference.remove(context, "request_agreement");
        }
    }

    /**
     * KLOP位置情報制御（測位周り)停止
     *
     * @param context kddiアプリのContext
     */
    void ctrlStopLocationGroup(Context context) {
        Log.v(TAG, "ctrlStopPositioningGroup()");

        // stopTracking and stopGeofencing do nothing when their objects are already null, so a
        // second call only rewrites the preferences and the flag.
        stopTracking(context);
        stopGeofencing(context);
        clearPreference(context);
        Preference.putBoolean(context, "isAlive", false);

        Log.d(TAG, "Coreの終了契機で初回通信フラグを立てておく");
        // isStart is set to 1 both here and in startTracking, so the first-communication flag is
        // raised on every stop and every start.
        Preference.putInt(context, "isStart", 1);

        mIsAlive = false;
    }

    /**
     * KLOP位置情報制御の開始<br>
     * トラッキング・Geofenceの開始
     *
     * @param context kddiアプリのContext
     * @param doRandom ランダム遅延をするか否か
     */
    void ctrlStartLocationGroup(Context context, boolean doRandom) {
        Log.v(TAG , "ctrlStartPositioningGroup() doRandom="+ doRandom);

        // The in-memory flag, not the isAlive preference, is what prevents a second start.
        if (getStatus(context) == CoreStatus.locating) {
            Log.d(TAG, "既に動作中なので何もしない");
            return;
        }

        Preference.putBoolean(context, "isAlive", true);

        mIsAlive = true;

        // 位置情報ログのヘッダを書き出す
        String header = "time\tlatitude\tlongitude\tcolor\tdesc";
        LogLocation.write("Core", header);
        Log.i("Core", "GPSVisualizer\t" + header);

        startTracking(context);
        startGeofencing(context);
    }

    /**
     * トラッキング開始
     * パラメータに応じたトラッキングを開始
     *
     * @param context kddiアプリのContext
     */
    private void startTracking(Context context) {
        Log.v(TAG, "トラッキング開始");
        Util.toast(context, "トラッキング開始");

        Log.d(TAG, "Coreの起動契機で初回通信フラグを立てておく");
        Preference.putInt(context, "isStart", 1);

        // Parameters are reloaded on every start so the strategy chosen by newInstance follows the
        // stored values.
        mParam.load(context);
        mTracking = TrackingBase.newInstance(context, mParam);
        // The listener is set before start so moves reported from the start onwards reach
        // ctrlMove.
        mTracking.setListener(mTrackingListener);
        mTracking.start(context);
    }

    /**
     * トラッキング停止
     *
     * @param context kddiアプリのContext
     */
    private void stopTracking(Context context) {
        Log.v(TAG, "トラッキング終了");

        if (mTracking != null) {
            Log.d(TAG, "トラッキング中なので終了");
            mTracking.stop(context);
            mTracking = null;

            // Vibrates for one second, and only when tracking was actually running.
            Util.vibrate(context, 1000L);
        }
    }

    /**
     * トラッキング制御
     *
     * @param context  kddiアプリのContext
     * @param intent   トラッキング関連イベントのIntent
     */
    void ctrlTracking(Context context, Intent intent) {
        Log.v(TAG, "ctrlTracking()");
        // A null tracker means tracking state was lost, so tracking starts again and the intent
        // that triggered this call is not processed.
        if (mTracking == null) {
            mParam.load(context);
            Log.d(TAG, "トラッキング中ではないはずなのにトラッキング関連イベントを検出した。");
            Log.d(TAG, "Serviceが不意に殺されているかもしれないので、再度トラッキング開始する。");
            startTracking(context);
            return;
        }
        mTracking.onReceiveEvent(context, intent);
    }

    /**
     * Geofence制御
     *
     * @param context  kddiアプリのContext
     * @param intent   Geofence関連イベントのIntent
     */
    void ctrlGeofencing(Context context, Intent intent) {
        Log.v(TAG, "ctrlGeofencing()");

        // On M and later, events are ignored while location permission is off, before any manager
        // is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Util.isLocatPermissionState(context)) {
            Log.d(TAG, "「位置情報」のPermissionがOFFの時にはGeofenceのIN/OUT通知は送らない");
            return;
        }

        // Unlike startGeofencing, a recreated manager is not started here; it only handles the
        // incoming event.
        if (mGeofencingManager == null) {
            mParam.load(context);
            Log.d(TAG, "Geofencing中ではないはずなのにIN/OUT通知を検出した。");
            Log.d(TAG, "Serviceが不意に殺されているかもしれないので、再度Geofencing開始する。");
            mGeofencingManager = new GeofencingManager(context);
        }

        mGeofencingManager.onReceiveEvent(context, intent);
    }

    /**
     * 測位の前提条件チェック
     *
     * @param context  kddiアプリのContext
     * @return true：SIM変更なし
     */
    boolean locatePreCheck(Context context) {
        Log.v(TAG, "locatePreCheck()");

        // isSimChanged also schedules the full shutdown whenever it returns true, so false here
        // means the shutdown is already under way.
        if (isSimChanged(context)) {
            return false;
        }
        return true;
    }

    /**
     * MDN変更チェック
     *
     * @param context  kddiアプリのContext
     * @return true：MDN変更発生
     */
    boolean isSimChanged(Context context){
        Log.v(TAG, "isSimChanged()");

        // On M and later the preinstalled app treats a missing phone-state permission the same as
        // a changed number and starts the shutdown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Util.judgeKlopAppAsPreInstalled(context)) {
            Log.v(TAG, "「電話」のパーミッション状態をチェックする");
            if (!Util.isPermissionState(context, "android.permission.READ_PHONE_STATE")) {
                Log.d(TAG, "「電話」のパーミッションがOFFの場合にはMDNが変更された時と同等の制御を行う");
                ctrlDeferentMdnAction(context);
                return true;
            }
        }

        Log.v(TAG, "MDNが変わっていないかチェック");
        if (TelephonyUtil.isSimChanged(context)) {
            Log.d(TAG, "MDNが変わっているのでデータ初期化する");

            ctrlDeferentMdnAction(context);
            return true;
        }
        return false;
    }

    /**
     * 移動イベントによる処理
     *
     * @param context  kddiアプリのContext
     * @param loc      位置情報
     */
    private void ctrlMove(Context context,KlopLocation loc) {
        Log.v(TAG, "ctrlMove()");

        // 移動が発生した位置情報をDBに登録しておく
        try {
            Log.i(TAG, "Save History  " + loc);
            // Every move is saved before the interval check, so it is kept for a later batch
            // upload even when nothing is sent now; if the save fails, no upload is tried for this
            // move.
            KlopLocation.save(context, loc, mCondition);
        } catch (RuntimeException e) {
            Log.d(TAG, e);
            return;
        }


        // 送信間隔を過ぎていればサーバへ送る
        long lastSendServerTime = getServerSendLatestTime(context);
        if (!mParam.isOverServerSendInterval(lastSendServerTime, false)) {
            Log.d(TAG, mParam.mIntervalServerSend + "秒経過していないのでサーバへ送信しない");
            return;
        }


        // Request type 3 is the value passed for uploads triggered by a move.
        sendLocation(context, 3);
    }

    /**
     * サーバへ位置情報を送信
     *
     * @param context  kddiアプリのContext
     * @param requestType リクエストの種類
     */
    private void sendLocation(Context context, int requestType) {
        Log.v(TAG, "sendLocation()");

        // One upload at a time; a move during an upload only saves its location, which a later
        // upload can pick up.
        if (mLocationStore != null) {
            Log.d(TAG, "位置情報送信中なので送信しない");
            return;
        }

        LocationStore locationStore = new LocationStore();
        locationStore.mRetryCount = mParam.mRetryCount;
        locationStore.mRetryInterval = mParam.mIntervalRetry;
        locationStore.mRequestType = requestType;
        locationStore.mParamVerReq = mParam.mParamVer;
        locationStore.mTag = "sendLoc";
        locationStore.mPackageName = context.getPackageName();
        locationStore.mMdn = TelephonyUtil.getMdn(context);
        locationStore.mDeviceId = "";
        locationStore.mModel = Build.MODEL;
        locationStore.mOsVer = Build.VERSION.RELEASE;

        // 保存済みのトークン (無ければ空文字)
        locationStore.mIpdbTokenReq = getToken(context);

        locationStore.mAgreedApps = LocationStore.agreedApps(Client.gets(context));
        // Only stored locations in the NOT_STORE condition are selected for the upload.
        locationStore.mKlocs = KlopLocation.gets(context, KlopLocation.gets(context), KlopLocation.Condition.NOT_STORE);
        locationStore.setListener(mLoctionStoreListener);

        Log.v(TAG, "位置情報通知を開始");
        int result = locationStore.send(context);
        if(result  != 0) {
            Log.d(TAG, "サーバへ送信開始できない result=" + result);
            return;
        }

        Log.v(TAG, "サーバ送信開始した時刻を記録");
        // The time is recorded when the upload starts, not when it succeeds, so a failed upload
        // still holds off the next attempt for a full interval.
        setServerSendLatestTime(locationStore.mContext, System.currentTimeMillis());

        // Assigned last, so a send that fails to start leaves mLocationStore null and the next
        // move can try again.
        mLocationStore = locationStore;

    }

    /**
     * 位置情報アップロード通信をキャンセル
     */
    private void cancelLocationStore() {
        Log.v(TAG, "cancelLocationStore()");
        if (mLocationStore == null) {
            Log.d(TAG, "mLocationStore == null なのでキャンセルしない");
            return;
        }

        // Detaching the listener keeps a late result from reaching onLocationStored after the
        // upload has been dropped.
        mLocationStore.setListener(null);
        mLocationStore = null;
    }

    /**
     * 位置情報アップロード通信リスナ
     *
     * @param tag 送信に付与したタグ
     * @param result 送信結果コード
     * @param store サーバへ位置情報を送信
     */
    private void onLocationStored(String tag, int result, LocationStore store) {
        Log.v(TAG, "onLocationStored() tag=" + tag + " result=" + result);

        if (store == null) {
            Log.d(TAG, "store == null");
            return;
        }

        // The finally block clears mLocationStore on every path, early returns included, so the
        // next move can start an upload.
        try {
            // Traced outcomes: 14 does nothing, 12 starts the shutdown, 21 asks the authentication
            // client for a new token, any other non-zero value is only logged, and 0 saves
            // parameters and checks for revoked clients.
            if ((result == 14)) {
                Log.d(TAG, "規制モード中");
                return;
            }

            if (result == 12) {
                Log.d(TAG, "MDN不一致なのでクライアント情報を消去する");
                ctrlDeferentMdnAction(store.mContext);
                return;
            }

            if (result == 21) {
                Log.d(TAG, "要トークン更新");
                Util.requestUpdateTokenForAuthClient(store.mContext);
                return;
            }

            if (result != 0) {
                Log.d(TAG, "エラー発生 result=" + result);
                return;
            }

            Log.v(TAG, "パラメータを更新");
            mParam.save(store.mContext, store.mParamRes);

            Log.v(TAG, "auIDのリフレッシュ間隔を更新する");
            Parameter.refreshTokenDate(store.mContext, store.mParamRes);


            Log.v(TAG, "削除されているCPがあれば削除する");

            // Passing this app's package as master means a revoked master stops location control
            // here and skips the POI check.
            if (!deleteClient(store.mContext, store.mResultApplicationChecks, store.mContext.getPackageName())) {
                return;
            }

            Log.v(TAG, "削除されてないのでPOIのバージョンチェックをやる");
            // Uses the POI values just saved from the response into mParam.
            updatePoi(store.mContext, mParam.mPoiDbVer, mParam.mPoiDbUrl);

        } finally {
            cancelLocationStore();
        }
    }

    /**
     * MDN不一致等が発覚したときに呼ばれる。
     * 全クライアントアプリへ通知し、自アプリは非同期で位置情報制御を停止してServiceを終了する
     *
     * @param context  kddiアプリのContext
     */
    private void ctrlDeferentMdnAction(Context context) {
        Log.v(TAG, "ctrlDeferentMdnAction()");

        // すべてのKLOP認証済み呼出し元へ通知する
        Uri.Builder builder = KlopService.getUriBase("interface/" + PATH_DEFFERENT_MDN);
        builder.appendQueryParameter("libVersion", "02.20.25");
        sendAllClients(context, builder);

        new Handler()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // 自アプリの機能停止
                        Log.d(TAG, "run() 非同期でトラッキング終了＆サービス停止");
                        // Cancels authentication, the upload and the POI import and stops tracking
                        // and geofencing; the intent that follows asks the service to end.
                        Core.this.stopCompletely(context);

                        // Service自身を完全に停止する
                        Util.sendToServiceIntent(context, "com.lanretix.android.klop.ACTION_STOP_SERVICE");
                    }
                });
    }

    /**
     * サーバへ送信開始した時刻を記録
     *
     * @param context  kddiアプリのContext
     * @param time     時間(UNIX時間)
     */
    private void setServerSendLatestTime(Context context, long time) {
        Log.v(TAG, "setServerSendLatestTime() time=" + Util.fDate.format(new Date(time)));
        Preference.putLong(context, PREFKEY_SERVER_SEND_LATEST_TIME, time);
    }

    /**
     * 位置情報を最後にサーバ送信した時刻を取得
     *
     * @param context  kddiアプリのContext
     * @return time     時間(UNIX時間)、記録が無ければ0
     */
    private long getServerSendLatestTime(Context context) {
        // contains is checked first so a missing key gives 0 and not whatever default getLong
        // returns.
        if (!Preference.getSharedPreference(context).contains(PREFKEY_SERVER_SEND_LATEST_TIME)) {
            Log.d(TAG, "位置情報を最後にサーバ送信した時刻が記録されていない");
            return 0;
        }

        long time = Preference.getLong(context, PREFKEY_SERVER_SEND_LATEST_TIME);
        Log.v(TAG, "getServerSendLatestTime() time=" + Util.fDate.format(new Date(time)));
        return time;
    }

    /**
     * クライアント情報を消去
     *
     * @param context   kddiアプリのContext
     * @param results   各アプリのパッケージ名と認証結果
     * @param master  Masterのパッケージ名
     * @return Masterが削除された場合false
     */
    private boolean deleteClient(Context context, Map<String, String> results, String master) {
        Log.v(TAG, "deleteClient()");
        // A null map counts as no revocation and returns true.
        if (results == null) {
            Log.d(TAG, "results == null");
            return true;
        }

        StringBuilder slaveBuilder = new StringBuilder();
        String masterNegative = "";

        for (String packageName : results.keySet()) {
            // Values are parsed as integers and only 10 marks a revoked package; {a:10, b:0, m:10}
            // with master m yields slave a and master m.
            int result = Integer.valueOf(results.get(packageName));
            if (result != 10) {
                Log.d(TAG, "CP登録削除されていない packageName=" + packageName + " result=" + result);
                continue;
            }

            // CPが削除されている
            if (!packageName.equals(master)) {
                Log.d(TAG, "SlaveがCP登録削除されている packageName=" + packageName);
                slaveBuilder.append("," + packageName);
            } else {
                Log.d(TAG, "MasterがCP削除されている");
                masterNegative = master;
            }
        }

        // One broadcast covers both master and slaves, and the master parameter is sent empty when
        // only slaves were revoked.
        if (masterNegative.length() > 0 || slaveBuilder.length() > 0) {
            String slaves = "";
            if (slaveBuilder.length() > 0) {
                // Every slave was appended with a leading comma, and substring(1) drops the first
                // one, so a and c become "a,c".
                slaves = slaveBuilder.substring(1);
            }

            Log.d(TAG, "CP削除されているアプリがあるので全クライアントへ配信する master=" + masterNegative + " packages=" + slaves);
            Uri.Builder builder = KlopService.getUriBase("interface/" + PATH_UNAUTHENTICITY);
            builder.appendQueryParameter("libVersion", "02.20.25");
            builder.appendQueryParameter("master", masterNegative);
            builder.appendQueryParameter("slave", slaves);
            sendAllClients(context, builder);
        }


        // A revoked master stops only the location group; unlike stopCompletely, it does not
        // cancel pending requests or the POI import.
        if (masterNegative.length() > 0) {
            Log.d(TAG, "MasterがCP削除されているのでCoreを終了");
            ctrlStopLocationGroup(context);
            return false;
        }

        return true;
    }

    /**
     * 保存済みのトークンを取得
     *
     * @param context   kddiアプリのContext
     * @return トークン、クライアント情報が無ければ空文字
     */
    static String getToken(Context context) {

        Log.v(TAG, "getToken()");

        Client client;
        // Reads the entry stored under this app's own package, which onAuthenticated updates with
        // the token.
        client = Client.get(context, context.getPackageName());

        if (client == null) {
            Log.d(TAG, "client == null");
            return "";
        }

        return client.mIpdbToken;
    }

    /**
     * クライアントアプリ一斉送信
     *
     * @param context   kddiアプリのContext
     * @param builder uri
     */
    private static void sendAllClients(Context context, Uri.Builder builder) {
        Log.v(TAG, "sendAllClients()");

        // Only clients in the AUTHENTICITY condition receive the URI; the preinstalled app also
        // sends it to its own package.
        for (Client client : Client.gets(context, Client.Condition.AUTHENTICITY)) {
            Util.sendActionCommunicate(context, client.mPackageName, builder);
        }

        if (Util.judgeKlopAppAsPreInstalled(context)) {
            // KLOPアプリの場合は自分にも送信する
            Util.sendActionCommunicate(context, context.getPackageName(), builder);
        }
    }


    /**
     * Geofenceを開始
     *
     * @param context   kddiアプリのContext
     * @return 結果がtrueなら開始に成功した
     */
    private boolean startGeofencing(Context context) {
        Log.v(TAG, "startGeofencing()");

        // Without location permission on M and later, no manager is created and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Util.isLocatPermissionState(context)) {
            Log.d(TAG, "「位置情報」のパーミッションがOFF");
            return false;
        }

        // An existing manager is left running, so repeated calls and restartGeofence never start a
        // second one.
        if (mGeofencingManager == null) {
            mGeofencingManager = new GeofencingManager(context);
            mGeofencingManager.start(context);
        } else {
            Log.d(TAG, "すでにGeofenceの監視済みなので何もしない");
        }

        return true;
    }

    /**
     * Geofenceを停止
     *
     * @param context   kddiアプリのContext
     * @return 結果がtrueなら停止に成功した
     */
    private boolean stopGeofencing(Context context) {
        Log.v(TAG, "stopGeofencing()");

        // false only means that no manager was running.
        if (mGeofencingManager == null)
            return false;

        mGeofencingManager.stop(context);
        mGeofencingManager = null;

        return true;
    }

    /**
     * Calls startGeofencing, which starts a manager only when none exists; a running manager is
     * not restarted.
     */
    @TargetApi(23)
    void restartGeofence(Context context) {
        Log.v(TAG, "restartGeofence()");

        startGeofencing(context);
    }

    /**
     * Maps the tracking class to a label, giving "-" when tracking is stopped or the class is none
     * of the three checked.
     */
    String getTrakingMode() {
        String ret = "-";

        if (mTracking == null)
            return ret;

        if (mTracking instanceof TrackingLpgf)
            ret = "Geofence";
        else if (mTracking instanceof TrackingInterval)
            ret = "Alarm";
        else if (mTracking instanceof TrackingCell)
            ret = "Cell";

        Log.v(TAG, "getTrakingMode()　：" + ret);

        return ret;
    }
    private void alartLocationSettingDisabled(Context context) {
    }


    /**
     * KLOPアプリの認証・利用許諾オブジェクトとコールバックの組
     * tag毎にディスパッチするために使用
     */
    private static class AuthenticationObjectSet {
        /** クライアントアプリ認証 */
        ClientAuthentication mAuthentication;
        /** クライアントアプリ認証・利用許諾リスナ */
        ClientAuthenticationListener mListener;

        /**
         * コンストラクタ
         *
         * @param auth クライアントアプリ認証
         * @param listener クライアントアプリ認証・利用許諾リスナ
         */
        AuthenticationObjectSet(ClientAuthentication auth, ClientAuthenticationListener listener) {
            // Keeps the request together with the caller's listener, so cancelAuthentication can
            // detach the request's listener before dropping the pair.
            mAuthentication = auth;
            mListener = listener;
        }
    }
}
