/*
 * Implements the client-side permission lifecycle, location lookups and area or city code queries
 * behind the library interface. addPermission or updateToken calls registAgreement, which starts
 * app authentication through Core with mAuthListener as the callback. onAuthenticated then records
 * the agreement and operating mode, or reports the error and rolls back through deletePermission.
 * The Master/Slave state and the pending result listener are static, so every instance in the
 * process shares them. mAuthenticating is per instance and blocks a second registration until
 * authentication finishes or permission is deleted.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.os.Handler;

import java.util.List;

class KLoPLibProcessingEvent extends KLoPLibLatest
{
	private static final String LOG_TAG = "KLoPLibProcessingEvent";
		


	/**
	 * Operating-mode values kept in mMasterSlaveStatus; UNSOLVED is also the reset value used by
	 * the constructors and by unRegistAgreement.
	 */
	static final int STATUS_UNSOLVED = 0;
	static final int STATUS_MASTER   = 1;
	static final int STATUS_SLAVE    = 2;
	
	
	/**
	 * Static, so building any new instance resets the mode seen by every other instance to
	 * STATUS_UNSOLVED.
	 */
	private static int mMasterSlaveStatus;
	/**
	 * Set only when Core accepts an authentication request; it is cleared by the callback,
	 * deletePermission and unRegistAgreement.
	 */
	private boolean mAuthenticating = false;
	private final Handler mHandler = new Handler();
	/**
	 * Holds the caller's listener while authentication is pending; AuthenticationResponce fires it
	 * once and then nulls it.
	 */
	private static KLoPLib.addPermissionResultListener mKLoPLibListener = null;
	/**
	 * Appended to the package name to form the second authentication tag that unRegistAgreement
	 * cancels.
	 */
	static final String CPLIST_UPDATE = ".cplist";
	
	
	//	認証の結果を受け取るリスナ
	private ClientAuthenticationListener mAuthListener = new ClientAuthenticationListener()
	{	
		// A nonzero result reports the error first and then deletes permission. A zero result
		// stores the agreement, sets the shared mode, notifies state listeners with 1 and re-runs
		// the Master/Slave decision.
		@Override
		public void onAuthenticated(String request, int result, ClientAuthentication auth) {
			Log.v(LOG_TAG, "ClientAuthenticationListener#onAuthenticated()");
			Log.d(LOG_TAG, "### tag : " + request);
			Log.d(LOG_TAG, "### auth : " + auth);
			mAuthenticating = false;
			Log.d(LOG_TAG, "通常クライアントアプリ認証の結果 result=" + result);

			
			// AuthenticationResponce must run before deletePermission, because deletePermission
			// nulls mKLoPLibListener and the caller would otherwise never get the error.
			if(result != 0) 
			{
				//	エラー
				AuthenticationResponce(mContext, result);//error
				
				deletePermission();
			
			} 
			else 
			{
				//	利用許諾がON
				Client mClient = Client.get(mContext, mContext.getPackageName() );

				int newMode = mClient.mOperatingMode;
				if(newMode == STATUS_UNSOLVED)
				{
					//	動作状態がUNSOLVEDのときはSLAVEとして処理を行う。
					//	ついでにMaster判定も行う
					newMode = STATUS_SLAVE;
				}
				
				// Persists the agreement with the resolved mode, for example stored UNSOLVED (0)
				// becomes SLAVE (2), along with the token returned by authentication.
				Core.getInstance().registAgreement(mContext, mPackageName,
						7,
						newMode, "02.20.25", auth.mIpdbToken, mPoiCategory);
				
				setKLoPLibState(newMode);
				KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(), 1);
				
				// The tag object handed to authenticateApp in registAgreement comes back here,
				// carrying the token that is passed on to the mode change.
				WaitingAuthenticate wa = (WaitingAuthenticate)auth.mObject;
				
				// Unlike the constructors, this call passes true and the stored token to the mode
				// change.
				IfUtil.changeOperationMode(mContext, IfUtil.checkMaster(mContext), null, true, wa.mAuidToken);

			}
		}

	};	

	KLoPLibProcessingEvent(Context context) 
	{
		Log.v(LOG_TAG, "KLoPLibProcessingEvent()");
		if(null == context)
		{
			throw new IllegalArgumentException();
		}
		mContext = context.getApplicationContext();
		mPackageName = context.getPackageName();
		
		// Resets the shared mode before reading the stored agreement; a stored agreement of 0
		// skips the DB refresh and the Master check.
		setKLoPLibState(STATUS_UNSOLVED);
		int newState = getAgreementState();
		
		if(newState != 0)
		{
			//	前回許諾していた場合のみ処理を行う
			updateDBState(0);
			//	前回許諾している場合は最新のCPリストでMasterチェックを行う
			Log.d(LOG_TAG, "手持ちのCPリストを元にMaster判定を行う");
			IfUtil.changeOperationMode(mContext, IfUtil.checkMaster(mContext), null, false, "");
		}
		
	}

	
	KLoPLibProcessingEvent(Context context, int poiCategory) 
	{
		Log.v(LOG_TAG, "KLoPLibProcessingEvent() for POI");
		if(null == context)
		{
			throw new IllegalArgumentException();
		}
		// Only category 1 passes; 0, 2 and negatives all throw.
		if(poiCategory <= 0 || poiCategory >= 2)
		{
			//	カテゴリ指定が範囲外
			throw new IllegalArgumentException();
		}
		mPoiCategory = poiCategory;
		mContext = context.getApplicationContext();
		mPackageName = context.getPackageName();
		
		setKLoPLibState(STATUS_UNSOLVED);
		int newState = getAgreementState();
		
		if(newState != 0)
		{
			//	前回許諾していた場合のみ処理を行う
			updateDBState(mPoiCategory);
			//	前回許諾している場合は最新のCPリストでMasterチェックを行う
			Log.d(LOG_TAG, "手持ちのCPリストを元にMaster判定を行う");
			IfUtil.changeOperationMode(mContext, IfUtil.checkMaster(mContext), null, false, "");
		}
	}
	
	/**
	 * 	クライアントアプリからの利用許諾リクエストメソッド
	 * 
	 */
	@Override
	public int addPermission(final String token,
										final KLoPLib.addPermissionResultListener listener)
	{
		Log.v(LOG_TAG, "addPermission() for auID S");
		// Read before any parameter check, so the state reflects the moment of the call.
		int state = getPermissionState("");
		
		// Cleared on every call, including calls that are rejected below.
		Preference.putBoolean(mContext, "request_agreement", false );

		
		//	パラメータチェック
		if(listener == null)
		{
			Log.v(LOG_TAG, "listener == null");
			deletePermission();
			return 1;
		}
		
		if(token == null || token.equals(""))
		{
			Log.v(LOG_TAG, "token == null || token.isEmpty()");
			deletePermission();
			return 1;
		}		
		//	メソッド受付状態チェック
		switch(state)
		{
		case 0:
			//	未許諾のとき

			Log.d(LOG_TAG, "未許諾の時はCPリストの取得+Master判定を行う（従来のシーケンス）");
			break;
		
		case 2:
			Log.d(
					LOG_TAG, 
					"再許諾要求からのアプリ認証はCPリスト更新+Master判定（従来のシーケンス：接続先は新サーバ）");
			break;

		default:
			Log.d(LOG_TAG, "addPermission()を呼んではいけない状態での関数呼び出し: state = " + state);
			return 1;
		}

		// Returns 1 if authentication is already running, else the Core pre-check or
		// authentication code; 0 means the request was accepted.
		int result = registAgreement(token, listener, 7);
		
		// Both flags are cleared whatever registAgreement returned.
		Preference.putBoolean(mContext, "request_update_token", false );
		Preference.putBoolean(mContext, "request_cplist_update", false );

		
		Log.v(LOG_TAG, "addPermission() for auID E");
		
		return result;
	}
	
	/**
	 * 	サーバとの通信で取得した認証トークンをライブラリに渡す。
	 * 
	 * @param token 	認証トークン
	 */
	@Override
	public void updateToken(String token)
	{
		Log.v(LOG_TAG, "updateToken()" );
		if(!updateTokenParamCheck(token, "")) 
		{
			//	パラメータチェック
			return;
		}
		
		// The flag is cleared only after re-registration was accepted; otherwise the token is
		// forwarded to the Master package.
		if( Preference.getBoolean(mContext, "request_cplist_update") )
		{
			Log.d(LOG_TAG, "アプリが有効化された時はCPリストの更新+Master判定（従来のシーケンス：接続先は新サーバ）");
			if(registAgreement(token, null, 7) == 0)
			{
				Preference.putBoolean(mContext, "request_cplist_update", false );
			}
		}
		else 
		{
			Log.d(LOG_TAG, "Masterに対してトークン更新要求を行う");
			// The Master is resolved from the full client list; the token travels with this
			// package and its POI category.
			String m_to = IfUtil.getMasterPackageName(mContext, Client.gets(mContext));

			Util.sendRequestUpdateToken(mContext, m_to, 7, mPackageName, mPoiCategory, token);
		}
	}

	
	/**
	 * 許可の削除
	 */
	@Override
	public int deletePermission()
	{
		Log.v(LOG_TAG, "deletePermission()" );
		// Dropping the listener first means a pending authentication result is not delivered after
		// deletion.
		mKLoPLibListener = null;
		int result = unRegistAgreement();
		mAuthenticating = false;
		// Collapses any nonzero code from unRegistAgreement to 1.
		return result != 0 ? 1 : 0;

	}

	/**
	 * 	利用状態変化の通知先設定
	 * @param listener
	 */
	@Override
	public void addPermissionStateListener(final KLoPLib.permissionStateListener listener) 
	{
		Log.v(LOG_TAG, "addPermissionStateListener()");
		if (null == listener) {
			return;
		}
		// Kept locally so removePermissionStateListener can later unregister the same object.
		mStateChangeListener = listener;
		KLoPLibStateListener.getInstance().addPermissionStateListener(listener, mPackageName);
	}
	
	/**
	 * 利用状態変化の通知先を解除
	 */
	@Override
	public void removePermissionStateListener() 
	{
		Log.v(LOG_TAG, "removePermissionStateListener()");
		if (null != mStateChangeListener) {
			KLoPLibStateListener.getInstance().removePermissionStateListener(mStateChangeListener);
			mStateChangeListener = null;
		}
	}
	
	/**
	 * 	最新の位置情報取得
	 * 	※Masterの場合は、自前のデータ
	 * 	※Slaveの場合は、Masterの位置データ
	 * 
	 * @return ：履歴がない時はnullを返す。
	 */
	@Override
	public KLoPLib.LocationData getLastLocation()
	{
		Log.v(LOG_TAG, "getLastLocation()" );

		// Reuses the history query with count 1, so this follows the same Master or Slave source
		// choice.
		List<KLoPLib.LocationData> locationData = getLocationHistory(1);
		if(locationData == null || locationData.size() == 0) {
			return null;
		}
		return locationData.get(0);

	}

	/**
	 * 	位置情報履歴取得
	 * 	Masterの場合は、自前のデータ
	 * 	Slaveの場合は、Masterの位置データ
	 * 
	 * @param count	取得数
	 * @return  位置情報
	 */
	@Override
	public List<KLoPLib.LocationData> getLocationHistory(int count)
	{
		Log.v(LOG_TAG, "getLocationHistory(int num)" );
		// A count of zero or less throws instead of returning an empty list.
		if(count <= 0) {
			throw new IllegalArgumentException();
		}
		
		String pkg;
		// Only MASTER reads its own records; SLAVE and UNSOLVED both read the Master package's
		// records.
		if(getKLoPLibState() == STATUS_MASTER)
		{
			pkg = mContext.getPackageName();
		} 
		else 
		{
			pkg = IfUtil.getMasterPackageName(mContext, Client.gets(mContext));
		}
		List<KlopLocation> locations = KlopLocation.gets(mContext, pkg, count);
		return KlopLocation.toListLocationData(locations);		
	}




	/**
	 * 市区町村ドメインコード取得
	 * @param lat	緯度
	 * @param lon	経度
	 * @return		市区町村ドメインコード
	 */
	@Override
	public KLoPLib.CityCodeData getCityCode(double lat, double lon)
	{
		Log.v(LOG_TAG, "getCityCode()" );
		KLoPLib.CityCodeData ret = new KLoPLib.CityCodeData();
		// Defaults returned when no POI category is set or no POI data matches: Status 1 and an
		// empty code.
		ret.Status = 1;
		ret.CityCode = "";
		
		// The resource DB import runs on every call, before the category check.
		Poi poi = new Poi(mContext, 0);
		poi.importFromResourceDb();
		
		// The first constructor never assigns mPoiCategory, so this lookup depends on the value
		// from the base class or the POI constructor.
		if(0 != mPoiCategory)
		{
			//	市区町村ドメインコード機能
			Poi.PoiData d = Poi.getPoiData(mContext, mPackageName, lat, lon, 1);
			if(null != d)
			{
				ret.Status = d.mStatus;
				ret.CityCode = d.mData01;
			}
		}

		return ret;
	}
	
	/**
	 * エリアコード取得処理
	 * @param lat	緯度
	 * @param lon	経度
	 * @param Level 取得したいレベル
	 * @return	エリアコード
	 */
	@Override
	public KLoPLib.AreaCodeData getAreaCode(double lat, double lon, int Level){
		
		Log.v(LOG_TAG, "getAreaCode()" );

		
		final KLoPLib.AreaCodeData ret;
		
		// Both a POI category and a stored agreement are needed; otherwise Status 1 with X and Y
		// of 0 is returned.
		if((0 != mPoiCategory) 
			&& (0 != getAgreementState()))
		{
			//	許諾済みの場合にのみエリアコード取得
			ret = Poi.getAreaCode(lat, lon, Level);
		}
		else 
		{
			ret = new KLoPLib.AreaCodeData();
			ret.Status = 1;
			ret.X = 0;
			ret.Y = 0;
		}
		return ret;
	}
	
	
	/**
	 * 利用状態取得メソッド
	 * @return 許諾状態を示すint値
	 */
	@Override
	public int getPermissionState()
	{
		Log.v(LOG_TAG, "getPermissionState()" );
		
		return getPermissionState("");
	}
	
	@Override	
	public int getLocationUpdatableState()
	{
		Log.v(LOG_TAG, "getLocationUpdatableState()" );
		return Core.getInstance().getLocationUpdatableState(mContext);
	}
	
	
	/**
	 * 		Geofence 作成メソッド
	 * @param geofence_list	Geofenceのリスト
	 * @return Geofenceを設定中のID
	 */
	@Override
	public int setGeofence(List<KLoPLib.GeofenceData> geofence_list)
	{
		Log.v(LOG_TAG, "setGeofence()" );
		//	未実装
		throw new UnsupportedOperationException();
	}
	
	
	/**
	 * 		Geofence 削除メソッド
	 * @param geofenceID_list 	削除するGeofenceのIDリスト
	 * @return 削除したGeofenceを設定中のID
	 */
	@Override
	public int removeGeofence(List<String> geofenceID_list)
	{
		Log.v(LOG_TAG, "removeGeofence()" );
		//	未実装
		throw new UnsupportedOperationException();
	}
	
	
	/**
	 * 		指定したGeofenceIDのリストを元にGeofence情報を取得するメソッド
	 * @param geofenceID_list 	取得するジオフェンスIDのリスト
	 * @return Geofence情報のリスト
	 */
	@Override
	public List<KLoPLib.GeofenceData> getGeofence(List<String> geofenceID_list)
	{
		Log.v(LOG_TAG, "getGeofence()" );
		//	未実装
		throw new UnsupportedOperationException();
	}





	/**
	 * 		利用許諾済みかどうかの判定をつかさどる
	 * @return	利用許諾状態
	 */
	private int getAgreementState()
	{
		Log.v(LOG_TAG, "getAgreementState()" );
		// Stays 0 when no client record exists for this package, which callers treat as not
		// agreed.
		int ret = 0;
		
		Client client = Client.get(mContext,mPackageName);

		if(client != null)
		{
			//	許諾状態を取得
			ret = client.mAgreement;
		}
		
		return ret;
	}


	/**
	 * 		利用許諾処理
	 * @param token	トークン
	 * @param listener	リスナ
	 * @param Agreement	利用許諾状態
	 * @return		許諾処理の受付状態
	 */
	private int registAgreement(final String token, final KLoPLib.addPermissionResultListener listener, final int Agreement)
	{
		Log.v(LOG_TAG, "registAgreement()" );

		// Rejects a second registration while one is pending, returning 1.
		if(mAuthenticating)
		{
			//	認証中の場合はエラー
			return 1;
		}
		
		// A nonzero pre-check code is passed straight back to the caller, and no state is changed.
		int preCheckResult = Core.getInstance().registAgreementPreCheck(mContext, mPackageName);
		if(preCheckResult != 0)
		{
			return preCheckResult;
		}
		
		
		// The process status is set to waiting before the request goes out; unRegistAgreement
		// returns it to initial.
		ProcessingEventBase.getInstance(mContext).setStatus(ProcessingEventBase.processState.STATUS_WAIT_AUTHENTICATE);
		WaitingAuthenticate tag = new WaitingAuthenticate(mContext.getPackageName(), Agreement, "02.20.25", mPoiCategory, null, token);
		Log.d(LOG_TAG, "利用許諾をONされたのでクライアント認証を実行");

		// Stored even when listener is null, as updateToken passes, so a later
		// AuthenticationResponce then reports to no one.
		mKLoPLibListener = listener;
		
		// The package name serves as both the owner and the request tag; this is the tag
		// unRegistAgreement cancels.
		int ng_code = Core.getInstance().authenticateApp(mContext, mPackageName, mAuthListener, mPackageName, tag);
		if(ng_code == 0) 
		{
			mAuthenticating = true;
		}

		return ng_code;
	}


	/**
	 *	 	利用許諾を解除する
	 * @return 利用状態
	 */
	private int unRegistAgreement()
	{
		Log.v(LOG_TAG, "unRegistAgreement()");
		// Teardown runs whether or not an agreement exists: it stops updates, cancels both auth
		// tags and resets the process status.
		Core.getInstance().removeLocationUpdates(mContext);
		mAuthenticating = false;
		Core.getInstance().cancelAuthentication(mPackageName);
		Core.getInstance().cancelAuthentication(mPackageName + CPLIST_UPDATE);
		ProcessingEventBase.getInstance(mContext).setStatus(ProcessingEventBase.processState.STATUS_INITIAL);
		int ng_code = 0;
		
		Client c = Client.get(mContext, mContext.getPackageName() );		
		// The agreement rollback and its propagation run only when this package holds a nonzero
		// agreement.
		if(c != null && c.mAgreement != 0)
		{
			//	すでに許諾している場合のみ、許諾削除処理を行う
			
			final int lastmode = c.mOperatingMode;
			setKLoPLibState(STATUS_UNSOLVED);
			
			// The mode was just reset, so this stores agreement 0 with mode UNSOLVED (0).
			ng_code = Core.getInstance().registAgreement(mContext, mPackageName, 0, mMasterSlaveStatus, "02.20.25", null, mPoiCategory);
			
			//	全てのアプリに対してOFF状態を伝搬させる
			c.mAgreement = 0;
			c.mOperatingMode = mMasterSlaveStatus;
			c.mIpdbToken = null;
			
			// A former Master (lastmode 1) updates every client; otherwise only clients tied to
			// the current Master package are updated.
			List<Client> clients = null;
			if(lastmode == STATUS_MASTER)
			{
				clients = Client.gets(mContext);
			} 
			else 
			{
				
				clients = Client.gets(mContext, IfUtil.getMasterPackageName(mContext, Client.gets(mContext)));
			}
			
			for(Client client:clients)
			{
				// Skips this package and clients that have no agreement, then copies this
				// package's cleared record to the others.
				if(!mContext.getPackageName().equals(client.mPackageName) && client.mAgreement > 0)
				{
					Client.save(mContext, client.mPackageName, c, true, false);
				}
			}
			// A former Master re-runs the Master decision and erases stored locations; a Slave
			// only cancels its Master-check alarm.
			if(lastmode == STATUS_MASTER)
			{
				// 	自分がｍａｓｔｅｒだった時はmasterチェックを行う
				IfUtil.changeOperationMode(mContext, IfUtil.checkMaster(mContext),null, false, "");
				Log.d(LOG_TAG, "利用許諾をOFFされたので測位情報を持っていたら削除しておく");
				KlopLocation.deleteAll(mContext);
			}
			else
			{
				IfUtil.cancelMasterCheckAlarm(mContext);
			}
		}
		
		// State 0 is broadcast, and the service is stopped, even when no agreement existed.
		KLoPLibStateListener.getInstance().permissionStateChange(mContext.getPackageName(), 0);
		Util.sendToServiceIntent(mContext, "com.lanretix.android.klop.ACTION_STOP_SERVICE");

		Util.requestOpoDelete(mContext);
		return ng_code;
	}



	/**
	 * Static, so the change is visible to every instance and to the static notification helpers.
	 */
	static void setKLoPLibState(int status)
	{
		Log.d(LOG_TAG, "### setKLoPLibState()" + mMasterSlaveStatus + " → " + status);
		mMasterSlaveStatus = status;
	}

	static int getKLoPLibState()
	{
		return mMasterSlaveStatus;
	}
	
	/**
	 * 		利用許諾処理完了イベント
	 */
	static void AuthenticationResponce(Context context, int result) 
	{
		// Does nothing when no listener is pending, so each request gets at most one result.
		if(mKLoPLibListener != null) 
		{
			Log.i(LOG_TAG, "addPermissionResultListener#onResult() result=" + KLoPLib.resultCode(result) + " to=" + context.getPackageName());

			mKLoPLibListener.onResult(result);
			mKLoPLibListener = null;
			// Only success triggers the location notice, and it is sent only when a stored
			// location exists.
			if(result == 0)
			{
				//	利用許諾完了イベント発生後、最低一つは履歴がある場合のみ位置情報更新通知を送信する。
				sendLocationUpdateNotice(context);
			}
		}
	}


	/**
	 * 		利用許諾完了後の位置情報更新通知
	 * @param context	コンテキスト
	 */
	private static void sendLocationUpdateNotice(Context context)
	{
		Log.v(LOG_TAG, "sendLocationUpdateNotice()" );
		final String package_name = context.getPackageName();
		String pkg = package_name;
		// Only SLAVE reads the Master's records; MASTER and UNSOLVED read this package's records.
		if(mMasterSlaveStatus == STATUS_SLAVE)
		{
			
			pkg = IfUtil.getMasterPackageName(context, Client.gets(context));
		}
		// A non-null record means at least one location exists, so the update intent is sent to
		// this package, never to the Master.
		KlopLocation ld = KlopLocation.get(context, pkg);
		if(ld != null)
		{
			//	既に一つ以上の履歴を保持している場合
			Log.i(LOG_TAG, "Send Location Update Notice");
			Log.d(LOG_TAG, "少なくとも1つは履歴があるのでクライアントアプリへ位置情報更新通知を送る");
			Util.sendIntent(
					context, 
					package_name, 
					KlopService.getActionLocationUpdate(package_name), null);
		}
	}
	
	/***
	 * 		クライアントアプリ保持状態更新メソッド
	 * @param poi_category		カテゴリ
	 */
	private void updateDBState(int poi_category)
	{
		//	利用許諾済みかつ過去と異なる場合に処理を行う
		Log.v(LOG_TAG, "updateDBState() S");
		boolean bChanged = false;
		
		Client c = Client.get(mContext, mPackageName);
		// Expects a stored client record; the constructors call this only after getAgreementState
		// found a nonzero agreement.
		if(!c.mLibVersion.equals("02.20.25"))
		{
			//	ライブラリのバージョンが違う場合は、現在のバージョンに更新
			Log.d(LOG_TAG, "Lib Ver Change");
			c.mLibVersion = "02.20.25";
			bChanged = true;
		}

		// For example, a record stored with category 0 and a POI constructor passing 1 marks the
		// record as changed.
		if(poi_category != c.mPoiCategoryIds)
		{
			//	POIカテゴリが変化した場合
			Log.d(LOG_TAG, "POI Category Change");
			c.mPoiCategoryIds = poi_category;
			bChanged = true;
		}

		if(bChanged) 
		{
			//	変更があったらDB書き換え
			Log.d(LOG_TAG, "DB Change");
			// Written only when the version or category differs; -1 is passed for the agreement
			// and mode arguments.
			Core.getInstance().registAgreement(mContext, mPackageName, -1, -1,
					c.mLibVersion, null, c.mPoiCategoryIds);
		}
		Log.v(LOG_TAG, "updateDBState() E");
	}


	@Override
	protected String getMasterSlaveStatus()
	{
		String result = "";
		// UNSOLVED and any unknown value map to an empty string.
		switch( mMasterSlaveStatus)
		{
		case STATUS_MASTER:
			result = "(Master)"; 
			break;
		case STATUS_SLAVE:
			result = "(Slave)"; 
			break;
		default: 
			break;
		}

		return result;
	}
}
