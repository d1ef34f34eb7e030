/*
 * Gson TypeToken for Any?, used to parse JSON with no fixed target type.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.reflect.TypeToken

internal class ObjectTypeToken : TypeToken<Any?>()
