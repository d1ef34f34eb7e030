/*
 * Holds process-wide static state for automatic capture: the SDK level read at class load, and
 * atomic holders for a support-library adapter and a private API object. A static initializer
 * picks the adapter once by probing the classpath for an AndroidX class. getSupportLibrary hands
 * that adapter out, and setPrivateApi stores an API object that callers supply at any time.
 */
package com.ixmefen.android.automatic;

import android.os.Build;

import com.ixmefen.android.AndroidSupportLibrary;
import com.ixmefen.android.AndroidXSupportLibrary;
import com.ixmefen.android.PrivateApi;
import com.ixmefen.android.SupportLibrary;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class AutoUtils {
    private static final Map<Object, Boolean> booleanCache = new HashMap<Object, Boolean>();
    private static final Map<Object, Object> objectCache = new HashMap<Object, Object>();
    private static final Map<Class, Object> classCache = new HashMap<Class, Object>();
    private static final Map<Object, Object> secondaryCache = new HashMap<Object, Object>();
    /**
     * Read once at class initialization and fixed from then on.
     */
    private static final AtomicInteger sdkVersion = new AtomicInteger(Build.VERSION.SDK_INT);

    private static final AtomicReference<Object> cachedObject = new AtomicReference<Object>();
    private static final AtomicReference<PrivateApi> privateApi = new AtomicReference<PrivateApi>();
    private static final AtomicReference<SupportLibrary> supportLibrary = new AtomicReference<SupportLibrary>();

    static {
        // Prefer the AndroidX support library when it is on the classpath
        try {
            // Class.forName throws ClassNotFoundException when AndroidX is absent, which sends
            // control to the legacy adapter below.
            Class.forName ("androidx.core.content.ContextCompat");
            supportLibrary.set(new AndroidXSupportLibrary ());
        } catch (ClassNotFoundException e) {
            supportLibrary.set(new AndroidSupportLibrary ());
        }
    }

    /**
     * Never null once the class has initialized, because the static block always stores one of the
     * two adapters.
     */
    public static SupportLibrary getSupportLibrary () {
        return supportLibrary.get();
    }

    /**
     * The AtomicReference makes the new value visible to other threads without a lock, and each
     * call replaces the previous value.
     */
    public static void setPrivateApi (PrivateApi api) {
        privateApi.set(api);
    }

}
