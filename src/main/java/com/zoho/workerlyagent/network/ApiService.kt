/*
 * Declares three backend endpoints as Retrofit calls that return a Deferred Response. Each call
 * takes User-agent and Authorization headers plus query parameters. The Deferred return type
 * depends on the coroutine call adapter installed in Network. Response bodies are parsed into the
 * model classes by the Moshi converter.
 */
package com.zoho.workerlyagent.network

import kotlinx.coroutines.Deferred
import com.zoho.workerlyagent.model.CurrentTimeModel
import com.zoho.workerlyagent.model.TempListDataModel
import com.zoho.workerlyagent.model.WhoIsWorkingModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * Filters who-is-working data by temp_filters and status.
     */
    @GET("workerly/v2/who_is_working/filter")
    fun getWhoIsWorkingAsync(
        @Header("User-agent") userAgent: String,
        @Header("Authorization") authorization: String,
        @Query("temp_filters") tempFilters: String,
        @Query("status") status: String
    ): Deferred<Response<WhoIsWorkingModel>>

    /**
     * The parameter named type is sent as sort_order, not as a field called type.
     */
    @GET("workerly/v2/Temps")
    fun getTempListAsync(
        @Header("User-agent") userAgent: String,
        @Header("Authorization") authorization: String,
        @Query("sort_order") type: String,
        @Query("sort_by") sortBy: String
    ): Deferred<Response<TempListDataModel>>

    /**
     * A POST with no body, so the appSource value travels only in the query string.
     */
    @POST("workerly/private/json/info/getCurrentTime")
    fun getCurrentTimeAsync(
        @Header("User-agent") userAgent: String,
        @Header("Authorization") authorization: String,
        @Query("appSource") type: String
    ): Deferred<Response<CurrentTimeModel>>
}
