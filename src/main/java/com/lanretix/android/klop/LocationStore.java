/*
 * Builds an XML report of stored locations, posts it through the HttpMessageBase machinery and
 * turns the server's answer into one result code for a LocationStoreListener. The caller fills the
 * package-private fields (device data, agreed apps, locations, token), then calls send, which
 * checks inputs and the server-control state before handing off to the base send. The overrides
 * supply the request body, URL, headers and retry settings, receive parsed response pairs through
 * setValue and validate them in isResponceCorrect. mIfVer, chosen in createRequest from the
 * agreement state, decides which attributes are written, which response codes are accepted and how
 * onResponseReceived branches. An old-protocol token failure can start one token refresh via
 * ClientAuthentication, which resends on success; every other path ends in callback, which
 * notifies the listener once and then drops it and the context.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds one request's input and parsed response state together. After callback runs, mContext and
 * mStoreListener are null, so this instance no longer reports any later result.
 */
class LocationStore extends HttpMessageBase {

    private final static String TAG = "LocationStore";

    static final String URL_DUMMY = "/KLoP/positioningNotification";

    /**
     * Returned by getUrl unless the new agreement is active; the two V2 endpoints below are picked
     * only then, by server type.
     */
    static final String URL = "https://sdp04.ezweb.ne.jp/klopService/mobile";

    static final String URL_TEST = "https://sdp04.xx.ezweb.ne.jp/klopService/mobile";

    static final String URL_V2 = "https://mobile.atlas.kddi.ne.jp/KLoP/positioningNotification";

    static final String URL_TEST_V2 = "https://mobile.tatlas.kddi.ne.jp/KLoP/positioningNotification";

    // 結果コード IPDBエラー
    static final int RESULT_IPDB_ERROR = 13;

    // 結果コード MDN不一致
    static final int RESULT_MDN_UNMATCH = 12;

    // 結果コード トークン更新失敗
    static final int RESULT_UPDATE_TOKEN_FALED = 11;

    // 結果コード サーバー規制モード
    static final int RESULT_SERVER_CONTROL_MODE = 14;

    // 結果コード トークン取得処理実施
    static final int RESULT_TEMPORARY_TOKEN_UPDATE = 15;

    /**
     * Used in two ways: it is returned for a new-protocol token code of 30, and in the old
     * protocol it is compared with the raw mIpdbResult, where 20 is one of the codes that start a
     * token refresh.
     */
    static final int RESULT_KLOP_TOKEN_ERROR = 20;

    /**
     * Returned when the new-protocol token code is 10 or 20; in the old protocol a raw mIpdbResult
     * of 21 starts a token refresh and also sets the expired status.
     */
    static final int RESULT_KLOP_TOKEN_EXPIRED = 21;

    /**
     * Receives onStored for a finished request; null means the request was cancelled or has
     * already reported.
     */
    private LocationStoreListener mStoreListener;

    /**
     * Set by setListener(null) and cleared again by sendSuper; it is checked when a response
     * arrives.
     */
    private boolean isCanceled;

    /**
     * Starts at 1, and createRequest raises it to 2 under the new agreement without ever lowering
     * it again; later resends and all response handling then follow the version 2 rules.
     */
    int mIfVer = 1; // KloPプロトコルバージョン

    String mMdn;

    String mDeviceId;

    /**
     * Sent as lib_ver; canSend refuses to build a request if it is empty.
     */
    String mLibVer = "02.20.25";

    String mModel;

    /**
     * Sent as os_type; canSend requires it to be non-empty.
     */
    String mOsType = "1";

    String mOsVer;

    String mPackageName;

    /**
     * Sent as param_ver; must be non-empty for a request to be built.
     */
    String mParamVerReq;

    /**
     * Sent as ipdb_token in version 1 and as klop_token in version 2; a successful token refresh
     * overwrites it before the resend.
     */
    String mIpdbTokenReq;

    /**
     * Filled from result_ipdb_token; isResponceCorrect requires it when mIpdbResult is 2.
     */
    String mIpdbTokenRes;

    /**
     * Its order fixes the column order of every location's reg_app_id_list flags, and the whole
     * list is sent as CSV in the reg_app name attribute.
     */
    List<String> mAgreedApps;

    /**
     * Entries that are null or have no agreed apps are skipped when writing, but on success
     * updateSendStatus marks every entry in this list as sent.
     */
    List<KlopLocation> mKlocs;

    /**
     * Sent as the type attribute only in version 1; a value of 2 makes sendSuper pass true to the
     * base send.
     */
    int mRequestType = 3;

    int mParamVerCheck;

    /**
     * Collects the parameter values from the response keys in setValue; each instance starts with
     * its own Parameter.
     */
    Parameter mParamRes = new Parameter();

    /**
     * Old-protocol result code. isResponceCorrect accepts 1, 2, 10, 11, 12, 20, 21 and 30; 20 and
     * 21 start a token refresh, 11 maps to MDN mismatch, 1 and 2 count as success and the rest map
     * to RESULT_IPDB_ERROR.
     */
    int mIpdbResult;

