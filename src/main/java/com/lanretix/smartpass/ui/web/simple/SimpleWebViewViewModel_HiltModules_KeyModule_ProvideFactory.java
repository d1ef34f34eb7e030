/*
 * Dagger factory for the KeyModule.provide binding of SimpleWebViewViewModel, the value Hilt
 * stores under the view model's class key in its key set.
 */
package com.lanretix.smartpass.ui.web.simple;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SimpleWebViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override // javax.inject.Provider
    public Boolean get() {
        // Every call returns the same boxed Boolean.TRUE, matching KeyModule.provide, which always
        // returns true.
        return Boolean.TRUE;
    }

    public static final class InstanceHolder {
        // Creates the shared instance when the holder is loaded.
        static {
            new SimpleWebViewViewModel_HiltModules_KeyModule_ProvideFactory();
        }
    }
}
