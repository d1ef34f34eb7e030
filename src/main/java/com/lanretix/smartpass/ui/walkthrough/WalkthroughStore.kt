/*
 * Keeps the last shown walkthrough version as a JSON-encoded SemVer string under a single key in
 * an injected Preferences DataStore. A load reads the current snapshot, a save overwrites that
 * key, and clear wipes the whole store.
 */
package com.lanretix.smartpass.ui.walkthrough

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import net.swiftzer.semver.SemVer

@Singleton
internal class WalkthroughStore @Inject constructor(
    @Named("walkthrough_data_store")
    private val dataStore: DataStore<Preferences>,
) {
    suspend fun loadShownWalkthroughVersion(): SemVer? {
        val preferences = dataStore.data.first()
        // A missing key yields null, which WalkthroughShowJudge treats as never shown.
        val value = preferences[shownVersionKey] ?: return null
        // kotlinx.serialization throws if the stored string is not valid JSON for SemVer.
        return Json.decodeFromString<SemVer>(value)
    }

    suspend fun saveShownWalkthroughVersion(ver: SemVer) {
        dataStore.edit { preferences ->
            preferences[shownVersionKey] = Json.encodeToString(ver)
        }
    }

    suspend fun clear() {
        // This removes every key in this DataStore, not only shownVersionKey.
        dataStore.edit { preferences ->
            preferences.clear()
        }
    }

    companion object {
        val shownVersionKey = stringPreferencesKey("ShownWalkthroughVersion")
    }
}
