/*
 * Reads the previous-page history, stored in AppPreferences as a JSON string array, and parses it
 * with Gson.
 */
package com.lanretix.pass.launcher.search

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HistoryManager @Inject constructor(
    val preferences: AppPreferences
) {
    private val gson = Gson()

    fun getItems(): List<String> {
        // Gson yields null for empty input, and the elvis turns that into an empty list.
        return gson.fromJson(
            preferences.getPreviousPage(),
            object : TypeToken<List<String>>() {}.type
        ) ?:
        listOf()
    }
}
