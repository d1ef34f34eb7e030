package com.lanretix.android.lola.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.SecureStorageException;
import com.lanretix.android.lola.secure.exception.UnexpectedException;

/**
 * LOLaコアライブラリ
 *
 * Holds the secure storage (tokens, the stored secure string and the cached MDN) and the server
 * address of the chosen environment, and builds the LOLaApi the client calls. The server address
 * comes from the environment, or from the app's setting smartpass.api.base_url (a system property)
 * or the manifest meta-data LOLa_aServerUrl when one is set, so a run can point the library at a
 * server of its own.
 */
public class LOLaCore {

    /** コアライブラリのバージョン */
    public static final String VERSION = "05.00.01";

    /** サーバーURLを上書きするメタデータのキー */
    public static final String META_SERVER_URL = "LOLa_aServerUrl";

    /** The app's setting (system property) that points its servers at another host. */
    public static final String BASE_URL_PROPERTY = "smartpass.api.base_url";

    /** セキュアストレージのファイル名 */
    static final String STORAGE_NAME = "com_lanretix_android_lola_secure";

    /**
     * 接続先環境
     */
    public enum Env {
        Release("https://oa.auth.example/net/id/hny_oidc_rt_net/"),
        K1("https://test.oa.auth.example/net/id/hny_oidc_rt_net/"),
        K3("https://test.oa.auth.example/net/id/k3_hny_oidc_rt_net/");

        /** 環境のサーバーURL（末尾は/） */
        public final String serverUrl;

        Env(String serverUrl) {
            this.serverUrl = serverUrl;
        }
    }

    private static final LOLaCore instance = new LOLaCore();

    private Context context;
    private Env env;
    private String serverUrl;
    private String serverUrlOverride;

    private LOLaCore() {
    }

    public static LOLaCore getInstance() {
        return instance;
    }

    /**
     * 初期化する。
     *
     * @param context アプリケーションコンテキスト
     * @param env     接続先環境
     * @throws LOLaException コンテキストがない場合
     */
    public synchronized void initialize(Context context, Env env) throws LOLaException {
        if (context == null || env == null) {
            throw new UnexpectedException(UnexpectedException.ERR_NOT_INITIALIZED, 0);
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.env = env;
        String url = readServerUrl(this.context);
        if (url == null || url.isEmpty()) {
            serverUrlOverride = null;
            url = env.serverUrl;
        } else {
            serverUrlOverride = url.endsWith("/") ? url : url + "/";
        }
        this.serverUrl = url.endsWith("/") ? url : url + "/";
    }

    private static String readServerUrl(Context context) {
        // The app's setting that points every server at one host (as its API clients read it).
        String override = System.getProperty(BASE_URL_PROPERTY);
        if (override != null && !override.isEmpty()) {
            return override;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(META_SERVER_URL);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * コアライブラリのバージョンを取得する。
     */
    public String getVersion() {
        return VERSION;
    }

    /**
     * APIアクセス口を生成する。
     *
     * @param clientId  クライアントID
     * @param userAgent リクエストに付与するUser-Agent
     * @return APIアクセス口
     * @throws LOLaException 未初期化、またはクライアントIDがない場合
     */
    public synchronized LOLaApi buildApi(String clientId, String userAgent) throws LOLaException {
        if (context == null) {
            throw new UnexpectedException(UnexpectedException.ERR_NOT_INITIALIZED, 0);
        }
        if (clientId == null || clientId.isEmpty()) {
            throw new UnexpectedException(UnexpectedException.ERR_NOT_INITIALIZED, 1);
        }
        return new LOLaApi(this, clientId, userAgent);
    }

    /**
     * セキュアストレージの保持データをすべて削除する。
     *
     * @throws LOLaException セキュアストレージにアクセスできない場合
     */
    public synchronized void clearAllCache() throws LOLaException {
        if (!storage().edit().clear().commit()) {
            throw new SecureStorageException(SecureStorageException.ERR_CANT_ACCESS);
        }
    }

    synchronized Context getContext() {
        return context;
    }

    synchronized Env getEnv() {
        return env;
    }

    /**
     * The server URL set by the LOLa_aServerUrl meta-data (ending in "/"), or null when the
     * environment's own servers are used.
     */
    public synchronized String getServerUrlOverride() {
        return serverUrlOverride;
    }

    synchronized String getServerUrl() {
        return serverUrl;
    }

    /**
     * セキュアストレージを取得する。
     *
     * @throws SecureStorageException 未初期化の場合
     */
    synchronized SharedPreferences storage() throws SecureStorageException {
        if (context == null) {
            throw new SecureStorageException(SecureStorageException.ERR_CANT_ACCESS);
        }
        return context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }
}
