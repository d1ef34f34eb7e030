/*
 * Plain holder exposing one SongApi instance as a read-only property.
 */
package com.zalleto.karuta.playback.sdk

class SongApiHolder(
    val songApi: SongApi
)
