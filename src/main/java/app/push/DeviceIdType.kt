package app.push

/** Whether a push registration names the device by its id or anonymously. */
enum class DeviceIdType { WITH_ID, ANON }
