/*
 * Holds one process-wide, mutable slot for the factory that builds the core cast component from a
 * cast config.
 */
package com.obbedex.bvott.cast.core.registry

import com.obbedex.bvott.cast.BVOTTCoreCastComponent
import com.obbedex.bvott.cast.core.model.BVOTTCastConfig
import com.obbedex.bvott.playback.sdk.registry.ComponentFactory

internal object BVOTTCastComponentRegistry {
    var factory: ComponentFactory<BVOTTCastConfig, BVOTTCoreCastComponent>? = null
}
