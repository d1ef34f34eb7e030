/*
 * Declares an empty interface, which PlaybackManagerImpl implements; it has no members of its own.
 */
package com.normetor.player.playback.internal.common.data.manager

interface PlaybackManager
