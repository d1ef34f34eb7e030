/*
 * Builds an XML device-authentication request for one package, sends it through the
 * HttpMessageBase base class, and collects the server's key/value reply into fields through
 * setValue. isResponceCorrect checks those fields for consistency. onResponseReceived turns them
 * into a numeric result, compares the installed package's signing-key modulus with the one the
 * server returned, and reports through the listener's onAuthenticated. When
 * Util.isNewKlopAgreement returns 0, getUrl picks the V2 URLs and createRequest sets mIfVer to 2,
 * which later selects the mAuidResult checks instead of the mIpdbResult checks. callback clears
 * the listener, so a later callback notifies no one unless setListener is called again.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * デバイス認証実行側
 */
class ClientAuthentication extends HttpMessageBase {
  private static final String TAG = "ClientAuthentication";

  /** サーバーに送信成功したが制御モード */
  static final int RESULT_SERVER_CONTROL_MODE = 11;

  /** 送信失敗。IPDB連携系エラー */
  static final int RESULT_IPDB_ERROR = 12;

  /** 送信失敗。アプリ認証エラー */
  static final int RESULT_AUTHENTICATION_ERROR = 13;

  /** 送信失敗。証明書の不一致エラー */
  static final int RESULT_CERTIFICATION_ERROR = 14;

  /** 送信失敗。auID認証エラー */
  static final int RESULT_AUID_ERROR = 20;

  /** 送信失敗。auIDトークンの期限切れエラー */
  static final int RESULT_AUID_EXPIRED = 21;

  /** デモ環境のURL */
  static final String URL_TEST = "https://test.service.example/klopService/mobile";

  /** サーバサービス環境のURL */
  static final String URL = "https://service.example/klopService/mobile";
  
  /** [新KLOP]デモ環境のURL */
  static final String URL_TEST_V2 = "https://mobile-test.service.example/KLoP/initialNotification";
  
  /** [新KLOP]サーバサービス環境のURL */
  static final String URL_V2 = "https://mobile.service.example/KLoP/initialNotification";

  /** ドキュメント サーバーダミーのURLの末尾*/
  static final String URL_DUMMY = "/KLoP/initialNotification?mdn=";
  
  /** ドキュメント サーバーダミーのステータスコード*/
  private static int sDummyStatusCode = HttpURLConnection.HTTP_OK;
  
  /** [新KLoP]旧バージョンの場合1、新バージョンの場合2*/
  int mIfVer = 1;
  
  /** [新KLoP]リクエストタイプ */
  int mRequestType = 1;

  /** パッケージ名 */
  String mPackageName;

  /** 登録済みのシグネチャ */
  String mPublicKey;

  /** 登録済みのパッケージ名 */
  List<String> mRegistedPackages;

  /** IPDB認証サーバーのIdentifier */
  String mIpdbIdentifier;
  
  /** IPDB認証サーバーのToken */
  String mIpdbToken;

  /** [新KLoP]auID認証の結果 */
  int mAuidResult;

  /** IPDB認証の結果 */
  int mIpdbResult;

  /** 認証结果 */
  int mAuthenticationResult;

  /** レスポンスのパッケージ名 */
  String mPackageNameRes;

  /** 受信レスポンスのタイプ */
  int mResponseType;

  /** リトライ回数 */
  int mRetryCount;

  /** リトライ間隔(秒) */
  int mRetryInterval;

  /** サーバ内の結果処理時間（秒） */
  int mResultProcessWaitingTime;

  /** サーバー側の処理状態の確認結果 */
  int mRequestResult;

  /** パラメータ値を上書きするもの **/
  Parameter mParamRes = new Parameter();

  /** コールバック用（使用用途は自由） */
  Object mObject;

  /**
   * URLを取得
   * 
   * @return 接続先のURL
   */
  @Override
  protected String getUrl() {
    // Without the new agreement (isNewKlopAgreement not 0), the production URL is returned
    // whatever getServerType says. Only the V2 branch tells the TEST server apart.
    String url = URL;
    if (Util.isNewKlopAgreement(mContext) == 0) {
      Log.d(TAG, "新KLOPサーバの接続先設定");
      if (getServerType() == ServerType.TEST) {
        url = URL_TEST_V2;
      }else{
        url = URL_V2;
      }
    }
    Log.v(TAG, "getUrl() return=" + url);
    return url;
  }

