package com.zoho.workerlyagent.ui.landing

import androidx.lifecycle.ViewModel

/**
 * This view model holds no state yet.
 */
class  LandingViewModel : ViewModel() {
        //TODO: Implement the ViewModel
    }
