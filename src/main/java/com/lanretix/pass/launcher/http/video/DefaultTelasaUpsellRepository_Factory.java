/*
 * Dagger factory that builds the upsell repository from an AppPreferences obtained through an
 * injected Provider. The static create only wraps the provider in a new factory. Each get()
 * resolves the provider and passes the value to the static newInstance, which runs the repository
 * constructor.
 */
package com.lanretix.pass.launcher.http.video;

import com.lanretix.smartpass.preferences.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DefaultTelasaUpsellRepository_Factory implements Factory<DefaultTelasaUpsellRepository> {
    /**
     * Resolved on every get() call, so which preferences instance arrives depends on the binding
     * behind this provider.
     */
    private final Provider<AppPreferences> appPrefsProvider;

    public DefaultTelasaUpsellRepository_Factory(Provider<AppPreferences> provider) {
        this.appPrefsProvider = provider;
    }

    public static DefaultTelasaUpsellRepository_Factory create(Provider<AppPreferences> provider) {
        return new DefaultTelasaUpsellRepository_Factory(provider);
    }

    public static DefaultTelasaUpsellRepository newInstance(AppPreferences appPreferences) {
        return new DefaultTelasaUpsellRepository(appPreferences);
    }

    @Override // javax.inject.Provider
    public DefaultTelasaUpsellRepository get() {
        // Nothing is cached here, so every call yields a new repository instance.
        return newInstance(this.appPrefsProvider.get());
    }
}