  /**
   * リクエストヘッダを返す
   * 
   * @return リクエストヘッダ
   */
  @Override
  protected Map<String, String> getRequestHeaders() {
    Log.v(TAG, "getRequestHeaders()");
    // A new map is built on each call. "Connection: close" asks the HTTP peer to close the
    // connection after this single exchange.
    HashMap<String, String> header = new HashMap<String, String>();
    header.put("Content-Type", "application/xml; charset=UTF-8");
    header.put("Connection", "close");
    header.put("x-messagetype", "getParameterReq");
    return header;
  }

  /**
   * リトライ回数を返す
   * 
   * @return リトライ回数
   */
  @Override
  protected int getRetryCount() {
    // setValue stores message_retry in mParamRes.mRetryCount, not in this field. The value
    // returned is whatever the owner assigned, 0 if nothing did.
    Log.v(TAG, "getRetryCount() mRetryCount=" + mRetryCount);
    return mRetryCount;
  }

  /**
   * リトライ間隔を返す
   * 
   * @return リトライ間隔(秒)
   */
  @Override
  protected int getRetryInterval() {
    // Like getRetryCount, this is not fed by the response: message_retry_interval goes to
    // mParamRes.mIntervalRetry.
    Log.v(TAG, "getRetryInterval() mRetryInterval=" + mRetryInterval);
    return mRetryInterval;
  }

  /**
   * コールバックを行う
   * 
   * @param tag タグ
   * @param result 送信結果
   */
  private void callback(String tag, int result) {
    // With no listener the result is dropped silently. Nulling mContext and mAuthListener
    // afterwards releases the Context and keeps any later callback from reaching the same
    // listener.
    Log.v(TAG, "callback() result=" + result);
    if (mAuthListener != null) {
      mAuthListener.onAuthenticated(tag, result, this);
    }
    mContext = null;
    mAuthListener = null;
  }

