package com.obbedex.bvott.playback.coreplayer.unify.setting

/**
 * Declares no members, so implementing it adds no contract or behaviour.
 */
interface PlaybackInfoProvider
