/*
 * Each typed function hands the matching SharedPreferences getter and Editor putter to one private
 * factory, which builds the delegate object. Each read goes straight to the preferences, and each
 * write opens its own editor and applies it.
 */
package jp.bravovel.aupay.util.extension

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/*
 * Property delegates backed by SharedPreferences: each property is stored under its own name
 * (or the given key), and reads give the default until a value is written.
 */

fun SharedPreferences.boolean(default: Boolean = false, key: String? = null): ReadWriteProperty<Any, Boolean> =
    delegate(default, key, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)

fun SharedPreferences.int(default: Int = 0, key: String? = null): ReadWriteProperty<Any, Int> =
    delegate(default, key, SharedPreferences::getInt, SharedPreferences.Editor::putInt)

fun SharedPreferences.long(default: Long = 0L, key: String? = null): ReadWriteProperty<Any, Long> =
    delegate(default, key, SharedPreferences::getLong, SharedPreferences.Editor::putLong)

/**
 * getString returns a nullable value, so a null falls back to the default to keep the property
 * non-null.
 */
fun SharedPreferences.string(default: String = "", key: String? = null): ReadWriteProperty<Any, String> =
    delegate(default, key, { k, d -> getString(k, d) ?: d }, SharedPreferences.Editor::putString)

/**
 * The getter and setter are receiver lambdas, so one factory serves every value type.
 */
private fun <T> SharedPreferences.delegate(
    default: T,
    key: String?,
    getter: SharedPreferences.(String, T) -> T,
    setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor,
): ReadWriteProperty<Any, T> = object : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        getter(key ?: property.name, default)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        // apply changes the in-memory value at once and writes to disk later. A property without
        // an explicit key is stored under its name, so renaming it makes old values read as the
        // default.
        edit().setter(key ?: property.name, value).apply()
    }
}
