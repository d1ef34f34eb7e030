package com.lanretix.android.klop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The KLoP location library as the application uses it: the permission (agreement) to collect
 * location, registered with an au ID token. When the KLoP application is pre-installed the library
 * bridges to it (KLoPLibLatest); otherwise it runs the location collection itself
 * (KLoPLibProcessingEvent). The nested classes are the data the library hands back and forth.
 */
public class KLoPLib {

    /** Result of addPermission: 0 when the permission is registered, else the error code. */
    public interface addPermissionResultListener {
        void onResult(int result);
    }

    /**
     * A change of the permission state: 0 not registered, 1 registered, 2 agreement requested,
     * 3 token update needed.
     */
    public interface permissionStateListener {
        void onChange(int state);
    }

    public static class LocationData {
        public double latitude;
        public double longitude;
        public float accuracy;
        public long time;
    }

    /** A geofence of the application: its id, its settings and the intent sent on a transition. */
    public static class GeofenceData {
        public String id;
        public Bundle settingData;
        public Intent intent;
    }

    /** Validity period of a location message: start and end times in a Bundle. */
    public static class TimeData {
        public Bundle data;
    }

    /** The area of a location message: its settings in a Bundle. */
    public static class OpoGeofenceData {
        public Bundle settingData;
    }

    /** A location message shown when the device is in its geofence. */
    public static class OpoData {
        public String opoId;
        public String geofenceId;
        public String title;
        public String description;
        public String transitionUrl;
        public String imageUrl;
        public long timestamp;
        public OpoGeofenceData geofenceData;
        public TimeData timeData;
    }

    /** Outcome of registering or removing a location message. */
    public static class OpoResult {
        public int result;
        public int errorCode;
        public String opoId;
        public String[] geofenceIds;
        public int totalMsgCnt;
    }

    public static class CityCodeData {
        public int Status;
        public String CityCode;
    }

    public static class AreaCodeData {
        public int Status;
        public int X;
        public int Y;
    }

    private final KLoPLibIf mImpl;

    public KLoPLib(Context context) {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        mImpl = Util.judgeKlopAppAsPreInstalled(context)
                ? new KLoPLibLatest(context) : new KLoPLibProcessingEvent(context);
    }

    public int addPermission(String auIDToken, addPermissionResultListener listener) {
        return mImpl.addPermission(auIDToken, listener);
    }

    public int deletePermission() {
        return mImpl.deletePermission();
    }

    public boolean isKlopAppUpdate(Context context) {
        return mImpl.isKlopAppUpdate(context);
    }

    /** The name of a result code, for logs. */
    static String resultCode(int result) {
        switch (result) {
            case 0:
                return "RESULT_SUCCESS";
            case 1:
                return "RESULT_ERROR";
            case ClientAuthentication.RESULT_SERVER_CONTROL_MODE:
                return "RESULT_SERVER_CONTROL_MODE";
            case ClientAuthentication.RESULT_IPDB_ERROR:
                return "RESULT_IPDB_ERROR";
            case ClientAuthentication.RESULT_AUTHENTICATION_ERROR:
                return "RESULT_AUTHENTICATION_ERROR";
            case ClientAuthentication.RESULT_CERTIFICATION_ERROR:
                return "RESULT_CERTIFICATION_ERROR";
            case ClientAuthentication.RESULT_AUID_ERROR:
                return "RESULT_AUID_ERROR";
            case ClientAuthentication.RESULT_AUID_EXPIRED:
                return "RESULT_AUID_EXPIRED";
            case 102:
                return "RESULT_NETWORK_ERROR";
            case 105:
                return "RESULT_APP_PERMISSION_ERROR";
            default:
                return "RESULT_UNKNOWN(" + result + ")";
        }
    }
}
