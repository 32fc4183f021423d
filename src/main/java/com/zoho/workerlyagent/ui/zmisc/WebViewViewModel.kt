/*
 * View model for the web view screen that adds nothing to its base class.
 */
package com.zoho.workerlyagent.ui.zmisc

import android.app.Application

import com.zoho.workerlyagent.base.DelegateViewModel

class WebViewViewModel(application: Application) : DelegateViewModel(application)
