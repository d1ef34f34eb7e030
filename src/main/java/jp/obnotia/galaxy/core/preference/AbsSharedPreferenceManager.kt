package jp.obnotia.galaxy.core.preference

import android.content.Context
import android.content.SharedPreferences

import jp.obnotia.galaxy.core.Core

/**
 * Utility class which manages access to shared [SharedPreferences].
 *
 * @property fileName name of shared preferences file
 */
open class AbsSharedPreferenceManager(context: Context, private val fileName: String) {

    /**
     * Each subclass gets its own private file under a common prefix, e.g. fileName
     * "galaxy_data_cache" opens
     * "jp.obnotia.galaxy.android.library.preferences.galaxy_data_cache".
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private val shared = context.getSharedPreferences("jp.obnotia.galaxy.android.library.preferences.$fileName", Context.MODE_PRIVATE)

    /**
     * Delete all saved data from shared preferences.
     */
    protected fun deleteAll() {
        // clear() removes every key in this file, both the debug_-prefixed and the unprefixed
        // ones, whatever isDryRun is. apply() updates memory at once and writes to disk in the
        // background, so a read right after sees the change.
        shared.edit().clear().apply()
    }

    /**
     * Delete the value associated with the corresponding [key].
     *
     * @param key key deleted
     */
    protected fun delete(key: String) {
        // The key is used as given, with no debug prefix added.
        shared.edit().remove(key).apply()
    }

    /**
     * Save a boolean value with the corresponding [key].
     */
    protected fun save(key: String, value: Boolean) {
        // Each save applies its own editor, so several saves in a row are not written as one
        // atomic group.
        shared.edit().putBoolean(key, value).apply()
    }

    /**
     * Save a string with the corresponding [key].
     *
     * @param key key
     * @param value string to save
     */
    protected fun save(key: String, value: String) {
        shared.edit().putString(key, value).apply()
    }

    /**
     * Save an int value with the corresponding [key].
     *
     * @param key key
     * @param value integer value
     */
    protected fun save(key: String, value: Int) {
        shared.edit().putInt(key, value).apply()
    }

    /**
     * Save a long integer value with the corresponding [key].
     *
     * @param key key
     * @param value value to save
     */
    protected fun save(key: String, value: Long) {
        shared.edit().putLong(key, value).apply()
    }

    /**
     * Save a string value in the corresponding district of preferences file
     * only when saving bifurcation condition is met.
     * In [isDryRun] is `true` in [jp.obnotia.galaxy.dmp.Config],
     * save only to the district of preferences file for debug,
     * otherwise save to the district of preferences file for production.
     *
     * @param key key used when actually saving
     * @param value string to save
     */
    protected fun saveConditionally(key: String, value: String) {
        // For example, key "cookie_cache" is stored as "debug_cookie_cache" while isDryRun is true
        // and as "cookie_cache" otherwise.
        save(makeConditionallyKey(key), value)
    }

    /**
     * Save a long value in the corresponding district of preferences file
     * only when saving bifurcation condition is met.
     * In [isDryRun] is `true` in [jp.obnotia.galaxy.dmp.Config],
     * save only to the district of preferences file for debug,
     * otherwise save to the district of preferences file for production.
     *
     * @param key key used when actually saving
     * @param value long value to save
     */
    protected fun saveConditionally(key: String, value: Long) {
        save(makeConditionallyKey(key), value)
    }

    /**
     * Returns the string associated with the corresponding [key].
     *
     * @param key key
     * @return the string associated with the corresponding [key]
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected fun getString(key: String) = shared.getString(key, "") ?: ""

    /**
     * Returns the int value associated with the corresponding [key].
     *
     * @param key key
     * @return the int value associated with the corresponding [key]
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected fun getInt(key: String) = shared.getInt(key, INT_DEFAULT)

    /**
     * Returns the long value associated with the corresponding [key].
     *
     * @param key key
     * @return the long value associated with the corresponding [key]
     */
    protected fun getLong(key: String) = shared.getLong(key, LONG_DEFAULT)

    /**
     * Returns all saved key/values in the preferences file of the district for preservation.
     *
     * @return all saved key/values in the preferences file of the district for preservation
     */
    protected fun getAll() = shared.all

    /**
     * Delete the corresponding key value from this preference file.
     *
     * @param key key deleted
     */
    protected fun deleteConditionally(key: String) {
        // Only the entry for the current isDryRun mode is removed; the other mode's copy stays.
        shared.edit().remove(makeConditionallyKey(key)).apply()
    }

    /**
     * Returns a sting value from the area of ​​the corresponding preference file
     * only if the saving bifurcation condition is met.
     *
     * @param key key used when actually saving
     * @return return a value with type string
     */
    protected fun getConditionallyString(key: String) = getString(makeConditionallyKey(key))

    /**
     * Returns a long value from the area of ​​the corresponding preference file
     * only if the saving bifurcation condition is met.
     *
     * @param key key used when actually saving
     * @return return a value with type long integer
     */
    protected fun getConditionallyLong(key: String) = getLong(makeConditionallyKey(key))

    /**
     * Returns the key corresponding to the scheduled storage destination district.
     *
     * @param key key to save
     * @return key corresponding to the scheduled storage destination district
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private fun makeConditionallyKey(key: String): String {
        // isDryRun is read on every call, so changing it at runtime points reads and writes at the
        // other set of keys without moving any data.
        return if (Core.config.isDryRun) "$DEBUG_PREFIX$key" else key
    }

    /**
     * A missing string reads as "" and a missing int or long as -1, so a stored -1 looks the same
     * as no value.
     */
    companion object {

        /**
         * Used to add a prefix string to preference keys
         * used only in only [jp.obnotia.galaxy.dmp.Config.isDryRun] is `true`.
         */
        const val DEBUG_PREFIX = "debug_"

        /**
         * Default value when extracting integer value saved using `save (key, int)`
         * using `get (key)`.
         */
        const val INT_DEFAULT = -1

        /**
         * Saved using `save (key, long)`
         * Default value when fetching a long integer value using `get (key)`.
         */
        const val LONG_DEFAULT = -1L
    }
}
