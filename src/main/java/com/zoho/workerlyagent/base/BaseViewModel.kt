/*
 * Base ViewModel whose coroutineScope runs on the main dispatcher under one Job that onCleared
 * cancels, so coroutines launched there stop when the ViewModel is cleared; errorLiveData exposes
 * the same mutable error LiveData to callers.
 */
package com.zoho.workerlyagent.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BaseViewModel:ViewModel() {
    private val viewModelJob = Job()
    val coroutineScope = CoroutineScope(viewModelJob + Dispatchers.Main)
    private val _errorLiveData = MutableLiveData<ErrorEnum>()
    val errorLiveData: MutableLiveData<ErrorEnum>
        get() = _errorLiveData


    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
