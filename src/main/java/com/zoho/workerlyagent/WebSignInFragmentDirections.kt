/*
 * Builds the navigation action from the web sign-in screen to the total screen, and puts
 * calledFrom into the argument Bundle under the key "calledFrom".
 */
package com.zoho.workerlyagent

import android.os.Bundle

import androidx.navigation.NavDirections

class WebSignInFragmentDirections private constructor() {
  data class ActionWebSignInFragmentToTotalFragment(
    public val calledFrom: String = "null"
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_webSignInFragment_to_totalFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("calledFrom", this.calledFrom)
        return result
      }
  }

  public companion object {
    public fun actionWebSignInFragmentToTotalFragment(calledFrom: String = "null"): NavDirections =
        ActionWebSignInFragmentToTotalFragment(calledFrom)
  }
}
