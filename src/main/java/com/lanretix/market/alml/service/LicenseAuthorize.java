/*
 * Handles a license authorization request from another app by validating its package name and
 * seed, checking permission, automatic time and the stored authorization, then answering from one
 * of two on-device caches or asking the server. The license cache answers only inside a short
 * window, while the Market cache can outlive it under membership, passday, Wi-Fi and keep-period
 * rules that differ inside and outside Japan. A server answer arrives in taskEndCallback and is
 * collected into EndProcessParams. It may then gain a premium status from a contract-status
 * request, is saved to the caches by judgeSaveMarketCache and is returned by sendResult. The steps
 * are asynchronous and pass data through fields: the package name, seed, cache switches,
 * mEndProcParams and isExtendPeriod.
 */
package com.lanretix.market.alml.service;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import com.lanretix.market.DeviceInfoWrapper;
import com.lanretix.market.activity.ActivityAuthorizeError;
import com.lanretix.market.data.CpAppAccessManager;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.data.LicenseAuthData;
import com.lanretix.market.data.SaveData;
import com.lanretix.market.database.LicenseAuthDao;
import com.lanretix.market.device.MarketAuthManager;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.InsufficientStorageException;
import com.lanretix.market.logic.LogicCallback;
import com.lanretix.market.logic.LogicManager;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.logic.LogicType;
import com.lanretix.market.logic.telegram.TelegramPostLicenseAuth;
import com.lanretix.market.ui.BuContractStatusCallBack;
import com.lanretix.market.ui.BuContractStatusManager;
import com.lanretix.market.util.AuthChecker;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KSLUtil;
import com.lanretix.market.util.LocationUtil;
import com.lanretix.market.util.PassdayUtil;
import com.lanretix.market.util.SelfPermissionChecker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * ライセンス認証クラスです.
 */
public class LicenseAuthorize extends AuthorizeBase implements LogicCallback{
    /** ログタグ */
    private static final String TAG = "LicenseAuthorize";

    /** seed文字列最大文字数 */
    private static final int SEED_MAX_LENGTH = 103;

    /** 指定IDサービス有効フラグ：有効 */
    public static final String ALML_SPECIFIED_ID_FLG_VALID = "1";
    /** 指定IDサービス有効フラグ：無効 */
    public static final String ALML_SPECIFIED_ID_FLG_INVALID = "9";
    /** ALMLお先にどうぞフラグ：有効 */
    public static final String ALML_PASSDAY_FLG_VALID = "1";
    /** ALMLお先にどうぞフラグ：無効 */
    public static final String ALML_PASSDAY_FLG_INVALID = "0";

    /**
     * GetAuthorizedStatus(スマートパス会員状態取得)で返却されるパラメータ.<br>
     * アカウント状態.
     */
    private static final String RESULT_PARAM_ACCOUNT_STATUS = "accountStatus";
    /**
     * GetAuthorizedStatus(スマートパス会員状態取得)で返却されるパラメータ.<br>
     * スマートパス会員(ブラウザ)状態.
     */
    private static final String RESULT_PARAM_BU_STATUS = "apassStatus";
    /**
     * GetAuthorizedStatus(スマートパス会員状態取得)で返却されるパラメータ.<br>
     * プレミアム会員状態.
     */
    private static final String RESULT_PARAM_PREMIUM_STATUS = "premiumStatus";
    /**
     * GetAuthorizedStatus(スマートパス会員状態取得)で返却されるパラメータ.<br>
     * スマートパス会員(ログ収集)状態.
     */
    private static final String RESULT_PARAM_LOG_STATUS = "lifelogStatus";
    /**
     * GetAuthorizedStatus(スマートパス会員状態取得)で返却されるパラメータ.<br>
     * au判定フラグ.
     */
    private static final String RESULT_PARAM_AU_FLG = "auFlg";
    /**
     * GetAuthorizedStatus(スマートパス会員状態取得)で返却されるパラメータ.<br>
     * UQ判定フラグ.
     */
    private static final String RESULT_PARAM_UQ_FLG = "uqFlg";

    /** ライセンス認証要求キャッシュ有効期間モデル */
    private LicenseAuthDao licenseAuthDao;

    /** 終了時処理パラメータクラス */
    public class EndProcessParams {
        /** パッケージ名 */
        String packageName;
        /** seed */
        String seed;
        /** 作成時間 */
        String createTime;
        /** アカウント利用状態 */
        Integer accountStatus;
        /** スマートパス利用状態 */
        Integer buStatus;
        /** プレミアム会員状態 */
        Integer premiumStatus;
        /** LIFELOG会員状態 */
        Integer logStatus;
        /** 電話番号 au判定 */
        Integer auFlg;
        /** 電話番号 UQ判定 */
        Integer uqFlg;
        /** 販売対象区分 */
        String rsType;
        /** 直近スマパスDAY有効期間開始日付 */
        String passdayStart;
        /** 直近スマパスDAY有効期間終了日付 */
        String passdayEnd;
        /** 指定IDサービス有効フラグ */
        String specifiedId;
        /** 直近スマパスDAY判定SRV応答 */
        String passdayFlg;
        /** 取得時：スマートパス会員状態 */
        String apassStatusOrg;
        /** 取得時：指定ID判定結果 */
        Integer licenseResult;
        /** ライセンス認証情報クラス */
        LicenseAuthData licenseAuthData;

        /**
         * Private, so instances come only from this class; taskEndCallback builds a fresh one for
         * each POST_LICENSE_AUTH response, dropping the previous response's values.
         */
        private EndProcessParams() {}
    }

    /**
     * Holds the last server response and the cache entry built from it, and is null until
     * taskEndCallback first runs. judgeSaveMarketCache checks for null, but sendResult, isNoMember
     * and the contract-status callback read it directly, so they have to run after
     * taskEndCallback.
     */
    private EndProcessParams mEndProcParams;

    /** プレミアム会員状態を使用するか否か */
    private boolean mIsUsePremium = false;

    /** キャッシュを使用するか否か */
    private boolean mIsUseCache = true;

    /** context */
    private Context context = null;

    /** ライセンス認証要求キャッシュ格納オブジェクト */
    private SaveData data = null;

    /** 要求 パッケージ名 */
    private String packageName;

    /** 要求 seed */
    private String seed;

    /** 要求 ライセンス認証要求キャッシュ有効時間 */
    private long cacheTime;

    /** キャッシュフラグ */
    private String cacheFlg;

    /** Marketライセンス認証キャッシュ有効期間延長判定フラグ */
    private boolean isExtendPeriod;

    /**
     * 販売対象区分：対象.
     */
    private final String RS_TYPE = "1";

    /**
     * 直近スマパス有効期間延長実施済み.
     */
    private final String EXTEND_FINISH = "1";

    /**
     * 呼び出し種別.
     */
    public enum CallType {
        /** ライセンス認証呼び出し */
        LICENSE_AUTH
    };

    /** 呼び出し種別 */
    private CallType callType = CallType.LICENSE_AUTH;

    /***
     * コンストラクタ.
     * @param context Context
     * @param manager 処理管理オブジェクト
     * @param marketAuthManager マーケット認証クラス
     * @param licenseAuthDao ライセンス認証要求キャッシュ有効期間モデル
     * @param cpAppAccessManager CPアプリアクセス管理クラス
     * @param deviceInfoWrapper 端末情報
     */
    public LicenseAuthorize(Context context, LogicManager manager,
            MarketAuthManager marketAuthManager, LicenseAuthDao licenseAuthDao,
            CpAppAccessManager cpAppAccessManager, DeviceInfoWrapper deviceInfoWrapper) {
        // The base class receives the shared managers; the DAO is kept here for the two caches
        // this class reads and writes.
        super(context, manager, marketAuthManager, cpAppAccessManager, deviceInfoWrapper);

        // DAO取得
        this.licenseAuthDao = licenseAuthDao;
        // Kept so the utilities, SaveData saves and the anonymous callbacks below can reach the
        // context directly.
        this.context = context;
    }

    /***
     * ライセンスksl ファイルチェック.
     */
    private void checkLicenseKslFile(Context context) {
        // Runs inside the checkKsl success callback, before the stored authorization is checked;
        // it points KSLUtil at the license-authorization file and deletes that file when the
        // availability check fails.
        KSLUtil kslUtil = new KSLUtil(context);
        kslUtil.setFilePath(KSLUtil.getKslFilePathFormatLicenseAuth());
        if (!kslUtil.checkKslFileAvailable()) {
            KLog.d(TAG, "ファイル破損");
            kslUtil.deleteLicenseAuthFile();
        }
    }

