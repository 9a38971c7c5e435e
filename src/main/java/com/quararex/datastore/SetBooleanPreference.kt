/*
 * Sets a Boolean entry, keyed by name, in a MutablePreferences the caller supplies.
 */
package com.quararex.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

private suspend fun setBooleanPreference(preferences: MutablePreferences, key: String, value: Boolean) {
    // Replaces any earlier value stored at this key.
    preferences[booleanPreferencesKey(key)] = value
}
