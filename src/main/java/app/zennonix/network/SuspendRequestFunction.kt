package app.zennonix.network

import app.session.DeviceRegistration
import app.zennonix.sync.ZennonixUserInfo

/**
 * An authenticated SDK call as FetchJob runs it: given the network, the JWT, the registered
 * device and the user (null for device-only calls), it sends its request (EngagementRequestSender).
 */
typealias SuspendRequestFunction = suspend (EventConfig, String?, DeviceRegistration, ZennonixUserInfo?) -> ApiResponse
