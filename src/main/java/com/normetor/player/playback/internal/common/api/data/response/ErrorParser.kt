/*
 * Declares a class with an empty companion object and no members.
 */
package com.normetor.player.playback.internal.common.api.data.response

class ErrorParser {

    companion object

}
