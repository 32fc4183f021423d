package com.zoho.workerlyagent.model

import w7.i

/**
 * Annotation names give the wire keys; uri defaults to empty and result and error to null when
 * absent.
 */
data class Response(
    @i(name = "result")
    var result: Result? = null,
    @i(name = "uri")
    var uri: String = "",
    @i(name = "error")
    val error: CError? = null
)