    /**
     * ライセンス認証要求キャッシュ情報をMarketライセンス認証情報にコピーします.
     * @param licenseAuthData ライセンス認証キャッシュ情報
     */
    private void copyLicenseToMarketLicense(LicenseAuthData licenseAuthData) {
        // Copies the license-cache fields into the Market-prefixed fields of the same object, so
        // one LicenseAuthData can be inserted as both kinds of entry; the premium status is not
        // among the copied fields.
        licenseAuthData.setMarketCacheTime(licenseAuthData.getCacheTime());
        licenseAuthData.setMarketLicenseAuthInfo(licenseAuthData.getLicenseAuthInfo());
        licenseAuthData.setMarketElapsedTime(licenseAuthData.getElapsedTime());
        licenseAuthData.setMarketCreateTime(licenseAuthData.getCreateTime());
        licenseAuthData.setMarketAccountStatus(licenseAuthData.getAccountStatus());
        licenseAuthData.setMarketBuStatus(licenseAuthData.getBuStatus());
        licenseAuthData.setMarketLogStatus(licenseAuthData.getLogStatus());
        licenseAuthData.setMarketSeed(licenseAuthData.getSeed());
        licenseAuthData.setMarketAuFlg(licenseAuthData.getAuFlg());
        licenseAuthData.setMarketUqFlg(licenseAuthData.getUqFlg());
        // 延長済みフラグ設定
        if (isExtendPeriod) {
            // isExtendPeriod holds the last result computed by isReturnCache on this instance.
            // Marking the entry as extended makes getEnableMarketCacheData judge it by
            // licenseauthCacheExtendPeriod outside Japan, and makes isExtendPeriod refuse to
            // extend it a second time.
            licenseAuthData.setCacheExtendPeriodFlg(EXTEND_FINISH);
        }

    }

    /**
     * Marketライセンス認証情報をライセンス認証要求キャッシュ情報にコピーし、保存します.
     * @param licenseAuthData ライセンス認証キャッシュ情報
     * @param isDomestic 日本国内かどうか
     */
    private void copyMarketLicenseToLicense(LicenseAuthData licenseAuthData, boolean isDomestic) {
        // The restored license entry gets the current Japan time as its creation time, so its age
        // in getEnableCacheData restarts from now rather than from the Market entry's creation
        // time.
        String currentDate = LocationUtil.changeJapanTime(new Date());
        // Validity in seconds comes from the cacheTime field of this request, not from the Market
        // entry.
        licenseAuthData.setCacheTime(cacheTime);
        licenseAuthData.setLicenseAuthInfo(licenseAuthData.getMarketLicenseAuthInfo());
        licenseAuthData.setElapsedTime(licenseAuthData.getMarketElapsedTime());
        licenseAuthData.setCreateTime(currentDate);
        licenseAuthData.setAccountStatus(licenseAuthData.getMarketAccountStatus());
        licenseAuthData.setBuStatus(licenseAuthData.getMarketBuStatus());
        licenseAuthData.setLogStatus(licenseAuthData.getMarketLogStatus());
        licenseAuthData.setSeed(licenseAuthData.getMarketSeed());
        licenseAuthData.setAuFlg(licenseAuthData.getMarketAuFlg());
        licenseAuthData.setUqFlg(licenseAuthData.getMarketUqFlg());
        try {
            // Save failures are swallowed, and the caller still returns the entry it passed in, so
            // a failed save only means the copy is not stored.
            licenseAuthDao.insert(licenseAuthData);
        } catch (OutOfMemoryError e) {
        } catch (InsufficientStorageException e) {
            // ここでのInsufficientStorageException はCacheの保存はしないためログのみ
        } catch (NullPointerException e) {
        }
    }

