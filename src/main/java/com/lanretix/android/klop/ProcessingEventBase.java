/*
 * Holds the shared base for the library's event handlers. getInstance picks one of three lazily
 * created singletons from the value of KLoPLibProcessingEvent.getKLoPLibState(), and each subclass
 * supplies processEvent. The PATH_ constants name the event routes the handlers react to. The
 * shared helpers reset a stored Client record when its package is disabled or uninstalled,
 * reporting whether that record's operating mode was 1, and raise persisted flags in Preference so
 * that later token and list updates are requested.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.content.Intent;

/**
 * 各種イベント処理のベースクラス
 */
abstract class ProcessingEventBase {

  /** 対抗者パッケージ変化契機 */
  final static String PATH_REQUEST_CHANGE_MASTER =
      "interface_request_change_master";
  /** 対抗者からの認可依頼契機(リモート) */
  final static String PATH_REQUEST_AUTH_CLIENT =
      "interface_request_auth_client";
  /**
   * 自身の認可結果画面表示依頼(ローカル)<br>
   * 自身のUIから結果のレスポンスを待つ場合はこちら<br>
   */
  final static String PATH_COMPLETE_AUTH_CLIENT_LOCAL =
      "interface_complete_auth_client_local";
  /**
   * 自身の認可結果画面表示依頼(リモート)<br>
   * 対抗のUIから認可理由(設定ミス等)を結果のレスポンスを返す場合はこちら<br>
   */
  final static String PATH_COMPLETE_AUTH_CLIENT =
      "interface_complete_auth_client";
  /** mDN取得依頼定期処理起動契機 */
  final static String PATH_REQUEST_UPDATE_TOKEN =
      "interface_request_update_token";
  /** mDN取得依頼定期処理起動契機(対抗者) */
  final static String PATH_REQUEST_UPDATE_TOKEN_FOR_AUTH_CLIENT =
      "interface_request_update_token_for_auth_Client";
  /** mDN取得依頼定期処理起動契機 */
  final static String PATH_REQUEST_UPDATE_TOKEN_ALARM =
      "interface_request_update_token_alarm";
  /**
   * 通信完了通知<br>
   * これを受信したら受信の変更依頼処理は完了とする
   */
  final static String PATH_COMPLETE_CHANGE_MASTER =
      "interface_complete_change_master";
  /** 通信開始依頼(スレーブ側) */
  final static String PATH_REQUEST_CHANGE_SLAVE =
      "interface_request_change_slave";
  /** 通信開始依頼のタイムアウト時の動作 */
  final static String PATH_REQUEST_CHANGE_MASTER_TIMEOUT =
      "interface_request_change_master_timeout";
  /** Master権定期実行 */
  final static String PATH_REQUEST_CHECK_MASTER_ENABLED =
      "interface_request_check_master_enabled";

  /**
   * One cached instance per library state. Each is built from the Context given on the first
   * request for that state; later calls reuse it and ignore their own context argument.
   */
  private static ProcessingUnsolvedEvent mUnsolvedChengeEvent;

  private static ProcessingMasterEvent mMasterChengeEvent;

  private static ProcessingSlaveEvent mSlaveChengeEvent;

  protected Context mContext;

  private final String TAG = ProcessingEventBase.class.getSimpleName();

  enum processState {
    STATUS_INITIAL,
    STATUS_WAIT_AUTHENTICATE,
    STATUS_IDLE_MASTER,
    STATUS_WAIT_AUTHENTICATE_SLAVE,
    STATUS_WAIT_UPDATE_CP_LIST,
    STATUS_IDLE_SLAVE,
    STATUS_WAIT_CHANGE_MASTER_COMPLETE, STATUS_WAIT_AUTHENTICATE_SLAVE_RESULT, STATUS_WAIT_LOCAL_BROADCAST
  }

  /**
   * Status is per instance, and instances are cached, so the status survives repeated getInstance
   * calls for the same state.
   */
  protected processState mStatus = processState.STATUS_INITIAL;

  // ------------------------------ method ----------------------//

  /**
   * シングルトン管理のインスタンスを取得する。
   * 
   * @param context
   *          {@link Context} オブジェクト。
   * @return {@link ProcessingEventBase} オブジェクト。
   */
  static ProcessingEventBase getInstance(Context context) {
    // Stays null when the state is not 0, 1 or 2, so callers then receive null.
    ProcessingEventBase event = null;
    switch (KLoPLibProcessingEvent.getKLoPLibState()) {
      case 0: // 未確定
        if (mUnsolvedChengeEvent == null) {
          mUnsolvedChengeEvent = new ProcessingUnsolvedEvent(context);
        }
        event = mUnsolvedChengeEvent;
        break;
      case 1: // マスタ
        if (mMasterChengeEvent == null) {
          mMasterChengeEvent = new ProcessingMasterEvent(context);
        }
        event = mMasterChengeEvent;
        break;
      case 2: // スレーブ
        if (mSlaveChengeEvent == null) {
          mSlaveChengeEvent = new ProcessingSlaveEvent(context);
        }
        event = mSlaveChengeEvent;
        break;
    }
    return event;
  }

  ProcessingEventBase(Context context) {
    super();
    mContext = context;
  }

