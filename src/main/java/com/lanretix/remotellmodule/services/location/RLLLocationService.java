/*
 * Handles a remote locate request. The static a builds the service intent with the operation
 * history id, and handle looks up a last known position and posts it in a LocationResult of
 * operation type "01". GPS is asked first and the network provider only when GPS has no fix. When
 * neither location permission is granted, or no fix is found, the result is still posted but
 * carries no coordinates. The result code of this result is null.
 */
package com.lanretix.remotellmodule.services.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.PermissionChecker;

import com.lanretix.remotellmodule.RLLLog;
import com.lanretix.remotellmodule.services.RLLResultBase;
import com.lanretix.remotellmodule.services.RLLServiceBase;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Remote locate ("01"): reports the device's last known position (GPS, else network) to the
 * server; without location permission or a known position the result carries none.
 */
public class RLLLocationService extends RLLServiceBase {

    private static final String TAG = "RLLLocationService";

    public RLLLocationService() {
        super(TAG);
    }

    /** The locate request. */
    public static Intent a(Context context, String operationHistoryId) {
        Intent intent = new Intent(context, RLLLocationService.class);
        intent.putExtra(EXTRA_OPERATION_HISTORY_ID, operationHistoryId);
        return intent;
    }

    @Override
    protected void handle(Intent intent, String operationHistoryId) {
        Location location = lastKnownLocation();
        RLLLog.c(TAG, "location: " + location);
        LocationResult result = new LocationResult(this, location);
        result.operationHistoryId = operationHistoryId;
        postResult(result);
    }

    private Location lastKnownLocation() {
        // Either fine or coarse permission lets the lookup go on; null is returned only when both
        // are denied.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PermissionChecker.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PermissionChecker.PERMISSION_GRANTED) {
            RLLLog.b(TAG, "permission deny. could not get location.");
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // getLastKnownLocation returns a cached fix, which can be old, and starts no new
            // location request.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException | IllegalArgumentException e) {
            RLLLog.b(TAG, "no location", e);
            return null;
        }
    }

    /** The locate result: latitude and longitude when a position is known. */
    static class LocationResult extends RLLResultBase {
        private final Location location;

        LocationResult(Context context, Location location) {
            super(context, "01");
            this.location = location;
        }

        @Override
        protected String getResultCode() {
            return null;
        }

        @Override
        protected void writeResultElements(XmlSerializer serializer) throws IOException {
            // With no position, neither the latitude nor the longitude element is written.
            if (location == null) {
                return;
            }
            serializer.startTag("", "latitude");
            // String.valueOf of a double gives Java's decimal form, such as 35.6895. It switches
            // to exponent form below 0.001, so 0.0001 becomes 1.0E-4.
            serializer.text(String.valueOf(location.getLatitude()));
            serializer.endTag("", "latitude");
            serializer.startTag("", "longitude");
            serializer.text(String.valueOf(location.getLongitude()));
            serializer.endTag("", "longitude");
        }
    }
}
