/*
 * Dispatches the broadcast intents this library receives while it runs as Master, and keeps the
 * queue of Slave client apps whose authentication is still pending. processEvent routes
 * package-removal and package-change actions, and each ACTION_COMMUNICATE URI path, to a handler.
 * recieveAuthClient starts a server authentication and queues a WaitingAuthenticate; mAuthListener
 * later takes that entry off the queue and passes the result to receiveSelfAuthenticated or
 * receiveSlaveAuthenticated. Both outcomes update the local Client records, and the CP list is
 * pushed to the other clients only once the queue is empty. initMasterMode and slaveChangeRequest
 * tear down pending authentications, location updates, history and the token alarm, and set the
 * shared processing status.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Masterモード時にイベント通知を受信して処理を行う
 */
class ProcessingMasterEvent extends ProcessingEventBase {

	private final String TAG = "ProcessingMasterEvent";

	/** 認証保留中のSlaveクライアントアプリのリスト */
	private ArrayList<WaitingAuthenticate> mWaitingAuthenticateSlave = new ArrayList<WaitingAuthenticate>();

	ProcessingMasterEvent(Context context) {
		super(context);
	}

	/**
	 * イベントを受信して処理を実行する
	 */
	@Override
	boolean processEvent(Intent intent) {
		Log.d(TAG, "ProcessingMasterEvent.processEvent() [IN]");

		String action = intent.getAction();
		Log.d(TAG, "### Action : " + intent.getAction());
		Log.d(TAG, "### Status : " + mStatus);

		// Package actions and ACTION_COMMUNICATE are tested in separate if statements, but a given
		// action string matches at most one of them, so only one handler runs per intent.
		if ( action.equals("android.intent.action.PACKAGE_REMOVED")
				|| action.equals("android.intent.action.PACKAGE_DATA_CLEARED") ) {
			Log.d(TAG, "アプリ削除/データ初期化を受信");
			dataClearProcess(intent);
		}
		else if ( action.equals("android.intent.action.PACKAGE_CHANGED") ) {
			Log.d(TAG, "アプリ有効/無効切替判定");
			packageChange(intent);
		}

		if (action.equals("com.lanretix.android.klop.ACTION_COMMUNICATE")) {
			// An ACTION_COMMUNICATE intent must carry a data URI; getPath() on it selects the
			// handler, and a path that matches none of the strings below is logged and ignored.
			String path = intent.getData().getPath();
			Log.d(TAG, "### Path : " + path);
			if (path.equals("/interface/defferent_mdn")) {
				Log.d(TAG, "不正アプリ検知を受信");
				initMasterMode();
			}
			else if (path.equals("/interface/unauthenticity")) {
				Log.d(TAG, "CPリストからクライアントアプリが削除された");
				recieveDeleteClientList(intent);
			}
			else if (path.equals("/interface_request_change_master")) {
				Log.d(TAG, "Master切替要求");
				recieveRequestMasterChange(intent);
			} else if (path.equals("/interface_request_change_slave")) {
				Log.d(TAG, "Slave切替要求を受信");
				recieveRequestSlaveChange(intent);
			} else if (path.equals("/interface_request_auth_client")) {
				Log.d(TAG, "クライアントアプリ認証要求を受信");
				recieveAuthClient(intent);
			} else if (path.equals("/interface_request_check_master_enabled")) {
				Log.d(TAG, "Master監視アラーム発火イベントを受信");
				receiveCheckMasterEnable(intent);
			} else if (path.equals("/interface_request_update_token_alarm")) {
				Log.d(TAG, "トークン更新アラーム発火イベントを受信");
				// The alarm-fired path does not handle the token refresh here;
				// Util.requestUpdateTokenForAuthClient is asked to issue the request, which
				// arrives later under the "/interface_request_update_token_for_auth_Client" path.
				Util.requestUpdateTokenForAuthClient(mContext);
			} else if (path.equals("/interface_request_update_token_for_auth_Client")) {
				Log.d(TAG, "トークン更新要求を受信");
				receiveUpdateToken(intent);
			} else if (path.equals("/interface_request_update_token")) {
				Log.d(TAG, "SlaveからauIDトークンの更新要求");
				updateToken(intent);
			}
		}
		Log.d(TAG, "### Status : " + mStatus);
		Log.d(TAG, "ProcessingMasterEvent.processEvent() [OUT] ");

		// The result is true whatever the action or path was, including unmatched ones.
		return true;
	}

