package com.zoho.workerlyagent.network

import bd.a0_2
import com.zoho.workerlyagent.model.CurrentTimeModel
import com.zoho.workerlyagent.model.TempListDataModel
import com.zoho.workerlyagent.model.WhoIsWorkingModel
import nd.q0_2
import pd.f_2
import pd.i
import pd.o_2
import pd.t_2

/**
 * Every call takes the user agent and the authorization value as headers. The remaining arguments
 * are sent as query parameters.
 */
interface ApiService {

    @f_2("workerly/v2/who_is_working/filter")
    fun getWhoIsWorkingAsync(
        @i("User-agent") userAgent: String,
        @i("Authorization") authorization: String,
        @t_2("temp_filters") tempFilters: String,
        @t_2("status") status: String
    ): a0_2<q0_2<WhoIsWorkingModel>>

    /**
     * The type argument fills sort_order and sortBy fills sort_by, so callers must pass them in
     * that order.
     */
    @f_2("workerly/v2/Temps")
    fun getTempListAsync(
        @i("User-agent") userAgent: String,
        @i("Authorization") authorization: String,
        @t_2("sort_order") type: String,
        @t_2("sort_by") sortBy: String
    ): a0_2<q0_2<TempListDataModel>>

    /**
     * This call is a POST with no body. appSource travels only as a query parameter.
     */
    @o_2("workerly/private/json/info/getCurrentTime")
    fun getCurrentTimeAsync(
        @i("User-agent") userAgent: String,
        @i("Authorization") authorization: String,
        @t_2("appSource") type: String
    ): a0_2<q0_2<CurrentTimeModel>>
}
