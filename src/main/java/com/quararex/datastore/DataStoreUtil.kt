package com.quararex.datastore

import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Each getter returns the given default when nothing is stored under the key.
 */
object DataStoreUtil {

    fun getDoubleData(key: String, default: Double): Double {
        // Blocks the calling thread until the current snapshot is read; first() then stops
        // collecting, so later writes are not reflected.
        return runBlocking {
            dataStore.data.map { preferences ->
                preferences[doublePreferencesKey(key)] ?: default
            }.first()
        }
    }

    fun getFloatData(key: String, default: Float): Float {
        return runBlocking {
            dataStore.data.map { preferences ->
                preferences[floatPreferencesKey(key)] ?: default
            }.first()
        }
    }

    fun getIntData(key: String, default: Int): Int {
        return runBlocking {
            dataStore.data.map { preferences ->
                preferences[intPreferencesKey(key)] ?: default
            }.first()
        }
    }

}
