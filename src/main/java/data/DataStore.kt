package data

import android.content.Context
import android.content.SharedPreferences
import app.session.DeviceTrackingManager
import app.session.ZennonixConfig
import app.zennonix.network.ZennonixRepository
import app.zennonix.sync.ApptiscRequestHolder

/**
 * The service ServiceFactory index 21 builds (ServiceLocator.cache, handed to EventStore): the SDK's settings and
 * upload collaborators in one place, in the order the factory passes them.
 */
class DataStore(
    val context: Context,
    val preferences: SharedPreferences,
    val zennonixDeviceManager: ZennonixConfig,
    val zennonixUserManager: ApptiscRequestHolder,
    val zennonixDeviceTrackingState: DeviceTrackingManager,
    val zennonixAuthProtocol: ZennonixRepository,
)
