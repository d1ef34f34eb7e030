/*
 * Keeps one string in a named Preferences DataStore under a single fixed key, so NazsWorker can
 * tell across runs which pair it last sent. Saving overwrites the earlier value, and clear removes
 * every entry.
 */
package com.lanretix.smartpass.auth.nazs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class NazsStore @Inject constructor(
    @Named("datastore_nazs")
    private val dataStore: DataStore<Preferences>,
) {
    suspend fun clear() {
        dataStore.edit {
            it.clear()
        }
    }

    suspend fun loadHashedIdPlusAdvertisingId(): String? {
        // Takes only the current snapshot and does not keep observing, and returns null when
        // nothing was saved or after clear.
        return dataStore.data.first()[hashedIdPlusAdvertisingIdKey]
    }

    suspend fun saveHashedIdPlusAdvertisingId(hashedIdPlusAdvertisingId: String) {
        dataStore.edit {
            it[hashedIdPlusAdvertisingIdKey] = hashedIdPlusAdvertisingId
        }
    }

    companion object {
        private val hashedIdPlusAdvertisingIdKey = stringPreferencesKey("hashedId_advertisingId")
    }
}
