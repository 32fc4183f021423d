/*
 * Moshi model holding the JSON "val" value as valString, with content mapped by its own name; both
 * default to empty strings.
 */
package com.zoho.workerlyagent.model

import com.squareup.moshi.Json

data class FL (
    @Json(name = "val")
    var valString: String = "",
    var content: String = ""
)
