/*
 * Supplies the navigation action from the who's-working screen back to the main screen, with no
 * arguments.
 */
package com.zoho.workerlyagent.ui.whosworking

import com.zoho.workerlyagent.R

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class WhosWorkingFragmentDirections private constructor() {
  companion object {
    fun actionWhosWorkingFragmentToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_whosWorkingFragment_to_mainFragment)
  }
}
