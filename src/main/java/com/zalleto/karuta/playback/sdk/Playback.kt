/*
 * The SDK's top-level contract. It exposes the player, UI and authentication parts, an initialize
 * step that may fail on package lookup, I/O, security or SDK errors, a prepare step that may throw
 * PlaybackException, and registration of event callbacks.
 */
package com.zalleto.karuta.playback.sdk

import android.content.pm.PackageManager

import android.app.Application

import java.io.IOException
import java.security.GeneralSecurityException

interface Playback {
    val player: PlaybackPlayer
    val ui: PlaybackUI
    val authenticate: PlaybackAuthenticate

    @Throws(
        PackageManager.NameNotFoundException::class,
        PlaybackException::class,
        IOException::class,
        GeneralSecurityException::class
    )
    fun initialize(application: Application, environment: Environment)

    @Throws(PlaybackException::class)
    fun prepare()
    fun addEventCallback(listener: PlaybackEventCallback)
    fun removeEventCallback(listener: PlaybackEventCallback)
}
