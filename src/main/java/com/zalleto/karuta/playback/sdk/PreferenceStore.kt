/*
 * Reads and writes typed values in a private SharedPreferences file named per msno, choosing the
 * accessor from the runtime type of the default or the value. Strings pass through a TinkCipher
 * when a cipher is given. Both methods are synchronized on the instance.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context

class PreferenceStore(private val context: Context, private val msno: String) {

    @Synchronized
    fun getPreference(securityCipher: PlaybackMarkerFour?, key: String, defaultValue: Any?): Any? {
        val sharedPref = context.getSharedPreferences("karuta_preference_$msno", Context.MODE_PRIVATE)
        // Only String, Boolean, Float, Int and Long are handled, and null or any other type
        // throws. Example: a default of 0 reads with getInt, so a key saved as a Long makes
        // SharedPreferences throw ClassCastException.
        return when (defaultValue) {
            is String -> if (securityCipher != null) {
                // If the cast or the decryption fails, the default is returned instead of the
                // error propagating.
                try {
                    val encrypted = sharedPref.getString(key, defaultValue.toString())
                    (securityCipher as TinkCipher).decrypt(encrypted)
                } catch (th: Throwable) {
                    defaultValue
                }
            } else {
                sharedPref.getString(key, defaultValue.toString()) ?: ""
            }
            is Boolean -> sharedPref.getBoolean(key, defaultValue)
            is Float -> sharedPref.getFloat(key, defaultValue)
            is Int -> sharedPref.getInt(key, defaultValue)
            is Long -> sharedPref.getLong(key, defaultValue)
            else -> throw IllegalArgumentException("Preferences not support this type")
        }
    }

    @Synchronized
    fun putPreference(securityCipher: PlaybackMarkerFour?, key: String, value: Any?) {
        val sharedPref = context.getSharedPreferences("karuta_preference_$msno", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()

        when (value) {
            is String -> {
                var encrypted: String? = null
                if (securityCipher != null) {
                    encrypted = try {
                        (securityCipher as TinkCipher).encrypt(value)
                    } catch (e: Throwable) {
                        ""
                    }
                }
                editor.putString(key, encrypted ?: value)
            }
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw IllegalArgumentException("Preferences not support this type")
        }

        // apply updates the in-memory values at once and writes to disk in the background, so no
        // write result is reported.
        editor.apply()
    }
}
