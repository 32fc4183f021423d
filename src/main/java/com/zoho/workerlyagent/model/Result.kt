/*
 * Wraps the value found under a reply's FL key.
 */
package com.zoho.workerlyagent.model

import com.squareup.moshi.Json

data class Result(
    @Json(name = "FL")
    var fL: FL? = null
)
