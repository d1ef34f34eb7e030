/*
 * Environment choice that Playback.initialize takes along with the Application.
 */
package com.zalleto.karuta.playback.sdk

enum class Environment {
    Production, Staging, Testing
}
