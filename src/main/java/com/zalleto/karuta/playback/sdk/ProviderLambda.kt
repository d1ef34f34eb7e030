/*
 * Zero-argument provider that builds a new SettingsWrapper around the captured controller on every
 * call.
 */
package com.zalleto.karuta.playback.sdk

import kotlin.jvm.internal.Lambda

internal class ProviderLambda(private val factory: SessionPlaybackController) :
    Lambda<SettingsWrapper>(0), Function0<SettingsWrapper> {

    override fun invoke(): SettingsWrapper {
        return SettingsWrapper(factory)
    }
}
