/*
 * Runs background work items queued as intents, dispatching each on its action string to a handler
 * for device registration, messaging-token checks, location info notifications, toasts, event
 * queueing and sending, or incoming push messages; unmatched actions go to
 * PopinfoNotifier.handleOtherIntent. A single partial wake lock is shared by all instances through
 * static fields and created lazily under a class-level monitor. It is acquired before dispatch and
 * released in a finally block, so the device stays awake for each item. Registration state, token
 * and uuid live in PopinfoPrefs, and several handlers retry or repeat by scheduling
 * AlarmScheduler2 alarms that queue another action later.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import java.util.UUID;

import jp.quavalor.popinfo.sdk.fcm.FcmMessageHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PopinfoService extends JobIntentService {
	/**
	 * The class object is the monitor guarding creation and release of the static wake lock, so
	 * one WakeLock instance is reused by every work item.
	 */
	private final static Object wakeLockMonitor = PopinfoService.class;
	private static PowerManager.WakeLock wakeLock;

	@Override
	protected void onHandleWork(final Intent intent) {
		// Intents without an action carry no work and return before the wake lock is touched, so
		// no acquire is left without its release.
		if (intent == null || intent.getAction() == null) {
			return;
		}
		synchronized (wakeLockMonitor) {
			if (wakeLock == null) {
				PowerManager powermanager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = powermanager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PopinfoService.class.getSimpleName());
			}
		}
		// A WakeLock is reference counted by default, so each acquire here is matched by the
		// single release in the finally block below, even when a handler throws.
		wakeLock.acquire();
		DebugLogger.debug(intent.getAction());

		try {
			if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.COMPLETE_CHECK")) {
				runCompleteCheck(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.CHECK\uff3fGCM_TOKEN")) {
				checkGcmToken(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.START_ACTIVITY")) {
				startActivityFromIntent(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.GET_INFO")) {
				sendInfo(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.GET_INFO_ALARM")) {
				fetchInfoAlarm(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.REGISTER")) {
				registerDevice(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.UNREGISTER")) {
				unregisterDevice(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.TOAST")) {
				showToast(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.SYNCHRONIZE")) {
				synchronize(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.DAILY_ALARM")) {
				onDailyAlarm2(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.SEND_TRACKED_EVENT_RETRY")) {
				retryTrackedEvents(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.ADD_EVENT")) {
				addEvent(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.SEND_EVENTS")) {
				sendEvents(intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.FCM_MESSAGE_RECEIVED")) {
				FcmMessageHandler.handleMessage(this, intent);
			} else {
				PopinfoNotifier.handleOtherIntent(this, intent);
			}
		} finally {
			synchronized (wakeLockMonitor) {
				if (wakeLock != null) {
					wakeLock.release();
				}
			}
		}
	}

	private void runCompleteCheck(Intent intent) {
		// While active, a missing stored token triggers ensureGcmToken before info loading and the
		// status check.
		if (PopinfoPrefs.isActive(this) && PopinfoPrefs.getToken(this) == null) {
			PopinfoNotifier.ensureGcmToken(this);
		}
		// Info is loaded here only when push, active and registered all hold; the returned spots
		// are not used.
		if (PopinfoPrefs.isPushEnabled(this) && PopinfoPrefs.isActive(this) && PopinfoPrefs.isRegistered(this)) {
			AlarmScheduler2.loadInfo(this);
		}
		Popinfo.checkStatus(this);
	}

	private void checkGcmToken(Intent intent) {
		AlarmScheduler2.checkTokenStatus(this);
	}

	private void startActivityFromIntent(Intent intent) {
		// Only an Intent parcelled under the "activity" extra is launched; a missing extra or any
		// other Parcelable type is ignored.
		Parcelable intentObj = intent.getParcelableExtra("activity");
		if (intentObj == null || !(intentObj instanceof Intent)) {
			return;
		}
		Intent activityIntent = (Intent) intentObj;
		// NEW_TASK is OR-ed in because an activity started from a service context has no task to
		// join; the intent's existing flags are kept.
		activityIntent.setFlags(activityIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(activityIntent);
	}

	private void sendInfo(Intent intent) {
		// Skips unless active, registered and location not disabled; the loaded spots are handed
		// to AlarmScheduler.handleInfo.
		if (!PopinfoPrefs.isActive(this) || !PopinfoPrefs.isRegistered(this) || PopinfoPrefs.isLocationDisabled(this)) {
			return;
		}
		AlarmScheduler.handleInfo(this, AlarmScheduler2.loadInfo(this));
	}

	private void fetchInfoAlarm(Intent intent) {
		// This polling path runs only while push is disabled; once the device is inactive,
		// unregistered or push-enabled, the alarm is cancelled and not rescheduled.
		if (!PopinfoPrefs.isActive(this) || !PopinfoPrefs.isRegistered(this) || PopinfoPrefs.isPushEnabled(this)) {
			AlarmScheduler2.cancelAlarm(this);
			return;
		}

		try {
			JSONArray spots = AlarmScheduler2.loadInfo(this);
			if (spots != null && spots.length() > 0) {
				JSONObject newestSpot = null;
				String newestDate = null;
				// A spot of type "gps" wins at once and ends the scan; otherwise the first spot is
				// taken unconditionally, which also keeps compareTo from seeing a null date, and
				// later spots replace it only when their "time" string sorts higher lexically.
				for (int i = 0; i < spots.length(); i++) {
					JSONObject spot = spots.getJSONObject(i);
					if (spot.getString("type").equals("gps")) {
						newestSpot = spot;
						break;
					}
					String dateStr = spot.getString("time");
					if (newestSpot == null || dateStr.compareTo(newestDate) > 0) {
						newestSpot = spot;
						newestDate = dateStr;
					}
				}

				// The notification intent is rebuilt from scratch with id, icon and the message
				// bytes Base64-encoded via Base64Encoder.
				intent = new Intent();
				intent.putExtra("id", newestSpot.getString("id"));
				intent.putExtra("icon", newestSpot.getString("icon"));
				intent.putExtra("message", Base64Encoder.encode(newestSpot.getString("message").getBytes()));
				PopinfoNotifier.showNotification(this, intent);
			}
		} catch (Exception ex) {
			// Errors are logged and stored only in debug mode and swallowed otherwise; either way
			// the alarm below is still rescheduled.
			if (Popinfo.isDebugMode(this)) {
				Log.e("popinfo", "", ex);
				AlarmScheduler2.saveError(this, ex.getClass().getSimpleName() + ": " + ex.getMessage());
			}
		}

		// The next poll is one configured interval from now on the elapsed-realtime clock, which
		// keeps counting through sleep and ignores wall-clock changes.
		AlarmScheduler2.scheduleAlarm(this, SystemClock.elapsedRealtime() + PopinfoPrefs.getIntervalMillis(this));
	}

	private void registerDevice(Intent intent) {
		// Already registered devices return at once; with POPINFO_USES_GCM configured but no
		// sender id, registration is dropped without any retry.
		if (PopinfoPrefs.isRegistered(this)) {
			return;
		}
		if (ConfigReader.hasConfig(this, "POPINFO_USES_GCM") && ConfigReader.getSenderId(this) == null) {
			return;
		}

		String token;
		// When ensureGcmToken returns false, a random UUID serves as the token; when it returns
		// true but no token is stored yet, the GCM-configured case sets a 60000 ms retry interval
		// and requests registration, and the other case retries this action in 300000 ms.
		if (PopinfoNotifier.ensureGcmToken(this)) {
			token = PopinfoPrefs.getToken(this);
			if (token == null) {
				if (ConfigReader.hasConfig(this, "POPINFO_USES_GCM")) {
					PopinfoPrefs.putInt(this, "popinfo_c2dm_retry_interval", 60000);
					PopinfoNotifier.requestGcmRegistration(this);
					return;
				} else {
					AlarmScheduler2.scheduleAlarm(this, "jp.quavalor.popinfo.sdk.intent.REGISTER", SystemClock.elapsedRealtime() + 300000L);
					return;
				}
			}
		} else {
			token = UUID.randomUUID().toString();
		}

		boolean doRetry = false;
		// A device without a stored uuid registers fresh, through registerCpToken when a cp id is
		// set and registerToken otherwise, and only the latter runs the onRegistered and
		// daily-status hooks; a device with a uuid only refreshes its token. A failed server call
		// in any branch sets doRetry.
		if (PopinfoPrefs.getUuid(this) == null) {
			String cpId = PopinfoPrefs.getCpId(this);
			if (cpId == null) {
				String uuid = PreferenceStore.registerToken(this, token);
				if (uuid != null) {
					PopinfoPrefs.setUuid(this, uuid);
					PopinfoPrefs.setToken(this, token);
					AlarmScheduler.onRegistered(this, uuid);
					Popinfo.checkDailyStatus(this);
				} else {
					doRetry = true;
				}
			} else {
				String uuid = PreferenceStore.registerCpToken(this, cpId, token);
				if (uuid != null) {
					PopinfoPrefs.setUuid(this, uuid);
					PopinfoPrefs.setToken(this, token);
				} else {
					doRetry = true;
				}
			}
		} else if (PreferenceStore.refreshToken(this, token)) {
			PopinfoPrefs.setToken(this, token);
		} else {
			doRetry = true;
		}

		// A failed call retries the whole REGISTER action five minutes later on the
		// elapsed-realtime clock.
		if (doRetry) {
			AlarmScheduler2.scheduleAlarm(this, "jp.quavalor.popinfo.sdk.intent.REGISTER", SystemClock.elapsedRealtime() + 300000L);
		}
	}

	private void unregisterDevice(Intent intent) {
		// The local token and uuid are cleared only when PreferenceStore.hasRegistration returns
		// true.
		if (!PopinfoPrefs.isRegistered(this)) {
			return;
		}
		if (PreferenceStore.hasRegistration(this)) {
			PopinfoPrefs.setToken(this, null);
			PopinfoPrefs.setUuid(this, null);
		}
	}

	private void showToast(final Intent intent) {
		// Toasts must be shown from the main looper, so the "msg" extra is posted there instead of
		// being shown on the worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PopinfoService.this, intent.getStringExtra("msg"), Toast.LENGTH_LONG).show();
			}
		});
	}

	private void synchronize(final Intent intent) {
		if (!PopinfoPrefs.isActive(this) || !PopinfoPrefs.isRegistered(this)) {
			return;
		}
		// A request passes these checks only when it comes from another package with a
		// non-negative "time" at most 5000 ms behind this device's elapsedRealtime; for example,
		// time 10000 with now 16000 is rejected.
		String otherPackage = intent.getStringExtra("package");
		if (TextUtils.equals(otherPackage, getPackageName())) {
			return;
		}
		long time = intent.getLongExtra("time", -1);
		if (time < 0) {
			return;
		}
		if (SystemClock.elapsedRealtime() - time > 5000) {
			return;
		}
		if (!AlarmScheduler2.computeHash(this, otherPackage, time).equals(intent.getStringExtra("hash"))) {
		}
	}

	private void onDailyAlarm2(Intent intent) {
		DebugLogger.debug("[ET_DBG] onDailyAlarm(1)");
		// The daily alarm only checks token status, and only for an active, registered device.
		if (!PopinfoPrefs.isActive(this) || !PopinfoPrefs.isRegistered(this)) {
			return;
		}
		DebugLogger.debug("[ET_DBG] onDailyAlarm(2) getTokenStatus");
		AlarmScheduler2.checkTokenStatus(this);
	}

	private void retryTrackedEvents(Intent intent) {
	}

	private void addEvent(Intent intent) {
		// The "name" and "value" extras are passed as they are, possibly null, to EventSender.
		EventSender.addEvent(this, intent.getStringExtra("name"), intent.getStringExtra("value"));
	}

	private void sendEvents(Intent intent) {
		EventSender.sendEvents(this);
	}
}
