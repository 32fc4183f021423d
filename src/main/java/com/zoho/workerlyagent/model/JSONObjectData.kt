/*
 * Holds one schedule entry's job, client, relation, schedule and time-log values, mostly as
 * strings, plus a nested TimeLogJsonModel, for Moshi mapping and Java serialization.
 */
package com.zoho.workerlyagent.model

import com.squareup.moshi.Json
import java.io.Serializable

data class JSONObjectData(
    val tempName:String = "",
    @Json(name = "jobname")
    val jobName :String = "",
    @Json(name = "clientname")
    val clientName: String = "",
    val relationDate:String = "",
    val jobId: String = "",
    val onTheWay:String = "",
    val relationAllDay:Boolean = false,
    val isNightSchedule: Boolean = false,
    val relationPlannedHours: String = "",
    val id:String = "",
    val tempId: String= "",
    val scheduleId: String  = "",
    val tempPhoto: String = "",
    val relationEndTime:String = "",
    val scheduleStartTime: String = "",
    val scheduleEndTime: String = "",
    val previousRelationDate: String = "",
    val nextRelationDate: String = "",
    val relationStartTime:String = "",
    val timeLogStartTime: String= "",
    val timeLogEndTime: String = "",
    val timeLogMissingHours:String = "",
    val timeLogAdditionalHours:String = "",
    val onTheWayHours: String= "",
    val timeLogHours: String = "",
    val dayChargeType: String= "",
    val timelogjson: TimeLogJsonModel = TimeLogJsonModel()
) : Serializable
