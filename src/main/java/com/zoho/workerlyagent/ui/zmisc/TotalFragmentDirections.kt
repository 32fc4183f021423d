/*
 * Builds the NavDirections for the three destinations this fragment opens. Only the web-view
 * action carries an argument, the OAuth token stored under "oAuthToken".
 */
package com.zoho.workerlyagent.ui.zmisc

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zoho.workerlyagent.R

/**
 * The private constructor leaves the companion functions as the only way to get directions.
 */
class TotalFragmentDirections private constructor() {
  public data class ActionTotalFragmentToWebViewFragment(
    public val oAuthToken: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_totalFragment_to_webViewFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments.
        val result = Bundle()
        result.putString("oAuthToken", this.oAuthToken)
        return result
      }
  }

  public companion object {
    public fun actionTotalFragmentToMainFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_totalFragment_to_mainFragment)

    public fun actionTotalFragmentToWebSignInFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_totalFragment_to_webSignInFragment)

    public fun actionTotalFragmentToWebViewFragment(oAuthToken: String): NavDirections = ActionTotalFragmentToWebViewFragment(oAuthToken)
  }
}
