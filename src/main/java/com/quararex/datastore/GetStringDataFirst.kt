/*
 * Reads one String preference a single time, returning defaultValue when the key is missing.
 */
package com.quararex.datastore

import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private suspend fun getStringDataFirst(key: String, defaultValue: String): String {
    // first() takes the current snapshot rather than watching later changes.
    return DataStoreUtil.dataStore.data.map { preferences ->
        preferences[stringPreferencesKey(key)] ?: defaultValue
    }.first()
}