  /**
   * アプリ登録可能かどうかチェックして、可能ならば送信する
   * 
   * @return 送信結果
   */
  protected int send(Context context) {
    // Result 1 means nothing was sent because no package name was set. The server-control check
    // comes before any network work, so a restricted period returns 11 without opening a
    // connection.
    Log.v(TAG, "send()");
    int result = 1;
    if (mPackageName == null) {
      Log.d(TAG, "値がセットされていない");
    }else if (!Parameter.canSendServer(context)) {
      result = RESULT_SERVER_CONTROL_MODE;
      Log.d(TAG, "サーバ規制モード中");
    }else {
      result = super.send(context, getDoForceCellular(context));
    }
    return result;
  }
  
  
  /**
   * IS04端末の場合のみセルラーに切り替える必要があるかを取得する
   * 
   * @return true：セルラーに切り替える false：セルラーに切り替えない
   */
  private static boolean getDoForceCellular(Context context) {
    // Returns true on every path except one: the Build.MODEL match with Wi-Fi neither connected
    // nor connecting. A missing ConnectivityManager or NetworkInfo also yields true, the same as
    // any other model.
    Log.v(TAG, "getDoForceCellular()");
    if (Build.MODEL.equals("IS04")) {
      // connectivity管理オブジェクト取得
      ConnectivityManager connectivity = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivity == null) {
        Log.d(TAG, "connectivityManager == null");
        return true;
      }
      // 通信の状態を取得
      NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (info == null) {
        Log.d(TAG, "info == null");
        return true;
      }
      // WIFI接続していればセルラー切替えが必要
      boolean connected = info.isConnectedOrConnecting();
      if (connected) {
        Log.d(TAG, "IS04、かつ、WIFI接続中なのでセルラー切替えする");
        return true;
      }else {
        Log.d(TAG, "IS04、かつ、WIFI未接続中なのでセルラー切替えしない");
        return false;
      }
    }else {
      return true;
    }
  }

  /**
   * onConnectivityChanged()受信時の処理
   * 
   * @param result 送信結果
   */
  @Override
  public int onConnectivityChanged(int result) {
    Log.v(TAG, "onConnectivityChanged() result=" + result);
    // The base class decides the outcome first. 5 is ignored, 6 is passed on unchanged, and any
    // other non-zero value is reported to the listener as 4. 0 produces no callback here.
    result = super.onConnectivityChanged(result);
    if (result == 5) {
      Log.d(TAG, "想定外のonConnectivityChanged()（既にHTTP通信を開始している）ので無視");
    }else if (result == 6) {
      Log.d(TAG, "セルラー通信への切り替え失敗（通信エラー）");
      callback(mTag, 6);
    }else if (result != 0) {
      Log.d(TAG, "セルラー通信への切り替え失敗");
      callback(mTag, 4);
    }
    return result;
  }

  /**
   * アプリ登録可能かどうかチェック
   * 
   * @return true：送信可能 false：送信不可
   */
  private boolean canSend() {
    Log.v(TAG, "canSend()");
    // Stricter than the null check in send: an empty package name is also rejected, and
    // createRequest then returns null.
    if (Util.isEmpty(mPackageName)) {
      Log.d(TAG, "isEmpty(mPackageName) == true");
      return false;
    }
    return true;
  }

  /**
   * リクエストを作成して返す
   * 
   * @return リクエスト
   */
  @Override
  protected String createRequest() {
    Log.v(TAG, "createRequest()");
    if (!canSend()) {
      Log.d(TAG, "送信しようとしている情報に不備があるので送信しない");
      return null;
    }
    // The serializer writes into this StringWriter, and the text is only read after endDocument
    // has run.
    StringWriter writer = new StringWriter();
    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      XmlSerializer serializer = factory.newSerializer();

      serializer.setOutput(writer);

      serializer.startDocument("UTF-8", null);

      serializer.startTag(null, "DeviceInfoReq");
      {
        serializer.startTag(null, "SerialId");
        // SerialId is always the constant 1.
        serializer.text(String.valueOf(1));
        serializer.endTag(null, "SerialId");
        serializer.startTag(null, "request");
        {
          // Every attribute of the request element must be written before the device start tag,
          // because XmlSerializer only accepts attribute() directly after startTag. That is why
          // the version decision sits here. mIfVer and mRequestType keep these values after the
          // call, and isResponceCorrect and onResponseReceived read mIfVer. With the old agreement
          // both stay at their default of 1.
          if ( Util.isNewKlopAgreement(mContext)==0 ){
            mIfVer = 2;
            
            // isCellular comes from the base class: type 2 when set, 3 otherwise.
            if (isCellular){
              mRequestType = 2;
            }else{
              mRequestType = 3;
            }
            
          }
          //if_ver属性
          serializer.attribute(null, "if_ver", String.valueOf(mIfVer));
          //type属性
          serializer.attribute(null, "type", String.valueOf(mRequestType));
          
          serializer.startTag(null, "device");
          {
            //auIDトークン属性
            if(mIfVer == 2){
              // If mObject is not a WaitingAuthenticate, the cast throws ClassCastException, the
              // RuntimeException handler catches it, and no request is built. The token attribute
              // is added only when it is non-null and non-empty.
              WaitingAuthenticate obj = (WaitingAuthenticate)mObject;
              if(obj != null && obj.mAuidToken != null && !obj.mAuidToken.isEmpty()){
                serializer.attribute(null, "au_id_token", obj.mAuidToken);
              }
            }
            serializer.attribute(null, "package_name", mPackageName);
          }
          serializer.endTag(null, "device");
        }
        serializer.endTag(null, "request");
      }
      serializer.endTag(null, "DeviceInfoReq");

      serializer.endDocument();

    }catch (XmlPullParserException e) {
      // Every serializer failure returns null, the same outcome as canSend rejecting the data.
      Log.d(TAG, e);
      return null;
    }catch (IOException e) {
      Log.d(TAG, e);
      return null;
    }catch (RuntimeException e) {
      Log.d(TAG, e);
      return null;
    }
    // Every single quote in the output, including any around the XML declaration's values, becomes
    // a double quote. dummyResponse applies the same replacement to its text.
    String text = writer.toString().replace('\'', '"');
    return text;
  }

  /**
   * レスポンスのキーと値を設定する
   * 
   * @param key タグ名
   * @param value 値
   */
  @Override
  protected void setValue(String key, String value) {
    // A null key or value is only logged. Keys match case-insensitively and unknown keys are
    // ignored. Numeric keys go through Integer.valueOf, so a non-numeric value throws
    // NumberFormatException out of this method.
    if (key == null || value == null) {
      Log.v(TAG, "setValue() key=" + key + " value=" + value);
    }else {
      if (key.equalsIgnoreCase("type")) {
        mResponseType = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("result_process_check")) {// サーバ側の処理状態
        mRequestResult = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("result_process_waiting_time")) {// サーバ内の結果処理時間(秒)
        mResultProcessWaitingTime = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("result_ipdb_check")) {// IPDB認証処理結果
        mIpdbResult = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("result_ipdb_identifier")) {// 個体識別ID
        mIpdbIdentifier = value;
      }else if (key.equalsIgnoreCase("result_ipdb_token")|| key.equalsIgnoreCase("result_klop_token")) {// トークン
        mIpdbToken = value;
      }else if (key.equalsIgnoreCase("result_application_check")) {// アプリ登録（成功、失敗）
        // "com.example.app=1" gives mPackageNameRes "com.example.app" and mAuthenticationResult 1.
        // A value with no "=" makes appStatus[1] throw ArrayIndexOutOfBoundsException.
        String[] appStatus = value.split("=");
        mPackageNameRes = appStatus[0];
        mAuthenticationResult = Integer.valueOf(appStatus[1]);
      }else if (key.equalsIgnoreCase("package_crt")) {// 証明書モジュラス
        mPublicKey = value;
      }else if (key.equalsIgnoreCase("registed_packages")) {// 登録済みパッケージ名
        // "a,b,c" becomes the fixed-size list [a, b, c], which is backed by the split array.
        mRegistedPackages = Arrays.asList(value.split(","));
      }else if (key.equalsIgnoreCase("param_ver")) {// パラメータバージョン
        mParamRes.mParamVer = value;
      }else if (key.equalsIgnoreCase("param_env")) {// サーバー環境情報
        mParamRes.mServerEnv = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("search_interval")) {// 位置情報の検索間隔(単位：秒)
        mParamRes.mInterval = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("search_interval_long")) {// 測位の最大時間(単位：秒)
        mParamRes.mIntervalPositioningGps = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("search_moving_check")) {// 移動開始を判定する移動量(単位:m)
        mParamRes.mDistanceMoveCheck = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("message_interval")) {// サーバー送信間隔(単位:秒)
        mParamRes.mIntervalServerSend = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("message_retry")) {// リトライ回数
        mParamRes.mRetryCount = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("message_retry_interval")) {// リトライ間隔(単位:秒)
        mParamRes.mIntervalRetry = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("poi_db_ver")) { // POI DBバージョン
        mParamRes.mPoiDbVer = value;
      }else if (key.equalsIgnoreCase("poi_db_url")) { // POI DBダウンロードURL
        mParamRes.mPoiDbUrl = value;
      }else if (key.equalsIgnoreCase("result_auid_check")) {// [新KLoP]auID認証処理結果
        mAuidResult = Integer.valueOf(value);
      }else if (key.equalsIgnoreCase("auid_token_term")) {// [新KLoP]auIDトークンの有効期間
        mParamRes.mAuidTokenTerm = Integer.valueOf(value);
      }
    }
  }

  /**
   * 証明書の一致チェック
   * 
   * @param context コンテキスト
   * @return true：一致 false：不一致
   */
  boolean machPublicKey(Context context) {
    Log.v(TAG, "machPublicKey() pname=" + mPackageName);
    // Compares the server's package_crt with the hex modulus taken from the installed package's
    // first signature. The comparison is exact and case-sensitive. If the package is not
    // installed, or its key yields no modulus, signatureAscii is null and the result is false.
    if (mPublicKey != null && mPackageName != null) {
      byte[] signatureHex = getSignature(context, mPackageName);
      String signatureAscii = getSignatureModulus(signatureHex);
      if (!mPublicKey.equals(signatureAscii)) {
        Log.d(TAG, "machPublicKey() 公開鍵が一致しない");
        return false;
      }else {
        Log.d(TAG, "machPublicKey() 公開鍵が一致した");
        return true;
      }
    }else {
      Log.d(TAG, "mPublicKeyかmPackageNameがnull");
    }
    return false;
  }

  /**
   * 指定パッケージのシグネチャを取得する
   * 
   * @param context コンテキスト
   * @param pname パッケージ名
   * @return シグネチャ
   */
  private static byte[] getSignature(Context context, String pname) {
    Log.v(TAG, "getSignature()");
    PackageManager pm = context.getPackageManager();
    try {
      // NameNotFoundException, a null PackageInfo and a null signature array all lead to null.
      // Only the first signature is used.
      PackageInfo pInfo = pm.getPackageInfo(pname, PackageManager.GET_SIGNATURES);
      if (pInfo == null) {
        Log.d(TAG, "pInfo == null");
        return null;
      }
      Signature[] signatures = pInfo.signatures;
      if (signatures == null) {
        Log.d(TAG, "signature == null");
        return null;
      }
      Signature signature = signatures[0];
      byte[] signatureHex = signature.toByteArray();
      return signatureHex;
    }catch (PackageManager.NameNotFoundException e) {
      Log.d(TAG, e);
    }
    return null;
  }

  /**
   * 証明書のモジュラス部分を切る
   * 
   * @param signature 証明書
   * @return モジュラス部分の16進文字列
   */
  private static String getSignatureModulus(byte[] signature) {
    Log.v(TAG, "getSignatureModulus()");
    try {
      // The signature bytes are parsed as an X.509 certificate. An empty array leaves available()
      // at 0 and falls through to null, and parse errors are logged and also give null.
      if (signature == null) {
        Log.d(TAG, "signature == null");
        return null;
      }
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      ByteArrayInputStream stream = new ByteArrayInputStream(signature);
      if (stream.available() > 0) {
        Certificate ct = cf.generateCertificate(stream);
        PublicKey pk = ct.getPublicKey();
        if (pk == null) {
          Log.d(TAG, "publicKey == null");
          return null;
        }
        // The modulus is read from the key's toString() text. The regex accepts either "modulus="
        // or "modulus: " followed by hex digits; for example, "modulus: 00c3ab" yields "00c3ab". A
        // key whose text has no modulus field, such as a non-RSA key, returns null.
        String text = pk.toString();
        Pattern pat = Pattern.compile("modulus(=|: )(\\p{XDigit}+)");
        Matcher mat = pat.matcher(text);
        if (mat.find()) {
          String modulus = mat.group(2);
          Log.v(TAG, "modulus=" + modulus);
          return modulus;
        }else {
          Log.d(TAG, "出力フォーマットが変わっている？ toString()=" + text);
          return null;
        }
      }
    }catch (CertificateException e) {
      Log.d(TAG, "証明書取得エラー");
      Log.d(TAG, e);
    }
    return null;
  }

  /**
   * サーバーから帰ってきた文字列が正常かどうか
   * 
   * @return true：正常 false：異常
   */
  @Override
  protected boolean isResponceCorrect() {
    // Checks run in a fixed order and the first failure returns false. The type must be 1, the
    // process check must be 1, 10 or 30, and the waiting time must not be negative. Then come the
    // version-specific checks, and finally the package and authentication checks. The package and
    // authentication checks run for every accepted process check, including 10 and 30.
    if (mResponseType != 1) {
      Log.d(TAG, "isResponceCorrect() false: mResponseType=" + mResponseType);
      return false;
    }else if (!(mRequestResult == 1 || mRequestResult == 10 || mRequestResult == 30)) {
      Log.e(TAG, "isResponceCorrect() false: mRequestResult=" + mRequestResult);
      return false;
    }else if (mResultProcessWaitingTime < 0) {
      Log.e(TAG, "isResponceCorrect() false: mResultProcessWaitingTime="
          + mResultProcessWaitingTime);
      return false;
    }else {
      // mIfVer was set by createRequest for this exchange. With version 2 the IPDB fields are not
      // checked, but a successful mAuidResult of 1 still needs a non-empty mIpdbToken, which
      // either token key can fill.
      if(mIfVer==2){// [新KLoP]auID認証の結果確認
        if (!(mAuidResult == 1 || mAuidResult == 10 || mAuidResult == 20 || mAuidResult == 30)) {
          Log.e(TAG, "isResponceCorrect() false: mAuidResult=" + mAuidResult);
          return false;
        }
        else if(mAuidResult == 1) {
          if (mIpdbToken == null || mIpdbToken.isEmpty()) {
            Log.e(TAG, "isResponceCorrect() false: mIpdbToken=" + mIpdbToken);
            return false;
          }
        }
      }else{
        // The old format accepts 12 as well. A result of 1 must carry both an identifier and a
        // token.
        if (!(mIpdbResult == 1 || mIpdbResult == 10 || mIpdbResult == 12 || mIpdbResult == 30)) {
          Log.e(TAG, "isResponceCorrect() false: mIpdbResult=" + mIpdbResult);
          return false;
        }else if(mIpdbResult == 1 && mIpdbIdentifier == null) {
          Log.e(TAG, "isResponceCorrect() false: mIpdbIdentifier=" + mIpdbIdentifier);
          return false;
        }else if(mIpdbResult == 1 && mIpdbToken == null) {
          Log.e(TAG, "isResponceCorrect() false: mIpdbToken=" + mIpdbToken);
          return false;
        }
      }
    }
    // mPackageName must be non-null here; send does not reach the network without it. The package
    // name must match the one echoed in result_application_check.
    if (!mPackageName.equals(mPackageNameRes)) {
      Log.e(TAG, "isResponceCorrect() false: 異なるパッケージ名"
          + " mPackageNameReq=" + mPackageName + " mPackageNameRes=" + mPackageNameRes);
      return false;
    }else if (!(mAuthenticationResult == 1 || mAuthenticationResult == 10
        || mAuthenticationResult == 30)) {
      Log.e(TAG, "isResponceCorrect() false: mAuthenticationResult=" + mAuthenticationResult);
      return false;
    }else if (mAuthenticationResult == 1 && mPublicKey == null) {
      Log.e(TAG, "isResponceCorrect() false: mPublicKey=" + mPublicKey);
      return false;
    }else if(mIfVer==1 && mAuthenticationResult == 1 && mRegistedPackages == null) {
      Log.e(TAG, "isResponceCorrect() false: mRegistedPackages=" + mRegistedPackages);
      return false;
    }
    Log.d(TAG, "isResponceCorrect() success");
    return true;
  }

  /**
   * ダミー用のレスポンス作成
   * 
   * @return レスポンス
   */
  String dummyResponse(Context context) {
    // Builds a canned successful reply. The identifier is the device's MDN, and package_crt is the
    // modulus computed from the installed package itself, so machPublicKey matches for any package
    // whose key yields a modulus.
    String mdn = TelephonyUtil.getMdn(context);
    String pname = mPackageName;
    byte[] signatureHex = getSignature(context, pname);
    String modulusAscii = getSignatureModulus(signatureHex);
    String res;
    if (this.mTag.equals("upToken_LS")) {
      res = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><DeviceInfoRsp>"
          + "<SerialId>1</SerialId><HoldRequest>false</HoldRequest><DataList>"
          + "<Data key='type' value='1' />"
          + "<Data key='result_process_check' value='1' />"
          + "<Data key='result_process_waiting_time' value='0' />"
          + "<Data key='result_ipdb_check' value='1' />"
          + "<Data key='result_ipdb_identifier' value='"
          + mdn
          + "' />"
          + "<Data key='result_ipdb_token' value='6ac46fcc267007bebf22112b9b02bf32f4d0371456fa3d699d1b2e2438595cc4' />"
          + "<Data key='result_application_check' value='"
          + pname
          + "=1' />"
          + "<Data key='package_crt' value='"+modulusAscii+"' />"
          + "<Data key='param_ver' value='2014022101' />"
          + "<Data key='param_env' value='1' />"
          + "<Data key='search_interval' value='900' />"
          + "<Data key='search_interval_long' value='3600' />"
          + "<Data key='search_moving_check' value='500' />"
          + "<Data key='message_interval' value='900' />"
          + "<Data key='message_retry' value='1' />"
          + "<Data key='message_retry_interval' value='1' />"
          
          + "<Data key='registed_packages' value='com.lanretix.android.klop,com.example.klop_sampleapp,com.lge.isaimotion,com.example.klop_sampleapp_a,com.example.klop_sampleapp_b,com.lanretix.pass.launcher,com.lanretix.auotoku' />"
          + "<Data key='poi_db_ver' value='0' />"// POI DBバージョン
          + "<Data key='poi_db_url' value='dummy' />"// POI DBダウンロードURL
          
          + "</DataList></DeviceInfoRsp>";
    }else {
      res = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><DeviceInfoRsp>"
          + "<SerialId>1</SerialId><HoldRequest>false</HoldRequest><DataList>"
          + "<Data key='type' value='1' />"
          + "<Data key='result_process_check' value='1' />"
          + "<Data key='result_process_waiting_time' value='0' />"
          + "<Data key='result_ipdb_check' value='1' />"
          + "<Data key='result_ipdb_identifier' value='"
          + mdn
          + "' />"
          + "<Data key='result_ipdb_token' value='6ac46fcc267007bebf22112b9b02bf32f4d0371456fa3d699d1b2e2438595cc4' />"
          + "<Data key='result_application_check' value='"
          + pname
          + "=1' />"
          + "<Data key='package_crt' value='"+modulusAscii+"' />"
          + "<Data key='param_ver' value='2014022101' />"
          + "<Data key='param_env' value='1' />"
          + "<Data key='search_interval' value='900' />"
          + "<Data key='search_interval_long' value='3600' />"
          + "<Data key='search_moving_check' value='500' />"
          + "<Data key='message_interval' value='900' />"
          + "<Data key='message_retry' value='1' />"
          + "<Data key='message_retry_interval' value='1' />"
          
          + "<Data key='registed_packages' value='com.lanretix.android.klop,com.example.klop_sampleapp,com.lge.isaimotion,com.example.klop_sampleapp_a,com.example.klop_sampleapp_b,com.lanretix.pass.launcher,com.lanretix.auotoku' />"
          + "<Data key='poi_db_ver' value='0' />"// POI DBバージョン
          + "<Data key='poi_db_url' value='dummy' />"// POI DBダウンロードURL
          
          + "</DataList></DeviceInfoRsp>";      
    }
    Log.v(TAG, "dummyRes=" + res.replace('\'', '"'));
    // Quotes are converted the same way as in createRequest, so the dummy text uses double quotes
    // throughout.
    return res.replace('\'', '"');
  }


  /**
   * ドキュメント サーバーダミーのステータスコード
   * 
   * @param enabled サーバーダミーの状態
   * @return ステータスコード
   */
  int dummyStatusCode(boolean enabled) {
    
    // Both paths return sDummyStatusCode, which is HTTP_OK (200) unless it is changed elsewhere.
    // The enabled flag only decides which log line is written.
    int statusCode = sDummyStatusCode;
    if (!enabled) {
      Log.v(TAG, "dummyStatusCode=" + statusCode);
      return statusCode;
    }
    Log.v(TAG, "dummyStatusCode=" + sDummyStatusCode);
    statusCode=sDummyStatusCode;
    return statusCode;
  }

  /** 送信結果通知用リスナ */
  private ClientAuthenticationListener mAuthListener;

  /**
   * リスナを設定する。nullの場合は送信をキャンセルする
   */
  void setListener(ClientAuthenticationListener listener) {
    Log.v(TAG, "setListener()");
    // Setting null both removes the receiver and cancels the transfer in the base class, so there
    // is no separate cancel method here.
    mAuthListener = listener;
    if (mAuthListener == null) {
      Log.d(TAG, "ClientAuthentication キャンセル");
      super.cancel();
    }
  }

  /**
   * サーバーにデータが送信完了した際に呼ばれるので直接コールバックする
   * 
   * @param context コンテキスト
   * @param tag タグ
   * @param result 送信結果
   * @param res 受信文字列
   */
  @Override
  public int onResponseReceived(Context context, String tag, int result, String res) {
    Log.d(TAG, "onResponseReceived() 送信完了 tag=" + tag + " statusCode=" + result);
    // Base results 3 (retry) and 5 (unexpected) return before the try block. The finally block
    // therefore does not run for them, and the listener is not told.
    result = super.onResponseReceived(context, tag, result, res);
    if (result == 3) {
      Log.d(TAG, "リトライするので呼び元に通知しない");
      return result;
    }else
      if (result == 5) {
        Log.d(TAG, "想定外のonResponseReceived()なので無視");
        return result;
      }
    // The finally block reads the local result after each branch has assigned it, so the listener
    // gets the mapped code, not the base result. For example: process check 1, version 1, IPDB 1,
    // authentication 1 and a matching modulus end at 0. Base result 6 passes through, and any
    // other non-zero base result becomes 7.
    try {
      if (result == 6) {
        Log.d(TAG, "通信エラー発生 result=" + result);
        return result;
      }else if (result != 0) {
        Log.d(TAG, "サーバとのやり取りでエラー発生 result=" + result);
        result = 7;
        return result;
      }
      // A process check of 30 maps to 1. A process check of 10 saves the waiting time through
      // Parameter.setTimeNoServerSending and returns 11, the code send also uses when that
      // restriction is active.
      if (mRequestResult == 30) {
        Log.d(TAG, "サーバ内でエラー発生 mRequestResult=" + mRequestResult);
        result = 1;
        return result;
      }else if (mRequestResult == 10) {
        Log.d(TAG, "規制モードなので送信待機時間を保存する mRequestResult=" + mRequestResult
            + " mResultProcessWaitingTime=" + mResultProcessWaitingTime);
        Parameter.setTimeNoServerSending(context, mResultProcessWaitingTime);
        result = RESULT_SERVER_CONTROL_MODE;
        return result;
      }else {
        // For version 2, mAuidResult 10 or 30 gives 20 and 20 gives 21, while 1 falls through to
        // the authentication checks. For version 1, IPDB 30 maps to 1, and any other value except
        // 1 (10 or 12) maps to 12.
        if (mIfVer==2) { // [新KLoP]デバイス認証：auIDトークン確認
          Log.d(TAG, "if_ver=2で送った電文のレスポンス時にはauID認証の結果を確認する");
          if (mAuidResult == 10 || mAuidResult == 30) {
            Log.d(TAG, "auID認証エラー mAuidResult=" + mAuidResult);
            result = RESULT_AUID_ERROR;
            return result;
          }else if (mAuidResult == 20) {
            result = RESULT_AUID_EXPIRED;
            return result;
          }
        }else { // デバイス認証：トークン確認
          Log.d(TAG, "if_ver=1で送った電文のレスポンス時にはIPDB認証の結果を確認する");
          if (mIpdbResult == 30) {
            Log.d(TAG, "サーバ内でIPDB関連のエラー発生 mIpdbResult=" + mIpdbResult);
            result = 1;
            return result;
          }else if (mIpdbResult != 1) {
            Log.d(TAG, "IPDBエラー mIpdbResult=" + mIpdbResult);
            result = RESULT_IPDB_ERROR;
            return result;
          }
        }
        // Authentication 30 maps to 1 and any value other than 1 maps to 13. Only after both of
        // these does machPublicKey run; a mismatch gives 14, and a match leaves result at 0.
        if (mAuthenticationResult == 30) {
          Log.d(TAG,
              "サーバ内で認証関連のエラー発生 mAuthenticationResult=" + mAuthenticationResult);
          result = 1;
          return result;
        }else if (mAuthenticationResult != 1) {
          Log.d(TAG, "認証エラー mAuthenticationResult=" + mAuthenticationResult);
          result = RESULT_AUTHENTICATION_ERROR;
          return result;
        }else if (!machPublicKey(context)) {
          Log.d(TAG, "証明書不一致");
          result = RESULT_CERTIFICATION_ERROR;
          return result;
        }

      }
      return result;
    }finally {
      callback(tag, result);
    }
  }

}
