package com.lanretix.android.klop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import java.util.Date;

/**
 * Passive location monitoring: receives fixes that other providers produce, filters them, and
 * decides which to keep in history and which to mark for server sending.
 */
public class TrackingPassive extends TrackingBase {
	private static final String TAG = "TrackingPassive";
	protected LocationManager mLocationManagerPassive;
	private static final String PREFKEY_PASSIVE_SEND_LATEST_TIME = "passiveSendLatestTime";

	protected TrackingPassive(Context context, Parameter parameter) {
		super(context, parameter);
		Log.v(TAG, "TrackingPassive()");
	}

	@Override
	void stop(Context context) {
		Log.v(TAG, "stop()");
		// Passive監視停止
		if (mLocationManagerPassive == null) {
			Log.d(TAG, "PASSIVEモニタ中ではない");
			return;
		}
		Log.d(TAG, "PASSIVEモニタ中なので止める");
		clearPreference();
		mLocationManagerPassive.removeUpdates(mLocationListenerPassive);
		mLocationManagerPassive = null;
	}

	@SuppressLint("InlinedApi")
	@Override
	boolean start(Context context) {
		Log.v(TAG, "start()");

		// PASSIVE_PROVIDER does not exist before API level 8.
		if (Build.VERSION.SDK_INT <= 7)
			return false;

		// 既にモニタ中の時は設定しない
		if (mLocationManagerPassive != null) {
			Log.d(TAG, "既にPASSIVEモニタ中なので無視");
			return false;
		}

		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Util
				.isLocatPermissionState(context) == false)) {
			Log.d(TAG, "測位系のPermissionがOFFの時にはPassiveモニターは設定しない");
			return false;
		}

		// Passiveモニタ開始
		mLocationManagerPassive = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManagerPassive == null) {
			Log.d(TAG, "mLocationManagerPassive == null");
			return false;
		}

		// Zero time and distance deliver every fix any other provider produces.
		mLocationManagerPassive.requestLocationUpdates(
				LocationManager.PASSIVE_PROVIDER, 0, 0.0f,
				mLocationListenerPassive);
		return true; // 正常
	}

	// 照会コールバック
	private LocationListener mLocationListenerPassive = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location == null) {
				Log.d(TAG, "onLocationChanged() PASSIVE location == null");
				return;
			}

			if (mLocationManagerPassive == null) {
				Log.d(TAG, "既にPASSIVE停止済みなので無視");
				return;
			}

			String type = LocationUtil.getLocType(location);
			changeLocationTimestamp(location); // 時刻振替
			location.dump(new Log(TAG, 5), "onLocationChanged() PASSIVE ");
			// getExtras()の値を表示
			Log.d(TAG, Util.dumpBundle(location.getExtras()));
			KlopLocation l = new KlopLocation(mContext, location);
			onLocationChangedPassive(mContext, 0, type, l);
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.d(TAG, "onProviderDisabled() provider=" + provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.d(TAG, "onProviderEnabled() provider=" + provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.d(TAG, "onStatusChanged() status=" + status + " provider=" + provider);
		}
	};

	/***********************************************************
	 * Passive監視
	 ***********************************************************/
	// Passive監視では何もしない
	@Override
	boolean positioningPost1(Context context, KlopLocation location) {
		return true;
	}

	// Passive監視では何もしない
	@Override
	boolean positioningPost2(Context context, KlopLocation location) {
		return true;
	}

	// Passive監視では何もしない
	@Override
	protected void startPassiveMonitor() {
	}

	@Override
	protected boolean doPassiveMonitor() {
		return false;
	}

	// Passive通知
	protected void onLocationChangedPassive(Context context, int posType, String type, KlopLocation location) {
		Log.v(TAG, "onLocationChangedPassive() type=" + type);

		// 測位結果が取れていたら
		if (location == null) {
			Log.d(TAG, "kloc == null");
			return;
		}
		location.mCondition = 3; // Passive測位であることを設定する

		// 自己測位中なら通知は無視する
		if (posInstance().isPositioning()) {
			Log.d(TAG, "自己測位中の通知は無視する");
			return;
		}

		//******************************************************************************
		String serverSendLabel = "";
		boolean bpInterval = false;
		KlopLocation currentKlocation = KlopLocation.get(mContext);
		// Reloaded on every notification, so interval changes apply without a restart.
		Parameter parameter = new Parameter();
		parameter.load(mContext);

		Log.d(TAG, "param.mPassiveInterval=" + parameter.mPassiveInterval);
		// Zero means no send time is stored, not epoch time.
		long passiveSendLatestTime = getPassiveSendLatestTime();

		// With no stored fix, there is no 60 s check, bpInterval stays false and mServerSend is
		// left unchanged.
		if (currentKlocation != null) {
			// Preferenceに直近の送信時刻の値がない場合はDBの最新の位置情報の時刻を使う
			if (passiveSendLatestTime == 0) {
				Log.d(TAG, "Preferenceに前回の判定時間が保存されていない時にはDBに保存されている最新の測位履歴をつかう ");
				passiveSendLatestTime = currentKlocation.time;
				setPassiveSendLatestTime(passiveSendLatestTime);
			}

			Log.d(TAG, "前回採用した測位からの経過時間：" + ((location.time - currentKlocation.time) / 1000) + " 秒");

			// 直近に採用した測位との差が小さい場合は履歴に採用しない
			if ((location.time - currentKlocation.time) < 60000L) {
				Log.d(TAG, "前回採用した測位から 60s 未満のPassive通知は履歴に記録しない");
				return;
			}

			//サーバー送信時刻の条件を満たすかどうか判断する
			if ((location.time - passiveSendLatestTime) >= parameter.mPassiveInterval) {
				Log.d(TAG, "前回のサーバ送信対象のPassive判定から " + (parameter.mPassiveInterval / 1000) + "s 以上経過しているのでサーバ送信対象のPassive通知と判定する");
				bpInterval = true;
				serverSendLabel = " サーバ送信対象";

			}
			// サーバ送信対象外のPassive通知として扱う
			else if ((location.time - currentKlocation.time) >= 60000L) {
				Log.d(TAG, "前回採用した測位から 60s 以上経過しているのでサーバ送信対象外のPassive通知と判定する");
				bpInterval = false;
				// 1 marks the fix as stored in the DB but not sent to the server.
				location.mServerSend = 1;
				serverSendLabel = " サーバ送信対象外";
			} else {
				bpInterval = false;
			}
		}

		// KLOPアプリがプリセットされている端末ではCell測位の履歴保存をしない
		// PH1ロジックで測位する端末の場合はCell測位を履歴としてDB保存する
		if ("cell".equals(type)) {
			if (Preference.getBoolean(context, "is_ph1_positioning")) {
				Log.d(TAG, "PH1ロジックで測位をする機種なのでCell測位は採用する");
			} else if (Util.judgeKlopAppAsPreInstalled(mContext)) {
				Log.d(TAG, "KLOPアプリがインストールされている時のCell測位は履歴に記録しない");
				return;
			}
			// DB保存はするがサーバー送信はしない
			Log.d(TAG, "CELL測位はDBに記録するがサーバーには送らない");
			location.mServerSend = 1;
			serverSendLabel = " サーバ送信対象外";
			// Overrides a met interval, so a cell fix never advances the send time.
			bpInterval = false;
		}

		//条件判定
		if (!canLocate(mContext)) {
			return;
		}

		// 一つ前の測位点と比較して移動速度が早い位置情報は混入しない
		if (currentKlocation != null && LocationUtil.isLongJump(mContext,
				currentKlocation, location, LocationManager.PASSIVE_PROVIDER)) {
			Log.d(TAG, "前回位置から移動が速すぎるので履歴に記録しない");
			return;
		}

		// 有効範囲外の位置情報は保存しない
		if (!LocationUtil.isEffectiveRange(location)) {
			Log.d(TAG, "日本国外の位置情報は保存しない");
			return;
		}

		//ここまで処理が行けると履歴に保存する
		//サーバー送信対象とする場合にのみ、passiveSendLatestTimeを更新する
		if (bpInterval) {
			setPassiveSendLatestTime(location.time);
		}
		//******************************************************************************
		LocationUtil.getExtraData(mContext, location.mExtData);

		String msg = LocationUtil.getLocationLog(currentKlocation, location,
				getExtraLogMsg(LocationManager.PASSIVE_PROVIDER, location.mExtData));
		Log.i(TAG, "GPSVisualizer\t" + msg + serverSendLabel);

		// ログ書き出し
		LogLocation.write(TAG, msg + serverSendLabel);

		// バイブ
		final long pattern[] = { 0, 100, 100, 100 };
		Util.vibrate(mContext, pattern);

		// コールバック
		callback(mContext, location);
	}

	private void setPassiveSendLatestTime(long time) {
		Log.v(TAG, "setPassiveSendLatestTime() time=" + Util.fDate.format(new Date(time)));
		Preference.putLong(mContext, PREFKEY_PASSIVE_SEND_LATEST_TIME, time);
	}

	/**
	 * Returns 0 when the key is absent. Callers treat 0 as "not recorded".
	 */
	private long getPassiveSendLatestTime() {
		SharedPreferences sharedPreferences = Preference.getSharedPreference(mContext);
		if (!sharedPreferences.contains(PREFKEY_PASSIVE_SEND_LATEST_TIME)) {
			Log.d(TAG, "サーバー送信判定をした時刻が記録されていない");
			return 0;
		}
		long mTime = Preference.getLong(mContext, PREFKEY_PASSIVE_SEND_LATEST_TIME);
		Log.v(TAG, "getPassiveSendLatestTime() time=" + Util.fDate.format(new Date(mTime)));
		return mTime;
	}

	private void clearPreference() {
		Log.v(TAG, "clearPreference()");
		Preference.remove(mContext, PREFKEY_PASSIVE_SEND_LATEST_TIME);
	}
}

// vim:set ts=4 noet:
