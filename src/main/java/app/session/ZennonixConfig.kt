/*
 * Keeps this install's device record and registers it with the server. getCurrentDevice looks up
 * the row by the runtime's device id. When there is none, it fills a new record from Build, the
 * system display metrics, the default time zone and runtime values, inserts it, and remembers its
 * row id. saveRegistration serializes the record and sends it either as an add-device request or
 * as an anonymous-device update. After a successful add it stores the ids the server returned
 * through saveDevice. The companion lookup by row id falls back to the current device when no row
 * matches.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import app.zennonix.network.ApiResponse
import app.zennonix.network.EventConfig
import app.zennonix.network.ZennonixRequestFactory
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import push.PushService
import zennonix.core.ZennonixDatabaseHolder
import zennonix.core.ZennonixRuntime
import zennonix.token.TokenManager

/** SyncCoroutine.syncAccount and fetchToken name the device manager AccountsAdapter. */
typealias AccountsAdapter = ZennonixConfig

/**
 * The device manager: the ZennonixDeviceInfo row of this install, and its registration with the
 * server (device/add with the app JWT, anondevice/update with the anonymous one), which
 * SyncCoroutine.syncAccount runs before every authenticated call.
 */
class ZennonixConfig(
    val context: Context,
    val network: EventConfig,
    val dbHolder: ZennonixDatabaseHolder,
    val tokenManager: TokenManager,
    val trackingManager: DeviceTrackingManager,
    val pushService: PushService,
    val preferences: SharedPreferences,
) {
    val mutex = Mutex()
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    /** The row id of this install's device row, -1 until it is read. */
    @Volatile
    var deviceRowId = -1
    val accountStore: Context get() = context

    /** This install's device row, written on first use with the device's facts. */
    suspend fun getCurrentDevice(): DeviceRegistration? = ZennonixRuntime.withDatabase(dbHolder) { db ->
        val dao = db.deviceDao()
        // The uuid is the lookup key, so every call with the same runtime device id reaches the
        // same row.
        val uuid = ZennonixRuntime.deviceId()
        var device = dao.getByUuid(uuid)
        if (device == null) {
            device = describe(DeviceRegistration(uuid))
            // This runs only on the first call for a uuid. The new row's id is taken from the
            // insert so the record can later be updated in place.
            device.rowId = dao.insert(device).toInt()
        }
        // deviceRowId is refreshed on every call, whether the row was found or just created.
        deviceRowId = device.rowId
        device
    }

    suspend fun fetchRegistration(): DeviceRegistration? = getCurrentDevice()

    suspend fun getCurrentDeviceInfo(): DeviceRegistration? = getCurrentDevice()

    suspend fun saveDevice(device: DeviceRegistration) {
        ZennonixRuntime.withDatabase(dbHolder) { db -> db.deviceDao().update(device) }
    }

    private fun describe(device: DeviceRegistration): DeviceRegistration {
        val metrics = Resources.getSystem().displayMetrics
        // A null Build.MODEL is stored as an empty string.
        device.model = Build.MODEL ?: ""
        device.deviceType = "mobile"
        device.appVersionName = ZennonixRuntime.getAppVersionName(context)
        device.appVersionCode = ZennonixRuntime.getAppVersionCode(context)
        device.serviceProvider = ZennonixRuntime.getServiceProvider(context)
        device.timeZone = TimeZone.getDefault().id
        // ram and rom are always stored empty, so toJson sends them as empty strings.
        device.ram = ""
        device.rom = ""
        device.osVersion = ZennonixRuntime.getOSVersion()
        // The pixel sizes are stored as text. A 1080 by 2400 display, for example, gives "1080"
        // and "2400".
        device.screenWidth = metrics.widthPixels.toString()
        device.screenHeight = metrics.heightPixels.toString()
        device.zennonixAppVersionId = ZennonixRuntime.getAppVersionId(context)
        device.zennonixFrameworkId = ZennonixRuntime.getFrameworkId()
        device.zennonixApid = ZennonixRuntime.getApId()
        device.zennonixMapId = ZennonixRuntime.getMapId()
        return device
    }

    /**
     * Sends the registration with [jwt]: mode 12 registers a new device, 4 sends a known one
     * again (device/add with its deviceid), 8 updates the anonymous device.
     */
    suspend fun saveRegistration(device: DeviceRegistration, jwt: String, mode: Int): ApiResponse {
        val body = ZennonixRuntime.prepareRequestBody(context, device.toJson().toString())
        // Only mode 8 takes the anonymous update path. Modes 4, 12 and any other value go to
        // addDevice.
        val request = if (mode == 8) {
            ZennonixRequestFactory.updateAnonDevice(
                "Bearer $jwt", device.zennonixMapId, device.zennonixApid, device.anonymousId, body,
                ZennonixRuntime.getPortalId(), ZennonixRuntime.getProjectId(), device.zennonixFrameworkId,
                device.zennonixAppVersionId
            )
        } else {
            // Mode 12 passes null as the device id. Every other mode on this branch passes the
            // stored deviceId, which is the empty string on a newly created record until a
            // successful add fills it in.
            ZennonixRequestFactory.addDevice(
                "Bearer $jwt", device.zennonixMapId, device.zennonixApid, device.uuid, true,
                trackingManager.getTrackingStatus().toString(), if (mode == 12) null else device.deviceId, body,
                ZennonixRuntime.getPortalId(), ZennonixRuntime.getProjectId(), device.zennonixFrameworkId,
                device.zennonixAppVersionId
            )
        }
        val response = network.execute(request)
        // Only a successful add changes and saves the record. An anonymous update leaves isValid
        // and the stored ids as they were.
        if (response.success && mode != 8) {
            // optString keeps the current value when the response lacks the key. A reply without
            // "anondeviceid", for example, leaves anonymousId unchanged.
            device.deviceId = response.data.optString("deviceid", device.deviceId)
            device.anonymousId = response.data.optString("anondeviceid", device.anonymousId)
            device.isValid = true
            saveDevice(device)
        }
        return response
    }

    companion object {
        @JvmStatic
        suspend fun getDeviceInfo(config: ZennonixConfig, rowId: Int): DeviceRegistration? =
            ZennonixRuntime.withDatabase(config.dbHolder) { db -> db.deviceDao().getByRowId(rowId) } ?: config.getCurrentDevice()
    }
}
