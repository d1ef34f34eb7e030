/*
 * Dagger factory that builds a DefaultSideMenuRepository from an Application and a SmartPassApi
 * supplied through providers.
 */
package com.lanretix.pass.launcher.http.xml;

import android.app.Application;

import com.lanretix.smartpass.api.SmartPassApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultSideMenuRepository_Factory implements Factory<DefaultSideMenuRepository> {
    private final Provider<Application> applicationProvider;
    private final Provider<SmartPassApi> apiProvider;

    public DefaultSideMenuRepository_Factory(Provider<Application> applicationProvider, Provider<SmartPassApi> apiProvider) {
        this.applicationProvider = applicationProvider;
        this.apiProvider = apiProvider;
    }

    public static DefaultSideMenuRepository_Factory create(Provider<Application> applicationProvider, Provider<SmartPassApi> apiProvider) {
        return new DefaultSideMenuRepository_Factory(applicationProvider, apiProvider);
    }

    /**
     * Builds the repository directly from values already in hand, without going through providers.
     */
    public static DefaultSideMenuRepository newInstance(Application application, SmartPassApi smartPassApi) {
        return new DefaultSideMenuRepository(application, smartPassApi);
    }

    /**
     * Asks both providers again on every call and passes the results to newInstance, so each call
     * yields a new repository; this class keeps no instance between calls.
     */
    @Override
    public DefaultSideMenuRepository get() {
        return newInstance(this.applicationProvider.get(), this.apiProvider.get());
    }
}
