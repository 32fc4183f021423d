/*
 * Carries the single required oAuthToken argument for the web view screen and converts it to and
 * from a Bundle or a SavedStateHandle under the key oAuthToken. Both readers reject a missing key
 * or a null value with IllegalArgumentException, so every instance they build holds a non-null
 * token.
 */
package com.zoho.workerlyagent.ui.zmisc

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle

data class WebViewFragmentArgs(
    val oAuthToken: String
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("oAuthToken", this.oAuthToken)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["oAuthToken"] = this.oAuthToken
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // Sets the class loader before any read so the bundle can unmarshal its contents with
            // this app's classes.
            bundle.setClassLoader(WebViewFragmentArgs::class.java.classLoader)
            val __oAuthToken : String?
            if (bundle.containsKey("oAuthToken")) {
                __oAuthToken = bundle.getString("oAuthToken")
                // A key that is present but holds null fails with its own message, separate from
                // the missing-key case.
                if (__oAuthToken == null) {
                    throw IllegalArgumentException("Argument \"oAuthToken\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"oAuthToken\" is missing and does not have an android:defaultValue")
            }
            return WebViewFragmentArgs(__oAuthToken)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
            val __oAuthToken : String?
            if (savedStateHandle.contains("oAuthToken")) {
                __oAuthToken = savedStateHandle["oAuthToken"]
                if (__oAuthToken == null) {
                    throw IllegalArgumentException("Argument \"oAuthToken\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"oAuthToken\" is missing and does not have an android:defaultValue")
            }
            // Reaching here means both checks passed, so the token is smart-cast to a non-null
            // String.
            return WebViewFragmentArgs(__oAuthToken)
        }
    }
}
