/*
 * Declares the cast play-log use case with only an empty companion object.
 */
package com.zalleto.smartpass.player.domain.cast

class AppendCastPlayLogUseCase {

    companion object
}
