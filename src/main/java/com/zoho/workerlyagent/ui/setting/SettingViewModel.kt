/*
 * Empty ViewModel holding no state; SettingFragment obtains it scoped to itself.
 */
package com.zoho.workerlyagent.ui.setting

import androidx.lifecycle.ViewModel

class SettingViewModel : ViewModel()
