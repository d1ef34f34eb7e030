/*
 * Declares a marker interface with no members, so implementing it adds no behaviour.
 */
package com.normetor.player.playback.internal.stb

interface IMediaSessionEventHandler
