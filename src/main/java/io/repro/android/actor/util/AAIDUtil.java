/*
 * Fetches the Android advertising id on a background executor and hands it to a callback, gated by
 * a meta-data flag in the manifest. loadAaidCollectionFlagFromManifest has to run before
 * asyncRequestAAID: the flag starts false, and while it is false asyncRequestAAID returns without
 * scheduling anything. The callback runs on the executor's thread and only when the lookup
 * succeeds, limit-ad-tracking is off and the id is non-null.
 */
package io.repro.android.actor.util;

import android.app.Application;
import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import io.repro.android.Logger2;
import io.repro.android.Utils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class AAIDUtil {

    public interface Callback {
        void onRetrieveAAID(String aaid);
    }

    private final static String METADATA_KEY_AAID_COLLECTION_FLAG = "io.repro.android.AAIDCollectionEnabled";
    /**
     * Static and shared by all callers; set only from the manifest, and left unchanged when the
     * key is missing or invalid.
     */
    private static boolean aaidCollectionFlag = false;

    public static void asyncRequestAAID(final Context context, ExecutorService service, final Callback callback) {
        if (getAaidCollectionFlag() == false) {
            Logger2.Info("AAID collection has been disabled via manifest flag");
            return;
        }
        service.execute(new Runnable() {
            @Override
            public void run() {
                AAIDUtil.requestAAID(context, callback);
            }
        });
    }

    public static boolean getAaidCollectionFlag() {
        return aaidCollectionFlag;
    }

    private static boolean isPlayServicesAvailable() {
        // always true; a missing library surfaces as NoClassDefFoundError in requestAAID
        return true;
    }

    public static void loadAaidCollectionFlagFromManifest(Application application) {
        BaseBundle metaData = Utils.getMetaData(application);
        // Without meta-data or without the key the flag keeps its current value, which is false
        // unless loaded earlier.
        if (metaData == null || metaData.containsKey(METADATA_KEY_AAID_COLLECTION_FLAG) == false) {
            // absence of this flag is interpreted as a 'false'
            return;
        }

        Object value = metaData.get(METADATA_KEY_AAID_COLLECTION_FLAG);
        // Only a Boolean meta-data value is accepted; a string value such as "yes" is logged and
        // ignored.
        if (value instanceof Boolean == false) {
            Logger2.Error("Invalid value set for %s: '%s'", METADATA_KEY_AAID_COLLECTION_FLAG, value);
            return;
        }

        aaidCollectionFlag = (Boolean) value;
        Logger2.Debug("Loaded %s: '%b' from AndroidManifest", METADATA_KEY_AAID_COLLECTION_FLAG, aaidCollectionFlag);
    }

    private static void requestAAID(Context context, Callback callback) {
        if (isPlayServicesAvailable() == false) {
            Logger2.Info("AdvertisingIdClient class not found. Unable to retrieve AAID.");
            return;
        }

        try {
            // Blocking call, which is why requestAAID is only run through the executor.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo.isLimitAdTrackingEnabled()) {
                Logger2.Info("Tracking via AAID has been disabled by the end user");
                return;
            }
            String appDeviceIdentifier = adInfo.getId();
            if (appDeviceIdentifier == null) {
                // this should not be possible at all if AAID tracking is enabled
                Logger2.Warn("AAID was null even though AAID seemed enabled");
                return;
            }
            callback.onRetrieveAAID(appDeviceIdentifier);
        } catch (IOException|IllegalStateException|GooglePlayServicesNotAvailableException|GooglePlayServicesRepairableException e) {
            Logger2.Trace("Exception while requesting AAID", e);
        } catch (Exception e) {
            Logger2.Error("Unexpected exception while requesting AAID", e);
        } catch (NoClassDefFoundError e) {
            Logger2.Warn("The library 'play-services-ads' seems to not be linked in even though 'AdvertisingIdClient' was found. AAID not available.", e);
        }
    }
}
