/*
 * Shared constant values: common strings, a colon separator and a false flag.
 */
package com.zoho.workerlyagent.constants

object ConstantMembers {
    //Common strings
    const val EMPTY_STRING = ""
    const val NO_USER_ACCOUNT = "NO_USER_ACCOUNT"
    const val ERROR_STRING = "ERROR"
    const val COLON = ":"

    const val FALSE = false
}