    /**
     * Maps each app name to its result from result_application_check; it is null when any entry is
     * malformed, which fails validation whenever a success code requires it.
     */
    Map<String, String> mResultApplicationChecks;

    /**
     * New-protocol token result; only 1, 10, 20 and 30 pass validation.
     */
    int mKlopTokenResult;


    /**
     * Counts token refreshes that were started; once it is 1, updateToken refuses, so each
     * instance refreshes at most once.
     */
    private int mUpdateTokenCount;

    // 通信結果
    int mRequestResult;

    /**
     * A negative value fails validation; when mRequestResult is 10 it is stored as the no-sending
     * time.
     */
    int mResultProcessWaitingTime;

    /**
     * Only checked in version 1, where it must be 2 or 3.
     */
    int mResponseType;

    /**
     * The refresh that is in flight; it is nulled on success or on cancel, and its listener checks
     * it so that a late callback is ignored.
     */
    private ClientAuthentication mAuthForUpdateToken;

    /**
     * Handed to the base class by getRetryCount; it stays 0 unless the caller sets it.
     */
    int mRetryCount;

    /**
     * Handed to the base class by getRetryInterval; it defaults to 0.
     */
    int mRetryInterval;


    LocationStore() {
        super();
        mUpdateTokenCount = 0;
        isCanceled = false;
    }

    // 送信した位置情報のエージェントアプリ名のリスト
    protected static List<String> agreedApps(List<Client> clients) {
        // Keeps the clients' order and any duplicates; an empty client list gives an empty list,
        // which later makes canSend fail.
        List<String> destApps = new ArrayList<String>();
        for (Client client : clients) {
            destApps.add(client.mPackageName);
        }
        return destApps;
    }

    /***************************************************************************************************
     *
     * 送信処理
     *
     ***************************************************************************************************/

    private boolean canSend() {
        // Stops at the first missing input. mDeviceId is not checked because createRequest builds
        // it itself, and mMdn is required only for the old agreement, because only version 1 sends
        // the mdn attribute.
        Log.v(TAG, "canSend()");
        if (mAgreedApps == null || mAgreedApps.size() == 0) {
            Log.d(TAG, "mAgreedApps == null || mAgreedApps.size() == 0");
            return false;
        }

        if (mKlocs == null || mKlocs.size() == 0) {
            Log.d(TAG, "mKlocs == null || mKlocs.size() == 0");
            return false;
        }

        if (Util.isEmpty(mLibVer)) {
            Log.d(TAG, "isEmpty(mLibVer) == true");
            return false;
        }

        if (Util.isEmpty(mModel)) {
            Log.d(TAG, "isEmpty(mModel) == true");
            return false;
        }

        // A nonzero value means the old agreement; createRequest and getUrl treat 0 as the new
        // one.
        if (Util.isNewKlopAgreement(mContext) != 0) { // 「旧」KDDIスマートLOP定型文IFへの契約時
            Log.d(TAG, "旧許諾の時のみ電番をチェックする");
            if (Util.isEmpty(mMdn)) {
                Log.d(TAG, "isEmpty(mMdn) == true");
                return false;
            }
        } else { // 「新」KDDIスマートLOP定型文IFで契約時
            Log.d(TAG, "新許諾の時は電番のチェックはしない");
        }

        if (Util.isEmpty(mOsType)) {
            Log.d(TAG, "isEmpty(mOsType) == true");
            return false;
        }

        if (Util.isEmpty(mOsVer)) {
            Log.d(TAG, "isEmpty(mOsVer) == true");
            return false;
        }

        if (Util.isEmpty(mParamVerReq)) {
            Log.d(TAG, "isEmpty(mParamVerReq) == true");
            return false;
        }

        if (Util.isEmpty(mIpdbTokenReq)) {
            Log.d(TAG, "isEmpty(mIpdbTokenReq) == true");
            return false;
        }

        return true;
    }

    // DeviceIDの拡張テキスト
    private String getDeviceIDTag() {
        // The first part is the stored isStart int in decimal, followed by three 0/1 flags. For
        // example, isStart 1 with GPS on, network off and no preinstall gives "1100".
        Log.d(TAG, "getDeviceIDTag()");
        //　1桁目は初回起動フラグ
        String strDeviceID = String.valueOf(Preference.getInt(mContext, "isStart"));

        //　2桁目はgps状態
        if (Util.isGpsProviderEnabled(mContext)) {
            strDeviceID += "1";
        } else {
            strDeviceID += "0";
        }

        //　3桁目はnet状態
        if (Util.isNetProviderEnabled(mContext)) {
            strDeviceID += "1";
        } else {
            strDeviceID += "0";
        }

        //　4桁目はプリインストール判定
        if (Util.judgeKlopAppAsPreInstalled(mContext)) {
            strDeviceID += "1";
        } else {
            strDeviceID += "0";
        }

        Log.d(TAG, "DeviceID Tag =" + strDeviceID);
        return strDeviceID;
    }

