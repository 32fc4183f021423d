package app.push

/** The stored push registration: the device token, how the device is named, and unsent or not. */
internal data class NotificationStatus(val nfId: String, val type: DeviceIdType, val isDirty: Boolean)
