/*
 * Gives view models one background scope and one main-thread scope that share a single supervisor
 * job.
 */
package com.zoho.workerlyagent.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

 open class DelegateViewModel(application: Application) : AndroidViewModel(application) {
    // job required for bgCScope and mainCScope
    private val job: Job by lazy { SupervisorJob() }

    val bgCScope: CoroutineScope by lazy { CoroutineScope(job + Dispatchers.Default) }
    val mainCScope: CoroutineScope by lazy { CoroutineScope(job + Dispatchers.Main) }
    override fun onCleared() {
        super.onCleared()
        // Cancelling the shared job stops coroutines still running in both scopes once the view
        // model is cleared.
        job.cancel()

    }

}
