/*
 * Carries the one required navigation argument for the who's-working screen, a non-null
 * oAuthToken. It converts that value to and from a Bundle or a SavedStateHandle under the key
 * "oAuthToken". A read throws IllegalArgumentException if the key is missing or holds null, so a
 * built instance always has a token.
 */
package com.zoho.workerlyagent.ui.whosworking

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle

data class WhosWorkingFragmentArgs(
  val oAuthToken: String
) {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("oAuthToken", this.oAuthToken)
    return result
  }

  /**
   * Stores the token under the same key that fromSavedStateHandle reads, so a handle built here
   * can be read back.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["oAuthToken"] = this.oAuthToken
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WhosWorkingFragmentArgs {
      // The class loader is set before any value is read from the bundle.
      bundle.setClassLoader(WhosWorkingFragmentArgs::class.java.classLoader)
      val __oAuthToken : String?
      if (bundle.containsKey("oAuthToken")) {
        __oAuthToken = bundle.getString("oAuthToken")
        if (__oAuthToken == null) {
          throw IllegalArgumentException("Argument \"oAuthToken\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"oAuthToken\" is missing and does not have an android:defaultValue")
      }
      return WhosWorkingFragmentArgs(__oAuthToken)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        WhosWorkingFragmentArgs {
      val __oAuthToken : String?
      if (savedStateHandle.contains("oAuthToken")) {
        // The value is read as a String? because the handle has no type check, so a value of
        // another type is not rejected at this point.
        __oAuthToken = savedStateHandle["oAuthToken"]
        if (__oAuthToken == null) {
          throw IllegalArgumentException("Argument \"oAuthToken\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"oAuthToken\" is missing and does not have an android:defaultValue")
      }
      return WhosWorkingFragmentArgs(__oAuthToken)
    }
  }
}
