/*
 * Detects movement with a proximity alert centred on the last recorded location. start either arms
 * the alert or, when no location is recorded, locates at once. An exit event from the alert
 * disarms it and locates again. positioningPost1 rearms the alert on each new location, so there
 * is at most one fence, held in mFenceIntent.
 */
package com.lanretix.android.klop;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

/**
 * Tracks movement with a low-power geofence (LPGF): a proximity alert of mDistanceMoveCheck
 * meters around the last recorded location. Leaving it locates the device, and each new location
 * moves the fence to it. Without a recorded location the first fix is taken at once.
 */
public class TrackingLpgf extends TrackingBase {

	private static final String TAG = "TrackingLpgf";

	/** The fence now watched, or null. */
	private PendingIntent mFenceIntent;

	public TrackingLpgf(Context context, Parameter param) {
		super(context, param);
		Log.v(TAG, "TrackingLpgf()");
	}

	@Override
	boolean start(Context context) {
		Log.v(TAG, "start()");
		super.start(context);

		KlopLocation last = KlopLocation.get(context);
		if (last == null) {
			Log.d(TAG, "記録された位置が無いので測位開始");
			// No fence is armed here; positioningPost1 arms it once this fix arrives.
			locate(context, TRIGGER_HISTORY_LPGF, false);
		} else {
			armFence(context, last);
		}
		return true;
	}

	@Override
	void stop(Context context) {
		Log.v(TAG, "stop()");
		super.stop(context);
		disarmFence(context);
	}

	@Override
	void onReceiveEvent(Context context, Intent intent) {
		Log.v(TAG, "onReceiveEvent()");
		super.onReceiveEvent(context, intent);

		Uri uri = intent.getData();
		String trigger = uri != null ? uri.getQueryParameter("trigger") : null;
		// Events for other triggers are left to the base class, which has already handled them
		// above.
		if (!TRIGGER_HISTORY_LPGF.equals(trigger)) {
			return;
		}
		// If the extra is missing, the default true treats the event as entering, so nothing is
		// located.
		boolean entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, true);
		if (entering) {
			Log.d(TAG, "LPGF IN: 移動していない");
			return;
		}
		Log.d(TAG, "LPGF OUT: 移動したので測位");
		// The old fence is removed before locating, so it sends no more exits while the new fix is
		// pending.
		disarmFence(context);
		locate(context, TRIGGER_HISTORY_LPGF, false);
	}

	@Override
	boolean positioningPost1(Context context, KlopLocation location) {
		// The fence follows every new location.
		armFence(context, location);
		return true;
	}

	@Override
	boolean positioningPost2(Context context, KlopLocation location) {
		return true;
	}

	private void armFence(Context context, KlopLocation center) {
		// Removing the previous fence first keeps a single proximity alert registered.
		disarmFence(context);
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null || center == null) {
			return;
		}
		Intent intent = new Intent("com.lanretix.android.klop.ACTION_ALARM", Util.getAlarmUri(TRIGGER_HISTORY_LPGF),
				context, Receiver.class);
		// FLAG_MUTABLE is required because the system adds KEY_PROXIMITY_ENTERING to the intent it
		// delivers.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		try {
			// An expiration of -1 means the alert never expires; the radius is mDistanceMoveCheck
			// metres around the new centre.
			manager.addProximityAlert(center.latitude, center.longitude, mParam.mDistanceMoveCheck, -1, pendingIntent);
			mFenceIntent = pendingIntent;
			Log.d(TAG, "LPGF登録 " + center.latitude + "," + center.longitude + " r=" + mParam.mDistanceMoveCheck);
		} catch (SecurityException e) {
			// Without location permission mFenceIntent stays null, so movement goes unnoticed
			// until a later fix rearms the fence.
			Log.d(TAG, "「位置情報」のPermissionがOFF");
		}
	}

	private void disarmFence(Context context) {
		if (mFenceIntent == null) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			if (manager != null) {
				manager.removeProximityAlert(mFenceIntent);
			}
		} catch (SecurityException e) {
			Log.d(TAG, "「位置情報」のPermissionがOFF");
		}
		// The PendingIntent is cancelled and cleared even when no LocationManager was available.
		mFenceIntent.cancel();
		mFenceIntent = null;
	}
}
