/*
 * Builds the two navigation actions that leave the main screen, each carrying a token string under
 * the key oAuthToken. The companion functions return them typed as NavDirections, and the private
 * constructor means the outer class is never created.
 */
package com.zoho.workerlyagent.ui.main

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zoho.workerlyagent.R

class MainFragmentDirections private constructor() {
  public data class ActionMainFragmentToWebViewFragment(
    public val oAuthToken: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_mainFragment_to_webViewFragment

    public override val arguments: Bundle
      get() {
        // Each read of arguments builds a fresh Bundle, so a change to one Bundle never reaches
        // the action or later reads.
        val result = Bundle()
        result.putString("oAuthToken", this.oAuthToken)
        return result
      }
  }

  public data class ActionMainFragmentToWhosWorkingFragment(
    public val oAuthToken: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_mainFragment_to_whosWorkingFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("oAuthToken", this.oAuthToken)
        return result
      }
  }

  public companion object {
    public fun actionMainFragmentToWebViewFragment(oAuthToken: String): NavDirections =
        ActionMainFragmentToWebViewFragment(oAuthToken)

    public fun actionMainFragmentToWhosWorkingFragment(oAuthToken: String): NavDirections =
        ActionMainFragmentToWhosWorkingFragment(oAuthToken)
  }
}
