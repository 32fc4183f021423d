/*
 * Moshi model of an error object whose code and message may both be absent.
 */
package com.zoho.workerlyagent.model

import com.squareup.moshi.Json

data class CError(

	@Json(name = "code")
	val code: Int? = null,

	@Json(name = "message")
	val message: String? = null
)
