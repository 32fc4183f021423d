/*
 * Adds nothing to DelegateViewModel; MainFragment names it as its viewModelClass.
 */
package com.zoho.workerlyagent.ui.main

import android.app.Application
import com.zoho.workerlyagent.base.DelegateViewModel

class MainViewModel(application: Application) : DelegateViewModel(application) {
}
