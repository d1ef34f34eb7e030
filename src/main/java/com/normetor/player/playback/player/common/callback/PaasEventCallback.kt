/*
 * Declares an empty callback interface; implementers need provide no methods.
 */
package com.normetor.player.playback.player.common.callback

interface PaasEventCallback {

}
