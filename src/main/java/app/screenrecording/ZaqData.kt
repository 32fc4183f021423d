package app.screenrecording

/** The screen-recording (quartz) workspace that getupdates names. */
data class ZaqData(val workspaceName: String, val departmentName: String, val transformUrl: String)
