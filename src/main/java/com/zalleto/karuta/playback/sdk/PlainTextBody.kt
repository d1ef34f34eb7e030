package com.zalleto.karuta.playback.sdk

/**
 * Marks a call whose body is sent as plain text; read at run time from the Retrofit method.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class PlainTextBody