	/**
	 * 自身のMasterからSlaveに移行する処理
	 * Slaveへの切替要求を受けたときに呼び出される
	 */
	private void slaveChangeRequest() {

		//*** 自身の利用許諾をSlaveにする ***
		Log.d(TAG, "自身のStateをSlaveにする");
		// Writes this app's own entry with the value 2, the same value passed to setKLoPLibState
		// below for the Slave state.
		Client.save(mContext , mContext.getPackageName()
				, mContext.getPackageName(), -1 , 2 , null , null , -1);

		// 測位状態を強制終了する
		Log.d(TAG, "測位を終了");
		Core.getInstance().removeLocationUpdates(mContext);

		//Slaveに移行するので測位履歴をすべて削除しておく
		Log.d(TAG, "Slaveに移行するので測位履歴をすべて削除しておく");
		// History is deleted after location updates are removed, so no new fix is written once the
		// deletion has run.
		KlopLocation.deleteAll(mContext);

		// KLoPLib自身のKLoPLibSate情報 を Slaveにする
		KLoPLibProcessingEvent.setKLoPLibState(2);
		// ProcessingEventクラス のEvent処理ステータス をSlave待機にする
		ProcessingEventBase.getInstance(mContext).setStatus(processState.STATUS_IDLE_SLAVE);
		//トークン更新アラームをキャンセルする
		Log.d(TAG, "トークン更新アラームをキャンセルする");
		// Status is set to Slave-idle on the shared instance first; the final setStatus on this
		// object puts this handler back to initial.
		Util.cancelUpdateTokenAlarm(mContext);

		//スタータスをinitに変更
		setStatus(processState.STATUS_INITIAL);
	}

	/**
	 * 認証保留中のクライアントアプリ登録要求をすべてキャンセルする
	 */
	private void cancelAuthClient() {
		int i;
		// 現在KLoPLibクライアントアプリ登録リクエストが来ている場合、それらをすべてキャンセルする
		Log.d(TAG, "クライアント認証要求はすべてキャンセルする");
		// Every queued package has its authentication cancelled at Core before the list is
		// cleared, so a late onAuthenticated for a Slave finds no entry and does nothing.
		for (i = 0; i < mWaitingAuthenticateSlave.size(); i++) {
			String other = mWaitingAuthenticateSlave.get(i).mPackageName;
			Core.getInstance().cancelAuthentication(other);
		}
		mWaitingAuthenticateSlave.clear();
	}

	/**
	 * Masterモード初期化処理
	 */
	private void initMasterMode() {

		//クライアントアプリの認証要求をすべてキャンセルする
		cancelAuthClient();

		// 測位状態を強制終了する
		Core.getInstance().removeLocationUpdates(mContext);

		// クライアントアプリ情報はすべて削除する
		Log.d(TAG, "クライアント情報はすべて削除する");
		// Pending authentications were cancelled before this deletion, so no Slave callback can
		// write a Client record back after the wipe.
		Client.deleteAll(mContext);

		//保持している測位履歴もすべて削除する
		Log.d(TAG, "保持している測位履歴もすべて削除する");
		KlopLocation.deleteAll(mContext);

		// ProcessingEventクラス のEvent処理ステータス を初期状態にする
		ProcessingEventBase.getInstance(mContext).setStatus(processState.STATUS_INITIAL);
		// KLoPLib自身のKLoPLibSate情報 を初期化する
		KLoPLibProcessingEvent.setKLoPLibState(0);
		//トークン更新アラームをキャンセルする
		Log.d(TAG, "トークン更新アラームをキャンセルする");
		Util.cancelUpdateTokenAlarm(mContext);

		// Listeners are told that this app's permission state is now 0, matching the reset KLoPLib
		// state above.
		KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(), 0);

