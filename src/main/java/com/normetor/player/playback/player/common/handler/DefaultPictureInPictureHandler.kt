/*
 * Declares a class with no members besides an empty companion object.
 */
package com.normetor.player.playback.player.common.handler

class DefaultPictureInPictureHandler {
    companion object
}
