/*
 * Process-wide singleton that holds the factory for the core player component and, for each
 * session type, a factory for a session service component.
 */
package com.obbedex.bvott.playback.sdk.registry

import com.obbedex.bvott.playback.sdk.BVOTTCorePlayerComponent
import com.obbedex.bvott.playback.sdk.BVOTTSessionServiceComponent
import com.obbedex.bvott.playback.sdk.model.BVOTTPlayerConfig
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionConfig
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionType

internal object BVOTTPlayerComponentRegistry {

    /**
     * Null until a player factory is assigned.
     */
    var playerFactory: ComponentFactory<BVOTTPlayerConfig, BVOTTCorePlayerComponent>? = null

    /**
     * Holds one factory per session type, so putting the same type again replaces the earlier
     * factory.
     */
    val sessionFactories: HashMap<BVOTTSessionType, ComponentFactory<BVOTTSessionConfig, BVOTTSessionServiceComponent<*>>> =
        hashMapOf()
}
