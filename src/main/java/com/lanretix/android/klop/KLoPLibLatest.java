/*
 * Implements the library interface for a client app that works with the location app at the fixed
 * package KLOP_APP. Most public methods first check that this app is enabled and return a fixed
 * fallback value if it is not. Otherwise they hand off to the bridge, the location store, the
 * geofence manager or the POI helpers. Permission state comes from the stored client agreement
 * record combined with the preference flags "request_update_token" and "request_agreement", which
 * addPermission, updateToken and getPermissionState read and reset. A registration listener is
 * held in a field until the asynchronous authentication callback delivers its result once and then
 * clears it.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

class KLoPLibLatest implements KLoPLibIf {

	private static final String LOG_TAG = "KLoPLibLatest";

	/**
	 * Agreement values combine as bit flags: REGIST (7) is AUTHENTICATION (1), NETWORK (2) and
	 * LOCATION (4) together, and only a client record holding exactly 7 counts as registered in
	 * getPermissionState.
	 */
	static final int KLOPLIB_AGREEMENT_UNREGIST = 0;
	static final int KLOPLIB_AGREEMENT_AUTHENTICATION = 1;
	static final int KLOPLIB_AGREEMENT_NETWORK = 2;
	static final int KLOPLIB_AGREEMENT_LOCATION = 4;
	static final int KLOPLIB_AGREEMENT_REGIST = 7;
	
	/**
	 * The POI constructor accepts only categories strictly between these two bounds, so with 0 and
	 * 2 only category 1 is valid.
	 */
	static final int KLOPLIB_POI_DISABLE = 0;
	static final int KLOPLIB_POI_MAX = 2;
	
	protected Context mContext;
	protected String mPackageName;
	protected KLoPLib.addPermissionResultListener mKLoPLibListener;
	/**
	 * The listener is kept so removePermissionStateListener can unregister the same instance it
	 * registered.
	 */
	protected KLoPLib.permissionStateListener mStateChangeListener = null;

	static final String KLOP_LIB_VERSION = "02.20.25";

	static final String KLOP_APP = "com.lanretix.android.klop";
	/**
	 * Stays DISABLE unless the POI constructor ran, and in that case getCityCode and getAreaCode
	 * return only their default results.
	 */
	protected int mPoiCategory = KLOPLIB_POI_DISABLE;
	
	KLoPLibLatest() {}
	
	KLoPLibLatest(Context context) {
		Log.v(LOG_TAG, "KLoPLibLatest()");
		
		if (context == null) {
			throw new IllegalArgumentException();
		}

		// Holds the application context rather than the caller's context, so this object can
		// outlive a short-lived component.
		mContext = context.getApplicationContext();
		mPackageName = context.getPackageName();
	}
	
	KLoPLibLatest(Context context, int poiCategory) {
		this(context);
		
		Log.v(LOG_TAG, "KLoPLibLatest() for POI");
		
		if ((poiCategory <= KLOPLIB_POI_DISABLE) || (poiCategory >= KLOPLIB_POI_MAX)) {
			throw new IllegalArgumentException();
		}
		
		mPoiCategory = poiCategory;
	}

	@Override
	public int addPermission(KLoPLib.addPermissionResultListener listener) {
		Log.v(LOG_TAG, "addPermission()");
		Log.v(LOG_TAG, "Unsupported function in this version");
		// Returns 1, the same value the other methods use when they refuse a request.
		return 1;
	}

	@Override
	public int addPermission(String auIDToken, KLoPLib.addPermissionResultListener listener) {
		Log.i(LOG_TAG, "addPermission() for auID S");
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return 1;
		}
		String masterPkg = getMasterPackageName();
		int permissionState = getPermissionState(masterPkg);
		// Refuses re-authentication when isNewKlopAgreement returns 0 and the state is 1 or 3,
		// meaning registered with or without a pending token update. State 2, agreement requested,
		// still proceeds.
		if((Util.isNewKlopAgreement(mContext) == 0) && ((permissionState == 1) || (permissionState == 3))){
			Log.d(LOG_TAG,"既に新許諾状態で且つ許諾済みであれば認証要求を弾く ");			
			return 1;
		}
		
		// The agreement flag is cleared before the inputs are checked, so even a rejected call
		// leaves it false. A null listener or an empty token also deletes the existing permission.
		Preference.putBoolean(mContext, "request_agreement", false);
		if(listener == null){
			deletePermission();
			return 1;
		}else if((auIDToken == null) || (auIDToken.equals(""))){
			deletePermission();
			return 1;
		}else{
			// Clears the pending token update and records the current app version name, which
			// getPermissionState later compares against its threshold.
			Preference.putBoolean(mContext, "request_update_token", false);
			Preference.putString(mContext, "klopapp_version_name", Util.getApplicationVersionName(mContext, KLOP_APP));
			mKLoPLibListener = listener;
			// Returns the bridge's immediate result. The listener is notified later, from the
			// callback.
			return LibBridgeBase.getInstance(mContext).authenticateApp(mPackageName, KLOPLIB_AGREEMENT_REGIST, KLOP_LIB_VERSION, mPoiCategory, auIDToken,
				new ClientAuthenticationListener() {
					@Override
					public void onAuthenticated(String token, int reason, ClientAuthentication authentication) {
						// The listener is notified once and then cleared, so a repeated callback
						// or a deletePermission call in between delivers nothing more.
						if (mKLoPLibListener != null) {
							Log.i(LOG_TAG, "addPermissionResultListener#onResult()"
								+ " result=" + KLoPLib.resultCode(reason)
								+ " to=" + token);
							mKLoPLibListener.onResult(reason);
							mKLoPLibListener = null;
						}
						// After authentication, if the master package has at least one stored
						// location, a location-update intent is sent to this app's own package.
						if(KlopLocation.get(mContext, getMasterPackageName()) != null) {
							Log.i(LOG_TAG, "Send Location Update Notice");
							Log.d(LOG_TAG,"少なくとも1つは履歴があるのでクライアントアプリへ位置情報更新通知を送る");
							Util.sendIntent(mContext, mPackageName, KlopService.getActionLocationUpdate(mPackageName), null);
						}
					}
				});
		}
	}
	
	@Override
	public void updateToken(String auIDToken){
		Log.v(LOG_TAG, "updateToken()");
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return;
		}
		// On success, updateTokenParamCheck has already cleared request_update_token before the
		// bridge call.
		if(!updateTokenParamCheck(auIDToken, getMasterPackageName())){
			return;
		}
		LibBridgeBase.getInstance(mContext).updateToken(mPackageName, KLOPLIB_AGREEMENT_REGIST, KLOP_LIB_VERSION, mPoiCategory, auIDToken);
		Preference.putString(mContext, "klopapp_version_name", Util.getApplicationVersionName(mContext, KLOP_APP));
	}
	
	@Override
	public int deletePermission() {
		Log.v(LOG_TAG, "deletePermission()");
		// The listener is cleared before the enabled check, so a pending addPermission callback is
		// dropped even when the app is disabled.
		mKLoPLibListener = null;
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return 1;
		}
		return LibBridgeBase.getInstance(mContext).unRegistAgreement(mPackageName);
	}

	@Override
	public void addPermissionStateListener(KLoPLib.permissionStateListener listener) {
		Log.v(LOG_TAG, "addPermissionStateListener()");
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return;
		}
		mStateChangeListener = listener;
		KLoPLibStateListener.getInstance().addPermissionStateListener(mStateChangeListener, mPackageName);
	}

	@Override
	public void removePermissionStateListener() {
		Log.v(LOG_TAG, "removePermissionStateListener()");
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			// When the app is disabled the reference is dropped without unregistering it from
			// KLoPLibStateListener.
			mStateChangeListener = null;
			return;
		}
		if (mStateChangeListener != null) {
			KLoPLibStateListener.getInstance().removePermissionStateListener(mStateChangeListener);
			mStateChangeListener = null;
		}
	}

	@Override
	public KLoPLib.LocationData getLastLocation() {
		Log.v(LOG_TAG, "getLastLocation()");
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return null;
		}
		// Returns null both when the app is disabled and when there is no history.
		// getLocationHistory itself returns an empty list when disabled.
		List<KLoPLib.LocationData> datas = getLocationHistory(1);
		if ((datas == null) || (datas.size() == 0)) {
			return null;
		}
		return datas.get(0);
	}

	@Override
	public List<KLoPLib.LocationData> getLocationHistory(int count) {
		Log.v(LOG_TAG, "getLocationHistory(int num)");
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return new ArrayList<KLoPLib.LocationData>();
		}
		// This check comes after the enabled check, so a non-positive count with a disabled app
		// returns an empty list instead of throwing.
		if (count <= 0) {
			throw new IllegalArgumentException();
		}
		
		return KlopLocation.toListLocationData(KlopLocation.gets(mContext, getMasterPackageName(), count));
	}

	@Override
	public KLoPLib.CityCodeData getCityCode(double latitude, double longitude) {
		Log.v(LOG_TAG, "getCityCode()");
		
		KLoPLib.CityCodeData ccd = new KLoPLib.CityCodeData();
		// Status 1 with an empty code is the default returned on every early exit.
		ccd.Status = 1;
		ccd.CityCode = "";

		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return ccd;
		}
		// The resource database import runs on every call, before the POI category check, even for
		// instances without POI.
		new Poi(mContext, KLOPLIB_POI_DISABLE).importFromResourceDb();
		
		if (mPoiCategory == KLOPLIB_POI_DISABLE) {
			return ccd;
		}
		
		Poi.PoiData data = Poi.getPoiData(mContext, mPackageName, latitude, longitude, 1);
		if(data != null){
			ccd.Status = data.mStatus;
			ccd.CityCode = data.mData01;
		}
		return ccd;
	}

	@Override
	public KLoPLib.AreaCodeData getAreaCode(double latitude, double longitude, int type) {
		Log.v(LOG_TAG, "getAreaCode()");
		
		KLoPLib.AreaCodeData acd = new KLoPLib.AreaCodeData();
		acd.Status = 1;
		acd.X = 0;
		acd.Y = 0;

		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return acd;
		}
		
		if (mPoiCategory == KLOPLIB_POI_DISABLE) {
			return acd;
		}
		
		// Area codes also require a client agreement record. getAgreementState returns UNREGIST
		// when there is none.
		if (getAgreementState() == KLOPLIB_AGREEMENT_UNREGIST) {
			return acd;
		}
		
		return Poi.getAreaCode(latitude, longitude, type);
	}

	@Override
	public int getPermissionState() {
		Log.v(LOG_TAG, "getPermissionState()");
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return 0;
		}
		String masterPkg = getMasterPackageName();
		int permissionState = getPermissionState(masterPkg);
		
		// State 0 returns straight away. On API 23 and later, other states also trigger
		// Client.checkPermission, but its result is not used and the same state is returned.
		if(permissionState == 0){
			return permissionState;
		}
		if(android.os.Build.VERSION.SDK_INT >= 23){
			Client.checkPermission(mContext,mContext.getPackageName(), masterPkg);
		}
		return permissionState;
	}
	
	@Override
	public int getLocationUpdatableState() {
		Log.v(LOG_TAG, "getLocationUpdatableState()");
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return 1;
		}

		// On API 23 and later, a result of 0 from Core is replaced by the answer from KlopLocation
		// for the master app.
		int Agreementstate = Core.getInstance().getLocationUpdatableState(mContext);
		if(android.os.Build.VERSION.SDK_INT >= 23 && Agreementstate == 0){
			Agreementstate = KlopLocation.getLocationUpdatableState(mContext, KLOP_APP);
		}
		
		return Agreementstate;
	}

	public static IntentFilter getLocationUpdateFilter(Context context) {
		Log.v(LOG_TAG, "getLocationUpdateFilter()");
		if (context == null) {
			throw new IllegalArgumentException();
		}
		IntentFilter filter = new IntentFilter();
		// The filter matches the update action under both this app's package prefix and the master
		// package prefix.
		filter.addAction(context.getPackageName() + ".ACTION_LOCATION_UPDATE");
		filter.addAction(KLOP_APP + ".ACTION_LOCATION_UPDATE");
		return filter;
	}

	@Override
	public int setGeofence(List<KLoPLib.GeofenceData> geofences) {
		Log.v(LOG_TAG, "setGeofence()");
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return 1;
		}

		return GeofencingManager.setGeofenceData(mContext, geofences);
	}

	@Override
	public int removeGeofence(List<String> regionIds) {
		Log.v(LOG_TAG, "removeGeofence()");
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return 1;
		}

		return GeofencingManager.removeGeofenceData(mContext, regionIds);
	}

	@Override
	public List<KLoPLib.GeofenceData> getGeofence(List<String> regionIds) {
		Log.v(LOG_TAG, "getGeofence()");
		if(!Util.isEnabledApp(mContext, KLOP_APP)){
			Log.d(LOG_TAG, "KLoP App Disabled ");
			return null;
		}

		return GeofencingManager.getGeofenceDatas(mContext, regionIds);
	}

	@Override
	public boolean isKlopAppUpdate(Context context){
		int versionCode = 0;
		boolean isKlopUpdate = false;
		
		Log.d(LOG_TAG, "isKlopAppUpdate()");

		PackageInfo packageInfo = null;

		try {
			packageInfo = context.getPackageManager().getPackageInfo(KLOP_APP, 0);
			Log.d(LOG_TAG, " KLOPアプリの情報が取得出来たらインストールされていると判断する");

			if(packageInfo.applicationInfo.enabled) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
					// getLongVersionCode exists only from API 28. Casting it to int keeps the low
					// 32 bits, which hold the classic versionCode.
					versionCode = (int)packageInfo.getLongVersionCode();
				} else {
					versionCode = packageInfo.versionCode;
				}
				// Returns true only when the master app is installed, enabled, and its version
				// code is below the number Util derives from the library version string.
				int mycode= Util.getLibVersion(KLOP_LIB_VERSION);
				Log.d(LOG_TAG,"KLOPアプリのバージョン:"+versionCode+" \t自身のLibバージョン:"+mycode);
				if(versionCode < mycode) {
					Log.d(LOG_TAG,"KLOPアプリのバージョンより自身のLibバージョンの方が高い場合にはtrueを返す ");
					isKlopUpdate = true;
				}
			}else {
				Log.d(LOG_TAG,"KLOPアプリが無効化されている時にはfalseを返す ");
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package leaves the result false.
			Log.d(LOG_TAG,"KLOPアプリのパッケージ情報が取得できなかった時にはfalseを返す ");
		}
		return isKlopUpdate;
	}

	private int getAgreementState() {
		Log.v(LOG_TAG, "getAgreementState()");
		Client client = Client.get(mContext, mPackageName, getMasterPackageName());
		if (client == null) {
			return KLOPLIB_AGREEMENT_UNREGIST;
		}
		return client.mAgreement;
	}

	protected int getPermissionState(String masterPkgName) {
		if (Util.isEnabledApp(mContext, KLOP_APP)) {
			// Runs only once a version name has been stored by addPermission or updateToken.
			// String compareTo orders these zero-padded names digit by digit.
			if (Preference.contains(mContext, "klopapp_version_name")) {
				String preVersionName = Preference.getString(mContext, "klopapp_version_name");
				String newVersionName = Util.getApplicationVersionName(mContext, KLOP_APP);
				// Example: a stored "02.20.01" and a current "02.20.05" give a threshold greater
				// than the old name and not greater than the new one, so the token flag is set.
				String thresholdVersionName = "02.20.05";
				// Crossing the threshold version requires the auID token to be updated
				if ((thresholdVersionName.compareTo(preVersionName) > 0) && (thresholdVersionName.compareTo(newVersionName) <= 0)) {
					Log.v(LOG_TAG, "KLOP APP Update！！");
					Preference.putBoolean(mContext, "request_update_token", true);
				}
			}
		}
		
		Client client;
		// An empty master name looks up the record by this package alone. Otherwise the lookup
		// uses the name from getMasterPackageName.
		if (masterPkgName.equals("")) {
			client = Client.get(mContext, mContext.getPackageName());
		} else {
			client = Client.get(mContext, mContext.getPackageName(), getMasterPackageName());
		}

		// 1 means registered, 3 means registered with a token update requested, and 2 means
		// agreement requested or the flag never stored; 2 overrides 3. Example: with
		// request_agreement absent the result is 2 whatever the token flag says.
		if (client != null && client.mAgreement == KLOPLIB_AGREEMENT_REGIST) {
			int state = 1;
			if (Preference.getBoolean(mContext, "request_update_token")) {
				state = 3;
			}
			if (!Preference.contains(mContext, "request_agreement")
					|| Preference.getBoolean(mContext, "request_agreement")) {
				state = 2;
			}
			return state;
		}
		// Without a fully registered record both flags are reset, so a later registration starts
		// from clean flags.
		Preference.putBoolean(mContext, "request_update_token", false);
		Preference.putBoolean(mContext, "request_agreement", false);
		return 0;
	}
	
	static boolean isCompatible(String otherVersion) {
		if (otherVersion == null) {
			Log.v(LOG_TAG, "isCompatible()"
					+ " return=" + false
					+ " version == null");
			return false;
		}
		String version = KLOP_LIB_VERSION;
		// Only the first two characters are compared: "02.10.00" is compatible with "02.20.25". An
		// input shorter than two characters throws StringIndexOutOfBoundsException.
		boolean ret = version.startsWith(otherVersion.substring(0, 2));
		Log.v(LOG_TAG, "isCompatible()"
				+ " return=" + ret
				+ " myVersion=" + version
				+ " checkVersion=" + otherVersion);
		return ret;
	}

	static String getMasterPackageName() {
		return KLOP_APP;
	}

	protected String getMasterSlaveStatus() {
		return mContext.getPackageName().equals(KLOP_APP) ? "(Master)": "(Slave)";
	}
	
	/**
	 * The checks run in order: empty token, unregistered state (getPermissionState may update the
	 * flags as a side effect), then the agreement check. Only when all three pass is the token
	 * flag cleared and true returned.
	 */
	protected boolean updateTokenParamCheck(String auIDToken, String masterPkg){
		Log.v(LOG_TAG, "updateToken(String auIDToken, String provider)");
		if(auIDToken == null || auIDToken.equals("") ){
			Log.v(LOG_TAG, "auIDTokenが空");
			return false;
		}else if(getPermissionState(masterPkg) == 0){
			Log.v(LOG_TAG, "未認証の時はauIDトークンの更新はしない");
			return false;
		}else if(Util.isNewKlopAgreement(mContext) != 0){
			Log.v(LOG_TAG, "新許諾を取得していない時のトークン更新要求は無視");
			return false;
		}
		Preference.putBoolean(mContext, "request_update_token", false);
		return true;
	}
}
