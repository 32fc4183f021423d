package app.zennonix.network

import app.zennonix.token.TokenUtils
import app.session.ZennonixConfig
import app.session.SyncCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Owns one authenticated fetch for an Zennonix [ZennonixRepository] operation.
 *
 * The job resolves device/user registration state, obtains the matching token, executes
 * [requestFunction], and retries once with a refreshed token when the response status is 6.
 */
internal class FetchJob(
    private val owner: ZennonixRepository,
    private val deviceId: Int,
    private val pageIndex: Int,
    private val requestFunction: SuspendRequestFunction,
) : suspend (CoroutineScope) -> ApiResponse {
    /** The withContext form ZennonixRepository.execute uses: (..., completion). */
    constructor(owner: ZennonixRepository, deviceId: Int, pageIndex: Int, requestFunction: SuspendRequestFunction, completion: Continuation<*>?) :
        this(owner, deviceId, pageIndex, requestFunction)

    override suspend fun invoke(scope: CoroutineScope): ApiResponse = invoke()

    /**
     * Builds the context and executes [requestFunction] against the Zennonix backend.
     *
     * The current-device registration is required for all calls. User registration is looked up
     * only when [pageIndex] is not -1; otherwise the device refresh token is used and `null` user
     * information is passed to [requestFunction].
     */
    suspend operator fun invoke(): ApiResponse {
        val network = owner.network
        val jwtManager = owner.jwtManager
        val zennonixConfig = owner.deviceManager
        val apptiscRequestHolder = owner.userManager
        val zennonixStorage = owner.resetManager

        // A missing registration for deviceId fails with status 4 before any sync or network call
        // is attempted.
        val currentDeviceInfo =
            ZennonixConfig.getDeviceInfo(
                zennonixConfig,
                deviceId,
            ) ?: return ApiResponse(null).apply {
                success = false
                statusCode = 4
            }
        // Sync runs without a user holder, so only device state is refreshed; a failed sync is
        // returned unchanged and no token is fetched.
        val syncResponse =
            SyncCoroutine().syncAccount(zennonixConfig)
        if (!syncResponse.success) {
            return syncResponse
        }
        // A pageIndex of -1 means a device-only call: no user row is populated and requestFunction
        // receives null user info.
        val zennonixUserInfo =
            if (pageIndex == -1) {
                null
            } else {
                val response = apptiscRequestHolder.populateUserRowId(pageIndex, false)
                if (!response.success) return response
                apptiscRequestHolder.requestBuilderHolder.getRow(pageIndex)
            }

        // The current device is required even when deviceId's registration is complete, so a
        // missing one throws instead of returning a status.
        val deviceManagerCurrentDeviceInfo =
            zennonixConfig.getCurrentDeviceInfo()
                ?: run {
                    throw IllegalStateException("Zennonix current device info is null.")
                }

        // The deviceId registration is used only once the server gave it a device id; otherwise
        // the current device registration takes its place.
        val deviceRegistrationToUse =
            if (currentDeviceInfo.deviceId.isNotEmpty()) {
                currentDeviceInfo
            } else {
                deviceManagerCurrentDeviceInfo
            }
        // Without a server device id the call fails with status 4 before any token is requested.
        deviceRegistrationToUse.deviceId.ifEmpty { null }
            ?: return ApiResponse(null).apply {
                success = false
                statusCode = 4
            }

        // User calls are signed with the device's JWT and device-only calls with the anonymous
        // device's; false asks for the existing token rather than a refreshed one.
        val currentJwtToken =
            TokenUtils.fetch(
                jwtManager,
                if (pageIndex != -1) {
                    deviceRegistrationToUse.deviceId
                } else {
                    deviceRegistrationToUse.anonymousId
                },
                false,
            ) ?: return ApiResponse(null).apply {
                success = false
                statusCode = 4
            }

        val result =
            requestFunction.invoke(
                network,
                currentJwtToken,
                deviceRegistrationToUse,
                zennonixUserInfo,
            )
        if (!result.success) {
            // Statuses 9 and 10 clear the stored state.
            when (result.statusCode) {
                9, 10 -> {
                    zennonixStorage.reset()
                }
            }
        }

        // Status 6 gets exactly one retry with a refreshed token; the retry's result is returned
        // as is, even if it fails again.
        if (!result.success &&
            result.statusCode == 6
        ) {
            // The same token choice as the first attempt is kept, with true requesting a refresh.
            val newJwtToken =
                TokenUtils.fetch(
                    jwtManager,
                    if (pageIndex != -1) {
                        deviceRegistrationToUse.deviceId
                    } else {
                        deviceRegistrationToUse.anonymousId
                    },
                    true,
                ) ?: return ApiResponse(null).apply {
                    success = false
                    statusCode = 4
                }
            return requestFunction.invoke(
                network,
                newJwtToken,
                deviceRegistrationToUse,
                zennonixUserInfo,
            )
        }
        return result
    }
}
