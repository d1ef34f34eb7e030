package com.lanretix.testing;

import com.obbedex.bvott.cast.core.registry.BVOTTCastComponentRegistry;
import com.obbedex.bvott.playback.sdk.registry.BVOTTPlayerComponentRegistry;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Test host only. The app registers its video player factories once per process
 * (SmapassApplication.onCreate); Robolectric creates the application again for every test in the
 * same class loader, so after each test the process-wide registries are emptied, as a new process
 * has them. Robolectric calls reset() of each ShadowProvider (META-INF/services) between tests.
 */
public class PlayerRegistryReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        BVOTTPlayerComponentRegistry.INSTANCE.setPlayerFactory(null);
        BVOTTPlayerComponentRegistry.INSTANCE.getSessionFactories().clear();
        BVOTTCastComponentRegistry.INSTANCE.setFactory(null);
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
