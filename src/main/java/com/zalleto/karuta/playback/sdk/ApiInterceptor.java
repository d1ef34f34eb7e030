/*
 * Marker type extending OkHttp's Interceptor without adding any methods.
 */
package com.zalleto.karuta.playback.sdk;

import okhttp3.Interceptor;

public interface ApiInterceptor extends Interceptor {
}
