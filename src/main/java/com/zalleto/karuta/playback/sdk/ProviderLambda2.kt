/*
 * Builds a new PackageValidator from the controller's context and logger on every call.
 */
package com.zalleto.karuta.playback.sdk

class ProviderLambda2(
    private val source: PlaybackSessionController
) : () -> PackageValidator {
    override fun invoke(): PackageValidator =
        PackageValidator(
            source.context,
            source.logger
        )
}
