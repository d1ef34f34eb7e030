/*
 * Handles broadcast intents for a library instance running in the slave role, and keeps the
 * master/slave state machine and master watchdog alarm in step with them. processEvent sorts each
 * intent by action and, for the communicate action, by URI path, then hands it to one handler.
 * Several handlers act only when the shared status (mStatus) equals an expected waiting state;
 * intents that arrive out of order are otherwise ignored. Authentication results take two hops:
 * the external result is re-sent to this package under a local path, then applied. Every event
 * ends with a stop-service request.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class ProcessingSlaveEvent extends ProcessingEventBase {

	final private String TAG = "ProcessingSlaveEvent";

	ProcessingSlaveEvent(Context context) {
		super(context);
	}

	@Override
	boolean processEvent(Intent intent) {

		Log.d(TAG, "ProcessingSlaveEvent.processEvent() [IN]");

		String action = intent.getAction();

		Log.d(TAG, "### Action : " + intent.getAction());
		Log.d(TAG, "### Status : " + mStatus);

		/*************************************
		 * アプリアンインストール受信、アプリデータ初期化受信
		 *************************************/
		if (action.equals("android.intent.action.PACKAGE_REMOVED")
				|| action.equals("android.intent.action.PACKAGE_DATA_CLEARED")) {

			Log.d(TAG, "アプリ削除/データ初期化を受信");
			dataClearProcess(intent);
		}

		/*************************************
		 * アプリ有効/無効切替判定受信
		 *************************************/
		else if (action.equals("android.intent.action.PACKAGE_CHANGED")) {

			Log.d(TAG, "アプリ有効/無効切替判定");
			packageChange(intent);
		}

		/************************************
		 * [アプリ->接点サービス]
		 *************************************/
		if (action.equals("com.lanretix.android.klop.ACTION_COMMUNICATE")) {
			String path = intent.getData().getPath();
			Log.d(TAG, "### Path : " + path);

			if (path.equals("/interface_request_update_token_for_auth_Client")) {

				Log.d(TAG, "トークン更新要求を受信");
				/******************
				 *
				 * トークン更新要求受信処理
				 *
				 ******************/
				receiveUpdateToken(intent);

			} else if (path.equals("/interface/defferent_mdn")) {

				Log.d(TAG, "不正アプリ検知を受信");
				/******************
				 *
				 * 不正アプリ検知受信処理
				 *
				 ******************/
				recieveDefferentMdn(intent);

			} else if (path.equals("/interface/unauthenticity")) {

				Log.d(TAG, "CPリスト変更通知を受信");
				/******************
				 *
				 * CPリスト変更通知受信処理
				 *
				 ******************/
				recieveDeleteClientList(intent);

			} else if (path.equals("/interface_request_change_master")) {

				Log.d(TAG, "Master切替要求を受信");
				/******************
				 *
				 * Master切替要求受信処理
				 *
				 ******************/
				recieveRequestMaster(intent);

			} else if (path.equals("/interface_complete_change_master")) {

				Log.d(TAG, "Master切替完了通知を受信");
				/******************
				 *
				 * Master切替完了通知受信処理
				 *
				 ******************/
				recieveMasterChangeComplete(intent);

			} else if (path.equals("/interface_request_change_master_timeout")) {

				Log.d(TAG, " Master切替完了監視Timerイベントを受信");
				/******************
				 *
				 * Master切替完了監視Timerイベント受信処理
				 *
				 ******************/
				receiveMasterChangeMonitlingTimer(intent);

			} else if (path.equals("/interface_complete_auth_client")) {

				Log.d(TAG, " クライアントアプリ認証結果通知（slaveからの要求に対する結果通知)");
				/******************
				 *
				 * クライアントアプリ認証結果通知（slaveからの要求に対する結果通知)受信処理
				 *
				 ******************/
				receiveCompleteAuthClient(intent);

			} else if (path.equals("/interface_complete_auth_client_local")) {

				Log.d(TAG, " LocalBroadcast通知");
				/******************
				 *
				 * LocalBroadcast通知
				 *
				 ******************/
				receiveCompleteAuthClientLocal(intent);

			} else if (path.equals("/interface_request_check_master_enabled")) {

				Log.d(TAG, "Master監視アラーム発火イベントを受信");
				/******************
				 *
				 * Master監視アラーム発火イベント
				 *
				 ******************/
				receiveCheckMasterEnable(intent);
			}
		}
		/************************************
		 * 位置情報更新通知 [接点サービス -> 接点サービス]
		 *************************************/
		if (action.equals(KlopService.getActionLocationUpdate(mContext.getPackageName()))) {
			Log.d(TAG, "位置情報更新通知");

			receiveLocationUpdate(intent);
		}

		// Sent after every event, including ones no branch matched.
		Util.sendToServiceIntent(mContext, "com.lanretix.android.klop.ACTION_STOP_SERVICE");

		/*****
		 * ログ出力
		 *****/
		Log.d(TAG, "### Status : " + mStatus);
		Log.d(TAG, "ProcessingSlaveEvent.processEvent() [OUT] ");

		return true;
	}

	@Override
	protected boolean dataClearProcess(Intent intent) {
		Log.d(TAG, "dataClearProcess()");

		if (super.dataClearProcess(intent)) {
			/* Masterの再選出 */
			IfUtil.changeOperationMode(mContext, IfUtil.checkMaster(mContext), null, false, "");
		}

		return true;
	}

	@Override
	protected boolean packageChange(Intent intent) {
		Log.d(TAG, "packageChange()");

		if (super.packageChange(intent)) {
			/* Masterの再選出 */
			IfUtil.changeOperationMode(mContext, IfUtil.checkMaster(mContext), null, false, "");
		}

		return true;

	}

	/**
	 * [概要] 不正利用検知受信処理
	 * <p>
	 * [詳細] 不正利用を検知した際の通知。
	 * <p>
	 * クライアント情報を削除し、動作を停止する。
	 *
	 * @param intent
	 *            : Intent
	 * @return boolean : true
	 */
	private boolean recieveDefferentMdn(Intent intent) {

		Log.d(TAG, "不正利用を検知したのでクライアントの動作を停止する");

		initSlaveMode();

		return true;
	}

	/**
	 * [概要] CPリスト変更通知受信処理
	 * <p>
	 * [詳細] CPリストから削除されたアプリのクライアント情報を削除する。
	 * 自身が削除対象の場合は動作を停止する。
	 * Masterが削除された場合はMasterの再選出を行う。
	 *
	 * @param intent
	 *            : Intent
	 * @return boolean : true
	 */
	private boolean recieveDeleteClientList(Intent intent) {

		// master and slave come from query parameters; slave may list several packages separated
		// by commas. Example: with slave="a,b" and this package "a", the loop resets this instance
		// through initSlaveMode and deletes the record for b. The master step is then skipped
		// because iAmSlaveToBeDeleted is true. Empty entries such as those from "a,,b" are
		// skipped.
		Log.d(TAG, "CPリストからクライアントアプリが削除された");
		String master = String.valueOf(intent.getData().getQueryParameter("master"));
		String slave = String.valueOf(intent.getData().getQueryParameter("slave"));
		boolean iAmSlaveToBeDeleted = false;

		if (!Util.isEmpty(slave)) {
			for (String s : slave.split(",")) {
				if (!Util.isEmpty(s)) {
					Log.d(TAG, "SlaveがCPリストから削除された：" + s);
					if (mContext.getPackageName().equals(s)) {
						iAmSlaveToBeDeleted = true;
						initSlaveMode();
					} else {
						Client.delete(mContext, s);
					}
				}
			}
		}
		// Skipped when this instance was itself removed, because initSlaveMode has already cleared
		// all client records and reset the state.
		if (!iAmSlaveToBeDeleted && !Util.isEmpty(master)) {
			/* MasterをCPリストから削除し、Masterの再選出を行う */
			Log.d(TAG, "MasterがCPリストから削除された：" + master);
			Client.delete(mContext, master);
			IfUtil.changeOperationMode(mContext, IfUtil.checkMaster(mContext), null, false, "");
		}

		return true;
	}

	/**
	 * [概要] Master 切替要求受信処理
	 * <p>
	 * [詳細] スレーブアプリケーションが Master に選出された際の通知。
	 * <p>
	 * このイベントを受け取ることで、操作モード等をMasteに変更する。
	 *
	 * @param intent
	 *            : Intent
	 * @return boolean : true
	 */
	private boolean recieveRequestMaster(Intent intent) {

		Log.d(TAG, "recieveRequestMaster()");

		Log.d(TAG, "### My PackageName : " + mContext.getPackageName());
		Log.d(TAG, "自身のステータスをMasterに変更して Client情報を更新");

		// Without a stored record for this package nothing is switched and false is returned,
		// unlike the other handlers.
		Client client = Client.get(mContext, mContext.getPackageName());
		if (client == null) {
			Log.d(TAG, "client == null");
			return false;
		}

		client.mOperatingMode = 1;
		client.mLibVersion = "02.20.25";

		// The updated own record is saved before the state is reset, the watchdog is cancelled,
		// clients are redistributed and location updates begin. The status ends at
		// STATUS_IDLE_MASTER.
		Client.save(mContext, client, true);

		/* 状態リセット */
		KLoPLibProcessingEvent.setKLoPLibState(1);
		setStatus(processState.STATUS_INITIAL);

		/* Master監視アラームが登録されていた場合、解除 */
		IfUtil.cancelMasterCheckAlarm(mContext);

		/* CP配信 */
		IfUtil.replaceAllClient(mContext, true);

		Log.d(TAG, "測位開始要求を発行");
		Core.getInstance().requestLocationUpdates(mContext);

		ProcessingEventBase.getInstance(mContext).setStatus(processState.STATUS_IDLE_MASTER);

		return true;
	}

	/**
	 * [概要] Master 切替完了通知受信処理
	 * <p>
	 * [詳細] スレーブアプリケーションが Master に選出された際の通知。
	 * <p>
	 *
	 * @param intent
	 *            : Intent
	 * @return boolean : true
	 */
	private boolean recieveMasterChangeComplete(Intent intent) {
		Log.d(TAG, "recieveMasterChangeComplete()");

		// Without an own client record the notice is ignored and false is returned.
		Client client = Client.get(mContext, mContext.getPackageName());
		if (client == null) {
			Log.d(TAG, "自身のクライアント情報がなければ何もしない");
			return false;
		} else {

			// The cancel URI uses the same path and toPackage parameter that
			// receiveMasterChangeMonitlingTimer reads, so it targets the retry alarm for this
			// switch.
			String toPackage = Util.getIntentPackageName(intent);
			/* receiveMasterChangeMonitlingTimer()用に登録したAlarmの解除 */
			Uri.Builder uriBuilder = KlopService.getUriBase("interface_request_change_master_timeout");
			uriBuilder.appendQueryParameter("libVersion", "02.20.25");
			uriBuilder.appendQueryParameter("toPackage", toPackage);
			Util.cancelAlarm(mContext, "com.lanretix.android.klop.ACTION_COMMUNICATE", uriBuilder.build());
			// Branches in priority order: agreement off resets the state; a missing or false
			// re_authenticate parameter does nothing, since Boolean.valueOf(null) is false;
			// otherwise the agreement type decides how to re-authenticate.
			if (client.mAgreement == 0) {
				Log.d(TAG, "自身の許諾がOFFの時にはステータスを初期化しておく");
				ProcessingEventBase.getInstance(mContext).setStatus(processState.STATUS_INITIAL);
				KLoPLibProcessingEvent.setKLoPLibState(0);
				return true;
			} else if (!Boolean.valueOf(intent.getData().getQueryParameter("re_authenticate"))) {
				Log.d(TAG, "Masterからの通知に再認証不要が設定されていたら何もしない");
				return true;
			} else if (Util.isNewKlopAgreement(mContext) != 0) {
				Log.d(TAG, "旧許諾を取得しているので従来通りの電番でのアプリ認証要求を投げる");
				// Sends a direct authentication request and waits for receiveCompleteAuthClient,
				// which only acts in STATUS_WAIT_AUTHENTICATE_SLAVE_RESULT.
				Util.sendRequestAuthClient(mContext, toPackage, client.mAgreement, mContext.getPackageName(),
						client.mPoiCategoryIds, "");

				ProcessingEventBase.getInstance(mContext).setStatus(processState.STATUS_WAIT_AUTHENTICATE_SLAVE_RESULT);
			} else {
				Log.d(TAG, "新許諾を取得しているのでauIDを用いたアプリ認証が必要⇒クライアントアプリに再認証要求を通知する");
				// This path sets no waiting status; it stores the request_update_token flag and
				// notifies the listener instead.
				Preference.putBoolean(mContext, "request_update_token", true);
				KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(), 3);
			}
		}

		return true;
	}

	/**
	 * [概要] Master切替完了監視処理
	 * <p>
	 * [詳細] Master切替要求を他のSlaveに通知後、Timerで起動。 ここでのイベントを受け取ると、新しいMasterへの切替えは失敗したと見なし、 再度Master切替要求を発行する。
	 *
	 * @param intent
	 *            : Intent
	 * @return boolean : true
	 */
	boolean receiveMasterChangeMonitlingTimer(Intent intent) {
		Log.v(TAG, "receiveMasterChangeMonitlingTimer()");
		// Ignored unless a master switch is still pending, so a late alarm after completion does
		// nothing.
		if (mStatus != processState.STATUS_WAIT_CHANGE_MASTER_COMPLETE) {
			return true;
		}
		Log.d(TAG, "Master切替完了監視Timerイベントを受信");

		/*******************
		 *
		 * 次期Masterの取得
		 *
		 ********************/
		String masterPackage = intent.getData().getQueryParameter("toPackage");
		Log.d(TAG, "### Master PKG Name : " + masterPackage);

		/************************************************
		 *
		 * 接点サービスに対して Master切替要求
		 *
		 ***********************************************/
		Uri.Builder uriBuilder = KlopService.getUriBase("interface_request_change_master");
		uriBuilder.appendQueryParameter("libVersion", "02.20.25");
		uriBuilder.appendQueryParameter("fromPackage", mContext.getPackageName());

		Util.sendActionCommunicate(mContext, masterPackage, uriBuilder);

		return true;
	}

	/**
	 * [概要] クライアントアプリ認証結果通知
	 * <p>
	 * [詳細] 認証可否が記述されたintentを受け取る <p>
	 * 接点サービスに対してLocalBrodcast通知
	 *
	 * @param intent
	 *            : Intent
	 * @return boolean : true
	 */
	boolean receiveCompleteAuthClient(Intent intent) {

		Log.v(TAG, "receiveCompleteAuthClient()");
		// Acts only while waiting for a slave authentication result, so unsolicited results are
		// dropped.
		if (mStatus != processState.STATUS_WAIT_AUTHENTICATE_SLAVE_RESULT) {
			return true;
		}
		Log.d(TAG, "クライアントアプリ認証結果通知を受信");

		Uri data = intent.getData();

		// Copies libVersion, result and poiCategory into a local-path URI and sends it back to
		// this package. processEvent then routes it to receiveCompleteAuthClientLocal, which
		// requires the STATUS_WAIT_LOCAL_BROADCAST status set below.
		Uri.Builder uriBuilder = KlopService.getUriBase("interface_complete_auth_client_local");
		uriBuilder.appendQueryParameter("libVersion", data.getQueryParameter("libVersion"));
		uriBuilder.appendQueryParameter("result", data.getQueryParameter("result"));
		uriBuilder.appendQueryParameter("fromPackage", mContext.getPackageName());
		uriBuilder.appendQueryParameter("poiCategory", data.getQueryParameter("poiCategory"));

		Util.sendActionCommunicate(mContext, mContext.getPackageName(), uriBuilder);

		ProcessingEventBase.getInstance(mContext).setStatus(processState.STATUS_WAIT_LOCAL_BROADCAST);

		return true;
	}

	/**
	 * [概要] LocalBroadcast通知
	 * <p>
	 * [詳細] 接点サービスに対してLocalBrodcast通知
	 *
	 * @param intent
	 *            : Intent
	 * @return boolean : true
	 */
	boolean receiveCompleteAuthClientLocal(Intent intent) {

		Log.v(TAG, "receiveCompleteAuthClientLocal()");
		if (mStatus != processState.STATUS_WAIT_LOCAL_BROADCAST) {
			return true;
		}
		// Integer.valueOf throws NumberFormatException if result is missing or not numeric.
		int result = Integer.valueOf(intent.getData().getQueryParameter("result"));
		// A result of 0 makes this an idle slave and arms the master watchdog alarm. Any other
		// value resets through initSlaveMode. In both cases the result is then passed to
		// AuthenticationResponce.
		if (result == 0) {
			ProcessingEventBase.getInstance(mContext).setStatus(processState.STATUS_IDLE_SLAVE);
			/* アラームの設定 */
			IfUtil.setMasterCheckAlarm(mContext);
		} else {
			initSlaveMode();
		}

		KLoPLibProcessingEvent.AuthenticationResponce(mContext, result);

		return true;
	}

	/**
	 * [概要] Master監視アラーム発火イベント処理
	 * <p>
	 * [詳細] Masterが動いていない場合にMaster選出処理を行う
	 *
	 * @param intent
	 *            : Intent
	 * @return boolean : true
	 */
	boolean receiveCheckMasterEnable(Intent intent) {

		Log.v(TAG, "receiveCheckMasterEnable()");

		String packageName;

		/* 自分の中で現在のMasterとして認識しているものの取得 */
		packageName = IfUtil.getMasterPackageName(mContext, Client.gets(mContext));
		/* 新たにMasterとして選出されるアプリの情報の取得 */
		MasterCheck check = IfUtil.checkMaster(mContext);

		// Re-election is needed if either test fails. Example: recorded master "x" while
		// checkMaster picks "y", or mOldMaster holds two packages. Otherwise only the alarm is
		// re-armed, so checking repeats while the master stays the same.
		boolean isMasterEnable = true;
		/* 現在のMasterと新たに選出されるMasterに差異があれば再選出が必要 */
		if (!check.mNewMaster.equals(packageName)) {
			Log.d(TAG, "自身が認識しているMasterと最新のMaster情報に差異がある場合にはMasterの再選出を行う");
			isMasterEnable = false;
		}
		/* 旧Masterが複数存在する状態を検知するので、1より多いかどうか */
		if (check.mOldMaster.size() > 1) {
			Log.d(TAG, "Masterが複数存在する場合にはMasterの1本化を行う");
			isMasterEnable = false;
		}

		if (!isMasterEnable) {
			Log.d(TAG, "Masterの再選出が必要な状態");
			IfUtil.changeOperationMode(mContext, check, null, false, "");
		} else {
			Log.d(TAG, "Masterが動ける状態なのでMaster監視アラームを張り直す");
			IfUtil.setMasterCheckAlarm(mContext);
		}

		return true;
	}

	/**
	 * [概要] 位置計測結果通知受信
	 * <p>
	 * [詳細] 位置計測結果通知を受信したのならばMasterは動いているということなので、Master監視アラームを張り直す
	 *
	 * @param intent
	 *            : Intent
	 * @return boolean : true
	 */
	boolean receiveLocationUpdate(Intent intent) {

		Log.v(TAG, "receiveLocationUpdate()");

		Log.d(TAG, "位置測位結果通知を受信⇒Masterは動いているので監視アラームの張直し");
		/* アラームの張り直し */
		IfUtil.setMasterCheckAlarm(mContext);

		return true;
	}

	/**
	 * スレーブの初期化状態へ遷移させる
	 */
	void initSlaveMode() {
		/* クライアント情報の削除 */
		Client.deleteAll(mContext);

		/* 状態の初期化 */
		ProcessingEventBase.getInstance(mContext).setStatus(processState.STATUS_INITIAL);
		KLoPLibProcessingEvent.setKLoPLibState(0);

		KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(), 0);

		/* Master監視アラームが登録されていた場合、解除 */
		IfUtil.cancelMasterCheckAlarm(mContext);

		/* OPO削除要求の送信 */
		Util.requestOpoDelete(mContext);
	}
}
