/*
 * Carries the single calledFrom navigation argument between a Bundle or SavedStateHandle and a
 * data class. A missing key falls back to the string "null", but a key that is present with a null
 * value throws IllegalArgumentException. toBundle and toSavedStateHandle write the value back
 * under the same key, so reading it back gives an equal object.
 */
package com.zoho.workerlyagent.ui.zmisc

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle

data class TotalFragmentArgs(
    val calledFrom: String = "null"
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("calledFrom", this.calledFrom)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("calledFrom", this.calledFrom)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TotalFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = TotalFragmentArgs::class.java.classLoader
            val __calledFrom : String?
            if (bundle.containsKey("calledFrom")) {
                __calledFrom = bundle.getString("calledFrom")
                if (__calledFrom == null) {
                    throw IllegalArgumentException("Argument \"calledFrom\" is marked as non-null but was passed a null value.")
                }
            } else {
                // Absence is not an error; the default matches the constructor's default value.
                __calledFrom = "null"
            }
            return TotalFragmentArgs(__calledFrom)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TotalFragmentArgs {
            val __calledFrom : String?
            if (savedStateHandle.contains("calledFrom")) {
                // The value is read without a type check; a non-String stored under this key would
                // fail only when used as a String.
                __calledFrom = savedStateHandle["calledFrom"]
                if (__calledFrom == null) {
                    throw IllegalArgumentException("Argument \"calledFrom\" is marked as non-null but was passed a null value")
                }
            } else {
                __calledFrom = "null"
            }
            return TotalFragmentArgs(__calledFrom)
        }
    }
}
