/*
 * Declares an empty use case class with an empty companion object.
 */
package com.zalleto.smartpass.player.domain.playlog

class ParseEventToActionUseCase {
    companion object
}
