package com.zalleto.karuta.playback.sdk

/**
 * Marks a call that carries the session id as its bearer token (AuthorizationInterceptor); read at run time from the Retrofit method.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Authorization
