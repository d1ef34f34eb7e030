/*
 * Koin definition that always returns the AppVersion object, ignoring the scope and any
 * parameters.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConstantDefinition: Function2<Scope, ParametersHolder, AppVersion> {
    override fun invoke(scope: Scope, holder: ParametersHolder): AppVersion {
        return AppVersion
    }
}
