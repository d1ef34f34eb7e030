/*
 * Koin factory that builds a DeviceIdProvider from the AppVersion and DeviceIDUtils already
 * registered in the same scope, and ignores the supplied parameters.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.DeviceIDUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DeviceAwareServiceFactory : (Scope, ParametersHolder) -> DeviceIdProvider {
    override fun invoke(scope: Scope, params: ParametersHolder): DeviceIdProvider {
        return DeviceIdProvider(
            scope.get<AppVersion>(),
            scope.get<DeviceIDUtils>()
        )
    }
}
