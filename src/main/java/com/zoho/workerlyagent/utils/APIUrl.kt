/*
 * Compile-time URL constants, all built on the same base with a trailing slash.
 */
package com.zoho.workerlyagent.utils

object APIUrl {

    const val workerlyUrlDomainOnly = "portal.staffdesk.example"

    const val workerlyUrl = "https://${workerlyUrlDomainOnly}/"
    const val getCurrentTimer = "${workerlyUrl}app/private/json/info/"

    // API Urls
    const val workerlyTemp =  "${workerlyUrl}app/v2/"

    /**
     * Ends with "id=", so callers append the photo id directly.
     */
    const val downloadPhoto =  "${workerlyUrl}app/private/json/Temps/downloadPhoto?appSource=android&id="

    const val workerlyReport =  "${workerlyUrl}app/v2/report/"
}