    @Override
    protected String createRequest() {
        // Returns null when canSend fails, when no location qualifies, or when serialization
        // throws, so no body text is produced in those cases.
        Log.v(TAG, "createRequest()");
        if (!canSend()) {
            Log.d(TAG, "送信しようとしている情報に不備があるので送信しない");
            return null;
        }

        boolean bNewKlopAgreement = false;
        // A value of 0 selects protocol version 2 below; the agreement is read again here rather
        // than reused from canSend.
        if (Util.isNewKlopAgreement(mContext) == 0) { //「新」KDDIスマートLOP定型文IFへの契約時
            bNewKlopAgreement = true;
        }

        // Rebuilt for every request, so the flags reflect the provider states at build time.
        mDeviceId = getDeviceIDTag();

        StringWriter writer = new StringWriter();
        try {
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "DeviceInfoReq");
            {
                // <SerialId>
                serializer.startTag(null, "SerialId");
                serializer.text(String.valueOf(1));
                serializer.endTag(null, "SerialId");

                // <request>
                serializer.startTag(null, "request");
                {
                    if (bNewKlopAgreement) {
                        // This assignment persists in the field, so the response that follows is
                        // also handled as version 2.
                        mIfVer = 2;
                    }
                    serializer.attribute(null, "if_ver", String.valueOf(mIfVer));

                    //旧IFバージョンの場合のみ
                    if(mIfVer == 1) {
                        // The type attribute exists only in version 1.
                        serializer.attribute(null, "type", String.valueOf(mRequestType));
                    }

                    // <device>
                    serializer.startTag(null, "device");
                    {
                        //旧IFバージョンの場合のみ
                        if (mIfVer == 1) {
                            // The MDN is sent only in version 1, which matches the check in
                            // canSend.
                            serializer.attribute(null, "mdn", mMdn);
                        }
                        serializer.attribute(null, "device_id", mDeviceId);
                        serializer.attribute(null, "lib_ver", mLibVer);
                        // The stored fields are replaced by their cleaned forms: model keeps only
                        // ASCII letters, digits and spaces, and os_ver keeps printable ASCII
                        // without space. For example, "AB-12 x" becomes "AB12 x" and "8.0 (b)"
                        // becomes "8.0(b)".
                        mModel = arrangeStringForServerSending(mModel, "[^a-zA-Z0-9 ]");
                        serializer.attribute(null, "model", mModel);
                        serializer.attribute(null, "os_type", mOsType);
                        mOsVer = arrangeStringForServerSending(mOsVer, "[^!-~]");
                        serializer.attribute(null, "os_ver", mOsVer);
                        serializer.attribute(null, "param_ver", mParamVerReq);

                        //新KLOP対応では「ipdb_token」ではなく「klop_token」として送信する
                        if(mIfVer == 1){
                            // The same token value goes under a different attribute name depending
                            // on the protocol version.
                            serializer.attribute(null, "ipdb_token", mIpdbTokenReq);
                        } else {
                            serializer.attribute(null, "klop_token", mIpdbTokenReq);
                        }
                    }
                    // </device>
                    serializer.endTag(null, "device");

                    // <certification>
                    serializer.startTag(null, "certification");
                    {
                        // <reg_app>
                        serializer.startTag(null, "reg_app ");
                        serializer.attribute(null, "name",
                                Util.listToCsv(mAgreedApps));
                        // </reg_app>
                        serializer.endTag(null, "reg_app ");
                    }
                    // </certification>
                    serializer.endTag(null, "certification");

                    // Counts only the location elements actually written; zero aborts the request.
                    int locationSentCount = 0;
                    for (int i = 0; i < mKlocs.size(); i++) {
                        KlopLocation kloc = mKlocs.get(i);
                        if (kloc == null) {
                            Log.d(TAG, "kloc == null");
                            continue;
                        }

                        if (kloc.mAgreedApps == null || kloc.mAgreedApps.size() == 0) {
                            Log.d(TAG, "kloc.mAgreedApps == null || kloc.mAgreedApps.size() == 0");
                            continue;
                        }

                        // <location>
                        serializer.startTag(null, "location");
                        {
                            // The id is the 1-based index in mKlocs, so skipped entries leave
                            // gaps: if the second entry is null, the ids are 1 and 3.
                            serializer.attribute(null, "id",
                                    String.valueOf(i + 1));
                            // The epoch-millisecond time is formatted through the shared
                            // Util.fDate formatter.
                            serializer.attribute(null, "meas_time",
                                    Util.fDate.format(new Date(kloc.time)));
                            serializer.attribute(null, "latitude",
                                    Util.formatLatLng(kloc.latitude));
                            serializer.attribute(null, "longitude",
                                    Util.formatLatLng(kloc.longitude));
                            serializer.attribute(null, "accuracy",
                                    Util.formatValue(kloc.accuracy));
                            if (mIfVer == 2) {
                                // An empty speed or bearing is written as an empty attribute;
                                // otherwise the value is parsed as a double and reformatted. A
                                // non-numeric value makes Double.valueOf throw, and the
                                // RuntimeException catch below turns the request into null.
                                if (kloc.mExtData.get("speed").isEmpty()) {
                                    serializer.attribute(null, "speed", "");
                                } else {
                                    serializer.attribute(null, "speed",
                                            Util.formatValue(Double.valueOf(kloc.mExtData.get("speed"))));
                                }
                                if (kloc.mExtData.get("bearing").isEmpty()) {
                                    serializer.attribute(null, "bearing", "");
                                } else {
                                    serializer.attribute(null, "bearing",
                                            Util.formatValue(Double.valueOf(kloc.mExtData.get("bearing"))));
                                }
                                // 気圧関連は未設定とする
                                serializer.attribute(null, "pressure", "");
                                serializer.attribute(null, "pressure_trend", "");
                                // The remaining extended values are copied as stored, without
                                // formatting.
                                serializer.attribute(null, "meas_mode", kloc.mExtData.get("meas_mode"));
                                serializer.attribute(null, "rsrp", kloc.mExtData.get("rsrp"));
                                serializer.attribute(null, "rsrq", kloc.mExtData.get("rsrq"));
                                serializer.attribute(null, "sinr", kloc.mExtData.get("sinr"));
                                serializer.attribute(null, "enbid", kloc.mExtData.get("enbid"));
                                serializer.attribute(null, "sectorid", kloc.mExtData.get("sectorid"));
                                serializer.attribute(null, "pci", kloc.mExtData.get("pci"));
                                serializer.attribute(null, "backlight", kloc.mExtData.get("backlight"));
                            }
                            serializer.attribute(null, "condition",
                                    String.valueOf(kloc.mCondition));
                            // One flag per registered app, aligned with the reg_app list sent
                            // above.
                            serializer.attribute(null, "reg_app_id_list",
                                    makeAppIdList(kloc.mAgreedApps));
                            // </location>
                            serializer.endTag(null, "location");
                            locationSentCount++;
                        }
                    }

                    if (locationSentCount == 0) {
                        // 同意されたアプリに送信すべきlocationが無いなら中止
                        Log.d(TAG, "locationタグが0個なので送信しない");
                        // Returning here leaves the document unfinished; the writer is simply
                        // discarded.
                        return null;
                    }
                }
                // </request>
                serializer.endTag(null, "request");
            }
            // </DeviceInfoReq>
            serializer.endTag(null, "DeviceInfoReq");

            serializer.endDocument();
        } catch (XmlPullParserException e) {
            Log.d(TAG, e);
            return null;
        } catch (IOException e) {
            Log.d(TAG, e);
            return null;
        } catch (RuntimeException e) {
            Log.d(TAG, e);
            return null;
        }

