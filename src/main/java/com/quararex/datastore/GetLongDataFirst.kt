/*
 * Reads one Long preference a single time, returning defaultValue when the key is absent.
 */
package com.quararex.datastore

import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private suspend fun getLongDataFirst(key: String, defaultValue: Long): Long {
    // first() takes the current snapshot and stops collecting.
    return DataStoreUtil.dataStore.data.map { preferences ->
        preferences[longPreferencesKey(key)] ?: defaultValue
    }.first()
}
