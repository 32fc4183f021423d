package com.zoho.workerlyagent.model

/**
 * type defaults to empty when the key is absent.
 */
data class TimeLogJsonModel(
    val type: String = ""
)