    /**
     * Marketライセンス認証キャッシュ情報削除.
     */
    private void deleteMarketLicenseCache() {
        // Deletes the Market entry for the packageName field. Storage and memory errors are
        // ignored, so callers return null whether or not the delete worked.
        try {
            licenseAuthDao.deleteMarketLicenseAuth(packageName);
        } catch (InsufficientStorageException e) {
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * ライセンス認証を実行します.<br>
     * <br>
     * @param packageName String 対象パッケージ名
     * @param callback ライセンス認証コールバック用AIDL
     * @param cacheTime ライセンス認証要求キャッシュ有効時間
     * @param seed 端末情報のseed値
     * @param isDomestic 日本国内アプリ一本化かどうか
     * @return なし
     */
    private void executeAuthorizeLicense(String packageName, IOpenAppAuthorizeServiceCallback callback,
            long cacheTime, String seed, boolean isDomestic) {

        // コールタイプ設定
        callType = CallType.LICENSE_AUTH;

        // サービス実行前の初期処理
        if (!initinalize(callback, packageName)) {
            // Stops here when the base-class initialization returns false for this callback and
            // package name.
            return;
        }
        //------------------------------------------------------------
        // 権限チェック
        SelfPermissionChecker checker = new SelfPermissionChecker();
        boolean same = SelfPermissionChecker.backgroundCheck(context);
        if (!same) {
            // 権限確認画面の起動
            startActivityPermissionCheck();
            // The request pauses here until the permission screen reports approval, which resumes
            // it through onPermissionCheckGranted and initAuthorizeLicense(true).
            return;
        }
        //------------------------------------------------------------
        initAuthorizeLicense(false);
    }

    /***
     * ライセンス認証要求キャッシュ情報を取得します.
     * <p>
     * @param packageName パッケージ名
     * @param seed seed値
     * @param isDomestic 日本国内アプリ一本化かどうか
     * @return LicenseAuthData ライセンス認証要求キャッシュ情報
     */
    private LicenseAuthData getEnableCacheData(String packageName, String seed, boolean isDomestic) {
        // キャッシュ格納判定
        boolean result = false;

        // Returns the license-cache entry only if it passes three checks in order: the global
        // period in hours, the entry's own cacheTime in seconds, and an exact seed match. Each
        // failed check deletes the entry. A read error, an unparsable creation time or an
        // unparsable period returns null but keeps the entry.
        LicenseAuthData licenseAuthData = null;
        // キャッシュ取得
        try {
            // A missing entry and a failed read are both a miss; processAuthorizeLicense then
            // tries the Market cache.
            licenseAuthData = licenseAuthDao.selectLicenseAuth(packageName);
            if (null == licenseAuthData) {
                return null;
            }
        } catch (OutOfMemoryError e) {
            return null;
        } catch (InsufficientStorageException e) {
            return null;
        }

        // キャッシュの有効性を判定します.　※キャッシュ有効時間判定
        Date dateLocal = new Date();
        // An unparsable creation time counts as a miss but leaves the entry stored.
        Date dateTarget = LocationUtil.changeJSTStringToDate(licenseAuthData.getCreateTime());
        if (null == dateTarget) {
            return null;
        }

        Long dateTargetMsec = new Long(-1);
        // Age in milliseconds; a creation time later than the device clock gives a negative age,
        // which passes both period checks below.
        dateTargetMsec = dateLocal.getTime() - dateTarget.getTime();
        Long cacheMsec;
        try {
            // data is the SaveData that processAuthorizeLicense loads just before this call. The
            // period is in hours, so "24" allows ages up to 24 × 3600 × 1000 = 86,400,000 ms. A
            // non-numeric value is a miss and nothing is deleted.
            cacheMsec = Long.parseLong(data.cpLicenseauthCachePeriod);
        } catch (NumberFormatException e) {
            return null;
        }

        // 基準時間とキャッシュの有効期間を比較します
        if (dateTargetMsec <= (cacheMsec * 3600 * 1000)) {
            // 基準時間が有効期間以内
        } else {
            KLog.d(TAG, "cacheTime over.");
            try {
                // Too old for the global period, so the entry is deleted and the Market cache is
                // tried next.
                licenseAuthDao.deleteLicenseAuth(packageName);
            } catch (OutOfMemoryError e) {
            } catch (InsufficientStorageException e) {
            }
            return null;
        }

        // キャッシュの有効性を判定します.　※キャッシュ有効時間判定
        if (dateTargetMsec <= (licenseAuthData.getCacheTime() * 1000)) {
            // 基準時間が有効期間以内
        } else {
            // The second check uses the entry's own cacheTime in seconds. With cacheTime 3600, an
            // entry two hours old passes a 24-hour global period but fails here (7,200,000 >
            // 3,600,000 ms) and is deleted.
            KLog.d(TAG, "cacheTime over.");
            try {
                licenseAuthDao.deleteLicenseAuth(packageName);
            } catch (OutOfMemoryError e) {
            } catch (InsufficientStorageException e) {
            }
            return null;
        }

        // キャッシュの有効性を判定します.　※seed一致した場合
        if (seed.equals(licenseAuthData.getSeed())) {
            // 引数のseed値とキャッシュのseed値が一致した場合
            result = true;
        } else {
            // 引数のseed値とキャッシュのseed値が異なる場合、キャッシュ削除
            KLog.d(TAG, "cacheTime over.");
            // The stored seed is the request seed saved by taskEndCallback, so a caller sending a
            // different seed loses the cached answer.
            try {
                licenseAuthDao.deleteLicenseAuth(packageName);
            } catch (OutOfMemoryError e) {
            } catch (InsufficientStorageException e) {
            }
            return null;
        }

        // 時間を保存した情報を設定
        licenseAuthData.setCreateTime(LocationUtil.changeJapanTime(dateTarget));

        // 有効性判定は結果を返す
        if (result) {
            // result is true on every path that reaches here; the creation time set just above is
            // the same instant reformatted by changeJapanTime.
            return licenseAuthData;
        } else {
            return null;
        }
    }

    /**
     * Marketライセンス認証要求キャッシュ情報を取得します.
     * @param packageName パッケージ名
     * @param seed seed値
     * @param isDomestic 日本国内アプリ一本化かどうか
     * @return LicenseAuthData ライセンス認証要求キャッシュ情報
     */
    private LicenseAuthData getEnableMarketCacheData(String packageName, String seed, boolean isDomestic) {
        // キャッシュ取得
        LicenseAuthData licenseAuthData = null;
        try {
            // Reads the Market table with the same miss handling as the license cache, but the
            // checks below use the Market-prefixed fields.
            licenseAuthData = licenseAuthDao.selectMarketLicenseAuth(packageName);
            if (null == licenseAuthData) {
                return null;
            }
        } catch (OutOfMemoryError e) {
            return null;
        } catch (InsufficientStorageException e) {
            return null;
        }

        // キャッシュの有効性を判定します.　※キャッシュ有効時間判定
        boolean isValidCache = true;
        Date dateLocal = new Date();
        // Age is measured from the Market creation time, which copyMarketLicenseToLicense leaves
        // unchanged.
        Date dateTarget = LocationUtil.changeJSTStringToDate(licenseAuthData.getMarketCreateTime());
        if (null == dateTarget) {
            return null;
        }

        Long dateTargetMsec = new Long(-1);
        dateTargetMsec = dateLocal.getTime() - dateTarget.getTime();
        String cachePeriod = data.licenseauthCachePeriod;
        // Outside Japan, an entry already marked as extended is judged by
        // licenseauthCacheExtendPeriod instead of licenseauthCachePeriod; inside Japan the normal
        // period applies.
        if (!isDomestic && EXTEND_FINISH.equals(licenseAuthData.getCacheExtendPeriodFlg())) {
            cachePeriod = data.licenseauthCacheExtendPeriod;
        }
        Long cacheMsec;
        try {
            // The period is in hours; a non-numeric setting is a miss and the entry is kept.
            cacheMsec = Long.parseLong(cachePeriod);
        } catch (NumberFormatException e) {
            return null;
        }

        // 基準時間とキャッシュの有効期間を比較します
        if (dateTargetMsec <= (cacheMsec * 3600 * 1000)) {
            // キャッシュ有効期間内は何もせず次に進む
        } else {
            // キャッシュ有効期間超過時
            if ("1".equals(data.bu_flag)
                    && isReturnCache(licenseAuthData, false, isDomestic)) {
                // 有効期間以降だがライセンス認証保存期間内の場合
                if (mIsUseCache) {
                    // マーケットのライセンス認証キャッシュをライセンス認証キャッシュにコピー
                    copyMarketLicenseToLicense(licenseAuthData, isDomestic);
                }
                // Past the period, an entry with bu_flag "1" that isReturnCache still accepts is
                // returned at once, skipping the seed check below. Inside Japan isReturnCache
                // returns the false passed here, so only requests outside Japan take this path.
                return licenseAuthData;
            } else {
                // 上記以外の場合(有効期間を超過し、ライセンス認証保存期間も超過した場合)
                isValidCache = false;
            }
        }

        if (!isValidCache) {
            // Market認証キャッシュ有効期間内なしの場合
            deleteMarketLicenseCache();
            // The entry is past its period and was not kept, so it is deleted;
            // processAuthorizeLicense then falls through to checkVersion.
            return null;
        }

        // キャッシュの有効性を判定します.　※seed一致した場合
        if (seed.equals(licenseAuthData.getMarketSeed())) {
            // 引数のseed値とキャッシュのseed値が一致した場合
            isValidCache = true;
        } else {
            // A seed mismatch deletes the Market entry just as expiry does.
            KLog.d(TAG, "getEnableMarketCacheData seed不一致");
            // 引数のseed値とキャッシュのseed値が異なる場合
            isValidCache = false;
            // キャッシュ削除
            deleteMarketLicenseCache();
            return null;
        }

        // 直近スマパス判定
        if ("1".equals(data.bu_flag)) {
            // スマートパス会員の場合
            if (!isReturnCache(licenseAuthData, true, isDomestic)) {
                // 有効判定を行い結果が無効の場合、キャッシュ削除
                isValidCache = false;
                // Within the period, entries with bu_flag "1" call isReturnCache with true. Inside
                // Japan that returns true, while outside Japan the Wi-Fi extension,
                // authorization-period and keep-period checks still apply.
                deleteMarketLicenseCache();
                return null;
            }
        } else {
            // 直近スマパスか否かの判定
            if(PassdayUtil.isPassday(context, isDomestic)) {
                // 直近スマパスの場合
            } else {
                // 上記以外の場合
                isValidCache = false;
                // キャッシュ削除
                deleteMarketLicenseCache();
                // When bu_flag is not "1", the entry is kept only while PassdayUtil.isPassday
                // accepts the current location setting.
                return null;
            }
        }
        if (isValidCache) {
            // When the license cache is in use, the Market entry is copied back into it so
            // getEnableCacheData can answer the next request.
            if (mIsUseCache) {
                // マーケットのライセンス認証キャッシュをライセンス認証キャッシュにコピー
                copyMarketLicenseToLicense(licenseAuthData, isDomestic);
            }
        } else {
            return null;
        }

        // 有効性判定は結果を返す
        if (isValidCache) {
            // isValidCache is true on every path that reaches here.
            return licenseAuthData;
        } else {
            return null;
        }

    }

    /**
     * ライセンス認証処理を実行します.
     * @param is_permission_grantage_granted 権限付与要求にて権限付与許可されたか
     * @return なし
     */
    private void initAuthorizeLicense(boolean is_permission_grantage_granted) {
        // Parameters are checked in the order seed, package name, cacheTime, and each failure
        // answers with -8; isAvailablePackageName comes from the base class.
        if (!isAvailableSeed(seed)) {
            // 入力パラメータエラー(seed)
            KLog.d(TAG, "seed error.");
            onCallbackRequestByError(-8);
            return;
        }
        if (!isAvailablePackageName(packageName)) {
            // 入力パラメータエラー(パッケージ名)
            KLog.d(TAG, "packagename error.");
            onCallbackRequestByError(-8);
            return;
        }
        if (0 > cacheTime) {
            //マイナス値以外
            KLog.d(TAG, "cache error.");
            onCallbackRequestByError(-8);
            return;
        }

        // アクセス情報を追加
        CpAppAccessManager accessManager = getCpAppAccessManager();
        // Records this access with the current wall-clock time before any cache is consulted; a
        // failed record ends the request with -7.
        boolean isSuccess = accessManager.addAccessData(
                packageName, System.currentTimeMillis());
        if (!isSuccess) {
            onCallbackRequestByError(-7);
            return;
        }
        // 自動時刻設定判定
        if (LocationUtil.isSettingAutoTime(context)) {
        } else {
            // Cache ages below are measured against the device clock, and this check ends the
            // request with -4 unless automatic time is on, showing the setting error after the
            // callback is queued.
            onCallbackRequestByError(-4);
            showAutoTimeSettingError();
            return;
        }
        // checkKsl is asynchronous, so everything after it continues in onSuccess, and the
        // authorization result reaches processAuthorizeLicense through a second callback.
        checkKsl(new KslCheckCallBack() {
            @Override
            public void onSuccess() {
                // ライセンスkslファイルの破損チェック
                checkLicenseKslFile(context);

                // A new MarketAuthManager is initialized for this check rather than using
                // getMarketAuthManager().
                MarketAuthManager authManager = new MarketAuthManager();
                authManager.initialize(context);
                AuthChecker authChecker = new AuthChecker(true);
                authChecker.isAuthorizedWithoutReload(context, authManager,new AuthChecker.AuthCallback() {
                    @Override
                    public void onCheck(boolean authorized) {
                        // Both outcomes continue: an authorized request may be served from cache,
                        // while an unauthorized one goes straight to checkVersion.
                        processAuthorizeLicense(authorized);
                    }
                });
            }
        });
    }

    /**
     * 文字列がMarket（ミドルウェア）仕様の範囲であることを確認します.
     * @param str 確認文字列
     * @return (true)範囲内<br>(false)範囲外
     */
    private boolean isAvailableSeed(String str) {
        // Accepts 1 to 103 characters, each from space (0x20) to tilde (0x7E). For example, "ab c"
        // passes, while an empty string, 104 characters, a tab or a non-ASCII letter fails.
        if (null == str  || 0 == str.length() || SEED_MAX_LENGTH < str.length()) {
            return false;
        }
        for (int loop = 0; loop < str.length(); loop++) {
            char ch = str.charAt(loop);
            if (' ' <= ch && ch <= '~') {
                // 有効文字範囲
            } else {
                // 無効文字範囲
                return false;
            }
        }
        return true;
    }

    /**
     * Marketライセンス認証キャッシュの有効期間延長可否を判定します.
     * @param licenseAuthData Marketライセンス認証キャッシュ情報
     * @return true：有効/false:無効
     */
    private boolean isExtendPeriod(LicenseAuthData licenseAuthData) {
        // Decides whether a Market entry outside Japan needs a fresh server check. It returns
        // false if the entry is already extended or was created 24 hours ago or less. Otherwise it
        // returns true once now is past creation plus foreignLicenseauthPeriod hours. With a
        // period of 48, an entry 30 hours old gives false and one 50 hours old gives true.
        Date dateLocal = new Date();
        Calendar calCurrent = Calendar.getInstance();
        calCurrent.setTime(dateLocal);
        Calendar calCache = Calendar.getInstance();
        calCache.setTime(LocationUtil.changeJSTStringToDate(licenseAuthData.getMarketCreateTime()));
        KLog.d(TAG, "延長済みフラグ = " + licenseAuthData.getCacheExtendPeriodFlg());
        KLog.d(TAG, "キャッシュ作成日時 = " + calCache);
        KLog.d(TAG, "現在日時 = " + calCurrent);
        KLog.d(TAG, "海外用オンラインライセンス認証有効期間 = "
                + data.foreignLicenseauthPeriod);
        // Marketキャッシュ有効期間延長実施済みの場合
        if (EXTEND_FINISH.equals(licenseAuthData.getCacheExtendPeriodFlg())) {
            KLog.d(TAG, "延長済みフラグが1");
            // An entry is extended at most once; once the flag holds "1" this returns false.
            return false;
        }
        KLog.d(TAG, "延長済みフラグが1ではない");
        // キャッシュ作成日時(＋24h)が現在日時を超えているか否かの判定
        calCache.add(Calendar.HOUR, 24);
        // An entry created exactly 24 hours ago still counts as within 24 hours, because equality
        // is tested as well as after().
        if (calCache.after(calCurrent)
                || calCache.compareTo(calCurrent) == 0) {
            // キャッシュ作成日時が24時間以内
            KLog.d(TAG, "キャッシュ作成日時が24時間以内");
            return false;
        }
        KLog.d(TAG, "キャッシュ作成日時が24時間超過");
        // キャッシュ作成日時から24hが経過しているので以降の処理をする
        calCache.setTime(LocationUtil.changeJSTStringToDate(licenseAuthData.getMarketCreateTime()));
        // キャッシュ作成日時＋設定値(海外用オンラインライセンス認証有効期間)
        calCache.add(Calendar.HOUR, Integer.parseInt(data.foreignLicenseauthPeriod));
        // calCache is reset to the creation time before the configured hours are added, because
        // the 24-hour addition changed it. A period under 24 hours makes every entry older than 24
        // hours return true.
        if (calCurrent.after(calCache)) {
            // 現在日時が(キャッシュ作成日時＋設定値(海外用オンラインライセンス認証有効期間))を超過している場合
            KLog.d(TAG, "Marketライセンス認証キャッシュ作成日時 + 海外用オンラインライセンス認証有効期間" +
                    " ＜ 現在日時");
            return true;
        } else {
            // 現在日時が(キャッシュ作成日時＋設定値(海外用オンラインライセンス認証有効期間))を超過していない場合
            KLog.d(TAG, "Marketライセンス認証キャッシュ作成日時 + 海外用オンラインライセンス認証有効期間" +
                    " ＜ 現在日時  ではない");
            return false;
        }
    }

    /**
     * Marketライセンス認証キャッシュ保存期間内か判定します.
     * @param licenseAuthData Marketライセンス認証キャッシュ情報
     * @return true：有効/false：無効
     */
    private boolean isOverKeepPeriod(LicenseAuthData licenseAuthData) {
        // Despite its name, this returns true while the Market entry is still within its keep
        // period and false once the period is over. The entry must also come from the current
        // calendar month.
        Date dateLocal = new Date();
        Calendar calCurrent = Calendar.getInstance();
        calCurrent.setTime(dateLocal);

        Date dateTarget = LocationUtil.changeJSTStringToDate(licenseAuthData.getMarketCreateTime());
        Calendar calCache = Calendar.getInstance();
        calCache.setTime(dateTarget);

        KLog.d(TAG, "現在日時 = " + calCurrent);
        KLog.d(TAG, "Marketライセンス認証キャッシュ作成日時 = " + calCache);
        KLog.d(TAG, "海外用Marketライセンス認証キャッシュ保存期間 = "
                + data.licenseauthCacheKeepPeriod);

        // 先月のキャッシュ
        DateFormat localDate = new SimpleDateFormat("yyyyMM");
        // Months are compared in GMT, so the boundary falls at GMT midnight whatever the device
        // time zone. An entry made late in one month stops qualifying as soon as the GMT month
        // changes, even if its keep hours remain.
        localDate.setTimeZone(TimeZone.getTimeZone("GMT"));

        if (!localDate.format(dateLocal).equals(localDate.format(dateTarget))) {
            KLog.d(TAG, "キャッシュ作成日時が今月ではない(先月)");
            return false;
        }

        // キャッシュ作成日時＋設定値(海外用Marketライセンス認証キャッシュ保存期間)
        calCache.add(Calendar.HOUR, Integer.parseInt(data.licenseauthCacheKeepPeriod));
        // Now equal to creation plus licenseauthCacheKeepPeriod hours still counts as kept. With a
        // keep period of 72, an entry 73 hours old returns false.
        if (calCurrent.after(calCache)) {
            // 現在日時が(キャッシュ作成日時＋設定値(海外用Marketライセンス認証キャッシュ保存期間))を超過している場合
            KLog.d(TAG, "Marketライセンス認証キャッシュ作成日時 + 海外用Marketライセンス認証キャッシュ保存期間" +
                    " ＜ 現在日時");
            return false;
        } else {
            // 現在日時が(キャッシュ作成日時＋設定値(海外用Marketライセンス認証キャッシュ保存期間))を超過していない場合
            KLog.d(TAG, "Marketライセンス認証キャッシュ作成日時 + 海外用Marketライセンス認証キャッシュ保存期間" +
                    " ＜= 現在日時");
            return true;
        }
    }

    /**
     * 認証キャッシュの利用をするか否かを判定します.
     * @param licenseAuthData マーケットのライセンス認証キャッシュ情報
     * @param isAuthorized 日本国内の場合の判定結果
     * @param isDomestic 日本国内アプリ一本化かどうか
     * @return true(キャッシュを使用する場合) | false(キャッシュを使用しない場合)
     */
    private boolean isReturnCache(LicenseAuthData licenseAuthData, boolean isAuthorized,
            boolean isDomestic) {
        // 日本国内の場合
        if (isDomestic) {
            KLog.d(TAG, "現在地:日本国内");
            // Inside Japan no location checks run, and the caller's isAuthorized value decides
            // alone.
            return isAuthorized;
        } else {
            // 日本国外の場合
            KLog.d(TAG, "現在地:日本国外");

            // Wi-Fiの判定とキャッシュ有効期間延長フラグの判定
            if (LocationUtil.isWifiConected(context)) {
                KLog.d(TAG, "Wi-Fi接続済み");
                // マーケットのライセンス認証キャッシュ有効設定値判定
                isExtendPeriod = isExtendPeriod(licenseAuthData);
                if (isExtendPeriod) {
                    // Marketのキャッシュ有効期間以降でキャッシュ有効期間延長必要
                    KLog.d(TAG, "キャッシュ有効期間延長あり");
                    // キャッシュを使用せず後続処理へ
                    return false;
                } else {
                    // キャッシュ有効期間延長する必要なし
                    KLog.d(TAG, "キャッシュ有効期間延長なし");
                }
            }

            // 会員認証確認処理日時の判定
            if (!isSmartpassAuthPeriod(licenseAuthData)) {
                // 会員認証有効期間を超過している場合
                KLog.d(TAG, "会員認証確認処理日時が超過");
                // An authorization time older than smartpassAuthorizePeriod rejects the cache
                // before the keep-period check runs.
                return false;
            }

            // Marketライセンス認証キャッシュ保存期間判定
            if (!isOverKeepPeriod(licenseAuthData)) {
                // 保存期間外のキャッシュの場合
                KLog.d(TAG, "キャッシュ保存期間超過");
                // Outside Japan, the cache is used only when the Wi-Fi extension check, the
                // authorization period and the keep period all allow it.
                return false;
            } else {
                // 保存期間内のキャッシュの場合
                return true;
            }
        }
    }

    /**
     * スマートパス会員認証実行日時判定
     * @param licenseAuthData 今回のLicenseAuthData
     * @return 認証の有効期限内は true
     */
    private boolean isSmartpassAuthPeriod(LicenseAuthData licenseAuthData) {
        // Valid while data.buAuthTime plus smartpassAuthorizePeriod hours is not before now;
        // judgeSaveMarketCache writes buAuthTime whenever it saves a valid answer. For example, a
        // time stored at 10:00 with a period of 72 stays valid up to and including 10:00 three
        // days later.
        Date dateLocal = new Date();
        Calendar calCurrent = Calendar.getInstance();
        calCurrent.setTime(dateLocal);

        Date dateTarget = LocationUtil.changeJSTStringToDate(data.buAuthTime);
        Calendar calCache = Calendar.getInstance();
        calCache.setTime(dateTarget);

        KLog.d(TAG, "現在日時 = " + calCurrent);
        KLog.d(TAG, "会員認証処理日時 = " + calCache);
        KLog.d(TAG, "スマートパス会員認証有効期間 = " + data.smartpassAuthorizePeriod);

        calCache.add(Calendar.HOUR, Integer.parseInt(data.smartpassAuthorizePeriod));
        // 「会員認証確認処理日時 + スマートパス会員認証有効期間 >= 現在日時」が成り立つ場合はtrue
        if (calCache.before(calCurrent)) {
            KLog.d(TAG, "(会員認証確認処理日時 + スマートパス会員認証有効期間 >= 現在日時)　ではない");
            return false;
        }
        return true;
    }

    /**
     * Marketライセンス認証結果判定
     * @param accountStatus アカウント利用状態
     * @param buStatus スマートパス利用状態
     * @param logStatus LIFELOG会員状態
     * @param auFlg 電話番号 au判定
     * @param uqFlg 電話番号 UQ判定
     * @return 正常 true　：　不正 false
     */
    private boolean isValidStatus(int accountStatus, int buStatus,
            int logStatus, int auFlg, int uqFlg) {
        // Accepts account, membership and log status from 0 to 2, and auFlg and uqFlg of 0 or 1.
        // The -1 and 9 values from setErrorParam fall outside these ranges.
        if (accountStatus < 0 || 2 < accountStatus) {
            return false;
        }
        if (buStatus < 0 || 2 < buStatus) {
            return false;
        }
        if (logStatus < 0 || 2 < logStatus) {
            return false;
        }
        if (!(1 == auFlg || 0 == auFlg)) {
            return false;
        }
        if (!(1 == uqFlg || 0 == uqFlg)) {
            return false;
        }
        return true;
    }

    /**
     * ライセンス認証キャッシュ、Marketライセンス認証キャッシュの保存を判定し保存します.
     */
    private void judgeSaveMarketCache() {
        // Runs on a server response before the answer is sent. It decides whether the Market cache
        // is refreshed, then saves the license cache, the Market cache, the authorization time,
        // the passday dates and the membership status.
        KLog.funcIn(TAG, "judgeSaveMarketCache");

        // A call with no stored response answers -99 and saves nothing.
        if (null == mEndProcParams) {
            onCallbackRequestByError(-99);
            return;
        }

        boolean updateMarketCache = false;

        // スマートパス会員の場合
        if (String.valueOf(1).equals(mEndProcParams.apassStatusOrg)) {
            // A status of "1" refreshes the Market cache. Any other status refreshes it only when
            // the server reports passdayFlg "1" and PassdayUtil accepts the returned start and end
            // dates.
            updateMarketCache = true;
            copyLicenseToMarketLicense(mEndProcParams.licenseAuthData);
        } else {
            // 上記以外の場合は直近スマパス判定へ
            if ("1".equals(mEndProcParams.passdayFlg)) {
                // 直近スマートパス有効期間判定
                if (PassdayUtil.isPassday(mEndProcParams.passdayStart, mEndProcParams.passdayEnd,
                        context)) {
                    // 直近スマパス有効期間内のため、ライセンス認証キャッシュ情報をマーケットのライセンス認証キャッシュ情報にコピー
                    updateMarketCache = true;
                    copyLicenseToMarketLicense(mEndProcParams.licenseAuthData);
                }
            }
        }

        // Nothing below is saved unless all five statuses are in range; the five Integer fields
        // are unboxed here, so each has to be present in the response.
        boolean isAuthorizedCache = isValidStatus(mEndProcParams.accountStatus, mEndProcParams.buStatus,
                mEndProcParams.logStatus, mEndProcParams.auFlg, mEndProcParams.uqFlg);

        // ライセンス認証キャッシュを保存します.
        if (mIsUseCache && isAuthorizedCache) {
            try {
                // Skipped for requests from authorizeLicense, which sets mIsUseCache false; save
                // failures are ignored and the answer is still sent.
                licenseAuthDao.insert(mEndProcParams.licenseAuthData);
            } catch (OutOfMemoryError e) {
            } catch (InsufficientStorageException e) {
                // ここでのInsufficientStorageExceptionはCacheの保存はしないためログのみ
            } catch (NullPointerException e) {
            }
        }

        // 会員認証キャッシュを保存
        if (isAuthorizedCache) {
            // Marketライセンス認証キャッシュ保存
            if (updateMarketCache) {
                try {
                    // Saves the same object again as the Market entry, now with Market-prefixed
                    // fields filled by copyLicenseToMarketLicense above.
                    licenseAuthDao.insertMarket(mEndProcParams.licenseAuthData);
                } catch (OutOfMemoryError e) {
                } catch (InsufficientStorageException e) {
                    // ここでのInsufficientStorageExceptionはCacheの保存はしないためログのみ
                } catch (NullPointerException e) {
                }
            }

            if (null == data) {
                // data is loaded in processAuthorizeLicense on the authorized path, but is still
                // null when the request skipped the cache steps because no authorization was
                // stored.
                data = SaveData.getInstance();
            }

            String authTime = LocationUtil.changeJapanTime(new Date());
            KLog.d(TAG, "会員認証確認処理日時保存　buAuthTime : " + authTime);
            // Later requests compare against this timestamp in isSmartpassAuthPeriod.
            data.buAuthTime = authTime;
            data.saveBuAuthTime(context);

            KSLUtil kslUtil = new KSLUtil(context);

            try {
                KLog.d(TAG, "直近スマパスDAY保存　passdayStart　 : " + mEndProcParams.passdayStart);
                KLog.d(TAG, "直近スマパスDAY保存　passdayEnd　 : " + mEndProcParams.passdayEnd);
                // Stores the response's passday dates under fixed keys; write errors are only
                // logged, and the status save below still runs.
                kslUtil.writeToKsfHashMapSimple("KEY_PASSDAY_START", mEndProcParams.passdayStart);
                kslUtil.writeToKsfHashMapSimple("KEY_PASSDAY_END", mEndProcParams.passdayEnd);
            } catch (OutOfMemoryError e) {
                KLog.d(TAG, e.toString());
            } catch (InsufficientStorageException e) {
                KLog.d(TAG, e.toString());
            } catch (NullPointerException e) {
                KLog.d(TAG, e.toString());
            }

            // スマートパス会員状態が0以外の場合のみ保存する
            if (!String.valueOf(0).equals(mEndProcParams.apassStatusOrg)) {
                // A value of "0" keeps the previously saved status, while any other value,
                // including null, overwrites it.
                data.apassStatusOrg = mEndProcParams.apassStatusOrg;
                data.saveApassStatusOrg(context);
            }
        }
        KLog.funcOut(TAG, "judgeSaveMarketCache");
    }

    /**
     * サーバーへ接続を実施します.<br>
     * ライセンス認証要求を送信します.
     * <p>
     * @return なし
     */
    private void postLicenseAuth(String packageName, String seed) {
        // A failed protected-data load is ignored, and the ID check below then decides the path.
        ProtectedDataManager pmanager = ProtectedDataManager.getInstance();
        try {
            pmanager.loadProtectedData(getContext());
        } catch (CriticalException e) {
        }
        // Posts the request only when a BravoVelId exists and the Market authorization is present;
        // otherwise reloadMarketAuth runs instead.
        if (pmanager.getBravoVelId() != null && getMarketAuthManager().hasMarketAuth()) {
            try {
                DeviceInfoWrapper.getInstance(getContext()).loadDeviceInfo();
            } catch (CriticalException e) {
                // DeviceInfoの読み込みに失敗
                onCallbackRequestByError(-99);
                return;
            }
            TelegramPostLicenseAuth.LogicPrameterForPostLicenseAuth param = new TelegramPostLicenseAuth.LogicPrameterForPostLicenseAuth();
            // Runs silently; results come back to taskEndCallback or taskCancelCallback, since
            // this object is passed as the LogicCallback.
            param.isSilentMode = true;
            param.setPackageName(packageName);
            param.setSeed(seed);
            param.setCacheFlg(cacheFlg);
            // cacheTime is sent as its decimal string, so a field holding 0 is sent as "0".
            param.setCacheTime(Long.toString(cacheTime));

            // タスク情報設定とサーバーアクセス開始
            startServerAccess(LogicType.POST_LICENSE_AUTH, this, param);
        } else {
            // Uses the base-class getPackageName() rather than the packageName field.
            reloadMarketAuth(getPackageName());
        }
    }


    /**
     * ライセンス認証を処理します.<br>
     * <br>
     * @param isAuthorized 認証済みか false：未認証 true：認証済み
     * @return なし
     */
    private void processAuthorizeLicense(boolean isAuthorized) {
        // Authorized requests try the license cache, then the Market cache, and answer with result
        // 0 from the first hit. A miss on both, or no stored authorization, ends in checkVersion
        // from the base class.
        if (isAuthorized) {
            // 認証済みの場合
            KLog.d(TAG, "ログイン処理(無通信)：認証済");
            // スマートパスデータ読み込み
            data = SaveData.getInstance();
            // Has to run before both cache reads, which take their periods and flags from data.
            data.load(context);

            // isDomestic selects the Japan or non-Japan rules in getEnableMarketCacheData and
            // isReturnCache.
            boolean isDomestic = LocationUtil.isDomestic(context);
            if (mIsUseCache) {
                // ライセンス認証要求キャッシュ情報を取得します.
                KLog.d(TAG, "キャッシュ確認：利用確認実施");
                // Skipped when mIsUseCache is false, as authorizeLicense sets it; the Market cache
                // below is tried either way.
                LicenseAuthData licenseAuthData = getEnableCacheData(packageName, seed, isDomestic);
                if (licenseAuthData != null) {
                    // ライセンス認証要求キャッシュ情報が有効な場合、結果コールバック
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put(RESULT_PARAM_ACCOUNT_STATUS, licenseAuthData.getAccountStatus());
                    map.put(RESULT_PARAM_BU_STATUS, licenseAuthData.getBuStatus());
                    if (mIsUsePremium) {
                        map.put(RESULT_PARAM_PREMIUM_STATUS, licenseAuthData.getPremiumStatus());
                    }
                    map.put(RESULT_PARAM_LOG_STATUS, licenseAuthData.getLogStatus());
                    map.put(RESULT_PARAM_AU_FLG, licenseAuthData.getAuFlg());
                    map.put(RESULT_PARAM_UQ_FLG, licenseAuthData.getUqFlg());
                    // The stored licenseAuthInfo goes back in the seed argument of the answer,
                    // together with the cache creation time.
                    sendSuccess(0, licenseAuthData.getLicenseAuthInfo(),
                            licenseAuthData.getCreateTime(), map);

                    KLog.d(TAG, "キャッシュ確認：確認結果⇒有効キャッシュあり");
                    return;
                }
            }

            // Marketライセンス認証要求キャッシュ情報を取得します.
            LicenseAuthData marketLicenseAuthData =
                    getEnableMarketCacheData(packageName, seed, isDomestic);
            if (marketLicenseAuthData != null) {
                // ライセンス認証要求キャッシュ情報が有効な場合、結果コールバック
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(RESULT_PARAM_ACCOUNT_STATUS, marketLicenseAuthData.getMarketAccountStatus());
                map.put(RESULT_PARAM_BU_STATUS, marketLicenseAuthData.getMarketBuStatus());
                if (mIsUsePremium) {
                    map.put(RESULT_PARAM_PREMIUM_STATUS, marketLicenseAuthData.getMarketPremiumStatus());
                }
                map.put(RESULT_PARAM_LOG_STATUS, marketLicenseAuthData.getMarketLogStatus());
                map.put(RESULT_PARAM_AU_FLG, marketLicenseAuthData.getMarketAuFlg());
                map.put(RESULT_PARAM_UQ_FLG, marketLicenseAuthData.getMarketUqFlg());
                // The answer comes from the Market-prefixed fields; the premium status is read
                // through getMarketPremiumStatus, which copyLicenseToMarketLicense does not set.
                sendSuccess(0, marketLicenseAuthData.getMarketLicenseAuthInfo(),
                        marketLicenseAuthData.getMarketCreateTime(), map);

                KLog.d(TAG, "キャッシュ確認：確認結果⇒有効キャッシュ(Market)あり");
                return;
            }
        } else {
            KLog.d(TAG, "ログイン処理(無通信)：未認証");
        }
        // バージョンチェックを行います.
        checkVersion(packageName);
    }

    /**
     * スマートパス契約状態取得処理
     */
    private void requestBuContractStatus() {
        KLog.funcIn(TAG, "requestBuContractStatus");
        // The result arrives in buContractStatusCallBack; taskEndCallback calls this only when
        // mIsUsePremium is true.
        BuContractStatusManager statusManager = new BuContractStatusManager(getLogicManager());
        statusManager.setCallBackListener(buContractStatusCallBack);
        statusManager.requestContractStatus(true);
        KLog.funcOut(TAG, "requestBuContractStatus");
    }

    /**
     * Reads mEndProcParams without a null check, relying on taskEndCallback to set it before
     * requestBuContractStatus.
     */
    BuContractStatusCallBack buContractStatusCallBack = new BuContractStatusCallBack() {

        @Override
        public void buContractStatusCallback(LogicParameter logicParameter) {
            KLog.funcIn(TAG, "buContractStatusCallback");
            // A continuable exception from the contract-status request answers -1 and skips every
            // save.
            Boolean continuable = (Boolean) logicParameter.get("KEY_TELEGRAM_CONTINUABLE_EXCEPTION");
            if (continuable != null && continuable) {
                // 継続可能例外の場合
                onErrorGetBuStatusForPremium(-1);
                return;
            }
            int logicResult = logicParameter.getResultCode();
            switch (logicResult) {
                // 取得成功の場合
                case 0:
                    // premiumStatus stays at the 2 set by taskEndCallback unless DataManager
                    // reports the premium flag; then 1 is written to both the params and the cache
                    // entry.
                    if (DataManager.getInstance().getPremiumFlag()) {
                        mEndProcParams.premiumStatus = 1;
                        // プレミアム会員状態を設定
                        mEndProcParams.licenseAuthData.setPremiumStatus(mEndProcParams.premiumStatus);
                    }
                    // 非会員の場合はコールバックし処理終了
                    if (isNoMember()) {
                        // Non-members are answered at once and nothing is saved.
                        // mEndProcParams.seed is the same value taskEndCallback stored as
                        // licenseAuthInfo.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(RESULT_PARAM_ACCOUNT_STATUS, mEndProcParams.accountStatus);
                        map.put(RESULT_PARAM_BU_STATUS, mEndProcParams.buStatus);
                        if (mIsUsePremium) {
                            map.put(RESULT_PARAM_PREMIUM_STATUS, mEndProcParams.premiumStatus);
                        }
                        map.put(RESULT_PARAM_LOG_STATUS, mEndProcParams.logStatus);
                        map.put(RESULT_PARAM_AU_FLG, mEndProcParams.auFlg);
                        map.put(RESULT_PARAM_UQ_FLG, mEndProcParams.uqFlg);
                        sendSuccess(0, mEndProcParams.seed, mEndProcParams.createTime, map);
                        return;
                    } else {
                        // キャッシュ保存判定
                        judgeSaveMarketCache();
                        // main部コールバック
                        sendResult();
                    }
                    // judgeSaveMarketCache runs before sendResult, so the caches and timestamps
                    // are written before the answer is queued.
                    break;

                // Contract-status failures map 533 to -4, 599 to -3 and any other code to -2. None
                // of them shows the maintenance dialog that onCallbackRequestByError shows for -3.
                case 533:
                    onErrorGetBuStatusForPremium(-4);
                    break;

                case 599:
                    onErrorGetBuStatusForPremium(-3);
                    break;

                default:
                    onErrorGetBuStatusForPremium(-2);
                    break;
            }
            KLog.funcOut(TAG, "buContractStatusCallback");
        }
    };

    /**
     * Builds the answer from mEndProcParams. When the response carried KEY_SPECIFIED_ID_RESULT,
     * that value becomes the result code; otherwise the code is 0.
     */
    private void sendResult() {
        KLog.funcIn(TAG, "sendResult");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(RESULT_PARAM_ACCOUNT_STATUS, mEndProcParams.accountStatus);
        map.put(RESULT_PARAM_BU_STATUS, mEndProcParams.buStatus);
        if (mIsUsePremium) {
            map.put(RESULT_PARAM_PREMIUM_STATUS, mEndProcParams.premiumStatus);
        }
        map.put(RESULT_PARAM_LOG_STATUS, mEndProcParams.logStatus);
        map.put(RESULT_PARAM_AU_FLG, mEndProcParams.auFlg);
        map.put(RESULT_PARAM_UQ_FLG, mEndProcParams.uqFlg);
        // ライセンス判定：指定ID結果を返すケース
        if (null != mEndProcParams.licenseResult) {
            sendSpecifiedIdResult(mEndProcParams.licenseResult,
                    mEndProcParams.licenseAuthData.getLicenseAuthInfo(), mEndProcParams.licenseAuthData.getCreateTime(), map);
        } else {
            // ライセンス判定：OKレスポンスの場合
            sendSuccess(0, mEndProcParams.licenseAuthData.getLicenseAuthInfo(),
                    mEndProcParams.licenseAuthData.getCreateTime(), map);
        }
        KLog.funcOut(TAG, "sendResult");
    }

    /**
     * Passes the specified-ID result straight to the callback with no maintenance-dialog check.
     */
    private void sendSpecifiedIdResult(final int resultCode, final String seed,
            final String createTime, final Map<String, Object> resultInfoMap) {
        sendResult(new AuthResultCallback() {
            @Override
            public void onSendResult(IOpenAppAuthorizeServiceCallback iService)
                    throws RemoteException {
                iService.onAuthorizeLicenseResult(resultCode, seed, createTime, resultInfoMap);
            }
        });
    }

    /**
     * Wraps the answer for the base sendResult; the maintenance dialog is shown before the
     * callback when the code is -3.
     */
    private void sendSuccess(final int resultCode, final String seed,
            final String createTime, final Map<String, Object> resultInfoMap) {
        sendResult(new AuthResultCallback() {
            @Override
            public void onSendResult(IOpenAppAuthorizeServiceCallback iService)
                    throws RemoteException {
                if (resultCode == -3) {
                    // メンテダイアログ表示
                    showMaintenanceDialog();
                }
                iService.onAuthorizeLicenseResult(resultCode, seed, createTime, resultInfoMap);
            }
        });
    }

    /**
     * エラー用の resultInfo を設定します。
     */
    private void setErrorParam(Map<String, Object> resultInfo) {
        // Error answers carry -1 for each status and 9 for both flags, all outside the ranges
        // isValidStatus accepts. The premium key appears only when mIsUsePremium is set.
        final Integer errorStatus = -1;
        resultInfo.put(RESULT_PARAM_ACCOUNT_STATUS, errorStatus);
        resultInfo.put(RESULT_PARAM_BU_STATUS, errorStatus);
        if (mIsUsePremium) {
            resultInfo.put(RESULT_PARAM_PREMIUM_STATUS, errorStatus);
        }
        resultInfo.put(RESULT_PARAM_LOG_STATUS, errorStatus);
        resultInfo.put(RESULT_PARAM_AU_FLG, 9);
        resultInfo.put(RESULT_PARAM_UQ_FLG, 9);
    }

    /**
     * ライセンス認証を行います.<br>
     * @param packageName String 対象パッケージ名
     * @param callback ライセンス認証コールバック用AIDL
     * @param seed 端末情報のseed値
     * @return なし
     */
    public void authorizeLicense(String packageName, IOpenAppAuthorizeServiceCallback callback,
            String seed) {
        // Public entry point; the package name and seed stored next are what the later
        // asynchronous steps read.
        KLog.funcIn(TAG, "authorizeLicense", "packageName", packageName, "seed", seed);

        //nextに渡すためにメンバ変数に詰める
        this.packageName = packageName;
        this.seed = seed;

        // Requests from here skip the license cache, include the premium status in every answer,
        // and send cacheFlg "9" with the server request; the Market cache is still consulted.
        mIsUseCache = false;
        mIsUsePremium = true;
        cacheFlg = "9";
        executeAuthorizeLicense(packageName, callback, 0, seed, false);

        KLog.funcOut(TAG, "authorizeLicense");
    }

    /**
     * Overrides a base hook; like onAuthorizeSuccess below, it posts with the fields stored by
     * authorizeLicense.
     */
    @Override
    public void executeFunction() {
        // ライセンス認証 POST_LICENSE_AUTH postする
        postLicenseAuth(packageName, seed);
    }

    @Override
    public void onAuthorizeSuccess() {
        // ライセンス認証 POST_LICENSE_AUTH postする
        postLicenseAuth(packageName, seed);
    }

    @Override
    public void onPermissionCheckGranted() {
        // executeAuthorizeLicense sets callType to LICENSE_AUTH, so approval re-runs every check
        // from initAuthorizeLicense.
        switch (callType) {
            case LICENSE_AUTH:
                initAuthorizeLicense(true);
                break;
            default:
                break;
        }
    }

    /**
     * Error answers carry null info, a null creation time and the setErrorParam map; a code of -3
     * also shows the maintenance dialog.
     */
    @Override
    public void onCallbackRequestByError(final int errorCode) {
        sendResult(new AuthResultCallback() {
            @Override
            public void onSendResult(IOpenAppAuthorizeServiceCallback callback)
                    throws RemoteException {
                if (errorCode == -3) {
                    // メンテダイアログ表示
                    showMaintenanceDialog();
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                setErrorParam(map);
                callback.onAuthorizeLicenseResult(errorCode, null, null, map);
            }
        });
    }

    /**
     * ライセンス拒否を結果エラー返却を行います.
     */
    public void onCallbackRequestByLicenseError() {
        // Shares -4 with the service-end and automatic-time errors, so the result code alone does
        // not tell them apart; only the screen shown here differs.
        sendResult(new AuthResultCallback() {
            @Override
            public void onSendResult(IOpenAppAuthorizeServiceCallback callback)
                    throws RemoteException {
                showLicenseError();
                final int errorCode = -4;
                HashMap<String, Object> map = new HashMap<String, Object>();
                setErrorParam(map);
                callback.onAuthorizeLicenseResult(errorCode, null, null, map);
            }
        });
    }

    /**
     * サービス終了を結果エラー返却を行います.
     */
    public void onCallbackRequestByServiceEnd() {
        // Gives the same -4 answer as the license error, with the service-end screen instead.
        sendResult(new AuthResultCallback() {
            @Override
            public void onSendResult(IOpenAppAuthorizeServiceCallback callback)
                    throws RemoteException {
                showServiceEnd();
                final int errorCode = -4;
                HashMap<String, Object> map = new HashMap<String, Object>();
                setErrorParam(map);
                callback.onAuthorizeLicenseResult(errorCode, null, null, map);
            }
        });
    }

    /**
     * ライセンス認証プレミアム会員状態取得にエラーを返却します
     * @param errorCode エラーコード
     */
    public void onErrorGetBuStatusForPremium(final int errorCode) {
        // Contract-status errors show no screen; only the code differs.
        sendResult(new AuthResultCallback() {
            @Override
            public void onSendResult(IOpenAppAuthorizeServiceCallback callback)
                    throws RemoteException {
                HashMap<String, Object> map = new HashMap<String, Object>();
                setErrorParam(map);
                callback.onAuthorizeLicenseResult(errorCode, null, null, map);
            }
        });
    }

    /**
     * スマートパスの会員が非会員の場合
     * @return boolean  非会員true 会員false
     */
    public boolean isNoMember() {
        // 非会員かつ販売対象かつ直近スマパス期間外かつ指定IDサービス無効の場合
        if (2 == mEndProcParams.buStatus && RS_TYPE.equals(mEndProcParams.rsType)) {
            // Counts as a non-member only when buStatus is 2, rsType is "1", PassdayUtil rejects
            // the returned passday dates and the specified-ID flag is "9". Any other combination
            // counts as a member and goes on to the saves.
            if (!PassdayUtil.isPassday(mEndProcParams.passdayStart, mEndProcParams.passdayEnd, context)) {
                if (ALML_SPECIFIED_ID_FLG_INVALID.equals(mEndProcParams.specifiedId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void taskEndCallback(LogicType type,LogicParameter parameter) {
        KLog.funcIn(TAG, "taskEndCallback", "type", type);
        // Only POST_LICENSE_AUTH results are handled; for other types mEndProcParams is left as it
        // was.
        if(LogicType.POST_LICENSE_AUTH == type) {

            // Each response replaces mEndProcParams; every field is read from the response by key
            // and cast, so a missing key leaves null.
            mEndProcParams = new EndProcessParams();
            mEndProcParams.packageName = (String) parameter
                    .get("KEY_PACKAGE_NAME");
            mEndProcParams.seed = (String) parameter
                    .get("KEY_SEED");
            mEndProcParams.createTime = (String) parameter
                    .get("KEY_CREATE_TIME");
            mEndProcParams.accountStatus = (Integer) parameter
                    .get("KEY_ACCOUNT_STATUS");
            mEndProcParams.buStatus = (Integer) parameter
                    .get("KEY_BU_STATUS");
            // premiumStatus starts at 2, and only the contract-status callback raises it to 1.
            mEndProcParams.premiumStatus = 2;
            mEndProcParams.logStatus = (Integer) parameter
                    .get("KEY_LOG_STATUS");
            mEndProcParams.auFlg = (Integer) parameter
                    .get("KEY_AU_FLG");
            mEndProcParams.uqFlg = (Integer) parameter
                    .get("KEY_UQ_FLG");
            mEndProcParams.rsType = (String) parameter
                    .get("KEY_RS_TYPE");
            mEndProcParams.passdayStart = (String) parameter
                    .get("KEY_PASSDAY_START");
            mEndProcParams.passdayEnd = (String) parameter
                    .get("KEY_PASSDAY_END");
            mEndProcParams.specifiedId = (String) parameter
                    .get("KEY_SPECIFIED_ID_FLG");
            mEndProcParams.passdayFlg = (String) parameter
                    .get("KEY_PASSDAY_FLG");
            mEndProcParams.apassStatusOrg = (String) parameter
                    .get("KEY_APASS_STATUS_ORG");
            // Null unless the response carried a specified-ID result; sendResult uses it to choose
            // the result code.
            mEndProcParams.licenseResult = (Integer) parameter
                    .get("KEY_SPECIFIED_ID_RESULT");


            // ライセンス認証結果を取得した場合、最新のキャッシュデータとして保持
            // ライセンス認証キャッシュ情報を作成
            mEndProcParams.licenseAuthData = new LicenseAuthData();

            mEndProcParams.licenseAuthData.setPackageName(mEndProcParams.packageName);
            // The entry takes cacheTime from the field, licenseAuthInfo from the server's KEY_SEED
            // value, and elapsed seconds since boot from SystemClock.elapsedRealtime().
            mEndProcParams.licenseAuthData.setCacheTime(cacheTime);
            mEndProcParams.licenseAuthData.setLicenseAuthInfo(mEndProcParams.seed);
            mEndProcParams.licenseAuthData
                    .setElapsedTime(SystemClock.elapsedRealtime() / 1000);
            mEndProcParams.licenseAuthData.setCreateTime(mEndProcParams.createTime);
            mEndProcParams.licenseAuthData.setAccountStatus(mEndProcParams.accountStatus);
            mEndProcParams.licenseAuthData.setBuStatus(mEndProcParams.buStatus);
            mEndProcParams.licenseAuthData.setPremiumStatus(mEndProcParams.premiumStatus);
            mEndProcParams.licenseAuthData.setLogStatus(mEndProcParams.logStatus);
            // The cache seed is the request's seed field, not the server's KEY_SEED value, so
            // getEnableCacheData matches the next request's seed against it.
            mEndProcParams.licenseAuthData.setSeed(seed);
            mEndProcParams.licenseAuthData.setAuFlg(mEndProcParams.auFlg);
            mEndProcParams.licenseAuthData.setUqFlg(mEndProcParams.uqFlg);


            // プレミアム会員のステータス取得
            if (mIsUsePremium) {
                // With premium status requested, saving and answering move into
                // buContractStatusCallBack.
                requestBuContractStatus();
            } else {
                // ライセンス認証要求キャッシュ を保存
                judgeSaveMarketCache();
                // main部コールバック
                sendResult();
            }

        }
        KLog.funcOut(TAG, "taskEndCallback");
    }

    /**
     * Continuable exceptions, 599 and 534 are handled for any task type. The other codes are
     * handled only for POST_LICENSE_AUTH, and any other type with another code gets no answer.
     */
    @Override
    public void taskCancelCallback(LogicType type,LogicParameter parameter) {
        KLog.funcIn(TAG, "taskCancelCallback", "type", type);
        Boolean continuable = (Boolean) parameter.get("KEY_TELEGRAM_CONTINUABLE_EXCEPTION");
        if (continuable != null && continuable) {
            // 継続可能例外の場合
            onCallbackRequestByError(-1);
            return;
        }
        // 処理ロジックが失敗している場合
        int logicResult = parameter.getResultCode();
        if (599 == logicResult) {
            // サービス停止エラー
            onCallbackRequestByError(-3);
        } else if (534 == logicResult) {
            // CAPTCHA表示処理
            showActivityAuthError(packageName, ActivityAuthorizeError.REQUEST_TYPE.REQUEST_CAPTCHA_ERROR, null);
        } else if (LogicType.POST_LICENSE_AUTH == type) {
            // ライセンス認証失敗
            // リトライキューを全削除
            getLogicManager().removeAllRetryQueue();
            // Clears the retry queue before the code is handled.
            switch (logicResult) {
                // Codes 533 and 567 are not answered here; the request is handed to
                // reloadMarketAuth instead.
                case 533:
                case 567:
                    // 端末状態再取得処理して再認証処理
                    reloadMarketAuth(packageName);
                    break;
                // ライセンス拒否
                case 535:
                    onCallbackRequestByLicenseError();
                    break;
                case 550:
                    onCallbackRequestByServiceEnd();
                    break;
                case 589:
                    // Shows the lock error screen for the base-class getPackageName(), and no
                    // callback is sent from here.
                    showDeisyLockError(getPackageName());
                    break;
                default:
                    // Any other failure code answers -2.
                    onCallbackRequestByError(-2);
                    break;
            }

        }
        KLog.funcOut(TAG, "taskCancelCallback");
    }
}
