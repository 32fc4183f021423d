/*
 * Describes one record read from JSON, with @Json mapping keys such as Kiosk_Key and Temp_Status
 * onto Kotlin fields.
 */
package com.zoho.workerlyagent.model

import com.squareup.moshi.Json

/**
 * Every field is nullable; the backslash in the last key stops string templating, so Moshi matches
 * the literal key $approved.
 */
data class TempListData(
    @Json(name = "Kiosk_Key")
    val kioskKey: String? = "",
    @Json(name = "Email")
    val emailId: String? = "",
    @Json(name = "Full_Name")
    val fullName: String? = "",
    @Json(name = "Phone")
    val phone: String? = "",
    @Json(name = "Mobile")
    val mobile: String? = "",
    @Json(name = "Temp_ID")
    val tempId: String? = "",
    @Json(name = "id")
    val id: String? = "",
    @Json(name = "Temp_Status")
    val tempStatus: String? = "",
    @Json(name = "Current_Title")
    val currentTitle: String? = "",
    @Json(name = "\$approved")
    val approved: Boolean? = false
)
