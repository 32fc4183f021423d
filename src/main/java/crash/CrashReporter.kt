package crash

import android.content.Context
import app.session.DeviceTrackingManager
import app.session.ZennonixConfig
import app.zennonix.network.ZennonixRepository
import app.zennonix.sync.ApptiscRequestHolder
import zennonix.core.ZennonixDatabaseHolder

/**
 * The service ServiceFactory index 0 builds (ServiceLocator.networkClient): the SDK's upload collaborators in one
 * place, in the order the factory passes them. Nothing in this build reads more than the holder.
 */
class CrashReporter(
    val context: Context,
    val zennonixAuthProtocol: ZennonixRepository,
    val zennonixUserManager: ApptiscRequestHolder,
    val zennonixDB: ZennonixDatabaseHolder,
    val zennonixDeviceManager: ZennonixConfig,
    val zennonixDeviceTrackingState: DeviceTrackingManager,
)
