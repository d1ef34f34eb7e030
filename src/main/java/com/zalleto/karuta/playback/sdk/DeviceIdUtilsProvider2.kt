/*
 * Supplies a DeviceIDUtils from Koin on demand, taking it from the factory's own scope when the
 * factory is a KoinScopeComponent and from the global container otherwise.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.DeviceIDUtils
import org.koin.core.component.KoinScopeComponent

internal class DeviceIdUtilsProvider2(private val factory: RequestParamsFactory) :
    () -> DeviceIDUtils {
    override fun invoke(): DeviceIDUtils {
        return when (val component = factory) {
            is KoinScopeComponent -> component.scope.get()
            else -> factory.getKoin().get()
        }
    }
}
