/*
 * Dagger factory for SimpleWebViewViewModel, reached through the Provider get method. It holds no
 * provider fields or static helpers.
 */
package com.lanretix.smartpass.ui.web.simple;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SimpleWebViewViewModel_Factory implements Factory<SimpleWebViewViewModel> {
    @Override // javax.inject.Provider
    public SimpleWebViewViewModel get() {
        throw null;
    }
}
