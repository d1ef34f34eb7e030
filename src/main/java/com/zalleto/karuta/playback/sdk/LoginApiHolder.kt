/*
 * Holds one LoginApi instance, exposed read-only as loginApi.
 */
package com.zalleto.karuta.playback.sdk

class LoginApiHolder(
    val loginApi: LoginApi,
)
