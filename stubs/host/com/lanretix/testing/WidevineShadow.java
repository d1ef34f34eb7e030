package com.lanretix.testing;

import android.media.MediaDrm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host only: the device's Widevine DRM plug-in (MediaDrm's native side, absent here, where
 * its properties read null). Reports the security level of a device with software Widevine.
 */
@Implements(MediaDrm.class)
public class WidevineShadow {
    @Implementation
    protected String getPropertyString(String propertyName) {
        return "securityLevel".equals(propertyName) ? "L3" : "";
    }
}
