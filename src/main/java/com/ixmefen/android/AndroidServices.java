/*
 * Provides the Android implementation of Services: app identity, preferences, connectivity and
 * location, all drawn from one context chosen at construction. The constructor fixes the app
 * identifier and registers a connectivity broadcast receiver. When location collection is enabled
 * and the support check passes, it also either pushes a last-known GPS or network fix through the
 * location listener or starts passive updates. Fixes flow from LocationListenerImpl into
 * onLocationUpdate, which caches the fix, stops any pending passive updates and hands the fix once
 * to a registered GpsLocationListener. Connectivity broadcasts update a shared flag that
 * isAppActive reads, and are forwarded to the single registered ConnectivityListener.
 */
package com.ixmefen.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixmefen.android.automatic.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class implements Services in the context of an Android application.
 * @see {@link Services}
 */
/* package */ class AndroidServices
		extends Services {

	/**
	 * The application context when an activity is given, otherwise the supplied context;
	 * getScreenSize runs its support check against it.
	 */
	private final Context context;

	private final String appName;

	/**
	 * Referrer name from the launching intent's EXTRA_REFERRER_NAME extra; null when no activity
	 * or intent was given.
	 */
	private final String referrer;

	private final OnlineDetectorService onlineDetector;

	private final SharedPreferences preferences;

	private final ConnectivityManager connectivityManager;

	/**
	 * Listener for gps information.
	 */
	private final AtomicReference<GpsLocationListener> gpsListener = new AtomicReference<GpsLocationListener>();

	/**
	 * The last gps location we received.
	 */
	private final AtomicReference<Location> lastLocation = new AtomicReference<Location>();

	/**
	 * Location manager with pending passive location updates.
	 */
	private final AtomicReference<LocationManager> pendingLocationManager = new AtomicReference<LocationManager>();

	private final LocationListenerImpl locationListener;

	private final String appIdentifier;

	/* package */ AndroidServices(final Activity activity, final Context context, final boolean enableLocationCollection, final String appId) {
		//The application context of the activity is preferred over the supplied context.
		final Context referenceContext = activity != null ? activity.getApplicationContext() : context;
		this.context = referenceContext;
		this.appName = getAppNameFromResources(referenceContext);
		this.referrer = activity != null ? getReferrer(activity) : null;
		//Test to see if an app id has been supplied, if it has set that as the app identification information.
		//If it has not, use the other information.
		this.appIdentifier = appId != null ? AndroidServices.normalizeAppId(appId) : activity != null ? buildAppIdFromActivity(activity) : "app://" + this.appName + ".app";
		// Registers the connectivity receiver at once; the connected flag stays false until the
		// first broadcast arrives.
		this.onlineDetector = new OnlineDetectorService(referenceContext);
		this.preferences = referenceContext.getSharedPreferences("CelebrusPrefsFile", Context.MODE_PRIVATE);
		this.connectivityManager = (ConnectivityManager) referenceContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.locationListener = new LocationListenerImpl(referenceContext);
		// Location is read only when collection is enabled and the support check passes for this
		// context; otherwise no fix is cached here.
		if (enableLocationCollection && AutoUtils.getSupportLibrary()
		                                         .isAvailableOn(referenceContext)) {
			try {
				final LocationManager locationManager = (LocationManager) referenceContext.getSystemService(Context.LOCATION_SERVICE);
				if (locationManager != null) {
					Location location = null;
					// Prefers a cached GPS fix, then a cached network fix; each provider is
					// queried only if it is enabled.
					if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					}
					if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
					// With no cached fix, passive updates are requested (at most every 60000 ms or
					// 500 m). The manager is remembered so that the first delivered fix can
					// unregister them.
					if (location == null && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
						//The passive provider delivers locations requested by other apps.
						locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 60000, 500, this.locationListener);
						this.pendingLocationManager.set(locationManager);
					} else {
						if (location != null) {
							// Routes the cached fix through the listener so it gets the same
							// support check and caching as a live update.
							this.locationListener.onLocationChanged(location);
						}
					}
				}
			} catch (final SecurityException e) {
				AndroidCSA.getLogger()
				          .logThrowable(e);
			}
		}
	}

	private static String buildAppIdFromActivity(final Activity activity) {
		String appId = activity.getComponentName()
		                       .getClassName();
		final int lastDot = appId.lastIndexOf(".");
		if (lastDot > -1) {
			appId = appId.substring(lastDot + 1);
		}
		appId = "app://" + appId + ".app";
		return appId;
	}

	private static String getAppNameFromResources(final Context validContext) {
		final Resources resources = validContext.getResources();
		// Looks up the "app_name" string resource in the app's own package; concatenating with ""
		// turns the CharSequence into a String.
		final CharSequence appName = resources.getText(resources.getIdentifier("app_name", "string", validContext.getPackageName()));
		return appName + "";
	}

	protected static String normalizeAppId(final String providerString) {
		if (providerString == null) {
			return null;
		}

		final StringBuilder result = new StringBuilder();

		if (!providerString.startsWith("app://")) {
			result.append("app://");
		}

		result.append(providerString);
		if (result.toString()
		          .toLowerCase()
		          .endsWith(".app")) {
			result.replace(result.length() - 4, result.length(), ".app");
		} else {
			result.append(".app");
		}
		return result.toString();
	}

	/**
	 * Act on a location update.
	 * @param location
	 */
	private void onLocationUpdate(final Location location) {
		// Null fixes, such as a null from getLastKnownLocation in onProviderEnabled, are ignored
		// so a cached fix is never cleared.
		if (location == null) {
			return;
		}

		this.lastLocation.set(location);

		// getAndSet(null) makes the passive-update removal happen at most once, even if fixes
		// arrive on several threads.
		final LocationManager manager = this.pendingLocationManager.getAndSet(null);
		if (manager != null) {
			manager.removeUpdates(AndroidServices.this.locationListener);
		}
		notifyGpsListener();
	}

	private static String getReferrer(final Activity activity) {
		final Intent launchIntent = activity.getIntent();
		if (launchIntent == null) {
			return null;
		}
		return launchIntent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
	}

	/**
	 * Notify anyone wanting gps events, if a listener is registered (has not yet been notified) and
	 * we have a non-null location, notify the listener.
	 */
	private void notifyGpsListener() {
		if (this.lastLocation.get() == null) {
			return;
		}

		final GpsLocationListener listener = this.gpsListener.get();
		if (listener == null) {
			return;
		}
		// compareAndSet lets only one caller deliver to a given listener, so each registration
		// receives at most one fix.
		if (!this.gpsListener.compareAndSet(listener, null)) {
			return;
		}

		final Location recordedLocation = this.lastLocation.get();
		listener.onLocationChanged(recordedLocation.getLatitude(), recordedLocation.getLongitude());
	}

	/**
	 * Adapts platform location callbacks to onLocationUpdate, gating each delivery on the support
	 * check for the stored context.
	 */
	private class LocationListenerImpl
			implements LocationListener {

		private final Context context;

		/* package */ LocationListenerImpl(final Context context) {
			super();
			this.context = context;
		}

		@Override
		public void onLocationChanged(final Location location) {
			if (!AutoUtils.getSupportLibrary()
			              .isAvailableOn(this.context)) {
				return;
			}

			AndroidServices.this.onLocationUpdate(location);
		}

		@Override
		public void onProviderDisabled(final String provider) {
		}

		@Override
		public void onProviderEnabled(final String provider) {
			// Acts only while passive updates are still pending; once a fix has arrived the
			// manager is cleared and newly enabled providers are ignored.
			final LocationManager manager = AndroidServices.this.pendingLocationManager.get();
			if (manager == null) {
				return;
			}

			if (!AutoUtils.getSupportLibrary()
			              .isAvailableOn(this.context)) {
				return;
			}

			final Location location = manager.getLastKnownLocation(provider);
			AndroidServices.this.onLocationUpdate(location);
		}

		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {
		}

	}

	/**
	 * Connectivity detection class. This uses a listener to get connectivity state changes.
	 */
	private class OnlineDetectorService
			extends BroadcastReceiver {

		/**
		 * Starts false and changes only when a connectivity broadcast passes the support check.
		 */
		private final AtomicBoolean connected = new AtomicBoolean(false);

		private final AtomicReference<ConnectivityListener> connectivityListener = new AtomicReference<ConnectivityListener>();

		private final WeakReference<Context> contextWeakReference;

		private OnlineDetectorService(final Context context) {
			this.contextWeakReference = new WeakReference<Context>(context);
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}

		/* package */  boolean isConnected() {
			return this.connected.get();
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// When the support check fails or the system service is missing, the flag keeps its
			// previous value, but the listener is still notified with it.
			if (AutoUtils.getSupportLibrary()
			              .isSupportedBy(context)) {
				final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager != null) {
					final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
					// No active network counts as disconnected.
					if (info == null) {
						this.connected.set(false);
					} else {
						this.connected.set(info.isConnected());
					}
				}
			}
			final ConnectivityListener listener = this.connectivityListener.get();
			if (listener != null) {
				listener.onConnectivityChanged(this.connected.get());
			}
		}

	}

	@Override
	/* package */ String getDeviceId() {
		return this.appIdentifier;
	}


	@Override
	/* package */ void addConnectivityListener(final ConnectivityListener listener) {
		// Only one listener is held; a new registration replaces the old one.
		this.onlineDetector.connectivityListener.set(listener);
	}

	@Override
	/* package */ void addLocationListener(final GpsLocationListener listener) {
		// Setting and then notifying lets a listener registered after a fix is cached receive it
		// at once; one registered earlier waits for the first fix.
		this.gpsListener.set(listener);
		notifyGpsListener();
	}

	@Override
	/* package */ void runOnUiThread(final Runnable r) {
		// Always posts to the main looper, so the runnable runs later even when called on the main
		// thread.
		new Handler(Looper.getMainLooper()).post(r);
	}

	@Override
	/* package */ void setPreference(final String key, final String value) {
		final SharedPreferences.Editor editor = this.preferences.edit();
		// A null value removes the key rather than storing null; commit writes synchronously
		// before returning.
		if (value != null) {
			editor.putString(key, value);
		} else {
			editor.remove(key);
		}
		editor.commit();
	}

	@Override
	/* package */ String getCarrierName() {
		// Returns the app name read from resources at construction.
		return this.appName;
	}

	@Override
	/* package */ String getPreference(final String key) {
		return this.preferences.getString(key, null);
	}

	@Override
	/* package */ String getAppVersion() {
		// Returns the referrer captured from the launching intent, or null.
		return this.referrer;
	}

	@Override
	/* package */ boolean isAppActive() {
		// Reports the connectivity flag maintained by the broadcast receiver.
		return this.onlineDetector.isConnected();
	}

	@Override
	/* package */ String getScreenSize() {
		// Returns the active network's type name, or "OFFLINE" when the support check fails or
		// there is no active network.
		if (AutoUtils.getSupportLibrary()
		              .isSupportedBy(this.context) && this.connectivityManager.getActiveNetworkInfo() != null) {
			return this.connectivityManager.getActiveNetworkInfo()
			                               .getTypeName();
		}
		return "OFFLINE";
	}

}
