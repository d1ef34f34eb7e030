/*
 * Captures Map<String, String> as a generic type for Gson deserialization.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
