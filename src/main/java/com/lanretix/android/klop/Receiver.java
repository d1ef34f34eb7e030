/*
 * Routes incoming broadcasts by action to one of two paths: starting KlopService with a copy of
 * the broadcast, or handing it to the OpoManager singleton. Before a service start, the code
 * checks that an agreed client app exists, and also that this package is master, the target
 * package and library version match, or the changed package is a known client, depending on the
 * action. Every service path ends in actionBase, which takes a short wake lock before
 * startService. Communicate requests may set preference flags first, so the started service
 * already sees them.
 */
package com.lanretix.android.klop;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

public class Receiver extends BroadcastReceiver {
	private static final String TAG = "Receiver";
	static final String ACTION_OPO_ALARM = "action_opo_alarm";
	static final String ACTION_AU_ID_CHANGE = "com.lanretix.android.auoneidsetting.AU_ID_CHANGE";
	static final String ACTION_AU_ID_LOGOUT = "com.lanretix.android.auoneidsetting.AU_ID_LOGOUT";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i(TAG, "onReceive() " + Util.dumpIntent(intent));
		// A broadcast without an action is dropped, so every branch below can rely on a non-null
		// action.
		if (action == null) {
			return;
		}

		if (action.equals("com.lanretix.android.klop.ACTION_ALARM")
				|| action.equals("com.lanretix.android.klop.ACTION_GEOFENCING")) {
			actionTrackingOrGeofencing(context, intent);
		} else if (action.equals("com.lanretix.android.klop.ACTION_COMMUNICATE")) {
			actionCommunicate(context, intent);
		} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)
				|| action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
			actionEvent(context, intent);
		} else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)
				|| action.equals(Intent.ACTION_PACKAGE_DATA_CLEARED)
				|| action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			actionEventWithPackageCheck(context, intent);
		} else if (action.equals(ACTION_OPO_ALARM)
				|| action.contains(".ACTION_LOCATION_UPDATE")) {
			// Matching uses contains, so any action holding .ACTION_LOCATION_UPDATE, whatever its
			// prefix, lands here; the OPO actions skip every gate check used by the service paths.
			actionOpo(context, intent);
		} else if (action.equals(ACTION_AU_ID_CHANGE)) {
			actionOpo(context, intent);
		} else if (action.equals(ACTION_AU_ID_LOGOUT)) {
			actionOpo(context, intent);
		} else {
			Log.d(TAG, "知らないAction " + action);
		}
	}

	private void getWakeLock(Context context) {
		PowerManager pwr = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wlock = pwr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"klop-service");
		// Acquiring with a timeout releases the lock by itself after 100 ms, so no release call
		// follows; it keeps the CPU on across the startService handoff.
		wlock.acquire(100L); // 100ミリ秒保留してみる
		Log.v(TAG, "Service起動用WakeLock取得 " + wlock.toString());
	}

	private void actionBase(Context context, Intent intent) {
		Log.v(TAG, "actionBase() ");
		// The copy keeps the action, data URI and extras the service uses to tell events apart;
		// setClass turns it into an explicit intent for KlopService.
		Intent serviceIntent = new Intent(intent);
		serviceIntent.setClass(context, KlopService.class);
		getWakeLock(context);
		// startService can throw IllegalStateException when the platform refuses a service start
		// from the background; the event is then dropped instead of crashing the receiver.
		try {
			context.startService(serviceIntent);
		} catch (IllegalStateException e) {
			Log.d(TAG, "サービス起動に失敗したので何もしない");
		}
	}

	private void actionTrackingOrGeofencing(Context context, Intent intent) {
		Log.v(TAG, "actionTrackingOrGeofencing()");
		if (!Util.isExistsAgreedApp(context)) {
			Log.d(TAG, "許諾済みのクライアントアプリが無いのでサービス起動しない");
			return;
		}
		// Both checks must pass: an agreed client app exists and this package is the master.
		if (!Util.isMaster(context, context.getPackageName())) {
			Log.d(TAG, "自分はMasterではないのでサービス起動しない");
			return;
		}
		actionBase(context, intent);
	}

	private void actionCommunicate(Context context, Intent intent) {
		Log.v(TAG, "actionCommunicate() ");
		ComponentName compoent = intent.getComponent();
		Context appContext = context.getApplicationContext();
		String packageName = appContext.getPackageName();
		// A null component passes; only an explicit target naming another package is ignored.
		if (compoent != null && !packageName.equals(compoent.getPackageName())) {
			Log.d(TAG, "宛先が自分ではないので無視");
			return;
		}
		Uri uri = intent.getData();
		if (uri == null || uri.getPath() == null) {
			Log.d(TAG, "uri == null || uri.getPath() == null");
			return;
		}

		// ブラザーアプリのライブラリバージョンが含まれているので、
		// KLOPライブラリとブラザーアプリのライブラリを比較する
		String version = uri.getQueryParameter("libVersion");
		// A missing libVersion counts as 01.00.00; the compatibility check runs only when the app
		// counts as preinstalled, otherwise any version is accepted.
		if (version == null) {
			Log.d(TAG, "バージョンが含まれていないのでVer.01.00.00扱いとする");
			version = "01.00.00";
		}
		if (Util.judgeKlopAppAsPreInstalled(context)) {
			if (!KLoPLibProcessingEvent.isCompatible(version)) {
				Log.d(TAG, "互換性の無いバージョンからのIntentなので無視する");
				return;
			}
		}

		String path = uri.getPath();
		// Flags are written before actionBase so the started service reads them; an unrecognized
		// path still falls through and starts the service.
		if (path.equals("/interface_notify_agreement_status_change")) {
			if (Util.judgeKlopAppAsPreInstalled(context)) {
				Log.d(TAG, "Masterからの認証状態変化通知");
				Preference
						.putBoolean(context, "request_agreement", false);
				Preference.putBoolean(context, "request_update_token",
						false);
			}
		} else if (path.equals("/interface_request_update_token_for_auth_Client")) {
			Log.d(TAG, "トークン更新要求");
			Preference
					.putBoolean(context, "request_update_token", true);
		}
		actionBase(context, intent);
	}

	private void actionEventWithPackageCheck(Context context, Intent intent) {
		String packageName = Util.getIntentPackageName(intent);
		Log.v(TAG, "actionEventWithPackageCheck() package=" + packageName);
		// Package change, data-clear and removal broadcasts go on only when Client.get finds the
		// package; the agreed-app check used at boot then applies.
		if (Client.get(context, packageName) == null) {
			Log.d(TAG, "CPリストにないアプリの削除場合は無視");
			return;
		}
		actionEvent(context, intent);
	}

	private void actionEvent(Context context, Intent intent) {
		Log.v(TAG, "actionEvent()");
		if (!Util.isExistsAgreedApp(context)) {
			Log.d(TAG, "許諾済みのクライアントアプリが無いのでサービス起動しない");
			return;
		}
		actionBase(context, intent);
	}

	private void actionOpo(Context context, Intent intent) {
		// Handed straight to the OpoManager singleton, with no wake lock and no service start.
		OpoManager manager = OpoManager.getInstance(context);
		manager.notifyEvent(intent);
	}
}
