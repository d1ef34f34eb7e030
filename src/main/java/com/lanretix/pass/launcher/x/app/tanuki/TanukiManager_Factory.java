/*
 * Dagger factory that assembles a TanukiManager from three injected providers: the Application, a
 * TanukiRepository and a ReproManager. The constructor and the static create only store the
 * providers. Each get() resolves all three and forwards them in that fixed order to the static
 * newInstance, which calls the TanukiManager constructor.
 */
package com.lanretix.pass.launcher.x.app.tanuki;

import android.app.Application;

import com.lanretix.pass.launcher.common.ReproManager;
import com.lanretix.smartpass.repository.TanukiRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class TanukiManager_Factory implements Factory<TanukiManager> {
    private final Provider<Application> applicationProvider;
    private final Provider<TanukiRepository> repositoryProvider;
    private final Provider<ReproManager> reproManagerProvider;

    public TanukiManager_Factory(Provider<Application> applicationProvider, Provider<TanukiRepository> repositoryProvider, Provider<ReproManager> reproManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
        this.reproManagerProvider = reproManagerProvider;
    }

    @Override // javax.inject.Provider
    public TanukiManager get() {
        // Providers are resolved left to right on every call and nothing is kept, so each call
        // builds a new TanukiManager with freshly provided arguments.
        return newInstance(this.applicationProvider.get(), this.repositoryProvider.get(), this.reproManagerProvider.get());
    }

    public static TanukiManager_Factory create(Provider<Application> provider, Provider<TanukiRepository> provider2, Provider<ReproManager> provider3) {
        return new TanukiManager_Factory(provider, provider2, provider3);
    }

    /**
     * Parameter order mirrors the TanukiManager constructor, and get() relies on that order.
     */
    public static TanukiManager newInstance(Application application, TanukiRepository tanukiRepository, ReproManager reproManager) {
        return new TanukiManager(application, tanukiRepository, reproManager);
    }
}
