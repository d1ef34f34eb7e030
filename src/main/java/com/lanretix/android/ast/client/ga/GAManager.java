/*
 * Forwards analytics events and screen views to Google Analytics trackers: the built-in tracker
 * every time, plus any trackers registered under the caller's client code. init must run once
 * before getInstance returns anything but null, and it builds the singleton from the application
 * context. Each public send method checks the static enabled flag, sends to the built-in tracker
 * first, then repeats the same hit for every tracker listed under that client code. Role type,
 * parent package, model and library info are gathered here and attached as custom dimensions to
 * API start events.
 */
package com.lanretix.android.ast.client.ga;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.loginstatus.ParentStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GAManager {
    /**
     * Custom dimension indexes. Start events fill 1 and 3 to 7, and end events fill only 2.
     */
    private static final int CUSTOM_DIMENSION_MODEL_NAME = 1;
    private static final int CUSTOM_DIMENSION_END_FACTOR = 2;
    private static final int CUSTOM_DIMENSION_LIB_VERSION = 3;
    private static final int CUSTOM_DIMENSION_ROLE_TYPE = 4;
    private static final int CUSTOM_DIMENSION_OPERATION_MODE = 5;
    private static final int CUSTOM_DIMENSION_LOGIN_TYPE = 6;
    private static final int CUSTOM_DIMENSION_PARENT_PACKAGE = 7;

    /**
     * Shared string values for callers to pass as permission labels, permission results and auth
     * types.
     */
    public static final String PERMISSION_ALLOW = "Allow";
    public static final String PERMISSION_DENY = "Deny";
    public static final String PERMISSION_READ_PHONE_STATE = "READ_PHONE_STATE";
    public static final String PERMISSION_SEND_SMS = "SEND_SMS";
    public static final String PERMISSION_DENY_DO_NOT_ASK_AGAIN = "Deny(Don't ask again)";
    public static final String PERMISSION_CANCEL = "Cancel";
    public static final String AUTH_TYPE_SEND_SMS_AUTH = "SendSMSAuth";
    public static final String AUTH_TYPE_RECEIVE_SMS_AUTH = "ReceiveSMSAuth";
    public static final String AUTH_TYPE_EMAIL_AUTH = "EmailAuth";
    public static final String AUTH_TYPE_IPDB_AUTH = "IPDBAuth";
    public static final String AUTH_TYPE_MANUAL_AUTH = "ManualAuth";
    /**
     * Static, so the GoogleAnalytics instance set by the constructor is shared across the process.
     */
    private static GoogleAnalytics analytics;
    private static final String astTrackerId = "UA-00000000-0";

    /**
     * Maps a client code to its registered trackers; a code with no entry gets events on the
     * built-in tracker only.
     */
    private HashMap<String, ArrayList<Tracker>> trackers = new HashMap<>();

    private Tracker astTracker;

    private static GAManager ownInstance;
    /**
     * Static switch read by every public send method. Turning it off drops events for all client
     * codes, including the built-in tracker.
     */
    private static boolean enabled = true;
    private ParentStatus mParentStatus;

    private GAManager(final Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        astTracker = analytics.newTracker(astTrackerId);
        mParentStatus = ParentStatus.getInstance();
    }

    /**
     * Creates the singleton only on the first call, and later calls are ignored even with a
     * different Context. Only the application context is passed on, so no Activity is handed to
     * the analytics objects.
     */
    public static void init(Context context) {
        if (ownInstance == null) {
            ownInstance = new GAManager(context.getApplicationContext());
        }
    }

    /**
     * Returns null until init has run.
     */
    public static GAManager getInstance() {
        return ownInstance;
    }

    public static void setGAEnabled(boolean enabled) {
        GAManager.enabled = enabled;
    }

    /**
     * Appends without checking for duplicates, so adding the same tracker twice makes it receive
     * every hit twice.
     */
    public void addTracker(String clientCode, Tracker tracker) {
        // client trackers
        ArrayList<Tracker> trackerList = trackers.get(clientCode);
        if (trackerList == null) {
            trackerList = new ArrayList<>();
            trackers.put(clientCode, trackerList);
        }
        trackerList.add(tracker);
    }

    /**
     * Drops every tracker registered under the code at once.
     */
    public void removeTracker(String clientCode) {
        trackers.remove(clientCode);
    }

    /**
     * Public entry for start events. It derives the role label and the parent package from the
     * Context and passes empty operation mode and login type.
     */
    public void sendApiStartEvent(String clientCode, String apiName, Context context) {
        if (!enabled)
            return;

        sendApiStartEvent(clientCode, apiName, getRoleType(context), "", "", ParentStatus.getInstance().getParent(context));
    }

    /**
     * Sends to the built-in tracker before the client trackers, so every tracker receives the same
     * hit with the same dimension values.
     */
    private void sendApiStartEvent(String clientCode, String apiName, String roleType,
                                     String operationMode, String loginType, String parentPackage) {
        if (!enabled)
            return;

        // send to ast tracker
        this.doSendApiStartEvent(this.astTracker, apiName, roleType, operationMode, loginType, parentPackage);
        ArrayList<Tracker> client_trackers = trackers.get(clientCode);
        if (client_trackers != null) {
            final Iterator it = client_trackers.iterator();
            Tracker tracker;
            while (it.hasNext()) {
                tracker = (Tracker) it.next();
                doSendApiStartEvent(tracker, apiName, roleType, operationMode, loginType, parentPackage);
            }
        }
    }

    private void doSendApiStartEvent(Tracker tracker, String apiName, String roleType,
                                       String operationMode, String loginType, String parentPackage) {
        // Clears any screen name left on the tracker by sendScreenInfo, so the event is not tied
        // to the last screen; the cleared value stays on the tracker for its later hits as well.
        tracker.setScreenName((String) null);
        // The label is left null and the action carries the API name. Model and library info are
        // re-read for every hit, and the model dimension is null when getModel finds neither value
        // valid.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("start")
                .setAction(apiName)
                .setLabel(null)
                .setCustomDimension(CUSTOM_DIMENSION_MODEL_NAME, this.getModel())
                .setCustomDimension(CUSTOM_DIMENSION_LIB_VERSION, aSTCore.getLibraryInfo())
                .setCustomDimension(CUSTOM_DIMENSION_ROLE_TYPE, roleType)
                .setCustomDimension(CUSTOM_DIMENSION_OPERATION_MODE, operationMode)
                .setCustomDimension(CUSTOM_DIMENSION_LOGIN_TYPE, loginType)
                .setCustomDimension(CUSTOM_DIMENSION_PARENT_PACKAGE, parentPackage)
                .build()
        );
    }

    /**
     * End events carry no role or parent dimensions; the return code goes both to the label and to
     * custom dimension 2.
     */
    public void sendApiEndEvent(String clientCode, String apiName, String retCode) {
        if (!enabled)
            return;

        // send to ast tracker
        doSendApiEndEvent(this.astTracker, apiName, retCode);

        // send to client tracker
        ArrayList<Tracker> client_trackers = trackers.get(clientCode);
        if (client_trackers != null) {
            Iterator it = client_trackers.iterator();
            Tracker tracker;
            while (it.hasNext()) {
                tracker = (Tracker) it.next();
                doSendApiEndEvent(tracker, apiName, retCode);
            }
        }
    }

    private void doSendApiEndEvent(Tracker tracker, String apiName, String retCode) {
        tracker.setScreenName((String) null);
        // Tracker.set stores errCode on the tracker itself, so it is also sent with later hits
        // from that tracker until changed.
        tracker.set("errCode", retCode);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("end")
                .setAction(apiName)
                .setLabel(retCode)
                .setCustomDimension(CUSTOM_DIMENSION_END_FACTOR, retCode)
                .build()
        );
    }

    /**
     * Sets the screen name and sends a screen view on each tracker. The name remains on each
     * tracker for later hits that do not reset it.
     */
    public void sendScreenInfo(String clientCode, String screenName) {
        if (!this.enabled)
            return;

        // send to ast tracker
        doSendScreenInfo(this.astTracker, screenName);
        // send to client tracker
        ArrayList<Tracker> client_trackers = trackers.get(clientCode);
        if (client_trackers != null) {
            Iterator it = client_trackers.iterator();
            Tracker tracker;
            while (it.hasNext()) {
                tracker = (Tracker) it.next();
                doSendScreenInfo(tracker, screenName);
            }
        }
    }

    private void doSendScreenInfo(final Tracker tracker, String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Replays an event described by a parameter map, reading only the keys category, action and
     * label.
     */
    public void sendWebOperationEvent(String clientCode, Map<String, String> parameters) {
        if (!this.enabled)
            return;

        // send to ast tracker
        this.doSendWebOperationEvent(this.astTracker, parameters);

        // send to client tracker
        ArrayList<Tracker> client_trackers = trackers.get(clientCode);
        if (client_trackers != null) {
            Iterator it = client_trackers.iterator();
            Tracker tracker;
            while (it.hasNext()) {
                tracker = (Tracker) it.next();
                doSendWebOperationEvent(tracker, parameters);
            }
        }
    }

    private void doSendWebOperationEvent(final Tracker tracker, final Map<String, String> parameters) {
        // Missing keys become empty strings, and values are URL-decoded as UTF-8, so
        // "sign%20up+now" becomes "sign up now".
        final String category = decodeURL(parameters.get("category"));
        final String action = decodeURL(parameters.get("action"));
        final String label = decodeURL(parameters.get("label"));

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Sends an event under a fixed category with the caller's action and label, first to the
     * built-in tracker and then to the client's.
     */
    public void sendAuIdSettingType(String clientCode, String action, String label) {
        if (!this.enabled)
            return;

        // send to ast tracker
        doSendAuIdSettingType(this.astTracker, action, label);

        // send to client tracker
        ArrayList<Tracker> client_trackers = trackers.get(clientCode);
        if (client_trackers != null) {
            Iterator it = client_trackers.iterator();
            Tracker tracker;
            while (it.hasNext()) {
                tracker = (Tracker) it.next();
                this.doSendAuIdSettingType(tracker, action, label);
            }
        }
    }

    private void doSendAuIdSettingType(Tracker tracker, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("au ID設定方法")
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Records that a permission dialog was shown, with the fixed action display and the permission
     * name as label.
     */
    public void sendPermissionRequestStart(String clientCode, String permission) {
        // permission : see PERMISSION*
        if (!this.enabled)
            return;

        // send to ast tracker
        this.doSendPermissionRequestStart(this.astTracker, permission);

        // send to client tracker
        ArrayList<Tracker> client_trackers = this.trackers.get(clientCode);
        if (client_trackers != null) {
            final Iterator it = client_trackers.iterator();
            Tracker tracker;
            while (it.hasNext()) {
                tracker = (Tracker) it.next();
                this.doSendPermissionRequestStart(tracker, permission);
            }
        }
    }

    private void doSendPermissionRequestStart(final Tracker tracker, String permission) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Permission Request Start")
                .setAction("display")
                .setLabel(permission)
                .build());
    }

    /**
     * Records the user's answer, for example action PERMISSION_ALLOW with label
     * PERMISSION_SEND_SMS.
     */
    public void sendPermissionRequestEnd(String clientCode, String permission, String result) {
        // permission : see PERMISSION*
        if (!this.enabled)
            return;

        // send to ast tracker
        this.doSendPermissionRequestEnd(this.astTracker, permission, result);

        // send to client tracker
        ArrayList<Tracker> client_trackers = this.trackers.get(clientCode);
        if (client_trackers != null) {
            final Iterator it = client_trackers.iterator();
            Tracker tracker;
            while (it.hasNext()) {
                tracker = (Tracker) it.next();
                this.doSendPermissionRequestEnd(tracker, permission, result);
            }
        }
    }

    private void doSendPermissionRequestEnd(final Tracker tracker, String permission, String result) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Permission Request End")
                .setAction(result)
                .setLabel(permission)
                .build());
    }

    /**
     * Prefers Build.MODEL, falls back to Build.PRODUCT, and returns null when Util.isStringValid
     * rejects both.
     */
    private String getModel() {
        if (Util.isStringValid(android.os.Build.MODEL)) {
            return Build.MODEL;
        } else if (Util.isStringValid(android.os.Build.PRODUCT)) {
            return Build.PRODUCT;
        }
        return null;
    }

    /**
     * Null becomes an empty string, and an UnsupportedEncodingException is logged and also gives
     * an empty string.
     */
    private String decodeURL(String value) {
        if (null == value) {
            return "";
        }
        try {
            value = URLDecoder.decode(value, "UTF-8");
            return value;
        }
        catch (UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
            return "";
        }
    }

    /**
     * Maps the role from ParentStatus to the label sent as dimension 4; any enum value not listed
     * here maps to an empty string.
     */
    private String getRoleType(Context context) {
        ParentStatus.RoleType type = this.mParentStatus.getRoleType(context);
        switch (type) {
            case INIT:
                return "INIT";
            case CHILD:
                return "Core Child";
            case PARENT:
                return "Core Parent";
            case PARENT_SELF:
                return "Core Self-Parent";
            case PARENT_IN_ALML:
                return "Core Parent in ALML";
            case CHILD_IN_ALML:
                return "Core Child in ALML";
            case ALML:
                return "ALML Emu";
            default:
                return "";
        }
    }
}
