/*
 * Dagger factory for SimpleWebViewAnalytics, reached through the Provider get method. It holds no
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
public final class SimpleWebViewAnalytics_Factory implements Factory<SimpleWebViewAnalytics> {
    @Override // javax.inject.Provider
    public SimpleWebViewAnalytics get() {
        throw null;
    }
}
