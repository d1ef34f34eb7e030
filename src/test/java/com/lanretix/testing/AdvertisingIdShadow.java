package com.lanretix.testing;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host only: the device's advertising-ID service (Google Play services, absent here). A test
 * sets the ID the device would report; unset, the service is unavailable as on a device without it.
 */
@Implements(value = AdvertisingIdClient.class, isInAndroidSdk = false)
public class AdvertisingIdShadow {
    public static volatile AdvertisingIdClient.Info info;

    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) throws IOException {
        if (info == null) throw new IOException("advertising ID service not available");
        return info;
    }
}
