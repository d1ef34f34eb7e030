/*
 * Keeps each application's geofences in the geofence table and mirrors them as LocationManager
 * proximity alerts. The static methods store, list and delete the given package's fences and add
 * or remove the matching alerts; start and stop re-add or remove the alerts for the stored fences.
 * Each alert's PendingIntent is keyed by the fence's absolute id in its data URI, which lets
 * register, unregister and onReceiveEvent find the same alert again.
 */
package com.lanretix.android.klop;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The applications' geofences: kept in the geofence table and watched as proximity alerts of the
 * LocationManager. An alert comes back to the Receiver as ACTION_GEOFENCING on
 * .../core/geofencing?id=ABSOLUTE_ID; the fence's owner then gets the intent it registered, with
 * "entering" (true on entry, false on exit) and "geofenceId".
 */
class GeofencingManager {

    private static final String TAG = "GeofencingManager";
    static final String EXTRA_ENTERING = "entering";
    static final String EXTRA_GEOFENCE_ID = "geofenceId";

    /**
     * Only logs; the manager keeps no state of its own, since everything lives in the table and in
     * the system's alerts.
     */
    GeofencingManager(Context context) {
        Log.v(TAG, "GeofencingManager()");
    }

    /** Watches every stored fence that is not deleted. */
    void start(Context context) {
        Log.v(TAG, "start()");
        LinkedList<Geofence> fences = Geofence.gets(context, (String) null);
        if (fences == null) {
            return;
        }
        for (Geofence fence : fences) {
            // Fences marked deleted are still returned from the table but are not watched again.
            if (fence.mRegistStatus != Geofence.REGIST_DELETED) {
                register(context, fence);
            }
        }
    }

    void stop(Context context) {
        Log.v(TAG, "stop()");
        LinkedList<Geofence> fences = Geofence.gets(context, (String) null);
        if (fences == null) {
            return;
        }
        for (Geofence fence : fences) {
            // Every stored fence is unregistered, deleted ones included; unregister does nothing
            // for a fence that has no alert.
            unregister(context, fence.getAbsoluteId());
        }
    }

    /** Hands a proximity alert to the fence's owner. */
    void onReceiveEvent(Context context, Intent intent) {
        Uri uri = intent.getData();
        String absoluteId = uri != null ? uri.getQueryParameter("id") : null;
        boolean entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false);
        Log.d(TAG, "onReceiveEvent() id=" + absoluteId + " entering=" + entering);
        if (absoluteId == null) {
            return;
        }
        Geofence fence = Geofence.get(context, absoluteId);
        // An alert for a fence that is gone or marked deleted is stale, so its watch is dropped
        // instead of notifying anyone.
        if (fence == null || fence.mRegistStatus == Geofence.REGIST_DELETED) {
            Log.d(TAG, "登録の無いGeofenceなので監視をやめる");
            unregister(context, absoluteId);
            return;
        }
        if (fence.mIntent == null) {
            return;
        }
        // A copy is sent so the stored intent gains no extras; an intent without an explicit
        // component is limited to the owning package.
        Intent event = new Intent(fence.mIntent);
        if (event.getComponent() == null) {
            event.setPackage(fence.mPackageName);
        }
        event.putExtra(EXTRA_ENTERING, entering);
        event.putExtra(EXTRA_GEOFENCE_ID, fence.mId);
        Util.sendIntent(context, event);
    }

    /** Stores the calling application's fences and watches them; 1 when one is invalid or not stored. */
    static int setGeofenceData(Context context, List<KLoPLib.GeofenceData> geofences) {
        if (geofences == null || geofences.isEmpty()) {
            return 1;
        }
        List<Geofence> fences = new ArrayList<Geofence>();
        try {
            // Every entry is converted before anything is stored, so a single invalid entry
            // returns 1 with nothing saved or watched.
            for (KLoPLib.GeofenceData data : geofences) {
                fences.add(new Geofence(context, data));
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e);
            return 1;
        }
        // Alerts are added only after the whole batch has been saved.
        if (!Geofence.saves(context, fences)) {
            return 1;
        }
        for (Geofence fence : fences) {
            register(context, fence);
        }
        return 0;
    }

    /** Removes the calling application's fences with these ids (all of them for null). */
    static int removeGeofenceData(Context context, List<String> regionIds) {
        // A null list removes all fences of the context's package; 0 is returned in both branches.
        if (regionIds == null) {
            removeGeofence(context, context.getPackageName());
            return 0;
        }
        for (String id : regionIds) {
            // Ids are made absolute with the context's package name, so only fences stored under
            // that package are affected.
            String absoluteId = Geofence.absoluteId(context.getPackageName(), id);
            unregister(context, absoluteId);
            Geofence.delete(context, absoluteId);
        }
        return 0;
    }

    static List<KLoPLib.GeofenceData> getGeofenceDatas(Context context, List<String> regionIds) {
        List<KLoPLib.GeofenceData> result = new ArrayList<KLoPLib.GeofenceData>();
        List<Geofence> fences = Geofence.search(Geofence.gets(context, context.getPackageName()), regionIds, true);
        if (fences != null) {
            for (Geofence fence : fences) {
                result.add(fence.toGeofenceData());
            }
        }
        return result;
    }

    /** Removes every fence of the package, or of all packages for null. */
    static void removeGeofence(Context context, String packageName) {
        LinkedList<Geofence> fences = Geofence.gets(context, packageName);
        if (fences != null) {
            for (Geofence fence : fences) {
                unregister(context, fence.getAbsoluteId());
            }
        }
        // Rows are deleted after the alerts, since the alert loop reads the fences from the table.
        Geofence.deleteAll(context, packageName);
    }

    private static PendingIntent alertIntent(Context context, String absoluteId, int flags) {
        // The id travels in the data URI, which intent matching compares, so each fence gets its
        // own PendingIntent even though request code 0 is shared. FLAG_MUTABLE lets the
        // LocationManager fill in its entering extra.
        Uri uri = KlopService.getUriBase("core/geofencing").appendQueryParameter("id", absoluteId).build();
        Intent intent = new Intent(KlopService.ACTION_GEOFENCING, uri, context, Receiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_MUTABLE);
    }

    private static void register(Context context, Geofence fence) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for the same fence instead of
        // making a new one.
        fence.addProximityAlert(manager, alertIntent(context, fence.getAbsoluteId(), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private static void unregister(Context context, String absoluteId) {
        // FLAG_NO_CREATE returns null when no alert intent exists for this id; then nothing was
        // registered and there is nothing to remove.
        PendingIntent pendingIntent = alertIntent(context, absoluteId, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        new Geofence().removeProximityAlert(manager, pendingIntent);
        // Cancelling removes the PendingIntent itself, so a later unregister with FLAG_NO_CREATE
        // finds nothing.
        pendingIntent.cancel();
    }
}
