/*
 * Sets a Double entry, keyed by name, in a MutablePreferences the caller supplies.
 */
package com.quararex.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.doublePreferencesKey

private suspend fun setDoublePreference(preferences: MutablePreferences, key: String, value: Double) {
    // Replaces any earlier value stored at this key.
    preferences[doublePreferencesKey(key)] = value
}