  /**
   * Each subclass handles the Intent in its own way; the boolean result's meaning is defined by
   * those overrides.
   */
  abstract boolean processEvent(Intent intent);

  /**
   * 状態更新
   */
  void setStatus(processState status) {
    Log.d(TAG, "status : " + mStatus + " → " + status);
    mStatus = status;
  }

  /**
   * 状態取得
   */
  processState getStatus() {
    return mStatus;
  }

  /**
   * 契約先ライブラリの有効化・無効化チェック
   * 
   * @param intent
   *          Intent
   * @return true:対抗者で自身がマスタだった false:それ以外
   */
  protected boolean packageChange(Intent intent) {
    Log.d(TAG, "packageChange()");
    boolean ret = false;
    //
    String actionPackageName = Util.getIntentPackageName(intent);

    // A null Client means the package is not in the stored client list, so nothing is changed and
    // false is returned.
    Client client = Client.get(mContext, actionPackageName);
    if (client == null) {
      Log.d(TAG, "クライアントアプリでなければ何もしない");
      return ret;
    }
    // For a disabled package, the old mode is read before it is reset to 0. The agreement is then
    // reset and the record saved before any pending authorization request is cancelled.
    if (!Util.isEnabledApp(mContext, actionPackageName)) {
      Log.d(TAG, "無効化されたアプリのClient情報を更新");
      // 自身がマスタだったか判定
      ret = (client.mOperatingMode == 1);
      // 自身の操作モード更新
      client.mOperatingMode = 0;
      // 許諾状態を初期化する
      client.mAgreement = 0;
      // 自身の設定を更新
      Client.save(mContext, client, true);
      // 許諾依頼のキャンセル要求
      cancelAuthClient(actionPackageName);
    } else {
      Log.d(TAG, "自身が有効化された時にはauIDトークン更新フラグとCPリスト更新フラグを立てておく");
      // Only the enabling of this app's own package raises the token-update and client-list-update
      // flags. Enabling any other client changes nothing, and the method returns false.
      if (mContext.getPackageName().equals(actionPackageName)) {
        Preference.putBoolean(mContext,
                              Preference.PREFKEY_REQUEST_UPDATE_TOKEN,
                              true);
        Preference.putBoolean(mContext,
                              Preference.PREFKEY_REQUEST_CPLIST_UPDATE,
                              true);
      }
    }
    Log.d(TAG, "isMaster=" + ret);
    return ret;

  }

  /**
   * Client情報からデータを削除する
   * 
   * @param intent
   *          Intent
   * @return {@code true} 自身がマスタだった場合<br>
   *         {@code false}上記以外 または 未処理対象アプリ
   */
  protected boolean dataClearProcess(Intent intent) {
    Log.d(TAG, "dataClearProcess()");
    boolean ret = false;
    // 対抗者ライブラリがアップデートされたわけでないことを確認
    // 対抗者ライブラリが削除されたことを通知されているか
    // 対抗者ライブラリのパッケージ名を取得
    if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
         && !Util.isUninstallIntent(intent)) {
      Log.d(TAG, "アップデートなので何もしない");
      return ret;
    }
    String actionPackageName = Util.getIntentPackageName(intent);

    Log.d(TAG, "Client情報のリストを取得");
    Log.d(TAG, "### Targe PKG : " + actionPackageName);
    Client client = Client.get(mContext, actionPackageName);
    // 無効化されたアプリからのアンインストール通知の場合既にクリア済みのはず
    if (client == null) {
      Log.d(TAG, "CPリストにないアプリの場合は無視");
      return ret;
    }
    // Cancelling comes first here. The mode must then be read before it is overwritten with 0, or
    // the result would always be false.
    cancelAuthClient(actionPackageName);
    // 自身がマスタかどうか確認(この戻り値で画面再表示等の決定を行う)
    ret = (client.mOperatingMode == 1);

    Log.d(TAG,
          "自身で保存している許諾リスト情報から、無効化されたクライアントアプリの情報を初期化する");
    // 操作モードを初期化
    client.mOperatingMode = 0;
    // CPに対して許諾の状態を初期化
    client.mAgreement = 0;
    // 自身の設定を更新
    Client.save(mContext, client, true);

    Log.d(TAG, "ret=" + ret);
    return ret;
  }

  /**
   * 許諾要求のキャンセル通知。<br>
   * 本クラスでは何も処理しない。子クラスで対処<br>
   * 
   * @param cpPack
   *          CPパッケージ名
   */
  protected void cancelAuthClient(String cpPack) {
    // The base version only logs. Subclasses override it to withdraw requests for the given
    // package.
    Log.v(TAG, "cancelAuthClient():" + cpPack);
    Log.v(TAG, "Do not process");
  }

  /**
   * 認証トークン更新要求の受信<br>
   * トークン更新フラグを立て、状態変化を通知する。<br>
   */
  protected boolean receiveUpdateToken(Intent intent) {
    Log.v(TAG, "receiveUpdateToken()");
    boolean result = true;
    // The method always returns true. The flag is written first, so listeners notified with this
    // app's package name and the value 3 can already see it set.
    Preference.putBoolean(mContext, Preference.PREFKEY_REQUEST_UPDATE_TOKEN,
                          true);
    KLoPLibStateListener.getInstance()
        .permissionStateChange(mContext.getPackageName(), 3);
    return result;
  }

}
