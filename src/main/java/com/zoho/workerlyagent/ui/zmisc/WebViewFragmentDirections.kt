/*
 * Provides the argument-free navigation action from the web view screen to settings; the private
 * constructor leaves only the companion factory.
 */
package com.zoho.workerlyagent.ui.zmisc

import com.zoho.workerlyagent.R

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class WebViewFragmentDirections private constructor() {
    companion object {
        fun actionWebViewFragmentToSettingsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_webViewFragment_to_settingsFragment)
    }
}
