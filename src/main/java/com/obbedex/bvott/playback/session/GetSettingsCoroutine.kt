/*
 * Suspending helper that returns the settings field of the config that the session playback's
 * getConfig() returns.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

internal suspend fun <C : MediaParam, M : MediaSource, S : SessionSource, T> SessionPlayback<C, M, S, T>.getSettingsCoroutine() = getConfig().settings
