/*
 * Dagger factory for EntertainmentManagerHelper. Each get() asks the provider for a repository and
 * passes it to newInstance, which constructs a new helper every time. create wraps a provider, and
 * newInstance can be called directly when a repository is already at hand.
 */
package com.lanretix.pass.launcher.http.entertainment;

import com.lanretix.smartpass.repository.EntertainmentRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EntertainmentManagerHelper_Factory implements Factory<EntertainmentManagerHelper> {
    private final Provider<EntertainmentRepository> entertainmentRepositoryProvider;

    public EntertainmentManagerHelper_Factory(Provider<EntertainmentRepository> entertainmentRepositoryProvider) {
        this.entertainmentRepositoryProvider = entertainmentRepositoryProvider;
    }

    public static EntertainmentManagerHelper_Factory create(Provider<EntertainmentRepository> entertainmentRepositoryProvider) {
        return new EntertainmentManagerHelper_Factory(entertainmentRepositoryProvider);
    }

    public static EntertainmentManagerHelper newInstance(EntertainmentRepository entertainmentRepository) {
        return new EntertainmentManagerHelper(entertainmentRepository);
    }

    @Override
    public EntertainmentManagerHelper get() {
        return newInstance(this.entertainmentRepositoryProvider.get());
    }
}
