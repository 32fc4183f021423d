/*
 * Holds the ApiService proxy; createRetrofitService needs Network.retrofit set first, else throws.
 */
package com.zoho.workerlyagent.network

object Api {
    var retrofitService: ApiService? = null

    fun createRetrofitService() {
        retrofitService = Network.retrofit!!.create(ApiService::class.java)
    }

    init {
        retrofitService = Network.retrofit!!.create(ApiService::class.java)
    }
}
