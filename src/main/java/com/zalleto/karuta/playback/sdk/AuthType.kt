package com.zalleto.karuta.playback.sdk

/**
 * Marks an API whose calls are authorized by the session id; read at run time from the Retrofit method.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AuthType
