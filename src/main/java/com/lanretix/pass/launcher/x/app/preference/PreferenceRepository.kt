/*
 * Stores the login state as JSON in a private SharedPreferences file. NonNullJsonDelegate binds a
 * property to one string key. On read it parses the string with the GsonPlugin fromJson into the
 * default value's class, and it falls back to that default when the key is missing or parsing
 * yields null. workLoginData converts between LoginStatus and the stored PrincipalData on every
 * read and write.
 */
package com.lanretix.pass.launcher.x.app.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.principal.PrincipalData
import com.lanretix.smartpass.core.model.LoginStatus
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceRepository(
    context: Context
) : AppRepository.GsonPlugin {
    private var pref: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    inner class NonNullJsonDelegate<T : Any>(
        private val key: String,
        private val defValue: T
    ) : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            return pref.getString(key, null)?.fromJson(
                defValue.javaClass
            ) ?: defValue
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            // Because edit is called without commit = true, the write is applied asynchronously.
            pref.edit { putString(key, value.toJson()) }
        }
    }

    private var _workLoginData: PrincipalData by NonNullJsonDelegate(
        key = "workLoginData",
        defValue = PrincipalData.NotLoggedIn
    )
    var workLoginData: LoginStatus
        get() = _workLoginData.toLoginStatus()
        set(value) { _workLoginData = value.toPrincipalData() }

    companion object {
        private const val name = "com.lanretix.android.smartpass_preferences_x"
    }
}
