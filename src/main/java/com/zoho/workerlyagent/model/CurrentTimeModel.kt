/*
 * Moshi model whose only field, response, maps the JSON "response" key and may be null.
 */
package com.zoho.workerlyagent.model

import com.squareup.moshi.Json

data class CurrentTimeModel(

	@Json(name = "response")
	var response: Response? = null
)
