/*
 * Fetches two server results, a filtered list requested with the literal status argument "Active"
 * and the current-time info, and exposes each as LiveData. Each fetch method launches a coroutine
 * on the base class's coroutineScope and awaits a Retrofit call that carries the caller's user
 * agent and authorization header. It then posts either the Response or an ErrorEnum. Both fetches
 * share one error stream, so an observer of mErrorLiveData cannot tell which call failed.
 */
package com.zoho.workerlyagent.ui.whosworking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.zoho.workerlyagent.base.BaseViewModel
import com.zoho.workerlyagent.base.ErrorEnum
import com.zoho.workerlyagent.model.CurrentTimeModel
import com.zoho.workerlyagent.network.Api
import com.zoho.workerlyagent.utils.MLog
import com.zoho.workerlyagent.utils.MUtils
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

class WhosWorkingViewModel : BaseViewModel() {
    private val _whoIsWorkingDataLiveData = MutableLiveData<Response<*>>()
    private val _currentTimeLiveData = MutableLiveData<Response<CurrentTimeModel>>()
    private val _errorLiveData = MutableLiveData<ErrorEnum>()
    /**
     * Built once on first use, and the request sends its string form: a single-condition OR group
     * on Current_Title using the contains comparator.
     */
    private val tempFiltersValue: JSONObject by lazy {
        JSONObject(
            mapOf(
                "group_operator" to "OR",
                "group" to listOf(
                    mapOf(
                        "comparator" to "contains",
                        "field" to mapOf(
                            "api_name" to "Current_Title"
                        ),
                        "value" to ""
                    )
                )
            )
        )
    }

    fun getWhoIsWorkingData(userAgent: String, authorization: String) {
        coroutineScope.launch {
            try {
                Api.retrofitService!!.getWhoIsWorkingAsync(
                    userAgent,
                    authorization,
                    tempFiltersValue.toString(),
                    "Active"
                ).await().apply {
                    // The Response is posted as returned, whatever its HTTP status; only an
                    // exception thrown by the call or by await reaches the catch.
                    _whoIsWorkingDataLiveData.value = this
                }

            } catch (ex: Exception) {
                _errorLiveData.value = ErrorEnum.UNKNOWN_ERROR
                MLog.v("Exception::", "catch block, ${ex.message}")
            }
        }
    }

    fun getCurrentTimeAsync(userAgent: String, authorization: String) {
        coroutineScope.launch {
            Api.retrofitService!!.getCurrentTimeAsync(
                userAgent,
                authorization,
                "android"
            ).await().apply {
                // An error object in the parsed body takes priority: code 4102 posts
                // NO_USER_ACCOUNT, any other code posts UNKNOWN_ERROR, and in both cases the
                // Response itself is not posted.
                val err = body()?.response?.error
                if (err != null) {
                    if (err.code == 4102)
                        _errorLiveData.value = ErrorEnum.NO_USER_ACCOUNT
                    else
                        _errorLiveData.value = ErrorEnum.UNKNOWN_ERROR
                } else {
                    // The flag is only ever set to true here, and a non-200 reply is still posted
                    // below.
                    if (isSuccessful && code() == 200)
                        MUtils.userHasAccount = true

                    _currentTimeLiveData.value = this
                }
            }
        }
    }
    val mErrorLiveData: LiveData<ErrorEnum>
        get() = _errorLiveData
    val currentTimeLiveData: LiveData<Response<CurrentTimeModel>>
        get() = _currentTimeLiveData.distinctUntilChanged()
    val whoIsWorkingDataLiveData: LiveData<Response<*>>
        get() = _whoIsWorkingDataLiveData.distinctUntilChanged()
}
