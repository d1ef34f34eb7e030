/*
 * Wraps a playback session, exposed internally, and declares no methods.
 */
package com.obbedex.bvott.playback.ui.mobile.setting.domain

import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback

class UpdateSettingSwitchUseCase(internal val playback: BVOTTSessionPlayback)
