/*
 * Acts as the library bridge for an app that is not the master: authentication, token update and
 * agreement-off requests go to the master package as communicate intents. Package events and
 * master messages come back as permissionStateChange calls on KLoPLibStateListener.
 * authenticateApp stores a listener that receiveCompleteAuthClient uses once and then clears.
 * processEvent ends each event it handles by asking KlopService to stop.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class LibBridgeSlave extends LibBridgeBase{
    private static final String TAG = "LibBridgeSlave";
    /**
     * Holds at most one pending callback, so a second authenticateApp before the reply replaces
     * the first listener.
     */
    private ClientAuthenticationListener mAuthListener;

    LibBridgeSlave(Context context) {
        super(context);
    }

    @Override
    boolean processEvent(Context context, Intent event) {
        Log.v(TAG, "processEvent()");

        // The action must be non-null, and communicate intents must carry a data URI. Paths are
        // matched exactly here, unlike the contains matching in KlopService.
        String action = event.getAction();

        if (action.equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
            Log.d(TAG,"データ初期化を受信");
            dataClearProcess(event);
        } else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
            Log.d(TAG,"アプリの有効/無効化を受信");
            packageChange(event);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Log.d(TAG,"アンインストールのイベント受信時は何もしない");
        } else if (action.equals(KlopService.ACTION_COMMUNICATE)) {
            String path = event.getData().getPath();
            if (path.equals("/interface_complete_auth_client")) {
                Log.d(TAG,"クライアントアプリ認証結果通知（slaveからの要求に対する結果通知)");
                receiveCompleteAuthClient(event);
            } else if (path.equals("/interface_notify_agreement_status_change")) {
                Log.d(TAG,"Masterからの認証状態変化通知");
                receiveAgreementStatusChange(event);
            } else if (path.equals("/interface/defferent_mdn")){
                Log.d(TAG,"不正アプリ検知を受信");
                recieveDefferentMdn(event);
            } else if (path.equals("/interface_request_update_token_for_auth_Client")){
                Log.d(TAG,"トークン更新要求");
                receiveUpdateToken(event);
            }
        }

        // The stop request is sent after every event, including ignored actions and unknown paths.
        Util.sendToServiceIntent(mContext,KlopService.ACTION_STOP_SERVICE);
        return false;
    }

    @Override
    int authenticateApp(String appId, int authId, String appVersion, int type, String token, ClientAuthenticationListener listener) {
        Log.v(TAG, "authenticateApp()");

        int ret;

        // A nonzero pre-check result goes back to the caller unchanged, with no request sent and
        // no listener stored.
        ret = Core.getInstance().registAgreementPreCheck(mContext,mPackageName);

        if (ret != 0) {
            return ret;
        }

        // The listener is stored before the request is sent so the reply can find it.
        mAuthListener = listener;
        Util.sendRequestAuthClient(mContext, KLoPLibLatest.getMasterPackageName(),
                authId, mPackageName, type, token);

        return 0;
    }

    @Override
    int updateToken(String appId, int authId, String appVersion, int type, String token) {
        Log.v(TAG, "updateToken()");

        // The request is sent without waiting for any reply, and 0 is always returned.
        Util.sendRequestUpdateToken(mContext, KLoPLibLatest.getMasterPackageName(),
                authId, mPackageName, type, token);

        return 0;
    }

    boolean receiveCompleteAuthClient(Intent event) {
        Log.v(TAG, "completeAuthClient()");

        Log.d(TAG, "クライアントアプリ認証結果通知を受信");

        Uri uri = event.getData();
        // The "result" parameter must be present and numeric, or Integer.valueOf throws before the
        // listener is called.
        int result = Integer.valueOf(uri.getQueryParameter("result"));
        Log.d(TAG,"認証結果：" + result);

        if (mAuthListener != null) {
            mAuthListener.onAuthenticated(null, result, null);
            mAuthListener = null;
        }

        return true;
    }

    @Override
    void boot() {

    }

    @Override
    int unRegistAgreement(String packageName) {
        Log.v(TAG, "unRegistAgreement()");

        //伝搬先
        String targetPackage = KLoPLibLatest.getMasterPackageName();

        Client c = Client.get(mContext, packageName, targetPackage);

        // A master record that already shows agreement 0 means the off state is known, so nothing
        // is resent.
        if( c != null && c.mAgreement == 0){
            Log.d(TAG,"MasterにすでにCPリストに自身が登録されており、利用許諾がOFFらされているので何もしない");
            return 0;
        }

        sendRequestRegistAgreement(mContext,targetPackage, 0, packageName);

        return 0;
    }

    private static void sendRequestRegistAgreement(Context context, String packageName, int offAgreement, String clientPackageName) {
        Log.v(TAG, "sendRequestRegistAgreement()");

        Uri.Builder builder = KlopService.getUriBase("interface_request_regist_agreement");
        builder.appendQueryParameter("agreement", String.valueOf(offAgreement));
        builder.appendQueryParameter("libVersion", "02.20.25");
        builder.appendQueryParameter("fromPackage", clientPackageName);

        Util.sendActionCommunicate(context, packageName, builder);
    }


    boolean receiveAgreementStatusChange(Intent event) {
        Log.v(TAG, "receiveAgreementStatusChange()");

        Uri uri = event.getData();
        int agreement = Integer.valueOf(uri.getQueryParameter("agreement"));

        // Only 0 counts as off and also triggers requestOpoDelete; any other value is reported as
        // 1.
        if(agreement == 0){
            Log.d(TAG,"アプリに利用許諾がOFFになったことを通知する");
            KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(), 0);
            Util.requestOpoDelete(mContext);
        } else {
            Log.d(TAG,"アプリに利用許諾がONになったことを通知する");
            KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(), 1);
        }

        return true;
    }

    boolean receiveUpdateToken(Intent event) {
        Log.v(TAG, "receiveUpdateToken()");
        // A token update request from the master reaches the app as state 3; the token itself is
        // not handled here.
        KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(), 3);
        return true;
    }

    private boolean recieveDefferentMdn(Intent event){
        // 利用許諾OFFとして通知する
        KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(), 0);

        return true;
    }

    private boolean dataClearProcess(Intent event) {
        // Masterのデータクリア時は利用許諾OFFとして通知する
        String packageName = Util.getIntentPackageName(event);
        // Data cleared in any other package is ignored.
        if (packageName.equals(KLoPLibLatest.getMasterPackageName())) {
            KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(),0);
        }

        return true;
    }

    private boolean packageChange(Intent event) {
        Log.d(TAG,"対象アプリのClient情報を取得");

        String pkgname = Util.getIntentPackageName(event);

        if (pkgname.equals(KLoPLibLatest.getMasterPackageName())) {
            // Only disabling the master is reported; re-enabling it sends no notification.
            if(!Util.isEnabledApp(mContext, pkgname)){
                KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(), 0);
            }
        } else {
            Log.d(TAG,"KLOPアプリでなければ何もしない");
        }
        return true;
    }
}
