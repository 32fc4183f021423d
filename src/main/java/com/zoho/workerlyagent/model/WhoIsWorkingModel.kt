/*
 * Wraps a data list of JSONObjectData entries in a Serializable holder.
 */
package com.zoho.workerlyagent.model

import java.io.Serializable

data class WhoIsWorkingModel(
    val data: List<JSONObjectData>,
) :Serializable
