/*
 * Holds the records of a JSON reply's data array as a list.
 */
package com.zoho.workerlyagent.model

data class TempListDataModel(
    val data: List<TempListData>,
)
