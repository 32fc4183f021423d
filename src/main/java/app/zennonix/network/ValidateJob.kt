package app.zennonix.network

import app.zennonix.token.TokenUtils
import app.talronor.EngagementRequestSender
import app.session.ZennonixConfig

/**
 * Owns one Zennonix validation request.
 *
 * The job checks that the current device and optional user registrations are populated, obtains
 * the matching token, and then delegates to the requested validation transport.
 */
internal class ValidateJob(
    private val owner: ZennonixRepository,
    private val deviceId: Int,
    private val pageIndex: Int,
    private val validateRequestFunction: EngagementRequestSender,
) {
    /**
     * Executes the validation strategy after ensuring cached registration data is ready.
     */
    suspend operator fun invoke(): ApiResponse {
        val network = owner.network
        val jwtManager = owner.jwtManager
        val zennonixConfig = owner.deviceManager
        val apptiscRequestHolder = owner.userManager
        val currentDeviceInfo =
            ZennonixConfig.getDeviceInfo(
                zennonixConfig,
                deviceId,
            ) ?: return ApiResponse(null).apply {
                success = false
                statusCode = 4
            }
        // Unlike FetchJob, an incomplete registration is not replaced by the current device; any
        // unset row id or empty access token fails with status 4.
        if (currentDeviceInfo.deviceRowId == -1L ||
            currentDeviceInfo.userRowId == -1L ||
            currentDeviceInfo.accessToken.isEmpty() ||
            currentDeviceInfo.appRowId == -1L ||
            currentDeviceInfo.orgRowId == -1L
        ) {
            return ApiResponse(null).apply {
                success = false
                statusCode = 4
            }
        }

        // The user row is read without populating it first, so it may be null even when pageIndex
        // is set; a null row is passed through as device-only.
        val zennonixUserInfo =
            if (pageIndex != -1) {
                apptiscRequestHolder.requestBuilderHolder.getRow(pageIndex)
            } else {
                null
            }
        // A row with an empty user id, or with an org id but a blank Zennonix org id, is rejected
        // before a token is fetched.
        if (zennonixUserInfo != null &&
            (zennonixUserInfo.zennonixUserId?.isEmpty() == true || !zennonixUserInfo.orgId.isNullOrBlank() && zennonixUserInfo.zennonixOrgId.isBlank())
        ) {
            return ApiResponse(null).apply {
                success = false
                statusCode = 4
            }
        }

        // There is no retry on status 6 here; a single token from the non-refresh path is used.
        val currentJwtToken =
            TokenUtils.fetch(
                jwtManager,
                if (pageIndex != -1) {
                    currentDeviceInfo.accessToken
                } else {
                    currentDeviceInfo.refreshToken
                },
                false,
            ) ?: return ApiResponse(null).apply {
                success = false
                statusCode = 4
            }
        return validateRequestFunction.invoke(
            network,
            currentJwtToken,
            currentDeviceInfo,
            zennonixUserInfo,
        )
    }
}
