package app.feedback3

import app.zennonix.network.SuspendRequestFunction
import app.zennonix.network.ZennonixRequestBuilder
import zennonix.core.ZennonixRuntime

/**
 * The feedback create call: POST .../feedback/add with the feedback JSON as its body and the guest
 * address (mam) when one was picked; the reply's data.feedid names the feedback for its
 * attachments.
 */
internal fun createFeedbackRequest(feedback: FeedbackEntity, manager: FeedbackManager, isDebug: Boolean): SuspendRequestFunction =
    { network, authToken, appData, _ ->
        val path = "/sdk/v1/" + ZennonixRuntime.getPortalId() + "/" + ZennonixRuntime.getProjectId() +
            (if (isDebug) "/debug" else "") + "/feedback/add"
        val builder = ZennonixRequestBuilder(path)
        builder.headers = hashMapOf("Authorization" to "Bearer $authToken", "mapid" to appData.zennonixMapId, "apid" to appData.zennonixApid)
        builder.queryParams = hashMapOf("appversionid" to appData.zennonixAppVersionId, "frameworkid" to appData.zennonixFrameworkId)
        if (!feedback.guestMam.isNullOrBlank()) builder.queryParams["mam"] = feedback.guestMam
        builder.body = feedback.feedInfoJson
        network.execute(builder.build())
    }
