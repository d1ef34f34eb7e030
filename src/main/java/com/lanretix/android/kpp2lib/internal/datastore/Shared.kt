/*
 * Wraps the library's private shared-preferences file, the same one Client reads its stored state
 * from, with typed getters and one generic writer. Reads fall back to defaults when a key is
 * absent. Writes go through apply, so they are committed asynchronously.
 */
package com.lanretix.android.kpp2lib.internal.datastore

import android.content.Context
import com.lanretix.android.kpp2lib.internal.util.LogUtil

internal object Shared {
    fun getProvisionTime(context: Context): Long {
        return context.getSharedPreferences(
                "com.lanretix.android.kpp2lib.shared", Context.MODE_PRIVATE
        ).getLong(
                "key_p_time", 0L
        )
    }

    /**
     * Returns an empty string both when the key is absent and when getString yields null.
     */
    fun getString2(context: Context, key: String): String {
        return context.getSharedPreferences(
                "com.lanretix.android.kpp2lib.shared", Context.MODE_PRIVATE
        ).getString(
                key, ""
        ).let {
            if (it == null) {
                ""
            } else {
                it
            }
        }
    }

    @JvmStatic
    fun putValue(context: Context, key: String, value: Any) {
        context.getSharedPreferences("com.lanretix.android.kpp2lib.shared", Context.MODE_PRIVATE)
                .edit().run {
                    // Only String, Int and Long values are stored. Any other type is logged, and
                    // the early return skips apply, so nothing is written.
                    when (value) {
                        is String -> {
                            this.putString(key, value)
                        }
                        is Int -> {
                            this.putInt(key, value)
                        }
                        is Long -> {
                            this.putLong(key, value)
                        }
                        else -> {
                            LogUtil.logDebug(
                                    "invalid value key=" + key
                                            + " value=" + value
                                            + " value type=" + value::class
                            )
                            return@putValue
                        }
                    }
                }.apply()
    }
}
