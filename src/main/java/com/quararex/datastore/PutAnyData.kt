/*
 * Sends a value to the DataStoreUtil writer that matches its runtime type and returns that
 * writer's Preferences.
 */
package com.quararex.datastore

import androidx.datastore.preferences.core.Preferences

private suspend fun putAnyData(value: Any, key: String): Preferences {
    // Matching uses the exact boxed type with no widening, so 5 goes to putIntData and 5L to
    // putLongData; other types throw IllegalArgumentException.
    return when (value) {
        is String -> DataStoreUtil.putStringData(key, value)
        is Int -> DataStoreUtil.putIntData(key, value)
        is Boolean -> DataStoreUtil.putBooleanData(key, value)
        is Float -> DataStoreUtil.putFloatData(key, value)
        is Double -> DataStoreUtil.putDoubleData(key, value)
        is Long -> DataStoreUtil.putLongData(key, value)
        else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
    }
}
