/*
 * Supplies the navigation action from the settings screen to the main screen, which is used after
 * a successful sign-out.
 */
package com.zoho.workerlyagent.ui.zmisc

import com.zoho.workerlyagent.R

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class SettingsFragmentDirections private constructor() {
  companion object {
    fun actionSettingsFragmentToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_mainFragment)
  }
}