        // Every single quote in the finished text, including any inside attribute values, becomes
        // a double quote.
        return writer.toString().replace('\'', '"');
    }

    /***************************************************************************************************
     *
     * ブランク/不正文字の除去
     *
     ***************************************************************************************************/

    private String arrangeStringForServerSending(String s, String regex){
        // A null value stays null. If nothing survives the filtering, a single space is returned,
        // so "@@" becomes " ".
        if(s == null){
            return null;
        }

        String sProcessed;

        sProcessed = s.replaceAll(regex, "");

        if(TextUtils.isEmpty(sProcessed)){
            sProcessed = " ";
        }

        return sProcessed;
    }


    /***************************************************************************************************
     *
     * 登録アプリごとに連携先エージェントアプリかどうかをCSVにする
     *
     ***************************************************************************************************/

    private String makeAppIdList(final List<String> agreedApps) {
        // Emits one flag per entry of mAgreedApps in its order, 1 when this location's list
        // contains that app. For example, registered [a,b,c] and location [c,a] give "1,0,1".
        // substring(1) drops the leading comma; it relies on mAgreedApps being non-empty, which
        // canSend guarantees.
        StringBuilder appIdListBuilder = new StringBuilder();
        for (String registeredApp : mAgreedApps) {
            if (agreedApps.contains(registeredApp)) {
                appIdListBuilder.append(",1");
            } else {
                appIdListBuilder.append(",0");
            }
        }
        String csv = appIdListBuilder.substring(1);
        Log.v(TAG, "makeAppIdList() csv=" + csv);
        return csv;
    }

    /**
     * Missing package name or locations returns 1 before anything else; the server-control check
     * comes next and returns 14 without sending.
     */
    protected int send(Context context) {
        Log.v(TAG, "send()");

        if (mPackageName == null) {
            Log.d(TAG, "値がセットされていない");
            return 1;
        }

        if (mKlocs == null || mKlocs.size() == 0) {
            Log.d(TAG, "位置情報がセットされてない");
            return 1;
        }

        if(!Parameter.canSendServer(context)){
            Log.d(TAG, "サーバ規制モード中");
            return RESULT_SERVER_CONTROL_MODE;

        }

        return sendSuper(context);
    }

    private int sendSuper(Context context) {
        Log.v(TAG, "sendSuper()");
        // Clears the cancel flag, so a resend after a token refresh starts uncancelled.
        isCanceled = false;
        // The boolean passed is true only when mRequestType is 2.
        return super.send(context, mRequestType == 2 ? true : false);
    }

    // 引数：通信結果（0の場合は成功扱い）
    @Override
    public int onConnectivityChanged(int result) {
        Log.v(TAG, "onConnectivityChanged() result=" + result);
        // A base result of 5 is returned without notifying anyone; any other nonzero result
        // notifies the listener with 4, while the caller still gets the base result.
        result = super.onConnectivityChanged(result);
        if (result == 5) {
            Log.d(TAG, "想定外のonConnectivityChanged()（既にHTTP通信を開始している）なので無視");
            return result;
        } else if (result != 0) {
            Log.d(TAG, "セルラー通信への切り替え失敗");
            callback(mTag, 4);
            return result;
        }
        return result;
    }

    /***************************************************************************************************
     *
     * レスポンス処理
     *
     ***************************************************************************************************/

    protected String dummyResponse(Context context) {
        // Canned answer with the same shape as a server reply, with single quotes turned into
        // double quotes just as in createRequest. In version 1 it passes isResponceCorrect (type
        // 3, process 1, IPDB 2 with token and app map). It has no result_klop_token_check, so in
        // version 2 mKlopTokenResult stays 0 and validation fails.
        String namesMatchAppResp = "com.example.klop_sampleapp=1,com.lge.isaimotion=1";

        String dummyRes  =
                "<?xml version='1.0' encoding='UTF-8' ?>"
                        + "<DeviceInfoRsp><SerialId>1</SerialId>"
                        + "<HoldRequest>false</HoldRequest>"
                        + "<DataList>"
                        + "<Data key='type' value='3' />"
                        + "<Data key='result_process_check' value='1' />"
                        + "<Data key='result_process_waiting_time' value='0' />"
                        + "<Data key='result_ipdb_check' value='2' />"
                        + "<Data key='result_ipdb_token' value='6ac46fcc267007bebf22112b9b02bf32f4d0371456fa3d699d1b2e2438595cc4' />"
                        + "<Data key='result_application_check' value='" + namesMatchAppResp + "' />"
                        + "<Data key='param_ver' value='" + "2014022101" + "' />"
                        + "<Data key='param_env' value='1' />"
                        + "<Data key='param_ver_check' value='1' />"
                        + "<Data key='search_interval' />"
                        + "<Data key='search_interval_long' />"
                        + "<Data key='search_moving_check' />"
                        + "<Data key='message_interval' />"
                        + "<Data key='message_retry' />"
                        + "<Data key='message_retry_interval' />"
                        + "<Data key='poi_db_ver' />"
                        + "<Data key='poi_db_url' />"
                        + "</DataList>"
                        + "</DeviceInfoRsp>";

        Log.v(TAG, "dummyRes=" + dummyRes.replace('\'', '"'));
        return dummyRes.replace('\'', '"');
    }

    @Override
    public int onResponseReceived(Context context,
                                  String tag, int responseCode, String responseData) {
        // The cancel check comes first; isCanceled() also drops the context and listener when it
        // returns true.
        Log.v(TAG, "onResponseReceived() tag=" + tag + " statusCode=" + responseCode);
        // キャンセルされているなら何もしない
        if (isCanceled()) {
            Log.d(TAG, "キャンセルされているので終了");
            return 0;
        }

        // A base result of 3 means a retry is pending and 5 is ignored; neither calls the
        // listener, so onStored fires only once per request.
        int result = super.onResponseReceived(context, tag, responseCode, responseData);
        if (result == 3) {
            Log.d(TAG, "リトライするので呼び元に通知しない");
            return result;
        } else if (result == 5) {
            Log.d(TAG, "想定外のonResponseReceived()なので無視");
            return result;
        }

        if (mIfVer == 2) { // 「新」KDDIスマートLOP契約時
            return onResponseReceivedPost(context, tag, result);
        } else { //　「旧」KDDIスマートLOP契約時
            // In the old protocol, raw codes 20 and 21 start a token refresh; only 21 also marks
            // the token expired.
            if (mIpdbResult == RESULT_KLOP_TOKEN_EXPIRED || mIpdbResult == RESULT_KLOP_TOKEN_ERROR) {

                // トークン失効を受信した場合は設定ファイルのステータスを更新
                Log.d(TAG, "トークン切れ（か不一致）なので最新トークンを取得する mIpdbResult=" + mIpdbResult);
                if (mIpdbResult == RESULT_KLOP_TOKEN_EXPIRED ) {
                    Parameter.setTokenExpiredStatus(context, true);
                }
                // トークンを取得しに行くので送信しない
                // ClientAuthenticationで、再取得時のコールバックを受け取ってから送信する
                if (updateToken(context)) {
                    Log.d(TAG, "トークン再取得の開始ができたのでコールバックしない");
                    return RESULT_TEMPORARY_TOKEN_UPDATE;
                } else {
                    Log.d(TAG, "トークンを更新できないのでエラーを返す");
                    updateTokenError(tag, RESULT_UPDATE_TOKEN_FALED);
                    return RESULT_UPDATE_TOKEN_FALED;
                }
            } else {
                return onResponseReceivedPost(context, tag, result);
            }
        }
    }

    /**
     * The checks run in a fixed order: base error, server control (10), any other non-1 process
     * result (7), then the version-specific token or IPDB codes. The finally block calls callback
     * with the current result on every path, including the early returns, so a process result of
     * 30 reaches the listener as 7.
     */
    protected int onResponseReceivedPost(Context context, String tag, int resultParent) {
        Log.v(TAG, "onResponseReceivedPost() tag=" + tag + " resultParent" + resultParent);

        int result = resultParent;
        try {
            // 親クラスでエラーが発生している場合は送信側の通信エラーとなる
            if (resultParent != 0) {
                Log.d(TAG, "レスポンス処理中にエラー発生 resultParent=" + resultParent);
                return result;
            }

            if (mRequestResult == 10) { // サーバ規制モード
                Log.d(TAG, "規制モードなので送信待機時間を保存する mRequestResult=" + mRequestResult
                        + " mResultProcessWaitingTime=" + mResultProcessWaitingTime);
                // Saves how long to hold off sending, then reports 14.
                Parameter.setTimeNoServerSending(context, mResultProcessWaitingTime);
                result = RESULT_SERVER_CONTROL_MODE;
                return result;
            }

            // サーバがエラーを返却した場合
            if (mRequestResult != 1) {
                Log.d(TAG, "サーバがエラーを返却 mRequestResult=" + mRequestResult);
                result = 7;
                return result;
            }

            if (mIfVer == 2) { // 「新」KDDIスマートLOP契約時
                // Version 2 maps token code 10 or 20 to 21, with only 10 setting the expired
                // status, and maps 30 to 20; code 1 falls through as success.
                if ((mKlopTokenResult == 10)
                        || (mKlopTokenResult == RESULT_KLOP_TOKEN_ERROR)) {
                    Log.d(TAG, "要トークン更新 mKlopTokenResult=" + mKlopTokenResult);
                    // トークン失効を受信した場合は設定ファイルのステータスを更新
                    if (mKlopTokenResult == 10) {
                        Parameter.setTokenExpiredStatus(context, true);
                    }
                    result = RESULT_KLOP_TOKEN_EXPIRED;
                    return result;
                } else if (mKlopTokenResult == 30) {
                    Log.d(TAG, "トークンエラー mKlopTokenResult=" + mKlopTokenResult);
                    result = RESULT_KLOP_TOKEN_ERROR;
                    return result;
                }
                // それ以外の値は送信成功として処理する
            } else { // 「旧」KDDIスマートLOP契約時
                // Codes 20 and 21 never arrive here because onResponseReceived diverts them, so 11
                // maps to 12 and 10, 12 or 30 map to 13.
                if (mIpdbResult == 11) {// MDN不一致
                    Log.d(TAG, "MDN不一致 mIpdbResult=" + mIpdbResult);
                    result = RESULT_MDN_UNMATCH;
                    return result;
                } else if (mIpdbResult != 1
                        && mIpdbResult != 2) { // IPDB結果コードが1,2以外はエラーとなる
                    Log.d(TAG, "その他IPDBエラー mIpdbResult=" + mIpdbResult);
                    result = RESULT_IPDB_ERROR;
                    return result;
                }
            }

            Log.d(TAG, "送信が成功したら初回通信フラグを落としておく");
            // Only a successful send resets isStart, so the next device_id starts with 0.
            Preference.putInt(context, "isStart", 0);

            Log.d(TAG, "送信完了なので履歴を送信済みにする");
            updateSendStatus(context);
        } catch (Throwable t) {
            throw t;
        } finally {
            callback(tag, result);
        }
        return result;
    }

    private void updateSendStatus(Context context) {
        Log.v(TAG, "updateSendStatus()");
        // Stops at the first RuntimeException: the entry that failed is flagged only in memory,
        // and the entries after it are neither flagged nor stored.
        for (KlopLocation kloc : mKlocs) {
            kloc.mServerSend = 1;
            try {
                KlopLocation.update(context, kloc);
            } catch (RuntimeException e) {
                Log.d(TAG, e);
                break;
            }
        }
    }

    protected boolean updateToken(Context context) {
        Log.v(TAG, "updateToken()");
        // A second refresh is refused even if the first one succeeded, since the counter is never
        // reset.
        if (mUpdateTokenCount > 0) {
            Log.d(TAG, "トークン再取得は既に1回失敗しているので繰り返さない");
            return false;
        }
        mAuthForUpdateToken = new ClientAuthentication();
        mAuthForUpdateToken.mPackageName = mPackageName;
        mAuthForUpdateToken.mTag = "upToken_LS";
        mAuthForUpdateToken.setListener(new ClientAuthenticationListener() {
            @Override
            public void onAuthenticated(String tag, int result, ClientAuthentication rcvdClient) {
                Log.v(TAG, "onAuthenticated() 位置情報通知の際のトークン再取得時");
                // mAuthForUpdateTokenが削除されていたら何もしない
                if (mAuthForUpdateToken == null) {
                    Log.d(TAG, "想定外のonAuthenticated()なので無視");
                    return;
                }

                // Core handles the authentication result first; any nonzero outcome reaches the
                // listener as 11.
                result = Core.getInstance().onAuthenticated(tag, result, rcvdClient);
                if (result != 0) {
                    Log.d(TAG, "トークン再取得エラー");
                    updateTokenError(tag, RESULT_UPDATE_TOKEN_FALED);
                    return;
                }

                // The refreshed token replaces the request token, and the auth reference is
                // cleared before the resend so that a repeated callback does nothing.
                mIpdbTokenReq = rcvdClient.mIpdbToken;
                mAuthForUpdateToken = null;
                // 成功したらここでもう一回送信
                sendSuper(mContext);
            }
        });

        int result = mAuthForUpdateToken.send(context);
        // The counter is only incremented after the authentication has actually started.
        if (result != 0) {
            Log.d(TAG, "トークン再取得の際のクライアントアプリ認証を開始できない");
            return false;
        }
        mUpdateTokenCount++;
        return true;
    }

    protected void updateTokenError(String tag, int rResult) {
        Log.v(TAG, "updateTokenError()");
        callback(tag, rResult);
    }

    /**
     * Returning true also releases the context and listener, so nothing is reported for a
     * cancelled request.
     */
    private boolean isCanceled() {
        if (!isCanceled) {
            Log.d(TAG, "isCanceled() キャンセルされていない");
            return false;
        }
        Log.d(TAG, "isCanceled() キャンセルされているので後始末");
        mContext = null;
        mStoreListener = null;
        return isCanceled;
    }

    // リスナーを設定する（nullの場合はキャンセル）
    void setListener(LocationStoreListener listener) {
        // Passing null cancels: it detaches any pending refresh so that it cannot resend, and sets
        // the flag that onResponseReceived checks. A non-null listener does not clear the flag;
        // only sendSuper does.
        Log.v(TAG, "setListener()");
        mStoreListener = listener;
        if (mStoreListener == null) {
            Log.d(TAG, "位置情報通知 キャンセル");
            // 内部のクライアントアプリ認証をキャンセルする
            if (mAuthForUpdateToken != null) {
                Log.d(TAG, "トークン再取得中なのでキャンセル");
                mAuthForUpdateToken.setListener(null);
                mAuthForUpdateToken = null;
            }
            isCanceled = true;
        }
    }

    // レスポンス処理が全て終わったので呼び元に通知
    protected void callback(String tag, int result) {
        // Clearing the listener and context afterwards makes any further callback a no-op apart
        // from logging.
        Log.v(TAG, "callBack() tag=" + tag + " result=" + result);
        if (mStoreListener != null) {
            Log.d(TAG, "呼び元へ通知");
            mStoreListener.onStored(tag, result, this);
        }
        mContext = null;
        mStoreListener = null;
    }

    @Override
    protected String getUrl() {
        // The V2 endpoints apply only when the new agreement is active; the TEST server type then
        // selects the test address.
        String url = URL;
        if (Util.isNewKlopAgreement(mContext) == 0) { // 「新」KDDIスマートLOP定型文IFへの契約時
            Log.d(TAG, "新KLOPサーバの接続先設定");
            if (getServerType() == ServerType.TEST) {
                url = URL_TEST_V2;
            } else {
                url = URL_V2;
            }
        }

        Log.v(TAG, "getUrl() return=" + url);
        return url;
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        Log.v(TAG, "getRequestHeaders()");
        // A new map is built on each call, with fixed values.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Content-Type", "application/xml; charset=UTF-8");
        headerMap.put("Connection", "close");
        headerMap.put("x-messagetype", "getParameterReq");
        return headerMap;
    }

    @Override
    protected int getRetryCount() {
        Log.v(TAG, "getRetryCount() mRetryCount=" + mRetryCount);
        return mRetryCount;
    }

    @Override
    protected int getRetryInterval() {
        Log.v(TAG, "getRetryInterval() mRetryInterval=" + mRetryInterval);
        return mRetryInterval;
    }

    @Override
    protected void setValue(String key, String value) {
        // Null keys or values are ignored, key matching ignores case, unknown keys are skipped,
        // and a repeated key overwrites the earlier value. Numeric keys throw
        // NumberFormatException on non-numeric text.
        if (key == null || value == null) {
            Log.d(TAG, "setValue() key=" + key + " value=" + value);
            return;
        }

        if (key.equalsIgnoreCase("type")) {
            mResponseType = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("result_process_check")) {
            mRequestResult = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("result_process_waiting_time")) {
            mResultProcessWaitingTime = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("result_ipdb_check")) {
            mIpdbResult = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("result_ipdb_token")) {
            mIpdbTokenRes = value;
        } else if (key.equalsIgnoreCase("result_application_check")) {
            // result_application_checkを解析する
            mResultApplicationChecks = parseApplicationCheckResult(value);
        } else if (key.equalsIgnoreCase("param_ver_check")) {
            mParamVerCheck = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("param_ver")) {
            mParamRes.mParamVer = value;
        } else if (key.equalsIgnoreCase("param_env")) {
            mParamRes.mServerEnv = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("search_interval")) {
            mParamRes.mInterval = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("search_interval_long")) {
            mParamRes.mIntervalPositioningGps = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("search_moving_check")) {
            mParamRes.mDistanceMoveCheck = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("message_interval")) {
            mParamRes.mIntervalServerSend = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("message_retry")) {
            mParamRes.mRetryCount = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("message_retry_interval")) {
            mParamRes.mIntervalRetry = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("poi_db_ver")) {
            mParamRes.mPoiDbVer = value;
        } else if (key.equalsIgnoreCase("poi_db_url")) {
            mParamRes.mPoiDbUrl = value;
        } else if (key.equalsIgnoreCase("result_klop_token_check")) {
            mKlopTokenResult = Integer.valueOf(value);
        } else if (key.equalsIgnoreCase("auid_token_term")) {
            mParamRes.mAuidTokenTerm = Integer.valueOf(value);
        }
    }

    /**
     * "アプリ名=結果"を","で区切った文字列をparseする。
     *
     * @param resultsStr CSV形式のStringデータ
     * @return アプリ名と結果のマップ。フォーマットが異常な場合はnull
     */
    private static Map<String, String> parseApplicationCheckResult(String resultsStr) {
        Log.d(TAG, "parseApplicationCheckResult() resultsStr=" + resultsStr);
        // Each CSV item must split on "=" into exactly two parts. "a=1,b=0" gives {a=1, b=0},
        // while "a", "a=1=2" or "a=" (split drops the trailing empty part) return null. The
        // LinkedHashMap keeps the items in server order.
        List<String> resultStrs = Util.csvToList(resultsStr);
        Map<String, String> resultMap = new LinkedHashMap<String, String>(resultStrs.size());
        for (String resultStr : resultStrs) {
            String[] results = resultStr.split("=");
            if (results.length != 2) {
                Log.d(TAG, "フォーマットが異常なのでnullを返す");
                return null;
            }
            resultMap.put(results[0], results[1]);
        }
        return resultMap;
    }

    @Override
    protected boolean isResponceCorrect() {
        // Fields left at 0 because a key was absent fail these checks; for example, a missing
        // result_process_check leaves mRequestResult at 0 and the response is rejected.
        if (mIfVer == 1) {
            if (mResponseType != 3 && mResponseType != 2) {
                Log.e(TAG, "isResponceCorrect() false: mResponseType=" + mResponseType);
                return false;
            }
        }
        if (mRequestResult != 1 && mRequestResult != 10 && mRequestResult != 30) {
            Log.e(TAG, "isResponceCorrect() false: mRequestResult=" + mRequestResult);
            return false;
        }
        if (mResultProcessWaitingTime < 0) {
            Log.e(TAG, "isResponceCorrect() false: mResultProcessWaitingTime="
                    + mResultProcessWaitingTime);
            return false;
        }
        if (mIfVer == 2) {
            if ((mKlopTokenResult != 1) && (mKlopTokenResult != 10)
                    && (mKlopTokenResult != 20) && (mKlopTokenResult != 30)) {
                Log.e(TAG, "isResponceCorrect() false: mKlopTokenResult=" + mKlopTokenResult);
                return false;
            }
            // The app-check map is required only when the token result is 1.
            if ((mKlopTokenResult == 1) && (mResultApplicationChecks == null)) {
                Log.e(TAG, "isResponceCorrect() false: mResultApplicationCheck="
                        + mResultApplicationChecks);
                return false;
            }
        } else {
            if ((mIpdbResult != 1) && (mIpdbResult != 10)
                    && (mIpdbResult != 11) && (mIpdbResult != 12)
                    && (mIpdbResult != 30) && (mIpdbResult != 2)
                    && (mIpdbResult != 20) && (mIpdbResult != 21)) {
                Log.e(TAG, "isResponceCorrect() false: mIpdbResult=" + mIpdbResult);
                return false;
            }
            // IPDB result 2 requires a token, and results 1 or 2 also require a parsed app-check
            // map.
            if ((mIpdbResult == 2) && (mIpdbTokenRes == null)) {
                Log.e(TAG, "isResponceCorrect() false: mIpdbToken=" + mIpdbTokenRes);
                return false;
            }
            if (((mIpdbResult == 1) || (mIpdbResult == 2))
                    && (mResultApplicationChecks == null)) {
                Log.e(TAG, "isResponceCorrect() false: mResultApplicationCheck="
                        + mResultApplicationChecks);
                return false;
            }
        }
        Log.v(TAG, "isResponceCorrect() success");
        return true;
    }
}
