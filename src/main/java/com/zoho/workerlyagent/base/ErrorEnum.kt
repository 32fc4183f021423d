/*
 * Error kinds carried by BaseAPIModel and by BaseViewModel's errorLiveData.
 */
package com.zoho.workerlyagent.base

enum class ErrorEnum {
    NO_INTERNET,
    SERVER_ERROR,
    UNKNOWN_ERROR,
    HTML_OCCURRED,
    NO_USER_ACCOUNT
}
