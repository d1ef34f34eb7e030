/*
 * Gson TypeToken subclass that keeps the generic type Collection<Any?>? readable at runtime.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.reflect.TypeToken

internal class CollectionTypeToken : TypeToken<Collection<Any?>?>()
