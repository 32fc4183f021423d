/*
 * Clears cached Retrofit objects; rebuild Network, then Api, before later calls.
 */
package com.zoho.workerlyagent.network

object Reset {
    fun reset() {
        Api.retrofitService = null
        Network.retrofit = null
    }
}
