/*
 * Reads and writes string preferences through the DataStore returned by MUtils.getDataStore for
 * the given context.
 */
package com.zoho.workerlyagent.utils

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DataStoreVariables(val context: Context) {

    fun readUuidFromDataStore(key: Preferences.Key<String>): Flow<String> {
        return MUtils.getDataStore(context).data
            .map {
                // A key that has never been written reads as an empty string instead of null.
                it[key] ?: ""
            };
    }

    suspend fun writeUuidToDatastore(stringToStore: String, key: Preferences.Key<String>) {
        // edit suspends until the change is persisted, so callers must invoke this from a
        // coroutine.
        MUtils.getDataStore(context).edit {
            MLog.v("deviceid", " storing - " + stringToStore)
            it[key] = stringToStore

        }
    }

    companion object {
        fun newInstance(context: Context) = DataStoreVariables(context)
    }
}
