/*
 * Declares an empty class with no constructor parameters, members or body.
 */
package com.normetor.player.playback.player.data.remote.network

class KKNetwork
