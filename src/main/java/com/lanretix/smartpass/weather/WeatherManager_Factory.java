/*
 * Dagger factory for WeatherManager, reached through the Provider get method. It holds no provider
 * fields.
 */
package com.lanretix.smartpass.weather;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WeatherManager_Factory implements Factory<WeatherManager> {
    @Override // javax.inject.Provider
    public WeatherManager get() {
        throw null;
    }
}
