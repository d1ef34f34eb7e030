/*
 * Keeps the last acst and advertising ID pair sent by the worker in a preferences DataStore, under
 * one string key. Reads take a single snapshot of the data flow, and writes go through edit.
 */
package com.lanretix.smartpass.auth.pazs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class PazsStore @Inject constructor(@Named("datastore_pazs") private val dataStore: DataStore<Preferences>) {
    suspend fun clear() {
        dataStore.edit { it.clear() }
    }

    suspend fun loadAcstPlusAdvertisingId(): String? {
        // Reads the current snapshot once, so it returns null if no pair has been saved yet or
        // after clear().
        return dataStore.data.first()[AcstPlusADIDKey]
    }

    suspend fun saveAcstPlusAdvertisingId(acstPlusAdvertisingId: String) {
        dataStore.edit { preferences ->
            preferences[AcstPlusADIDKey] = acstPlusAdvertisingId
        }
    }

    companion object {
        private val AcstPlusADIDKey = stringPreferencesKey("acst_advertisingId")
    }
}
