/*
 * Loads the temp list on the coroutineScope inherited from BaseViewModel. The raw Retrofit
 * Response goes to one LiveData, and exceptions are reported as UNKNOWN_ERROR on another. A caller
 * passes the user agent and authorization header to getTempList and observes both LiveData.
 */
package com.zoho.workerlyagent.ui.templist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.zoho.workerlyagent.base.BaseViewModel
import com.zoho.workerlyagent.base.ErrorEnum
import com.zoho.workerlyagent.network.Api
import com.zoho.workerlyagent.utils.MLog
import com.zoho.workerlyagent.utils.MUtils
import kotlinx.coroutines.launch
import retrofit2.Response

class TempListViewModel : BaseViewModel() {
    /**
     * Holds any Response, successful or not, because the fragment checks the status itself.
     */
    private val _tempListDataLiveData = MutableLiveData<Response<*>>()

    private val _errorLiveData = MutableLiveData<ErrorEnum>()
    val mErrorLiveData : LiveData<ErrorEnum>
        get() = _errorLiveData
    fun getTempList(userAgent: String, authorization: String){
        coroutineScope.launch {
            try {
                // The two trailing arguments are fixed query values sent with every request.
                val tempListData=       Api.retrofitService!!
                    .getTempListAsync(userAgent,authorization, "asc", "Full_Name")

                val ne = tempListData.await()

                if (ne.isSuccessful && ne.code() == 200) {
                    // Sets the account flag only on a 200 response; other responses leave it
                    // unchanged.
                    MUtils.userHasAccount=true
                }

                MLog.v("KarTak", "..." +  ne)
                // postValue is used because the coroutine may not run on the main thread. Non-200
                // responses are posted too.
                _tempListDataLiveData.postValue(ne)
            } catch (e : Exception){
                // Any exception, including a network failure or a null retrofitService, ends here,
                // and no response is posted.
                _errorLiveData.postValue(ErrorEnum.UNKNOWN_ERROR)
                MLog.v("Exception::","catch block, "+e.message)
            }
        }
    }

    /**
     * Each read creates a new distinctUntilChanged wrapper, which drops consecutive values that
     * are equal.
     */
    val tempListLiveData : LiveData<Response<*>>
        get() = _tempListDataLiveData.distinctUntilChanged()
}
