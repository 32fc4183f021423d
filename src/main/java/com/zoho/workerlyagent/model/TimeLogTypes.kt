/*
 * Names three time log type labels as compile-time string constants.
 */
package com.zoho.workerlyagent.model

object TimeLogTypes {
    const val DAILY = "Daily"
    const val START_END = "Start & End"
    const val HOURS = "Hours"
}
