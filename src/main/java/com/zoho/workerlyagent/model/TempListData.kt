package com.zoho.workerlyagent.model

import w7.i

/**
 * Every field is nullable with a default, so absent keys keep defaults while explicit nulls still
 * arrive; approved maps the literal "$approved" key, escaped here to avoid Kotlin string
 * templates.
 */
data class TempListData(
    @i(name = "Kiosk_Key")
    val kioskKey: String? = "",
    @i(name = "Email")
    val emailId: String? = "",
    @i(name = "Full_Name")
    val fullName: String? = "",
    @i(name = "Phone")
    val phone: String? = "",
    @i(name = "Mobile")
    val mobile: String? = "",
    @i(name = "Temp_ID")
    val tempId: String? = "",
    @i(name = "id")
    val id: String? = "",
    @i(name = "Temp_Status")
    val tempStatus: String? = "",
    @i(name = "Current_Title")
    val currentTitle: String? = "",
    @i(name = "\$approved")
    val approved: Boolean? = false
)
