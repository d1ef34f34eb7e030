package com.zalleto.karuta.playback.sdk

/**
 * Marks a call that ApiLoggingInterceptor logs at verbose level; read at run time from the Retrofit method.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class VerboseLog
