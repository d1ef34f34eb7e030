/*
 * Buffers analytics events in memory and uploads them from one background daemon thread that
 * fetches a session configuration, batches queued payloads and posts them through Comms. Callers
 * add events with enqueue or addEvent. The run loop is started by startThread from the
 * constructor, on regained connectivity and after each accepted config, and does one step per
 * pass: open or renew the session, deliver session information, or build and send a batch. Server
 * replies pass through processResponse, which replaces the shared Session, persists identifiers to
 * Storage and dispatches content and timer actions. A built batch stays in pendingBatch until its
 * send returns. The thread stops itself when the app is inactive, hidden too long, the session is
 * incomplete or anything is thrown.
 */
package com.ixmefen.android;

import com.ixmefen.android.events.AbstractEvent;
import com.ixmefen.android.events.NonUserInputEvent;
import com.ixmefen.android.events.SessionInformationRequest;
import com.ixmefen.android.personalization.AbstractAction;
import com.ixmefen.android.personalization.AbstractPersonalizationCallback;
import com.ixmefen.android.personalization.CallbackManager;
import com.ixmefen.android.personalization.CallbackTimerAction;
import com.ixmefen.android.personalization.ContentAction;
import com.ixmefen.commons.privacy.ConsentType;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

class EventQueue implements Runnable {

    /**
     * Shared by caller threads and the queue thread; index 0 is the head that is peeked, batched
     * and removed next.
     */
    private final Vector<AbstractEvent> events;
    private final AtomicReference<Session> session;
    private final AtomicReference<Thread> thread;
    private final Services services;
    private final Comms comms;
    private final boolean gpsEnabled;
    /**
     * Batch text built but not yet confirmed sent; buildBatch returns it again instead of building
     * a new one until clearPendingBatch removes it.
     */
    private final AtomicReference<String> pendingBatch;
    private final Storage storage;
    /**
     * Time after which a periodically batched upload is forced; -1 means no deadline has been
     * armed yet.
     */
    private final AtomicLong uploadDeadline;
    /**
     * True only while sleepFor is inside Thread.sleep.
     */
    private final AtomicBoolean sleeping;
    private final CallbackManager callbacks;
    /**
     * Holds at most one timer; a newer CallbackTimerAction replaces the older one.
     */
    private final AtomicReference<CallbackTimerAction> callbackTimer;
    /**
     * Time of the last session request; exceedsMaxGap measures against it.
     */
    private final AtomicLong lastRequestTime;
    /**
     * Timestamp of the last event sent; exceedsMaxIdle measures against it.
     */
    private final AtomicLong lastEventSentTime;
    private final AndroidCSA androidCsa;
    private final VisibleActivityTracker activityTracker;

