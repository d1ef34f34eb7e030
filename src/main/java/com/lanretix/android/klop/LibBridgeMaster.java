/*
 * Master side of a broadcast bridge to client apps. processEvent sends package broadcasts
 * (removed, data cleared, changed) and URI-path requests to handlers. Authentication runs from
 * receiveRequestAuthClient into authenticateApp, which hands Core a WaitingAuthenticate plus
 * mAuthListener. Core's result lands in onAuthenticated, which saves the agreement, restarts the
 * token alarm, notifies the client and KLoPLibStateListener, and starts location updates or
 * re-checks them. Most removal paths reset or delete Client rows and then call
 * checkAuthorizedClient, which stops location, clears history, cancels the alarm and stops the
 * service once no authorized client and no pending authentication remain. Shared state is the
 * Client table and the "request_agreement" Preference flag.
 */
package com.lanretix.android.klop;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.List;

/**
 * 上位アプリとのAPI（masterのみ）
 */
class LibBridgeMaster extends LibBridgeBase {
	
	private final static String TAG = "LibBridgeMaster";
	
	/**
	 * Shared callback given to Core for every authentication started in authenticateApp. It
	 * forwards to the private onAuthenticated so result handling stays in one place, while each
	 * request's own listener travels inside its WaitingAuthenticate.
	 */
	private ClientAuthenticationListener mAuthListener = new ClientAuthenticationListener() {
		@Override
		public void onAuthenticated(String packageName, int result, ClientAuthentication authentication) {
			LibBridgeMaster.this.onAuthenticated(packageName, result, authentication);
		}
	};
	
	LibBridgeMaster(Context context) {
		super(context);
		Log.v(TAG, "LibBridgeMaster() コンストラクタ");
	}

