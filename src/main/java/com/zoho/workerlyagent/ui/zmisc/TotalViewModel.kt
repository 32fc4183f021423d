/*
 * Supplies this screen's view model, adding nothing to DelegateViewModel.
 */
package com.zoho.workerlyagent.ui.zmisc

import android.app.Application
import com.zoho.workerlyagent.base.DelegateViewModel

class TotalViewModel(application: Application) : DelegateViewModel(application)
