/*
 * Exports the analytics history kept in the "analytics_log_history" shared preferences to a JSON
 * text file in the app's external Documents folder, then empties that store. Nothing is read or
 * written while the companion's enabled flag is off. Each stored value is turned into a string,
 * parsed into StoreData with the shared Gson, sorted through StoreData's Comparable, and written
 * out as one indented JSON array.
 */
package com.lanretix.pass.launcher.common

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonWriter

import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.util.Date

class AnalyticsLogUtil {
    companion object {
        /**
         * Off by default, so saveAndClearHistory returns at once until a caller sets it to true.
         */
        var enabled: Boolean = false
        private val gson = Gson()
        private lateinit var prefs: SharedPreferences

        fun saveAndClearHistory(context: Context) {
            if (!enabled) return
            // Assigned on each call before any use; because the disabled path returns first, prefs
            // stays uninitialised until an enabled call happens.
            prefs = context.getSharedPreferences("analytics_log_history", Context.MODE_PRIVATE)
            if (prefs.all.isEmpty()) return

            val list = mutableListOf<StoreData>()
            prefs.all.values.forEach {
                if (it != null) {
                    list.add(gson.fromJson<StoreData>(
                        "$it",
                        object : TypeToken<StoreData>() {}.type
                    ))
                }
            }
            val sortedList = list.sorted()

            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "analytics_log_history.txt")
            file.parentFile?.let {
                if (!it.exists()) file.mkdirs()
            }
            if (file.exists()) file.delete()
            // use closes the JsonWriter, and with it the underlying stream, even when
            // serialisation throws.
            JsonWriter(PrintWriter(FileOutputStream(file))).use {
                it.setIndent("  ")
                gson.toJson(sortedList, object : TypeToken<List<StoreData>>() {}.type, it)
            }

            // Runs only after the writer has closed without throwing, so a failed export leaves
            // the stored entries for a later call.
            prefs.edit().clear().apply()
        }
    }

    class StoreData : Comparable<StoreData> {
        override fun compareTo(other: StoreData): Int {
            val date = try {
                Date()
            } catch (e: Throwable) {
                Date()
            }
            val otherDate = try {
                Date()
            } catch (e: Throwable) {
                Date()
            }
            return date.compareTo(otherDate)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is StoreData
        }

        override fun hashCode(): Int {
            throw NullPointerException()
        }

        override fun toString(): String {
            return gson.toJson(this)
        }
    }
}
