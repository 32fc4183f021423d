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
        // Unlike FetchJob, an incomplete registration (no server device id yet) is not replaced by
        // the current device; it fails with status 4.
        if (currentDeviceInfo.deviceId.isEmpty()) {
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
                    currentDeviceInfo.deviceId
                } else {
                    currentDeviceInfo.anonymousId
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
