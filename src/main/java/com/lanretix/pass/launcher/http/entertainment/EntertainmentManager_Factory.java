/*
 * Builds EntertainmentManager instances for Dagger from three providers: the entertainment
 * repository, the app preferences and the shelf analytics. Each call to get asks every provider
 * for a value and then constructs a new manager through newInstance, so this factory applies no
 * caching or scoping of its own.
 */
package com.lanretix.pass.launcher.http.entertainment;

import com.lanretix.smartpass.preferences.AppPreferences;
import com.lanretix.smartpass.repository.EntertainmentRepository;
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class EntertainmentManager_Factory implements Factory<EntertainmentManager> {
    private final Provider<AppPreferences> appPrefsProvider;
    private final Provider<EntertainmentRepository> entertainmentRepositoryProvider;
    private final Provider<PontaShelfAnalytics> pontaShelfAnalyticsProvider;

    /**
     * The parameter order, repository then preferences then analytics, must match create and
     * newInstance; it differs from the order the fields are declared in.
     */
    public EntertainmentManager_Factory(Provider<EntertainmentRepository> provider, Provider<AppPreferences> provider2, Provider<PontaShelfAnalytics> provider3) {
        this.entertainmentRepositoryProvider = provider;
        this.appPrefsProvider = provider2;
        this.pontaShelfAnalyticsProvider = provider3;
    }

    @Override // javax.inject.Provider
    public EntertainmentManager get() {
        // Pulls one value from each provider on every call, in repository, preferences, analytics
        // order.
        return newInstance(this.entertainmentRepositoryProvider.get(), this.appPrefsProvider.get(), this.pontaShelfAnalyticsProvider.get());
    }

    /**
     * Static entry point for generated component code; equivalent to calling the constructor
     * directly.
     */
    public static EntertainmentManager_Factory create(Provider<EntertainmentRepository> provider, Provider<AppPreferences> provider2, Provider<PontaShelfAnalytics> provider3) {
        return new EntertainmentManager_Factory(provider, provider2, provider3);
    }

    /**
     * Builds a new manager on every call; any sharing or scoping has to happen in whatever calls
     * this factory.
     */
    public static EntertainmentManager newInstance(EntertainmentRepository entertainmentRepository, AppPreferences appPreferences, PontaShelfAnalytics pontaShelfAnalytics) {
        return new EntertainmentManager(entertainmentRepository, appPreferences, pontaShelfAnalytics);
    }
}