    EventQueue(
        Services       services,
        AndroidCSA       androidCsa,
        Comms        comms,
        Storage      storage,
        boolean      gpsEnabled
    ) {
        this.pendingBatch      =  new AtomicReference<String>();
        this.events            =  new Vector<AbstractEvent>();
        this.session           =  new AtomicReference<Session>();
        this.thread            =  new AtomicReference<Thread>();
        this.callbacks         =  new CallbackManager();
        this.uploadDeadline    =  new AtomicLong(-1);
        this.sleeping          =  new AtomicBoolean(false);
        this.androidCsa          =  androidCsa;
        this.services          =  services;
        // Starting from a default session lets run see it as empty and request configuration
        // before anything is sent.
        this.session.set(Session.createDefault());
        this.comms             =  comms;
        this.storage           =  storage;
        this.gpsEnabled        =  gpsEnabled;
        callbackTimer          =  new AtomicReference<CallbackTimerAction>();
        this.lastRequestTime   =  new AtomicLong(System.currentTimeMillis());
        this.lastEventSentTime =  new AtomicLong(lastRequestTime.get()); // defaults to last request time
        this.activityTracker   =  new VisibleActivityTracker();

        // A restored connection restarts a stopped queue thread; a lost connection is ignored.
        this.services.addConnectivityListener(new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean isConnected) {
                if (isConnected == false) {
                    return;
                }
                startThread();
            }
        });

        // GPS fixes become location events only when tracking was enabled at construction.
        if (this.gpsEnabled) {
            this.services.addLocationListener( new GpsLocationListener() {
                @Override
                public void onLocationChanged(double latitude, double longitude) {
                    sendLocation(latitude, longitude, null);
                }
            });
        }

        // if thread has been shut down start it again
        startThread();
    }

    /**
     * Splits value into blocks of leftLen+rightLen chars and writes each block with its right part
     * before its left part; a trailing partial block is copied unchanged. For example "abcdefg"
     * with 2 and 2 turns block "abcd" into "cdab" and keeps "efg", giving "cdabefg".
     */
    private static String rotateChunks(String value, int leftLen, int rightLen) {
        StringBuilder source = new StringBuilder(value);
        StringBuilder result = new StringBuilder();
        int size = leftLen + rightLen;
        int length = value.length();
        int srcPos = 0;
        while (srcPos + size <= length) {
            int c;
        	for (c = 0; c < rightLen; ++c) {
        		result.append(source.charAt(srcPos + leftLen + c));
        	}
            for (c = 0; c < leftLen; ++c) {
        		result.append( source.charAt( srcPos + c ) );
            }
            srcPos += size;
        }
        for ( int c = srcPos, len = source.length(); c < len; ++c ) {
            result.append( source.charAt( c ) );
        }
        return result.toString();    	
    }

    /**
     * Sleeps for the given time or until the callback timer is due, whichever is sooner; with no
     * timer timeUntilCallback gives Long.MAX_VALUE, so the given time wins. An interrupt just ends
     * the sleep early.
     */
    private void sleepFor( long latencySinceLastRun ) {
        try {
        	sleeping.set(true);
        	Thread.sleep(Math.min(timeUntilCallback(), latencySinceLastRun) );
        } catch ( InterruptedException e ) {
        } finally {
        	sleeping.set( false );
        }
    }

    /**
     * Marks atTime as both the last request and last sent time before fetching config, so idle and
     * gap checks restart from the new session's start.
     */
    private void syncAt(long atTime, boolean  newlyIdle, boolean newlyNonContiguous) throws JSONException {
        this.lastRequestTime.set(atTime);
        this.lastEventSentTime.set(this.lastRequestTime.get());
        sendSessionRequest(newlyIdle, newlyNonContiguous);
    }
    
    /**
     * Content actions go to registered callbacks; every other action is treated as a timer and
     * replaces the current callback timer.
     */
    private void dispatchAction(AbstractAction action) {
        
    	if (action instanceof ContentAction) {
    		dispatchContentAction( (ContentAction) action );
    	} else {
    		this.callbackTimer.set( (CallbackTimerAction) action );
    	}
    }
    
    /**
     * A callback registered for this action wins over the default one, and the chosen callback
     * runs on the UI thread rather than the queue thread.
     */
    private void dispatchContentAction(ContentAction action) {
    	
    	// First try to match to a registered action handler
		final AbstractPersonalizationCallback specific = this.callbacks.findCallback( action );
		final AbstractPersonalizationCallback fallback = this.callbacks.getDefaultCallback();
		
        // Don't bother with the Thread if neither a specific or fallback handler has been registered
		if (specific == null && fallback == null) {
			return;
		}
		
        services.runOnUiThread( new Runnable() {
            @Override
            public void run() {
        		if (specific != null) {
        			specific.onContentAction( action );
        		} else {
        			fallback.onContentAction( action );
        		}
            }
        });
    }

    /**
     * Null or empty payloads, such as the empty batch left by an oversized event, are skipped
     * without a request. The reply is processed like a config response, so it can update the
     * session and carry actions.
     */
    private void sendData(String payload) throws IOException, JSONException {
        if ( payload == null ) {
            return;
        }

        if ( payload.length() == 0 ) {
            return;
        }

        String queryString = buildQueryString(payload);
        String response = comms.sendEvent(
            this.androidCsa.getCollectionUrl(),
            this.androidCsa.getLoadBalancerIdInstance(),
            AndroidCSA.getCurrentCSANumber(),
            queryString
        );
        processResponse( response );
    }

    private void dispatchActions(List<AbstractAction> actions) {
        for (AbstractAction action : actions) {
            dispatchAction( action );
        }
    }
    
    /**
     * Fetches a session configuration from the current session, stored identity and consent, and
     * device details; the two flags tell the server whether the new session follows an idle
     * timeout or an over-long gap.
     */
    private void sendSessionRequest(boolean newlyIdle, boolean newlyNonContiguous ) throws JSONException {
        String response;
        try {
            response = comms.fetchConfig(
                this.androidCsa.getCollectionUrl(),
                this.androidCsa.getLoadBalancerIdInstance(),
                this.lastRequestTime.get(),
                this.session.get().getSessionNumber(),
                this.session.get().getSessionKey(),
                storage.getDatabaseId(),
                storage.getUvt(),
                storage.getConsentType(),
                this.services.getDeviceId(),
                this.services.getCarrierName(),
                this.services.getAppVersion(),
                this.androidCsa.getCsaName(),
                newlyIdle,
                newlyNonContiguous
            );

            processResponse(response);
        } catch ( IOException e ) {

            AndroidCSA.getLogger().logException(e);

            // If we don't get config we can't send anything
            stopThread();
        }
    }

    /**
     * The run loop continues only while the current thread is the registered one; clearing the
     * reference is how the loop is told to exit.
     */
    private boolean isQueueThread(Thread callerThread) {
        return this.thread.get() == callerThread;
    }

    private String buildQueryString(String payload) {

        Session session = getSession();

        // Replaces & with + and % with q, then reorders the text in 2+2 blocks and afterwards in
        // 8+5 blocks.
        payload = rotateChunks(
              rotateChunks(
                  payload.replaceAll("&", "+").replaceAll("%","q"),
                  2, 2
              ),
              8, 5
        );

        // z joins the encoded database id, real-time id and session key with underscores; y
        // carries the reordered payload.
        return 
            "z=" + EventEncodingUtils.encodeParam(session.getDatabaseId())
            + "_" + session.getRealTimeId()
            + "_" + session.getSessionKey()
            + "&y=" + payload
        ;
    }

    /**
     * Appends a background event (aE=b) directly at the tail, skipping enqueue's session check and
     * size limit; run calls this when the callback timer expires.
     */
    private void queueBackgroundEvent( long queueTime ) {
        StringBuilder builder = new StringBuilder();
        EventEncodingUtils.appendParam(builder, "aE", "b");

        NonUserInputEvent event = new NonUserInputEvent(
        	queueTime,
        	builder.toString(),
        	DataCaptureType.MANUAL, 
            -1
        );
        
        events.add(event);
    }

    /**
     * The null check avoids creating a Thread in the common case; compareAndSet then lets only one
     * of several racing callers start its thread.
     */
    private void startThread() {
        if ( this.thread.get() != null ) {
            return;
        }
        Thread t = new Thread(this);
        if ( this.thread.compareAndSet(null, t) ) {
            // As a daemon the queue thread never keeps the process alive.
            t.setDaemon(true);
            t.setName("AndroidCSA event queue");
            t.start();
        }
    }

    private void queueNavigatorInfo(long ts) {
        StringBuilder builder = new StringBuilder();
        EventEncodingUtils.appendParam(builder, "aE", "N");
        EventEncodingUtils.appendParam(builder, "ap", "navigatorinfo");
        EventEncodingUtils.appendLongParam(builder, "aD", ts);
        EventEncodingUtils.appendParam(builder, "ba", services.getScreenSize());
        EventEncodingUtils.appendLongParam(builder, "ci", getTimezoneOffsetMinutes());
        Locale currentLocale = Locale.getDefault();
        // Written as language-country, e.g. "en-GB"; a locale with no country gives "en-".
        EventEncodingUtils.appendParam(builder, "aJ", currentLocale.getLanguage() + "-" + currentLocale.getCountry());

        // addEvent puts this at the head, so it goes out ahead of events already queued.
        addEvent(new NonUserInputEvent(
            ts,
            builder.toString(),
            DataCaptureType.MANUAL,
            -1
        ));
    }

    /**
     * Clears only if the pending batch is still the one just sent, and shares this object's
     * monitor with buildBatch's synchronized block.
     */
    synchronized private void clearPendingBatch(String clear) {
        // This should be optimistically atomic, as we synchronize the entire method
        pendingBatch.compareAndSet(clear, null);
    }

    /**
     * Strictly greater, so a gap exactly equal to the idle expiry still counts as the same
     * session.
     */
    private boolean exceedsMaxIdle( AbstractEvent event ) {
    	// Compare the latency between the current event and the last event sent (which should be lastRequestTime if no events have been sent)
    	return event.getTimestamp() - this.lastEventSentTime.get() > AndroidCSA.getIdleSessionExpiryDurationMillis(); 
    }
    
    /**
     * Milliseconds until the timer fires, clamped at 0 for a timer already past due, or
     * Long.MAX_VALUE when none is set.
     */
    private long timeUntilCallback() {
    	CallbackTimerAction action = this.callbackTimer.get();
    	
    	if (action == null) {
    		return Long.MAX_VALUE;
    	} else {
    		return Math.max( 0, action.getCallbackTime() - System.currentTimeMillis() );
    	}
    }
    
    /**
     * A null reply does nothing. Legacy-format replies give a config but no actions; JSON replies
     * may carry both.
     */
    private void processResponse(String response) throws JSONException {
        if ( response == null ) {
            return;
        }

        Config config;
        List<AbstractAction> actions;
        if ( Config.isLegacyFormat(response) ) {
        	config = Config.fromLegacyString(response, getSession());
        	actions = AbstractAction.EMPTY;
        } else {
        	JSONObject configData = new JSONObject(response);
            config = Config.fromJson( configData, getSession() );
        	actions = AbstractAction.parseActions(configData);
        }
        
        // Actions are dispatched even when no config could be parsed.
        dispatchActions( actions );
        if ( config == null ) {
        	return;
        }
        Session oldSession = getSession();
        // The new session is flagged as continuing when its session number equals the old one.
        Session session = new Session(
            comms.getProtocolVersion(),
            config.isDeviceTrackingPermitted(),
            config.getSessionNumber(),
            config.getCsaNumber(),
            config.getLicenceId(),
            config.getDatabaseId(),
            config.getRealTimeId(),
            config.getSessionKey(),
        	oldSession.getSessionNumber() == config.getSessionNumber(),
            config.getConfigFlags(),
            config.getExceptionRules()
        );
        // A complete session identical to the current one throws; inside run this reaches the
        // Throwable handler and stops the thread.
        if (session.isComplete() && session.sameIdentity(oldSession)) {
            throw new IllegalStateException(
                "New session has been allocated with same details as previous"
            );
        }
        // The session is stored before the validity check below, so one with a negative number
        // still replaces the old session.
        this.session.set(session);

        // A negative session or CSA number logs the device id as an error and stops the thread;
        // otherwise identity and consent are persisted and the thread is started, a no-op if it is
        // already running.
        if ((config.getSessionNumber()<0) || (config.getCsaNumber()<0)){
          AndroidCSA.getLogger().logError(this.services.getDeviceId());
          stopThread();
        } else {
          // A server that permits no device tracking leaves the visitor anonymous.
          storage.setConsentType(config.isDeviceTrackingPermitted() ? ConsentType.OPT_IN : ConsentType.PARTIAL_OPT_OUT);
          // Stored as databaseId_realTimeId.
          storage.setDatabaseId(config.getDatabaseId()+"_"+config.getRealTimeId());
          storage.setUvt(config.getUniqueVisitorTracking());
          AndroidCSA.setSharedDeviceIdWebViewDomains(AndroidCSA.getSharedDeviceIdWithWebViewDomains());
          startThread();
        }
    }
    
    private boolean exceedsMaxGap(AbstractEvent event) {
    	// Compare the latency between the current event and the last session request
    	return event.getTimestamp() - this.lastRequestTime.get() > AndroidCSA.getMaxSessionDurationMillis(); 
    }

    /**
     * Fires once, because a due timer is cleared as it is reported. A timer due exactly now is not
     * yet expired, since the comparison is strict.
     */
    private boolean hasExpiredCallback() {
    	CallbackTimerAction action = this.callbackTimer.get();
    	
    	if (action == null) {
    		return false;
    	} else {
    		if (action.getCallbackTime() < System.currentTimeMillis()) {
    			this.callbackTimer.set( null );
    			return true;
    		} else {
    			return false;
    		}
    	}
    }
    
    /**
     * True means the event lies outside the current session window by idle time or total gap, so a
     * new session request is needed before it is sent; null gives false.
     */
    private boolean shouldSend(AbstractEvent event) {
    	if (event == null) {
    		return false;
    	}
    	if (exceedsMaxIdle(event)) {
    		return true;
    	}
    	if (exceedsMaxGap(event)) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Returns the head without removing it. Head events whose updatePayload returns false are
     * discarded one by one, but a SessionInformationRequest is always returned; an empty queue
     * gives null.
     */
    private AbstractEvent peekSendableEvent() {
        if (events.size() == 0){
            return null;
        }

        while (events.size() > 0) {
            AbstractEvent first = events.elementAt(0);
            if (first.updatePayload(getSession()) || first instanceof SessionInformationRequest) {
                // The payload was updated, so it is ready for consumption
                return first;
            }
            removeFirstEvent();
        }
        return null;
    }
    
    /**
     * Does nothing on an empty queue.
     */
    private void removeFirstEvent() {
        if (events.size() == 0){
            return;
        }
        events.remove(0);
    }
    
    /**
     * Each event gets the licence id, session number and the index from session.nextIndex(), each
     * followed by "!".
     */
    private String buildSessionPrefix() {
    	Session session = getSession();
        return session.getLicenceId() + "!" + session.getSessionNumber() + "!" + session.nextIndex() + "!";
    }

    /**
     * Runs under this object's monitor so building and clearing pendingBatch don't interleave; an
     * unsent pending batch is returned as it is.
     */
    private String buildBatch() {
    	String batch;
        synchronized( this ) {
        	batch = this.pendingBatch.get();
        	if (batch == null) {
        		AbstractEvent event = peekSendableEvent();
        		if (event == null) {
        			return null;
        		}
        		
        		StringBuilder payload = new StringBuilder();
        		int maxpayload = AndroidCSA.getMaxBatchBytes();

            	// Only the first event's timestamp is recorded as the last sent time.
            	this.lastEventSentTime.set(event.getTimestamp());

                // With a limit of 100, a 96-char head payload gives 100, which is not below the
                // limit, so that event is dropped alone.
                if (event.getPayload().length() + 4 < maxpayload) {
                	
                	// Takes events from the head while each fits: stops at a
                	// SessionInformationRequest, at an event whose payload plus 4 would reach the
                	// limit, after an automatic event, or at one needing a new session.
                	do {
                		if (event == null || event instanceof SessionInformationRequest) {
                			break;
                		}
                		// payload!event! is the minimal requirement to send an event
                    	int minEventLength = event.getPayload().length() + 4;
                    	if (payload.length() + minEventLength >= maxpayload) {
                    		break;
                    	}
                    	
                    	// The event is removed only after it is known to fit, so an event that
                    	// ends the loop stays queued for the next batch.
                    	removeFirstEvent();
                    	
                    	payload.append(buildSessionPrefix());
                    	payload.append(event.getPayload());
                    	
                    	if (event.isAutomatic()) {
                        	// Automatic requests only send a single event, with the appropriate cookie
                            String cookie = Utils.buildCookieHeader(
                                this.androidCsa.getCsaName(),
                                this.storage.getUvt(),
                                this.storage.getConsentType()
                        	);
                            // No az parameter is added when buildCookieHeader returns null.
                            if (cookie != null) {
                                EventEncodingUtils.appendParam(payload, "az", cookie);
                            }
                    		
                    		EventEncodingUtils.appendParam(payload, "a", "1");
                    		break;
                    	} else {
                    		// Non-automatic requests send multiple events with zero cookie headers
                        	EventEncodingUtils.appendParam(payload, "a", "1");
                    	}

                		// peekSendableEvent may discard events that cannot be updated before the
                		// next one is batched.
                		event = peekSendableEvent();

                	} while (!shouldSend(event));
                	
                } else {
                    // An event too large to fit within getMaxBatchBytes is dropped alone and leaves
                    // an empty batch, which sendData skips.
                    removeFirstEvent();
                }

        		// Even an empty batch is stored; run passes it to sendData, which skips it, and
        		// then clears it.
        		this.pendingBatch.set(payload.toString());
        		batch = this.pendingBatch.get();
        	}
        } // synchronized
        return batch;
    }

    /**
     * Returns the offset from UTC in minutes with the sign flipped: UTC+1 gives 3600000 ms, then
     * 60 minutes, returned as -60.
     */
    private static long getTimezoneOffsetMinutes() {
        long ts = System.currentTimeMillis();
        TimeZone tz = TimeZone.getDefault();
        long offset = tz.getOffset(ts);

        offset /= 1000 * 60; // millis to minutes

        return -offset;
    }

    Session getSession() {
        return this.session.get();
    }

    /**
     * Inserts at the head with no session check or size limit, so the event is sent before
     * anything already queued.
     */
    void addEvent(AbstractEvent event) {
        AndroidCSA.getLogger().logEventQueued();
        events.insertElementAt(event, 0);
    }

    /**
     * Returns false without queuing when GPS tracking is off. The event uses AUTOMATIC capture, so
     * buildBatch sends it alone with the cookie.
     */
    boolean sendLocation(double latitude, double longitude, String attribute) {

        if ( ! gpsEnabled ) {
            return false;
        }

        StringBuilder builder = new StringBuilder();

        EventEncodingUtils.appendParam(builder, "aE", "e");
        EventEncodingUtils.appendLongParam(builder, "aD", System.currentTimeMillis());
        EventEncodingUtils.appendDoubleParam(builder, "uu", latitude);
        EventEncodingUtils.appendDoubleParam(builder, "ur", longitude);
        // attribute may be null, as it is for fixes from the GPS listener.
        EventEncodingUtils.appendParam(builder, "xb", attribute);

        enqueue(new NonUserInputEvent(
            System.currentTimeMillis(),
            builder.toString(),
            DataCaptureType.AUTOMATIC,
            8589934592L // 2^33
        ));

        return true;
    }

    /**
     * Only the registered queue thread can clear itself; a call from any other thread leaves the
     * reference unchanged.
     */
    void stopThread() {
        thread.compareAndSet(Thread.currentThread(), null);
    }

    /**
     * Null events are ignored. Events arriving while the session is partly set up are dropped, and
     * once the queue holds getMaxEventBatchSize events further ones are discarded and logged.
     */
    void enqueue(AbstractEvent event) {

        if ( event == null ) {
            return;
        }

        AndroidCSA.getLogger().logEventQueued();

        Session session = getSession();
        // Drop the event unless the session is either empty or complete
        if ( ! session.isEmpty() && ! session.isComplete() ) {
            AndroidCSA.getLogger().logEventDropped();
            return;
        }

        // Don't block awaiting resources if queue is full
        boolean wasFull = false;

        // Locks the Vector itself so the size check and the add happen as one step against other
        // synchronized Vector calls.
        synchronized ( events ) {
            if ( events.size() < AndroidCSA.getMaxEventBatchSize() ) {
                events.add( event );
            } else {
                wasFull = true;
            }
        }

        if ( wasFull ) {
            AndroidCSA.getLogger().logQueueFull();
        }
    }

    /**
     * Each pass stops the thread if the app is inactive, no complete session can be had, or
     * getTimeSinceHidden reaches the transmission interval. Otherwise it may queue a background
     * event and arm or fire the upload deadline, and while a send is pending it either starts a
     * new session, delivers session info or sends a batch. After such work it pauses 50 ms;
     * otherwise it sleeps up to a second.
     */
    @Override
    public void run() {
        try {
            while( isQueueThread( Thread.currentThread() ) ) {
                if ( this.services.isAppActive() == false ) {
                    stopThread();
                    return;
                }

                // An empty session means no config yet: request one now and queue navigator info
                // stamped with the same time.
                if ( session.get().isEmpty() ) {
                    long ts = System.currentTimeMillis();
                    syncAt(ts, false, false );
                    // if session response was invalid quit
                    if (! getSession().isComplete()) {
                        stopThread();
                        return;
                    }
                    queueNavigatorInfo(ts);
                }

                if ( ! getSession().isComplete()) {
                	// Session failed for some reason so kill this thread 
				    stopThread();
                    return;
                }

                // -1 is taken as not hidden.
                long hidden = activityTracker.getTimeSinceHidden();
                
                if (hidden != -1 && hidden >= AndroidCSA.getTransmissionIntervalMillis()) {
                    stopThread();
                    return;
                }

                if ( hasExpiredCallback() ) {
                    queueBackgroundEvent( System.currentTimeMillis() );
                }
                
                if ( events.size() != 0 ) {

                    // The first pass that sees events arms the deadline; a later pass after it
                    // calls sendEventsNow and arms the next one.
                    if (androidCsa.getCommunications().isBatchedPeriodically()) {
                        long currentTime = System.currentTimeMillis();
                        if (uploadDeadline.get() == -1)  {
                            uploadDeadline.set( System.currentTimeMillis() + AndroidCSA.getBatchedDataTransmissionDurationMillis());
                        } else if (currentTime > uploadDeadline.get()) {
                            AndroidCSA.sendEventsNow();
                            uploadDeadline.set( System.currentTimeMillis() + AndroidCSA.getBatchedDataTransmissionDurationMillis());
                        }
                    }

                	if ( androidCsa.isSendPending() ) {
                        AbstractEvent event = peekSendableEvent();
                        // The event needs a new session: sync at its timestamp, passing whether
                        // idle time or the gap triggered it, and queue navigator info for it; the
                        // event stays queued and is sent on a later pass.
                        if (shouldSend(event)) {
                        	// begin sending and reset max session idle timers
                        	syncAt(event.getTimestamp(), exceedsMaxIdle(event), exceedsMaxGap(event));
                            // queue navigator info for the event that started the new session
                            queueNavigatorInfo( event.getTimestamp() );
                            Thread.currentThread().sleep(50);
                            continue;
                        } else if (event instanceof SessionInformationRequest) {
                        	this.lastEventSentTime.set(event.getTimestamp());
                        	// next event is a fetch
                        	SessionInformationRequest request = (SessionInformationRequest) event;
                        	// The basic session JSON goes to the request's web interface, then the
                        	// request is removed.
                        	request.getWebAppInterface().deliverSessionInformation( getSession().toJsonBasic(), request.getRequestData(), request.isDetailed() );
                        	removeFirstEvent();
                            Thread.currentThread().sleep(50);
                            continue;
                        } else {
                        	// A batch is cleared only after sendData returns; if sending throws,
                        	// the handler below stops the thread and the batch stays pending for
                        	// the next run.
                        	String payload = buildBatch();
                        	if (payload != null) {
                        		sendData( payload );
                        		clearPendingBatch( payload );
                                Thread.currentThread().sleep(50);
                                continue;
                            }
                        }
                	}
                }

                // Sleeps up to a second, less if the callback timer is due sooner.
                sleepFor(1000);
            }
        }
        catch (Throwable exn) {
            // This runs on the queue thread, so stopThread does clear the reference.
            stopThread();
            AndroidCSA.getLogger().logThrowable(exn);
        }
    }
}
