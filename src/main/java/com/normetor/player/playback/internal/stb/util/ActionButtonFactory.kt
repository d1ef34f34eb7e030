/*
 * Declares an internal class with no members, constructor parameters or behaviour.
 */
package com.normetor.player.playback.internal.stb.util

internal class ActionButtonFactory
