/*
 * Holds a JSON reply as Moshi reads it: a result, a uri string and an optional error.
 */
package com.zoho.workerlyagent.model

import com.squareup.moshi.Json

data class Response(
    @Json(name = "result")
    var result: Result? = null,
    @Json(name = "uri")
    var uri: String = "",
    @Json(name = "error")
    val error: CError? = null
)