	@Override
	boolean processEvent(Context context, Intent intent) {
		Log.v(TAG, "processEvent()");
		// Package broadcasts are matched first by action. Every other intent is routed by the path
		// of its data URI.
		String action = intent.getAction();
		
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			Log.d(TAG,"アンインストールを受信");
			// パッケージが削除された時の処理
			return uninstallProcess(intent);
		}
		if (action.equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
			Log.d(TAG,"データ初期化を受信");
			// パッケージのデータが削除された時の処理
			return dataClearlProcess(intent);
		}
		if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
			Log.d(TAG,"アプリの有効/無効化を受信");
			// パッケージが有効化/無効化された時の処理
			return packageChange(intent);
		}
		
		// The path picks the handler. For example, a URI whose path is
		// "/interface_request_update_token" goes to updateToken. Unmatched paths fall through to
		// return false.
		String path = intent.getData().getPath();
		
		
		if (path.equals("/interface_request_auth_client")) {
			Log.d(TAG, "クライアントアプリ認証要求を受信");
			// On API 23 and above a first request opens the permission screen instead of
			// authenticating. The "_nocheck_permission" path skips that step and authenticates
			// directly; its log marks it as a request whose permission was already obtained.
			if (Build.VERSION.SDK_INT >= 23) {
				return requestKlopAgreement(intent);
			}
			return receiveRequestAuthClient(intent);
		} else if(path.equals("/interface_request_auth_client_nocheck_permission")) {
			Log.d(TAG, "クライアントアプリ認証要求を受信（KLOP許諾取得済み）");
			return receiveRequestAuthClient(intent);
		} else if(path.equals("/interface_request_update_token")) {
			Log.d(TAG, "auIDトークン要求通知");
			return updateToken(intent);
		} else if(path.equals("/interface_request_update_token_alarm")) {
			Log.d(TAG, "トークン更新アラームを受信");
			// The alarm request is handled inline by Util and is reported as handled.
			Util.requestUpdateTokenForAuthClient(mContext);
			return true;
		} else if(path.equals("/interface_request_regist_agreement")) {
			Log.d(TAG,"許諾変更要求を受信");
			return receiveRequestRegistAgreement(intent);
		} else if(path.equals("/interface/unauthenticity")) {
			Log.d(TAG,"CPリストからクライアントアプリが削除されたことの通知");
			return recieveUnauthenticty(intent);
		} else if(path.equals("/interface/defferent_mdn")) {
			Log.d(TAG,"不正アプリ検知を受信");
			return recieveDefferentMdn(intent);
		} else if(path.equals("/interface_request_change_master")) {
			Log.d(TAG,"Master切替要求を受信");
			// responseMasterChange returns nothing, so this branch still reaches return false
			// after its reply is sent.
			responseMasterChange(intent);
		}
		return false;
	}

	// ======================================================
	// Master専用処理
	// ======================================================

	/**
	 * KLOP許諾取得の画面を表示する
	 */
	@TargetApi(23) /* SDK Version 23以上で動作する */
	boolean requestKlopAgreement(Intent intent){

		// 上位アプリのパッケージ名を取得
		String packageName = Util.getIntentPackageName(intent);

		// intentから必要な情報を取得する
		Uri uri = intent.getData();
		String libVersion = uri.getQueryParameter("libVersion");
		
		// isAgreement returns true only after it has already sent a success reply itself, so
		// nothing more is done here.
		if (isAgreement(packageName, libVersion)) {
			return true;
		}
		
		// On API 24 and above with Data Saver active, the client gets completion code 109 instead
		// of a dialog. The method still returns true because the request was answered.
		if (Build.VERSION.SDK_INT >= 24 &&
				Util.isDataSaver(mContext)) {
			Log.v(TAG, "データセーバによる通信抑止中なのでエラーを返す");
			Util.sendCompleteAuthClient(mContext,
					109,
					packageName, mContext.getPackageName(), 0);
			return true;
		}

		// KLOP許諾取得のダイアログを出す
		Intent PermissionActivityIntent = new Intent("com.lanretix.android.klop.ACTION_REQUEST_PERMISSION");
		PermissionActivityIntent.setPackage(mContext.getPackageName());
		PermissionActivityIntent.putExtra("agreement", uri.getQueryParameter("agreement"));
		PermissionActivityIntent.putExtra("libVersion",libVersion);
		PermissionActivityIntent.putExtra("fromPackage",uri.getQueryParameter("fromPackage"));
		PermissionActivityIntent.putExtra("poiCategory",uri.getQueryParameter("poiCategory"));
		PermissionActivityIntent.putExtra("auIDToken",uri.getQueryParameter("auIDToken"));
		// A result of 0 from isNewKlopAgreement sets permission_only to "true". Any other value
		// sets it to "false". The value is sent as a String, not a boolean.
		if(Util.isNewKlopAgreement(this.mContext, packageName)==0){
			Log.v(TAG, "新許諾を取得したライブラリからのアプリ認証要求");
			PermissionActivityIntent.putExtra("permission_only", String.valueOf(true));
		}
		else{
			Log.v(TAG, "旧許諾を取得したライブラリからのアプリ認証要求");
			PermissionActivityIntent.putExtra("permission_only", String.valueOf(false));
		}

		// Intentの送信
		Util.sendIntent(mContext, PermissionActivityIntent);
		return true;
	}

	/**
	 * クライアントアプリ認証要求
	 */
	boolean receiveRequestAuthClient(Intent intent){
		Log.v(TAG, "receiveRequestAuthClient()");

		Uri uri = intent.getData();
		
		String fromPackage = Util.getIntentPackageName(intent);
		Log.v(TAG, "クライアントアプリの認証前にMDNが変わっていないかチェック");
		// The SIM/MDN check runs before every other check. On a change the client gets code 104
		// and no authentication starts.
		if (Core.getInstance().isSimChanged(mContext)) {
			Log.d(TAG, "MDNが変わっている時にはクライアントアプリからの認証要求は弾く");
			Util.sendCompleteAuthClient(mContext,
					104, fromPackage, mContext.getPackageName(), 0);
			return true;
		}

		// クライアントアプリの認証
		String libVersion = uri.getQueryParameter("libVersion");
		// Same early return as in requestKlopAgreement, for old libraries already holding
		// agreement 7.
		if (isAgreement(fromPackage, libVersion)) {
			return true;
		}
		
		if (Build.VERSION.SDK_INT >= 24 &&
				Util.isDataSaver(mContext)) {
			Log.v(TAG, "データセーバによる通信抑止中なのでエラーを返す");
			Util.sendCompleteAuthClient(mContext,
					109,
					fromPackage, mContext.getPackageName(), 0);
			return true;
		}
		
		// 新許諾を取得しているクライアントアプリから認証要求があったとき
		// 一時的にKLOPアプリも新許諾を取得したと言う扱いにする
		if(Util.isNewKlopAgreement(mContext, fromPackage) == 0){
			Log.d(TAG, "新許諾を取得したクライアントアプリからのアプリ認証要求が来た時には"+
					"一時的にKLOPアプリも新許諾を取得したと言う扱いにする");
			Preference.putBoolean(mContext, "request_agreement", false);
		}
		else{
			// 新許諾を取得しているクライアントアプリが居る場合に
			// 旧許諾のクライアントアプリからのアプリ認証要求は弾く
			if(Util.isNewKlopAgreement(mContext) == 0){
				Log.d(TAG,"新許諾を取得しているクライアントアプリが居る場合には"+
						"旧許諾のクライアントアプリからのアプリ認証要求は弾く");
				Util.sendCompleteAuthClient(mContext,
						105, fromPackage, mContext.getPackageName(), 0);
				return true;
			}
		}

		// The agreement and poiCategory query parameters must be numeric strings, because
		// Integer.valueOf throws on null or non-numeric text. The inline listener is stored in the
		// WaitingAuthenticate and sends the final result to the client.
		int ret = authenticateApp(fromPackage,
				Integer.valueOf(uri.getQueryParameter("agreement")),
				libVersion,
				Integer.valueOf(uri.getQueryParameter("poiCategory")),
				uri.getQueryParameter("auIDToken"),
				new ClientAuthenticationListener() {

			@Override
			public void onAuthenticated(String packageName, int result, ClientAuthentication authentication) {
				Log.v(TAG, "ClientAuthenticationListener#onAuthenticated()");
				// Runs from inside the shared onAuthenticated, after the agreement has been
				// written to the Client table.
				Util.sendCompleteAuthClient(mContext, result, authentication.mPackageName, mContext.getPackageName(), 0);
			}
        });

		// A non-zero value is a pre-check code from authenticateApp, such as 105 for an app that
		// is not enabled, and is reported here directly. Zero leaves the reply to the listener
		// above.
		if(ret != 0) {
			Log.v(TAG, "認証処理の事前チェックでエラーを検出");
			// 認証処理の事前チェックエラーの場合、補助アプリへ結果を返す
			Util.sendCompleteAuthClient(mContext, ret, fromPackage, mContext.getPackageName(), 0);
		}
		return true;
	}

	/**
	 * クライアントアプリからの認証リクエスト
	 */
	@Override
	int authenticateApp(final String fromPackage, final int agreement, final String libVersion, final int poiCategory, final String auIDToken, ClientAuthenticationListener listener) {
		Log.v(TAG, "authenticateApp()");
		
		// 登録要求の事前チェック処理
		int authenticateResult =
				Core.getInstance().registAgreementPreCheck(mContext, mPackageName);
		if(authenticateResult != 0) {
			return authenticateResult;
		}

		// fromPackageがアプリケーションとして有効か判定する
		if(Util.isEnabledApp(mContext, fromPackage)) {
			Log.d(TAG, "サーバーに認証要求");
		} else {
			return 105;
		}

		// Bundles the request fields with the per-request listener. onAuthenticated gets it back
		// as authentication.mObject and casts it.
		WaitingAuthenticate waitingAuthenticate = new WaitingAuthenticate(fromPackage, agreement, libVersion, poiCategory, listener, auIDToken);
		return Core.getInstance().authenticateApp(mContext, fromPackage, mAuthListener, fromPackage, waitingAuthenticate);
	}

	private void onAuthenticated(String packageName, int result,
			ClientAuthentication authentication) {
		Log.v(TAG, "onAuthenticated()");
		
		// KLOP許諾の通知用
		WaitingAuthenticate waitingAuthenticate = (WaitingAuthenticate) authentication.mObject;
		String fromPackage = waitingAuthenticate.mPackageName;
		
		// Read before registAgreement rewrites the row, so the comparison below sees the previous
		// agreement.
		Client oldClient = Client.get(mContext, fromPackage);
		
		// Holds 0 on failure and 1 on success, and is compared with the old row. Example: old
		// mAgreement 1 and success gives 1 == 1, so no notification. A failure gives 0 != 1, so
		// the client is told 0.
		int agreement = 0;

		// サーバーからの認証完了通知が返ってきた場合に登録要求を登録する
		if (result != 0) {
			Log.v(TAG, "認証失敗でSlaveの情報を書き換える");
			// On failure the row is rewritten with agreement 0, mode 0, empty version and token,
			// and category 0.
			Core.getInstance().registAgreement(mContext, fromPackage, 0, 0, "", "",
					0);
		} else {
			Log.v(TAG, "認証成功でSlaveの情報を書き換える");
			// On success the row stores the requested agreement, operating mode 2, the library
			// version, the server's token and the POI category.
			Core.getInstance().registAgreement(mContext, fromPackage, waitingAuthenticate.mAgreement, 2, waitingAuthenticate.mLibVersion, authentication.mIpdbToken,
					waitingAuthenticate.mPoiCategory);
			// アプリ認証がOKのとき（KLOPトークンを更新したとき）はトークン更新アラームを更新する
			Log.d(TAG,"アプリ認証がOKのとき（KLOPトークンを更新したとき）はトークン更新アラームを更新する");
			// Cancelling first means the alarm restarts from now instead of keeping its old
			// schedule.
			Util.cancelUpdateTokenAlarm(mContext);
			Util.setUpdateTokenAlarm(mContext);
			// 補助アプリが新許諾を取得しているかチェック
			checkUnregistClient(fromPackage);
			agreement = 1;
		}
		// The per-request listener runs only after the Client row is updated.
		waitingAuthenticate.mAuthListener.onAuthenticated(packageName, result, authentication);
		
		// A missing old row always counts as a change.
		if (oldClient == null ||
				oldClient.mAgreement != agreement) {
			// 初回設定またはagreementの値が変更された場合
			sendAgreementStatusChange(
					result != 0 ? 0 : waitingAuthenticate.mAgreement,
					authentication.mPackageName,
					mContext.getPackageName());
			
			KLoPLibStateListener.getInstance().permissionStateChange(
					authentication.mPackageName, agreement);
		}
		
		// Location starts only when Core is idle and at least one client is authorized. Otherwise
		// checkAuthorizedClient may stop everything if none remain.
		if (Core.getInstance().getStatus(mContext) == Core.CoreStatus.idle &&
				countAuthorizedClient(mContext) > 0) {
			Log.d(TAG,"許諾有りアプリが なし→あり になったので位置情報取得を開始する");
			Core.getInstance().requestLocationUpdates(mContext);
		} else {
			checkAuthorizedClient();
		}
	}

	/**
	 * 補助アプリのagreement変更通知
	 */
	private void sendAgreementStatusChange(int agreement, String toPackage, String fromPackage) {
		Log.v(TAG,"sendAgreementStatusChange()");
		// Sends the agreement value to toPackage with a fixed libVersion of "02.20.25" and
		// fromPackage as the sender.
		Uri.Builder uriBase = KlopService.getUriBase("interface_notify_agreement_status_change");
		uriBase.appendQueryParameter("agreement", String.valueOf(agreement));
		uriBase.appendQueryParameter("libVersion", "02.20.25");
		uriBase.appendQueryParameter("fromPackage", fromPackage);
		Util.sendActionCommunicate(mContext,
				toPackage, uriBase);
	}

	/**
	 * クライアントアプリのpauseしてた履歴の履歴測位開始をする
	 */
	@Override
	void boot(){
		Log.v(TAG, "boot()");
		// 許諾あり補助アプリが存在しないなら測位開始しない
		if(countAuthorizedClient(mContext)==0){
			Log.d(TAG, "認証済みのアプリが無いので測位開始しない");
			return;
		}
		Log.d(TAG, "測位開始要求を発行");
		Core.getInstance().requestLocationUpdates(mContext);
	}

	/**
	 * クライアントアプリから許諾変更要求が来た時の処理
	 */
	boolean receiveRequestRegistAgreement(Intent intent){
		Log.v(TAG, "receiveRequestRegistAgreement()");
		Uri uri = intent.getData();
		String fromPackage = Util.getIntentPackageName(intent);
		int agreement = Integer.valueOf(uri.getQueryParameter("agreement"));
		// Only agreement 0 has an effect. Any other value is ignored, yet the request is still
		// reported as handled.
		if (agreement == 0) {
			unRegistAgreement(fromPackage);
		}
		return true;
	}
	
	/**
	 * アプリの許諾解除処理
	 */
	@Override
	int unRegistAgreement(String fromPackage){
		Log.v(TAG, "unRegistAgreement()");
		// 登録待ち処理を終了させる
		Core.getInstance().cancelAuthentication(fromPackage);

		// Pending authentication for the package has been cancelled above, so that request ends
		// before its row is reset.
		Client client = Client.get(mContext, fromPackage);
		
		// A row that already holds agreement 0 returns early, with no geofence removal and no
		// notifications. A missing row still goes through the reset and notifications.
		if (client != null &&
				client.mAgreement == 0)
		{
			Log.d(TAG,"すでにCPリストに登録されており、" +
					"利用許諾がOFFられているので何もしない");
			return 0;
		}
		
		// clientテーブルレコードのagreementカラムをリセットする
		int ret = Core.getInstance().registAgreement(mContext, fromPackage, 0, 2, "02.20.25", null,
				0);
		// 位置情報取得用リスナーを登録解除するかを判定する
		checkAuthorizedClient();
		// Geofenceの登録を解除
		GeofencingManager.removeGeofence(mContext, fromPackage);
		
		// The client and the local listener are told agreement 0, with this bridge's mPackageName
		// as the sender.
		sendAgreementStatusChange(0, fromPackage, mPackageName);
		KLoPLibStateListener.getInstance().permissionStateChange(fromPackage, 0);
		
		return ret;
	}
	
	
	/**
	 * CPリストからクライアントアプリが削除されたことの通知を受信したときの処理
	 */
	private boolean recieveUnauthenticty(Intent intent){
		Log.v(TAG, "recieveUnauthenticty()");
		Uri uri = intent.getData();
		// The "slave" parameter is a comma-separated package list.
		String slaveList = String.valueOf(uri.getQueryParameter("slave"));
		if(Util.isEmpty(slaveList)){
			// パッケージリストが来ていなければ何もせずに終了
			return true;
		}
		Log.d(TAG, "CPリストからクライアントアプリが削除された");
		// split drops trailing empty strings. For example, "a,,b" gives ["a","","b"], and the
		// empty middle entry is skipped by the check below.
		String[] packageList = slaveList.split(",");
		for(int i=0; i<packageList.length; i++){
			if(Util.isEmpty(packageList[i])){
				Log.d(TAG, "削除対象のPKGが無ければ何もしない");
				continue;
			}
			Log.d(TAG, "削除対象のPKG："+packageList[i]);
			// 登録待ちの処理を終了させる
			Core.getInstance().cancelAuthentication(packageList[i]);
			Log.d(TAG, "Slaveが"+"CPリストから削除された："+packageList[i]);
			// 補助アプリが登録解除された場合にはclientテーブルレコードを削除する
			Client.delete(mContext, packageList[i]);
			// Geofenceの登録解除
			GeofencingManager.removeGeofence(mContext, packageList[i]);
			
			sendAgreementStatusChange(0, packageList[i], mPackageName);
			KLoPLibStateListener.getInstance().permissionStateChange(packageList[i], 0);
		}

		// 補助アプリが登録解除された場合には位置情報取得用リスナーを登録解除するかを判定する
		checkAuthorizedClient();

		return true;
	}
	
	private boolean recieveDefferentMdn(Intent intent) {
		// The list is read before deleteAll so each removed package can still be named to the
		// listener afterwards.
		List<Client> list = Client.gets(mContext);
		
		Log.d(TAG, "クライアント情報はすべて削除する");
		Client.deleteAll(mContext);
		Log.d(TAG, "保持している測位履歴もすべて削除する");
		KlopLocation.deleteAll(mContext);
		Log.d(TAG, "Geofenceは全て削除する（FWからもDBも削除）");
		// A null package asks GeofencingManager to remove every geofence.
		GeofencingManager.removeGeofence(mContext, (String)null);
		
		Log.d(TAG, "許諾OFF通知をリスナでCBする");
		for (Client client : list) {
			KLoPLibStateListener.getInstance().permissionStateChange(
					client.mPackageName, 0);
		}
		
		// Stops the service directly instead of going through checkAuthorizedClient. No status
		// broadcast goes to clients here, only local listener callbacks.
		Util.sendToServiceIntent(mContext, "com.lanretix.android.klop.ACTION_STOP_SERVICE");
		return true;
	}

	private boolean uninstallProcess(Intent intent){
		// 対象アプリの補助アプリ情報を取得する
		Log.d(TAG,"対象アプリのClient情報を取得");
		String fromPackage = Util.getIntentPackageName(intent);
		Client client = Client.get(mContext, fromPackage);
		// Packages with no Client row are ignored.
		if (client == null) {
			return true;
		}
		
		// アプリアンインストール時の処理
		if (Util.isUninstallIntent(intent)) {
			unRegistClient(client);
		}
		else{
			Log.d(TAG, "アップデートなので何もしない");	
		}
		return true;
	}

	private boolean dataClearlProcess(Intent intent){
		// 対象アプリの補助アプリ情報を取得する
		Log.d(TAG,"対象アプリのClient情報を取得");
		String fromPackage = Util.getIntentPackageName(intent);
		Client client = Client.get(mContext, fromPackage);
		if (client == null) {
			return true;
		}
		// Clearing data always resets the client, unlike removal, which first checks for
		// uninstall.
		unRegistClient(client);
		return true;
	}
	
	/**
	 * 補助アプリが許諾無しになった時の処理
	 */
	private boolean unRegistClient(Client client){
		Log.d(TAG,"対象アプリのClient情報を取得");
		
		// 登録待ち処理を終了させる
		Core.getInstance().cancelAuthentication(client.mPackageName);

		Log.d(TAG,"対象アプリのClient情報を更新");
		// The row is kept with agreement and mode set to 0, unlike CP-list removal, which deletes
		// it. Only the local listener is told; no broadcast goes to the client.
		client.mAgreement = 0;
		client.mOperatingMode = 0;
		Client.save(mContext, client, true);

		// 補助アプリが位置情報取得許諾なしとなった場合、位置情報の取得を終了する必要があるか判定する
		// アプリ全体の位置情報取得が終了された場合、これまで取得済みの位置情報もすべて削除する
		checkAuthorizedClient();

		KLoPLibStateListener.getInstance().permissionStateChange(client.mPackageName, 0);
		
		return true;
	}
	
	/**
	 * パッケージ更新を受信し、アプリの有効 or 無効化されていたらClient情報を更新する
	 */
	private boolean packageChange(Intent intent){
		// 対象アプリの補助アプリ情報を取得する
		Log.d(TAG,"対象アプリのClient情報を取得");
		String fromPackage = Util.getIntentPackageName(intent);
		Client client = Client.get(mContext, fromPackage);
		// Returns false for an unknown package, while the other package handlers return true in
		// that case.
		if (client == null) {
			Log.d(TAG, "CPリストにないアプリのため何もしない");
			return false;
		}
		
		// 有効化された時は何もしない
		if (Util.isEnabledApp(mContext, fromPackage)) {
			return true;
		}
		
		// Client情報を削除する
		Log.d(TAG, "無効化された時にはClient情報を削除する");
		unRegistClient(client);
		return true;
	}

	// ======================================================
	// コアクラス関係
	// ======================================================
	
	/**
	 * 許諾している補助アプリが無くなった場合に位置情報取得を終了する
	 */
	private void checkAuthorizedClient() {
		Log.d(TAG, "checkAuthorizedClient()");

		// 認証処理中のアプリがいるかを確認する
		if (Core.getInstance().isAuthenticationProssesing(null)) {
			Log.d(TAG, "認証処理中のアプリがいるのでCore停止しない");
			return;
		}
		
		if (countAuthorizedClient(mContext) > 0) {
			return;
		}
		Log.d(TAG,"許諾有りアプリがゼロになったので位置情報取得を終了する");
		// Updates are removed before history is deleted and the alarm is cancelled. The service
		// stop comes last.
		Core.getInstance().removeLocationUpdates(mContext);
		Log.v(TAG, "保持している測位履歴もすべて削除する");
		KlopLocation.deleteAll(mContext);
		Log.d(TAG, "トークン更新アラームをキャンセルする");
		Util.cancelUpdateTokenAlarm(mContext);
		// 全クライアントアプリが許諾なしの場合にはサービス自体も終わらせる
		Util.sendToServiceIntent(mContext, "com.lanretix.android.klop.ACTION_STOP_SERVICE");
	}
	
	private void responseMasterChange(Intent intent) {
		Log.v(TAG, "responseMasterChange()");
		
		String packageName = Util.getIntentPackageName(intent);
		Uri.Builder uriBase = KlopService.getUriBase("interface_complete_change_master");
		// Always answers with re_authenticate "true", sent back to the requesting package.
		uriBase.appendQueryParameter("re_authenticate", String.valueOf(true));
		uriBase.appendQueryParameter("fromPackage", mContext.getPackageName());
		Util.sendActionCommunicate(mContext, packageName, uriBase);
	}
	
	private void checkUnregistClient(String packageName){
		// 旧許諾のクライアントアプリの認証時には何もしない
		if(Util.isNewKlopAgreement(this.mContext, packageName) != 0) {
			Log.v(TAG,"旧許諾のアプリ認証の場合には何もしない");
			return;
		}
		
		Log.v(TAG,"認証成功したSlaveが新許諾を取得している場合にはKLOPアプリも新許諾を取得したと扱う");
		Preference.putBoolean(this.mContext, "request_agreement", false);
		
		// 新許諾を取得していれば、過去バージョンのSlaveは許諾を落とす
		List<Client> clients = Client.gets(this.mContext, Client.Condition.AUTHENTICITY);
		for(Client client : clients){
			if(Util.isNewKlopAgreement(this.mContext, client.mPackageName) != 0){
				Log.v(TAG, "旧許諾のSlaveの許諾を落とす："+client.mPackageName);
				unRegistAgreement(client.mPackageName);
			}
		}
	}
	
	private boolean updateToken(Intent intent) {
		Log.d(TAG, "updateToken()");
		// Clears the flag and restarts the alarm as soon as the request arrives, before the server
		// answers.
		Preference.putBoolean(mContext, "request_agreement", false);
		
		Log.d(TAG, "トークン更新要求が来た時点でトークン更新アラームを更新する");
		Util.cancelUpdateTokenAlarm(mContext);
		Util.setUpdateTokenAlarm(mContext);
		
		String packageName = Util.getIntentPackageName(intent);
		
		// This listener sends no result to the client. It only drops old-agreement clients after
		// Core's token update.
		ClientAuthenticationListener listener =
				new ClientAuthenticationListener() {
			@Override
			public void onAuthenticated(String packageName,
					int result, ClientAuthentication authentication) {
				Log.v(TAG, "ClientAuthenticationListener#onAuthenticated()");
				// トークン更新要求のときは、旧許諾を取得しているSlaveが居たら、許諾を落としておく
				Log.d(TAG,"旧許諾を取得しているSlaveが居たら許諾を落としておく");
				WaitingAuthenticate waitingAuthenticate = (WaitingAuthenticate) authentication.mObject;
				checkUnregistClient(waitingAuthenticate.mPackageName);
			}
		};
		
		Uri uri = intent.getData();
		// The agreement and poiCategory parameters must be numeric strings for Integer.valueOf.
		WaitingAuthenticate authenticate =
				new WaitingAuthenticate(packageName,
						Integer.valueOf(uri.getQueryParameter("agreement")),
						uri.getQueryParameter("libVersion"),
						Integer.valueOf(uri.getQueryParameter("poiCategory")),
						listener,
						uri.getQueryParameter("auIDToken"));
		Core.getInstance().updateToken(mContext, authenticate.mPackageName, authenticate);
		return true;
	}
	
	private boolean isAgreement(String packageName, String libVersion) {
		Log.d(TAG, "isAgreement()");
		boolean ret = true;
		
		// Only libraries below 22005, as parsed by Util.getLibVersion, can take the shortcut.
		// Example: a parsed value of 22004 with a row at agreement 7 sends success code 0 and
		// returns true. A parsed value of 22005 always returns false.
		if (Util.getLibVersion(libVersion) < 22005) {
			Client client = Client.get(mContext, packageName);
			if (client != null &&
					client.mAgreement == 7)
			{
				Log.v(TAG,"既に認証済みなので認証成功を返却する");
				Util.sendCompleteAuthClient(mContext, 0, packageName, mContext.getPackageName(), 0);
			} else {
				ret = false;
			}
		} else {
			ret = false;
		}
		Log.d(TAG, "isAgreement()  ret=" +ret);
		return ret;
	}

	@Override
	int updateToken(String fromPackage, int agreement, String libVersion,
			int poiCategory, String token) {
		return 0;
	}
}
