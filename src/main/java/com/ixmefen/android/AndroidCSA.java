package com.ixmefen.android;

import android.app.Activity;
import android.content.Context;

import com.ixmefen.android.automatic.AutoUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class AndroidCSA {
	/**
	 * Declared before the static block below, so it is already built when handed to AutoUtils.
	 */
	private static final PrivateApi privateApi = new PrivateApi();

	/**
	 * Assign the private API (see {@link PrivateApi}).
	 */
	static {
		AutoUtils.setPrivateApi(privateApi);
	}

	/**
	 * Services to use instead of creating {@link AndroidServices}, when set.
	 * @see {@link #createServices(Activity, Context, boolean, String)}
	 */
	private static final AtomicReference<Services> services = new AtomicReference<Services>();

	/**
	 * Logger.
	 * @see {@link #getLogger()}
	 */
	private static final AtomicReference<Logger> logger = new AtomicReference<Logger>(new NullLogger());

	/**
	 * Lock for singleton access.
	 */
	private static final Object lock = new Object();

	/**
	 * Singleton instance. This is loaded when start is called.
	 * @see {@link #getInstance()}
	 */
	private static final AtomicReference<AndroidCSA> instance = new AtomicReference<AndroidCSA>();

	/**
	 * Idle session expiry duration.
	 * @see {@link #getIdleSessionExpiryDurationMillis()}
	 */
	private static final AtomicLong idleSessionExpiryMillis = new AtomicLong(30 * 60 * 1000);

	/**
	 * Maximum session duration.
	 * @see {@link #getMaxSessionDurationMillis()}
	 */
	private static final AtomicLong maxSessionDurationMillis = new AtomicLong(3 * 60 * 60 * 1000);

	/**
	 * Maximum number of events in a batch.
	 * @see {@link #getMaxEventBatchSize()}
	 */
	private static final AtomicInteger maxEventBatchSize = new AtomicInteger(500);

	/**
	 * Maximum number of bytes in a batch.
	 * @see {@link #getMaxBatchBytes()}
	 */
	private static final AtomicInteger maxBatchBytes = new AtomicInteger(100 * 1024);

	/**
	 * Batched data transmission duration.
	 * @see {@link #getBatchedDataTransmissionDurationMillis()}
	 */
	private static final AtomicLong batchedDataTransmissionDurationMillis = new AtomicLong(60 * 1000);

	/**
	 * -1 means sendEventsNow has not been called yet; otherwise this holds the epoch millis of the
	 * last call.
	 */
	private static final AtomicLong lastSendNowTimeMillis = new AtomicLong(-1);

	private static final AtomicLong transmissionIntervalMillis = new AtomicLong(30 * 1000);

	/**
	 * Collection of domains for which the shared device id must be added as query parameter
	 */
	private static final AtomicReference<String[]> sharedDeviceIdWebViewDomains = new AtomicReference<String[]>(new String[0]);

	/**
	 * Has the library been enabled?
	 * @see {@link #isEnabled()}
	 */
	private static final AtomicBoolean enabled = new AtomicBoolean(false);

	/**
	 * Instance label, replaced by setLabel.
	 */
	private final AtomicReference<CharSequence> label = new AtomicReference<CharSequence>();

	private static final ConsentApi consentApi;

	static {
		consentApi = new ConsentApi();
	}

	private final Communications communications;

	private final Comms comms;

	/**
	 * CSA name.
	 */
	private final String csaName;

	/**
	 * Collection URL, trimmed of trailing slashes and backslashes.
	 */
	private final String collectionUrl;

	/**
	 * Random 4 digit load balancer id.
	 */
	private final String loadBalancerId;

	private final EventQueue eventQueue;

	private final Services services2;

	private final Storage storage;

	private AndroidCSA(final Communications communications, final OperationalMode mode, final Services services, final CharSequence csaName, final CharSequence collectionUrl, final boolean hasGPSPermission, final boolean enableLogging) {
		this.communications = communications;
		this.comms = new Comms(mode);
		this.services2 = services;
		// Storage must exist before consent is restored from it below.
		this.storage = new Storage(services, enableLogging);

		this.csaName = String.valueOf(csaName);
		// A null collectionUrl throws inside trimCollectionUrl. initialize catches the exception
		// and then no instance is stored.
		this.collectionUrl = String.valueOf(trimCollectionUrl(collectionUrl));
		this.loadBalancerId = generateId();

		getConsentApi().restoreConsent(getStorage());

		// Built last, after consent has been restored, so the queue starts with the restored
		// consent state.
		this.eventQueue = new EventQueue(services, this, comms, storage, hasGPSPermission);

	}

	/* package */ static PrivateApi getPrivateApi() {
		return AndroidCSA.privateApi;
	}

	/* package */ static Services createServices(final Activity activity, final Context context, final boolean enableLocationCollection, final String appId) {
		// A preset Services wins. Otherwise a new AndroidServices is built on each call and is not
		// cached here.
		Services result = services.get();
		if (result != null) {
			return result;
		}
		result = new AndroidServices(activity, context, enableLocationCollection, appId);
		return result;
	}

	/* package */ static String buildLogMessage(final CharSequence methodName, final Object... parameters) {
		if (!AndroidCSA.getLogger().isEnabled()) {
			return "";
		}

		StringBuilder msg = new StringBuilder();
		msg.append(methodName);
		msg.append("(");
		final int last = parameters.length - 1;
		for (int i = 0; i <= last; i++) {
			if (i % 2 == 0) {
				if (0 < i && i < last) {
					msg.append(", ");
				}
			} else {
				msg.append("=");
			}
			msg.append(String.valueOf(parameters[i]));
		}
		msg.append(")");

		return msg.toString();
	}

	private static void initialize(final Communications communications, final OperationalMode mode, final CharSequence csaName, final CharSequence collectionUrl, final Activity activity, final Context context, final boolean enableLocationCollection, final boolean enableLogging, final String appId) {
		try {
			AndroidCSA.getLogger().logInfo(buildLogMessage("start", "communicationsType", communications, "operationalModel", mode, "csaName", csaName, "collectionUrl", collectionUrl, "activity", activity, "context", context,"isLocationCollectionEnabled", enableLocationCollection, "isUniqueVisitorTrackingEnabled", enableLogging));
			// Only the first start creates the instance. Later calls return here and ignore their
			// arguments, including a different URL or mode.
			synchronized (AndroidCSA.lock) {
				final AndroidCSA existing = AndroidCSA.instance.get();
				if (existing != null) {
					return;
				}

				// enableLocationCollection is used both to enable location in services and as the
				// GPS permission flag for the queue.
				final AndroidCSA created = new AndroidCSA(communications, mode, createServices(activity, context, enableLocationCollection, appId), csaName, collectionUrl, enableLocationCollection, enableLogging);
				AndroidCSA.instance.set(created);
				AndroidCSA.enabled.set(true);
			}

			//consent has already been restored at this point in time
		} catch (final Throwable t) {
			// Any failure during start is logged and swallowed, which leaves the library
			// unstarted.
			AndroidCSA.getLogger().logThrowable(t);
		}
	}

	/* package */ CharSequence trimCollectionUrl(final CharSequence collectionUrl) {
		String result = collectionUrl.toString().trim();
		final int length = result.length();
		if (result.endsWith("/")) {
			//Cap the loop at the original length
			int i = 0;
			while (result.endsWith("/") && i < length) {
				result = result.substring(0, result.length() - 1);
				i++;
			}
		}

		//Reset the length because the previous replace may have changed the string length.
		final int length2 = result.length();
		if (result.endsWith("\\")) {
			//Cap the loop at the length after the previous trim.
			int i = 0;
			while (result.endsWith("\\") && i < length2) {
				result = result.substring(0, result.length() - 1);
				i++;
			}
		}

		return result.trim();
	}

	public static void start(final CharSequence csaName, final CharSequence collectionUrl, final Activity activity, final boolean enableLocationCollection, final boolean enableLogging) {
		start(Communications.REAL_TIME, OperationalMode.LIVE, csaName, collectionUrl, activity, enableLocationCollection, enableLogging, null);
	}

	public static void start(final Communications communications, final OperationalMode mode, final CharSequence csaName, final CharSequence collectionUrl, final Activity activity, final boolean enableLocationCollection, final boolean enableLogging, final String appId) {
		// No separate context is passed, so AndroidServices uses the activity's application
		// context.
		initialize(communications, mode, csaName, collectionUrl, activity, null, enableLocationCollection, enableLogging, appId);
	}

	/**
	 * Sends an event with the given label as manually captured data.
	 * @param eventLabel
	 */
	public static void sendEvent(final CharSequence eventLabel) {
		getPrivateApi().sendNavigate(eventLabel, DataCaptureType.MANUAL);
	}

	/**
	 * Sends a button click event as manually captured data.
	 */
	public static void sendButtonClick(final CharSequence id, final CharSequence name, final CharSequence label, final CharSequence value, final CharSequence searchQuery) {
		AndroidCSA.privateApi.sendButtonClick(id, name, label, value, searchQuery, DataCaptureType.MANUAL);
	}

	public static void sendFormValues(final CharSequence formId, final CharSequence formName, final FormValue... values) {
		PrivateApi.sendFormValues(formId, formName, DataCaptureType.MANUAL, values);
	}

	/**
	 * Set the domains to which we will append the shared device id
	 * @param domains
	 */
	/* package */ static void setSharedDeviceIdWebViewDomains(final String[] domains) {
		// The domains are stored even before start. The device id is forwarded only once started
		// and only if it is non-empty.
		try {
			final AndroidCSA csa = getInstance();

			AndroidCSA.sharedDeviceIdWebViewDomains.set(domains);
			if (csa != null) {
				final Storage storage = csa.getStorage();
				final String uvt = storage.getUvt();
				if (uvt != null && uvt.length() > 0) {
					Utils.forwardToIntegration(domains, uvt);
				}
			}
		} catch (final Throwable t) {
			AndroidCSA.getLogger().logThrowable(t);
		}
	}

	public static void sendEventsNow() {
		AndroidCSA.getLogger().logInfo("sendEventsNow");
		AndroidCSA.lastSendNowTimeMillis.set(System.currentTimeMillis());
	}

	public static long getTransmissionIntervalMillis() {
		return transmissionIntervalMillis.get();
	}

	public static long getBatchedDataTransmissionDurationMillis() {
		AndroidCSA.getLogger().logInfo("getBatchedDataTransmissionDurationMillis");
		return AndroidCSA.batchedDataTransmissionDurationMillis.get();
	}

	/* package */  static int getMaxEventBatchSize() {
		return AndroidCSA.maxEventBatchSize.get();
	}

	/* package */ static int getMaxBatchBytes() {
		return AndroidCSA.maxBatchBytes.get();
	}

	/**
	 * Generates a random 4 digit number which is used as the load balancer id.
	 */
	/* package */ static String generateId() {
		//Generated a random 4 digit suffix.
		String result = String.valueOf((int) Math.floor(Math.random() * 9999 + 1));
		// The random value lies in 1..9999 and is left-padded to four digits, so 7 becomes "0007".
		while (result.length() < 4) {
			result = "0" + result;
		}

		return result;
	}

	public static long getIdleSessionExpiryDurationMillis() {
		AndroidCSA.getLogger().logInfo("getIdleSessionExpiryDurationMillis");
		return AndroidCSA.idleSessionExpiryMillis.get();
	}

	public static long getMaxSessionDurationMillis() {
		AndroidCSA.getLogger().logInfo("getMaxSessionDurationMillis");
		return AndroidCSA.maxSessionDurationMillis.get();
	}

	/**
	 * This and the getters below return -1 or null when the library is not started or the lookup
	 * throws.
	 */
	public static long getCurrentSessionNumber() {
		try {
			AndroidCSA.getLogger().logInfo("getCurrentSessionNumber");
			final AndroidCSA instance = getInstance();
			if (instance != null) {
				return instance.getEventQueue().getSession().getSessionNumber();
			}
			AndroidCSA.getLogger().logSkippedCall("getCurrentSessionNumber");
		} catch (final Throwable t) {
			AndroidCSA.getLogger().logThrowable(t);
		}
		return -1;
	}

	public static long getCurrentCSANumber() {
		try {
			AndroidCSA.getLogger().logInfo("getCurrentCSANumber");
			final AndroidCSA instance = getInstance();
			if (instance != null) {
				return instance.getEventQueue().getSession().getCsaNumber();
			}
			AndroidCSA.getLogger().logSkippedCall("getCurrentCSANumber");
		} catch (final Throwable t) {
			AndroidCSA.getLogger().logThrowable(t);
		}
		return -1;
	}

	public static String getCurrentCSAName() {
		try {
			AndroidCSA.getLogger().logInfo("getCurrentCSAName");
			final AndroidCSA instance = getInstance();
			if (instance != null) {
				return instance.getCsaName();
			}
			AndroidCSA.getLogger().logSkippedCall("getCurrentCSAName");
		} catch (final Throwable t) {
			AndroidCSA.getLogger().logThrowable(t);
		}
		return null;
	}

	/* package */ static String getLoadBalancerId() {
		try {
			AndroidCSA.getLogger().logInfo("getLoadBalancerId");
			final AndroidCSA instance = getInstance();
			if (instance != null) {
				return instance.getLoadBalancerIdInstance();
			}
			AndroidCSA.getLogger().logSkippedCall("getLoadBalancerId");
		} catch (final Throwable t) {
			AndroidCSA.getLogger().logThrowable(t);
		}
		return null;
	}

	public static String getCurrentSessionKey() {
		try {
			AndroidCSA.getLogger().logInfo("getCurrentSessionKey");
			final AndroidCSA instance = getInstance();
			if (instance != null) {
				return instance.getEventQueue().getSession().getSessionKey();
			}
			AndroidCSA.getLogger().logSkippedCall("getCurrentSessionKey");
		} catch (final Throwable t) {
			AndroidCSA.getLogger().logThrowable(t);
		}
		return null;
	}

	/**
	 * @return the singleton instance, or null if not started
	 * @see {@link #instance}
	 */
	/* package */  static AndroidCSA getInstance() {
		return AndroidCSA.instance.get();
	}

	public static Logger getLogger() {
		return AndroidCSA.logger.get();
	}

	public static ConsentApi getConsentApi() {
		return consentApi;
	}

	public static String[] getSharedDeviceIdWithWebViewDomains() {
		AndroidCSA.getLogger().logInfo("getSharedDeviceIdWithWebViewDomains");
		final String[] domains = AndroidCSA.sharedDeviceIdWebViewDomains.get();
		// An empty array is reported as null. Otherwise a copy is returned, so callers cannot
		// change the stored array.
		if (domains == null || domains.length == 0) {
			return null;
		}
		return domains.clone();
	}

	/**
	 * Returns the shared device id from storage, or null if not started.
	 * @return
	 */
	public static String getSharedDeviceId() {
		final AndroidCSA instance = getInstance();
		if (instance != null) {
			final Storage storage = instance.getStorage();
			return storage.getUvt();
		}
		return null;
	}

	/**
	 * Check if the CSA is enabled.
	 */
	public static boolean isEnabled() {
		return AndroidCSA.enabled.get();
	}

	/**
	 * CSA instance method to access the name of the CSA.
	 */
	/* package */ String getCsaName() {
		return csaName;
	}

	/* package */ Storage getStorage() {
		return storage;
	}

	/**
	 * Set the label.
	 * @param label
	 */
	/* package */ void setLabel(final CharSequence label) {
		this.label.set(label);
	}

	/* package */ Services getServices() {
		return this.services2;
	}

	/* package */ boolean isSendPending() {
		// Real-time communications always count as pending.
		if (getCommunications().isRealTime()) {
			return true;
		}

		if (AndroidCSA.lastSendNowTimeMillis.get() == -1) {
			return false;
		} else {
			final long now = System.currentTimeMillis();
			// Batched mode sends for 30 s after sendEventsNow. A call at t=1000 makes this true
			// for now in [1000, 31000], and false if the clock reads earlier than the call.
			if (now >= AndroidCSA.lastSendNowTimeMillis.get() && now <= AndroidCSA.lastSendNowTimeMillis.get() + 30000L) {
				return true;
			} else {
				return false;
			}
		}
	}

	/* package */ Communications getCommunications() {
		AndroidCSA.getLogger().logInfo("getMode");
		return this.communications;
	}

	/* package */ EventQueue getEventQueue() {
		return eventQueue;
	}

	/* package */ String getCollectionUrl() {
		return this.collectionUrl;
	}

	/* package */ String getLoadBalancerIdInstance() {
		return loadBalancerId;
	}
}
