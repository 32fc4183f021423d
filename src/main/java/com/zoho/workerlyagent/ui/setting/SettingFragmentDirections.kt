/*
 * Supplies the navigation action from the setting screen to the privacy screen as a NavDirections
 * object that carries no arguments.
 */
package com.zoho.workerlyagent.ui.setting

import com.zoho.workerlyagent.R

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class SettingFragmentDirections private constructor() {
  companion object {
    fun actionSettingFragmentToPrivacyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_privacyFragment)
  }
}
