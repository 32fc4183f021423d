/*
 * Carries one time log type name and is Serializable through java.io.
 */
package com.zoho.workerlyagent.model

import java.io.Serializable

data class TimeLogJsonModel(
    val type: String = ""
) : Serializable
