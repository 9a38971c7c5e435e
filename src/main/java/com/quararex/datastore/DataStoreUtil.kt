/*
 * Wraps one Preferences DataStore named "Akaso", attached to the application, in blocking helpers
 * for Int, Long, String, Boolean, Float and Double values. getData and putData pick a typed helper
 * from the runtime type of the default or value. Each typed helper builds a typed key from the
 * plain string name. Every public read, write or clear runs inside runBlocking, so the calling
 * thread waits until DataStore finishes.
 */
package com.quararex.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.altavan.akasodv.common.base.BaseApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * 封装一层工具类，只有基本数据类型和String，放入DataStore更方便
 */
private val BaseApplication.dataStore: DataStore<Preferences> by preferencesDataStore(name = "Akaso")

object DataStoreUtil {

    // This is resolved once, when the object is first used, so BaseApplication.mApp must already
    // be set by then.
    internal val dataStore = getDataStore(BaseApplication.mApp)

    // map turns each Preferences snapshot into the stored value or the default, and first() takes
    // only the current snapshot while runBlocking waits for it. For example, an absent "x" gives
    // false.
    private fun getBooleanData(key: String, default: Boolean = false) = runBlocking {
        dataStore.data.map {
            it[booleanPreferencesKey(name = key)] ?: default
        }.first()
    }

    private fun getDoubleData(key: String, default: Double = 0.0) = runBlocking {
        dataStore.data.map {
            it[doublePreferencesKey(name = key)] ?: default
        }.first()
    }

    private fun getFloatData(key: String, default: Float = 0f) = runBlocking {
        dataStore.data.map {
            it[floatPreferencesKey(name = key)] ?: default
        }.first()
    }

    private fun getIntData(key: String, default: Int = 0) = runBlocking {
        dataStore.data.map {
            it[intPreferencesKey(name = key)] ?: default
        }.first()
    }

    private fun getLongData(key: String, default: Long = 0L) = runBlocking {
        dataStore.data.map {
            it[longPreferencesKey(name = key)] ?: default
        }.first()
    }

    // The default may be null, so the result type is String?.
    private fun getStringData(key: String, default: String? = null) = runBlocking {
        dataStore.data.map {
            it[stringPreferencesKey(name = key)] ?: default
        }.first()
    }


    // Each put helper is a suspend DataStore edit that is written as one transaction. putData
    // calls them inside its own runBlocking.
    internal suspend fun putBooleanData(key: String, value: Boolean) = dataStore.edit {
        it[booleanPreferencesKey(name = key)] = value
    }

    internal suspend fun putDoubleData(key: String, value: Double) = dataStore.edit {
        it[doublePreferencesKey(name = key)] = value
    }

    internal suspend fun putFloatData(key: String, value: Float) = dataStore.edit {
        it[floatPreferencesKey(name = key)] = value
    }

    internal suspend fun putIntData(key: String, value: Int) = dataStore.edit {
        it[intPreferencesKey(name = key)] = value
    }

    internal suspend fun putLongData(key: String, value: Long) = dataStore.edit {
        it[longPreferencesKey(name = key)] = value
    }

    internal suspend fun putStringData(key: String, value: String) = dataStore.edit {
        it[stringPreferencesKey(name = key)] = value
    }

    // This removes every key in this store and blocks until the edit is written.
    fun clearData() = runBlocking {
        dataStore.edit {
            it.clear()
        }
    }

    // The default gives both the fallback and the type. For example, getData("n", 5) calls
    // getIntData and returns 5 when "n" is absent. A null default matches no branch and throws
    // IllegalArgumentException.
    @Suppress("UNCHECKED_CAST")
    fun <T> getData(key: String, defaultValue: T): T {
        val result = when (defaultValue) {
            is Int -> getIntData(key, defaultValue)
            is Long -> getLongData(key, defaultValue)
            is String -> getStringData(key, defaultValue)
            is Boolean -> getBooleanData(key, defaultValue)
            is Float -> getFloatData(key, defaultValue)
            is Double -> getDoubleData(key, defaultValue)
            else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
        }
        // The cast is unchecked, but each branch returns a value of the default's own type.
        return result as T
    }

    // The top-level preferencesDataStore delegate supplies the store for this application.
    fun getDataStore(app: BaseApplication) = app.dataStore

    fun getDataStore() = dataStore

    // The helper is chosen by the value's runtime type. A null or unsupported value throws
    // IllegalArgumentException from inside runBlocking.
    fun <T> putData(key: String, value: T) {
        runBlocking {
            when (value) {
                is Int -> putIntData(key, value)
                is Long -> putLongData(key, value)
                is String -> putStringData(key, value)
                is Boolean -> putBooleanData(key, value)
                is Float -> putFloatData(key, value)
                is Double -> putDoubleData(key, value)
                else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
            }
        }
    }

    // This removes the entry named by key, using an Int-typed key to name it, and blocks until the
    // edit is written.
    fun clearData(key: String) = runBlocking {
        dataStore.edit {
            val intData = intPreferencesKey(name = key)
            it.remove(intData)
        }
    }

}
