/*
 * Dagger Factory for KeyModule.provide; get() always returns Boolean.TRUE, the marker that
 * registers the view model's key.
 */
package com.lanretix.smartpass.ui.location;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LocationSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
    @Override
    public final Object get() {
        return Boolean.TRUE;
    }

    /**
     * Holder whose static initializer builds one instance of the factory when the class first
     * loads.
     */
    public static final class InstanceHolder {
        static {
            new LocationSettingViewModel_HiltModules_KeyModule_ProvideFactory();
        }
    }
}
