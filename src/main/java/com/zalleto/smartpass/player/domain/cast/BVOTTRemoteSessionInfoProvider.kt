/*
 * Declares a RemoteSessionInfoProvider implementation that adds no members of its own.
 */
package com.zalleto.smartpass.player.domain.cast

import com.obbedex.bvott.cast.RemoteSessionInfoProvider

class BVOTTRemoteSessionInfoProvider : RemoteSessionInfoProvider
