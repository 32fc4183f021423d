/*
 * Wraps android.util.Log so every method except showLargeLog writes only while DEBUG_MODE is true.
 */
package com.zoho.workerlyagent.utils

import android.util.Log

object MLog {

    val DEBUG_MODE = false

    fun d(tag: String?, msg: String) {
        if (DEBUG_MODE)
            Log.d(tag, msg)
    }

    fun v(tag: String, msg: String) {
        if (DEBUG_MODE)
            Log.v(tag, msg +"\n")
    }

    fun i(tag: String?, msg: String) {
        if (DEBUG_MODE) {
            Log.i(tag, msg)
            // The message is logged twice, once whole and once in chunks.
            showLargeLog(tag, msg)
        }
    }
    fun justChecking(msg: String) {
        if (DEBUG_MODE)
            Log.v("justChecking", msg)
    }
    fun flowTracker(msg: String) {
        if (DEBUG_MODE)
            Log.v("FlowTracker", msg)
    }

    fun w(tag: String?, msg: String) {
        if (DEBUG_MODE)
            Log.w(tag, msg)
    }

    fun e(tag: String?, msg: String) {
        if (DEBUG_MODE)
            Log.e(tag, msg)
    }

    /**
     * This method has no DEBUG_MODE check of its own. Example: 2500 characters give i = 0..2 and
     * log the ranges 0–1000, 1000–2000 and 2000–2500.
     */
    fun showLargeLog(tag: String?, veryLongString: String) {
        val maxLogSize = 1000
        for (i in 0..veryLongString.length / maxLogSize) {
            val start = i * maxLogSize
            var end = (i + 1) * maxLogSize
            // Clamps the last chunk so substring never runs past the end of the string.
            end = if (end > veryLongString.length) veryLongString.length else end
            Log.i(tag, veryLongString.substring(start, end))
        }
    }
}