		Util.sendToServiceIntent(mContext, "com.lanretix.android.klop.ACTION_STOP_SERVICE");

		//OPOの削除を要求する
		Util.requestOpoDelete(mContext);
	}

	/**
	 * 認証保留中のクライアントアプリ登録要求をキャンセルする
	 * @param packageName キャンセル対象のパッケージ名
	 */
	@Override
	protected void cancelAuthClient(String packageName) {
		Log.d(TAG, "cancelAuthClient():" + packageName);
		int i;
		// 指定したパッケージからクライアント認証要求が来ていたらキャンセルする
		Log.d(TAG, "指定したパッケージからクライアント認証要求が来ていたらキャンセルする");
		// Walks the queue from the end and removes at most one entry, the last one whose package
		// matches, then stops. If the package is not queued, nothing is cancelled.
		for (i = mWaitingAuthenticateSlave.size(); i > 0 ; i--) {
			String other = mWaitingAuthenticateSlave.get(i - 1).mPackageName;
			if (other.equals(packageName)) {
				Core.getInstance().cancelAuthentication(other);
				mWaitingAuthenticateSlave.remove(i - 1);
				break;
			}
		}
	}

	/**
	 * クライアントアプリ承認要求結果を受信するコールバック。
	 * このコールバックはSlaveアプリの承認要求結果を受け取るためのものと
	 * 自身のアプリの承認結果を受け取るためのもの２つがあるためpackageNameで判定を行う
	 * 自身のアプリの承認結果を受け取ったときはreceiveSelfAuthenticated()を実行する
	 */
	private ClientAuthenticationListener mAuthListener = new ClientAuthenticationListener() {

		// Looks up the first queued entry for packageName and removes it at index i. The result
		// for this app's own package goes to receiveSelfAuthenticated even when no queued entry
		// exists; a result for another package is acted on only when an entry was found.
		@Override
		public void onAuthenticated(String packageName, int result, ClientAuthentication clientAuth) {
			Log.d(TAG, "Slaveのクライアントアプリ認証のコールバック");

			WaitingAuthenticate wait = null;
			int i;

			// 結果を受け取ったWaitingAuthenticateを読み出す
			for (i = 0; i < mWaitingAuthenticateSlave.size(); i++) {
				if (packageName.equals(mWaitingAuthenticateSlave.get(i).mPackageName)) {
					wait = mWaitingAuthenticateSlave.get(i);
					break;
				}
			}
			if (wait == null) {
				Log.d(TAG, "認証したアプリ情報が取得できない時にはなにもしない");
			}
			else {
				// 結果を受け取ったWaitingAuthenticateを削除する
				mWaitingAuthenticateSlave.remove(i);
			}

			if (packageName.equals(mContext.getPackageName())) {
				//自身のアプリの承認結果を受け取るためのコールバックを呼び出す
				Log.d(TAG, "自身の再認証要求の結果判定");
				receiveSelfAuthenticated(result, clientAuth);
			}
			else if (wait != null) {
				//Slaveアプリの承認要求結果を受け取るためのコールバックを呼び出す
				Log.d(TAG, "Slaveの認証要求に対する結果判定");
				receiveSlaveAuthenticated(result, clientAuth, wait);
			}
		}
	};

	/**
	 * 自身のアプリの承認結果を受け取ったときは呼び出される
	 * @param result 0:成功 それ以外:失敗
	 * @param clientAuth	クライアントアプリ認証の結果に対するデータインタフェース
	 */
	private void receiveSelfAuthenticated(int result, ClientAuthentication clientAuth) {
		Log.d(TAG,"receiveSelfAuthenticated()");
		// A result of 0 means success; any other value takes the failure path.
		if (result == 0) {
			//最新のipdbトークンに更新する
			Client c = Client.get(mContext, clientAuth.mPackageName);
			c.mIpdbToken = clientAuth.mIpdbToken;
			Client.save(mContext, c, true);

			feedbackSuccessClient();
			KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(), 1);
		}
		else {
			Log.d(TAG,"認証に失敗したときは自身の許諾を落としたうえでMaster判定を行う");
			//失敗した場合は自身の許諾を落としたうえでMaster判定を行う
			cancelAuthClient();

			feedbackFailedClient(clientAuth.mPackageName);
			// On failure this app's permission is cleared and the Master choice is re-evaluated
			// before initMasterMode wipes local clients, history and alarms.
			IfUtil.changeOperationMode(mContext, IfUtil.checkMaster(mContext), null , false, "");

			initMasterMode();
		}
	}

	/**
	 * Slaveからのクライアントアプリ認証の結果が帰ってきたときに呼び出される
	 * 認証されていたら自身のCPリストにSlaveの利用許諾情報を登録する
	 * 結果は認証完了ブロードキャストで通知する
	 * @param result 0:成功 それ以外:失敗
	 * @param clientAuth	クライアントアプリ認証の結果に対するデータインタフェース
	 * @param wait 認証通信を行う前の状態
	 */
	private void receiveSlaveAuthenticated(int result, ClientAuthentication clientAuth, WaitingAuthenticate wait) {
		Client c;

		Log.d(TAG,"receiveSlaveAuthenticated()");
		// On success the Slave's agreement is registered with operating mode 2 and the new token.
		// The token is then also written into the Slave's own stored record.
		if (result == 0) {
			Log.d(TAG,"自身のCPリストに対して、Slaveアプリの利用許諾情報を更新");
			//自身のCPリストに対して、Slaveアプリの利用許諾情報を更新
			Core.getInstance().registAgreement(mContext, wait.mPackageName, wait.mAgreement,
					2, wait.mLibVersion, clientAuth.mIpdbToken, wait.mPoiCategory);
			//最新のipdbトークンに更新する
			c = Client.get(mContext, wait.mPackageName, mContext.getPackageName());
			c.mIpdbToken = clientAuth.mIpdbToken;
			Client.save(mContext, wait.mPackageName, c, true, false);

			// SlaveクライアントアプリのipdbTokenを更新したため、CPリストに反映する
			feedbackSuccessClient();
		}
		else {
			//認証失敗したSlaveの利用許諾情報を落としてCPリストに反映する
			feedbackFailedClient(wait.mPackageName);
		}

		// クライアント認証完了ブロードキャストを送る
		Util.sendCompleteAuthClient(mContext, result, wait.mPackageName, mContext.getPackageName(), 0);
	}

	/**
	 * クライアントアプリの認証成功をしたあとに呼び出されるメソッド
	 * 自身のCPリストを利用許諾済みのクライアントアプリにフィードバックする
	 */
	private void feedbackSuccessClient() {
		List<Client> clients;
		List<Client> tempClients;
		Log.d(TAG, "feedbackSuccessClient()");

		//アプリ認証がOKのとき（KLOPトークンを更新したとき）はトークン更新アラームを更新する
		Log.d(TAG, "アプリ認証がOKのとき（KLOPトークンを更新したとき）はトークン更新アラームを更新する");
		// Cancelling before setting moves the token alarm so it counts from this successful
		// authentication.
		Util.cancelUpdateTokenAlarm(mContext);
		Util.setUpdateTokenAlarm(mContext);

		//まだ認証キューにあるときはProvider更新を通知しない
		if (mWaitingAuthenticateSlave.size() > 0) {
			// Feedback is deferred while other authentications are queued; the last result to
			// arrive pushes one CP list that reflects all of them.
			Log.d(TAG, "キューに積まれた認証要求がまだある時にはCPリストのフィードバックは行わない");
			return;
		}

		// clients keeps the real mAgreement values used for filtering, while tempClients is a
		// separate read that getFeedbackClientList strips before it is sent.
		clients = Client.gets(mContext);
		//CPリストのクライアントアプリ情報をフィードバック用に取得
		tempClients = getFeedbackClientList();

		for (Client c : clients) {
			//利用許諾していないクライアントアプリはDB更新不要
			if (c.mAgreement != 7) {
				// Only clients whose mAgreement is 7 receive the list; this is the same value
				// recieveAuthClient checks before resetting an agreed client.
				Log.d(TAG, c.mPackageName + " : " + "未許諾アプリのDB更新は不要");
				continue;
			}
			//自身のクライアントアプリ情報は新たにフィードバックすべきものなし
			if (c.mPackageName.equals(mContext.getPackageName())) {
				Log.d(TAG, c.mPackageName + " : " + "自身のDBは更新済みのためここでは不要");
				continue;
			}

			Log.d(TAG, c.mPackageName + " ⇒ 最新のCPリストに更新");
			// Each agreed client other than this app gets its whole CP list replaced by the
			// stripped list.
			Client.replaceAll(mContext, c.mPackageName, tempClients, false);
		}
	}

	/**
	 * クライアントアプリの認証失敗時に呼び出されるメソッド
	 * 対象アプリの利用許諾情報を落として自身のDBに反映し、
	 * 他のクライアントアプリのCPリストにもフィードバックする
	 * @param packageName 認証失敗したパッケージ名
	 */
	private void feedbackFailedClient(String packageName) {
		Client c;
		Log.d(TAG, "feedbackFailedClient()");

		//自身のDBに認証結果を反映
		Log.d(TAG, "自身のDBに認証結果を反映");
		c = Client.get(mContext, packageName);
		// A package with no stored record is skipped entirely, so no other client's list is
		// changed either.
		if (c == null) {
			Log.d(TAG, "クライアントアプリ情報が取得できない場合は何もしない");
			return;
		}
		else {
			// The failed client loses its agreement, operating mode and token in this app's own
			// list before those values are copied to the others.
			c.mAgreement = 0;
			c.mOperatingMode = 0;
			c.mIpdbToken = null;

			Client.save(mContext, mContext.getPackageName(), c, false, false);
		}

		//まだ認証キューにあるときはProvider更新を通知しない
		if (mWaitingAuthenticateSlave.size() > 0) {
			Log.d(TAG, "キューに積まれた認証要求がまだある時にはCPリストのフィードバックは行わない");
			return;
		}

		//利用許諾を落としたクライアント情報を各CPリストに反映する
		List<Client> clients = Client.gets(mContext);

		for (Client client : clients) {
			//自身のクライアントアプリ情報はすでにフィードバック済みのため、ここでは不要
			if (client.mPackageName.equals(mContext.getPackageName())) {
				Log.d(TAG, "自身のDBは更新済みのためここでは不要");
				continue;
			}

			// The same cleared record c is written into the list of every other client, whether or
			// not that client has agreed.
			Client.save(mContext, client.mPackageName, c, true, false);
		}
	}

	/**
	 * クライアント情報リストからフィードバックに不要な項目を消去したものを返す
	 */
	private List<Client> getFeedbackClientList() {
		Log.d(TAG, "getFeedbackClientList()");
		List<Client> clients = Client.gets(mContext);
		for (Client client : clients) {
			// Token, agreement, POI category, insert time and library version are cleared on every
			// entry, this app's own entry included, so they are not sent to other clients.
			client.mIpdbToken = null;
			client.mAgreement = -1;
			client.mPoiCategoryIds = -1;
			client.mInsertTime = -1;
			client.mLibVersion = null;

			//自身の動作モードは変更しない
			if (mContext.getPackageName().equals(client.mPackageName)) {
				continue;
			}

			// For other packages, mode 1 is rewritten to 2; for example, a Slave stored with mode
			// 1 is sent as 2, while this app's own entry keeps mode 1.
			if (client.mOperatingMode == 1) {
				client.mOperatingMode = 2;
			}
		}

		return clients;
	}

	/**
	 * CPリストからクライアントアプリが削除されたときに呼び出される
	 */
	private boolean recieveDeleteClientList(Intent intent) {

		Log.d(TAG, "CPリストからクライアントアプリが削除された");
		String master = String.valueOf(intent.getData().getQueryParameter("master"));
		String slave = String.valueOf(intent.getData().getQueryParameter("slave"));

		//自身が削除された場合はMasterモードを初期化し、それ以外はCPリストから削除する
		if (!Util.isEmpty(master)) {
			Log.d(TAG, "masterがCPリストから削除された：" + master);
			if (mContext.getPackageName().equals(master)) {
				initMasterMode();
			}
			else {
				Client.delete(mContext, master);
			}
		}
		else if (!Util.isEmpty(slave)) {
			// The slave parameter is split on commas; for example, "a,,b" gives "a", "" and "b",
			// and the empty entry is skipped. When this app's own package is listed,
			// initMasterMode runs and the loop goes on to the remaining names.
			String[] packageNames = slave.split(",");	// ","区切りで取得
			for (int i = 0 ; i < packageNames.length; i++) {
				if (!Util.isEmpty(packageNames[i])) {
					if (mContext.getPackageName().equals(packageNames[i])) {
						initMasterMode();
					}
					else {
						cancelAuthClient(packageNames[i]);
						Log.d(TAG, "SlaveがCPリストから削除された：" + packageNames[i]);
						Client.delete(mContext, packageNames[i]);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Master切替要求を受けた時に呼び出される
	 */
	private boolean recieveRequestMasterChange(Intent intent) {
		Log.d(TAG, "recieveRequestMasterChange()");
		// A Master change request only triggers a full replacement of the client lists, called
		// with false; this handler's state is not changed here.
		IfUtil.replaceAllClient(mContext, false);
		return true;
	}

	/**
	 * Slave切替要求を受けたときに、自身のSlaveモードへの切替えを実行する
	 */
	private boolean recieveRequestSlaveChange(Intent intent) {
		Log.d(TAG, "recieveRequestSlaveChange()");

		Log.d(TAG, "クライアントアプリ認証をしていたら中止する");
		// Order matters: queued Slave authentications are cancelled first, then this app's own
		// in-flight authentication, and only then the switch to Slave.
		cancelAuthClient();

		//もしCPリストの更新中であれば認証を中断する
		Log.d(TAG, "CPリスト更新中であれば中断する");
		Core.getInstance().cancelAuthentication(mContext.getPackageName());

		// Slaveに移行する
		slaveChangeRequest();
		return true;
	}

	/**
	 * クライアントアプリの認証要求を受信したときの処理を実行
	 * @param intent
	 */
	private void recieveAuthClient(Intent intent) {
		Log.d(TAG, "recieveAuthClient()");
		Uri uri = intent.getData();
		String packageName = Util.getIntentPackageName(intent);
		Log.v(TAG, "クライアントアプリの認証前にMDNが変わっていないかチェック");

		// A changed SIM rejects the request outright, and nothing is queued.
		if (Core.getInstance().isSimChanged(mContext)) {
			Log.d(TAG, "MDNが変わっている時にはクライアントアプリからの認証要求は弾く");
			Util.forciblyTurnOffAuthenticate(mContext, packageName);
			return;
		}
		else if ((Util.isNewKlopAgreement(mContext) == 0)
				&& (Util.isNewKlopAgreement(mContext, packageName) != 0)) {
			// The request is also rejected when isNewKlopAgreement returns 0 for this app but not
			// for the requester. A requester already stored with agreement 7 first has its
			// agreement and mode reset to 0 in this app's list.
			Client client = Client.get(mContext, packageName);
			if (client != null && client.mAgreement == 7) {
				Client.save(mContext, mContext.getPackageName(), client.mPackageName, 0, 0 , null , null , -1);
			}
			Log.d(TAG, "Masterが新許諾を取得している場合は旧許諾のSlaveからアプリ認証要求は弾く");
			Util.forciblyTurnOffAuthenticate(mContext, packageName);
			return;
		}

		//認証要求キューに登録
		WaitingAuthenticate wait =
				new WaitingAuthenticate(packageName,
						Integer.valueOf(uri.getQueryParameter("agreement")),
						uri.getQueryParameter("libVersion"),
						Integer.valueOf(uri.getQueryParameter("poiCategory")),
						null,
						uri.getQueryParameter("auIDToken") );

		// The query parameters agreement and poiCategory must be numeric strings, because
		// Integer.valueOf throws NumberFormatException on a missing or non-numeric value.
		Log.d(TAG, "サーバーに認証要求");
		// サーバーに認証要求
		Core.getInstance().authenticateApp(mContext, packageName, mAuthListener, packageName, wait);
		// WaitingAuthenticate を認証待ちリストに追加
		mWaitingAuthenticateSlave.add(wait);
		// ステートをSlave登録待ちにする
		ProcessingEventBase.getInstance(mContext).setStatus(processState.STATUS_WAIT_AUTHENTICATE_SLAVE);
	}

	/**
	 * 自身の位置情報権限を確認する
	 * ONならトラッキングを再開し、OFFならMasterとして動作できるクライアントアプリを探す
	 * @param intent
	 */
	boolean receiveCheckMasterEnable(Intent intent) {
		Log.v(TAG, "receiveCheckMasterEnable()");
		// If this app's location permission is back on, tracking resumes; otherwise another client
		// that can act as Master is looked for.
		if (Util.isLocationPermission(mContext, mContext.getPackageName())) {
			Log.v(TAG, "自身の「位置情報」の権限がONになったのでトラッキングを再開する");
			Util.sendToServiceIntent(mContext,"com.lanretix.android.klop.ACTION_START_TRACKING");
		}
		else {
			Log.v(TAG, "自身の「位置情報」の権限がOFFのままなのでMasterとして動作できるクライアントアプリを探す");
			IfUtil.changeOperationMode(mContext, IfUtil.checkMaster(mContext), null, false, "");
		}
		return true;
	}

	/**
	 * Handles a Slave's auID token refresh. The token alarm is restarted from now, and a
	 * WaitingAuthenticate is built from the same query parameters as in recieveAuthClient, but it
	 * is passed straight to Core.updateToken without being queued or given a listener.
	 */
	private boolean updateToken(Intent intent) {
		Log.d(TAG, "updateToken()");

		Log.d(TAG, "トークン更新要求が来た時点でトークン更新アラームを更新する");
		Util.cancelUpdateTokenAlarm(mContext);
		Util.setUpdateTokenAlarm(mContext);

		Uri uri = intent.getData();
		String packageName = Util.getIntentPackageName(intent);
		WaitingAuthenticate wait =
			new WaitingAuthenticate(packageName,
					Integer.valueOf(uri.getQueryParameter("agreement")),
					uri.getQueryParameter("libVersion"),
					Integer.valueOf(uri.getQueryParameter("poiCategory")),
					null,
					uri.getQueryParameter("auIDToken") );

		//SlaveからauIDトークンの更新要求が来て、サーバに最新のクライアントアプリ情報を渡す
		Core.getInstance().updateToken(mContext, wait.mPackageName, wait);
		return true;
	}

}
