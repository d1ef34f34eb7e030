/*
 * Koin factory that creates a new DeviceIDUtils on each call from the scope's Android context,
 * ignoring any supplied parameters.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.DeviceIDUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DeviceIdUtilsProvider : (Scope, ParametersHolder) -> DeviceIDUtils {
    override fun invoke(scope: Scope, params: ParametersHolder): DeviceIDUtils {
        return DeviceIDUtils(scope.androidContext())
    }
}
