/*
 * Builds ZennonixRequest objects for the SDK endpoints. Each static method starts a fresh
 * ZennonixRequestBuilder with a path made from the portal and project ids, fills header and query
 * maps and a string or multipart body, then calls build, which URL-encodes query values and
 * prepends the runtime base URL. A new builder per call matters because build rewrites the
 * builder's url in place. The methods share no state; every request carries appversionid and
 * frameworkid query parameters and mapid and apid headers.
 */
package app.zennonix.network;

import java.util.HashMap;


public final class ZennonixRequestFactory {

    /**
     * The class has no fields, so this shared instance carries no state; every method is static
     * and can be called without it.
     */
    public static final ZennonixRequestFactory INSTANCE =new ZennonixRequestFactory();

    /**
     * Creates a bearer token request for the Zennonix SDK.
     *
     * Sends the mapid, apid and uuid headers, the app version and
     * framework query parameters, and the given body.
     */
    public static ZennonixRequest getBearerToken(String mapid, String apid, String deviceUUID,
                                               String body, String portalId, String projectID,
                                               String frameworkId, String appVersionId) {
        // portalId and projectID are concatenated as given, without encoding; for example portal
        // "p1" and project "x9" give "/sdk/v1/p1/x9/app/bearertoken".
        ZennonixRequestBuilder builder = new ZennonixRequestBuilder(
                "/sdk/v1/"+portalId+"/"+projectID+"/app/bearertoken"
        );

        // The query string order follows HashMap iteration, not the order of the put calls. Every
        // value must be non-null, because build passes each one to URLEncoder.encode.
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("appversionid", appVersionId);
        queryParams.put("frameworkid", frameworkId);
        builder.queryParams = queryParams;

        // Unlike the other requests here, this one has no Authorization header; the device UUID
        // goes in the uuid header.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("mapid", mapid);
        headers.put("apid", apid);
        headers.put("uuid", deviceUUID);

        builder.headers = headers;
        builder.body = body;

        return builder.build();
    }

    /**
     * Creates a device add request for the Zennonix SDK.
     *
     * The device id query parameter is only sent when one is given.
     */
    public static ZennonixRequest addDevice(String authToken, String mapid, String apid,
                                          String uuid, boolean isAnonRequired, String deviceStatus,
                                          String deviceId, String requestBody, String portalId,
                                          String projectID, String frameworkId, String appVersionId) {
        ZennonixRequestBuilder builder = new ZennonixRequestBuilder(
                "/sdk/v1/"+portalId+"/"+projectID+"/device/add"
        );

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("appversionid", appVersionId);
        queryParams.put("frameworkid", frameworkId);
        // The boolean is sent as the literal text "true" or "false".
        queryParams.put("isanonrequired", String.valueOf(isAnonRequired));
        queryParams.put("devicestatus", deviceStatus);
        // A null deviceId drops the parameter entirely rather than sending an empty value, which
        // also keeps the null away from URLEncoder.encode.
        if (deviceId != null) {
            queryParams.put("deviceid", deviceId);
        }
        builder.queryParams = queryParams;

        HashMap<String, String> headers = new HashMap<>();
        // The token is sent exactly as passed, so any scheme prefix must already be part of
        // authToken.
        headers.put("Authorization", authToken);
        headers.put("mapid", mapid);
        headers.put("apid", apid);
        headers.put("uuid", uuid);
        builder.headers = headers;

        builder.body = requestBody;
        return builder.build();
    }

    /**
     * Creates an anonymous device update request for the Zennonix SDK.
     */
    public static ZennonixRequest updateAnonDevice(String authToken, String mapid, String apid,
                                                 String anonDeviceId ,String requestBody, String portalId,
                                                 String projectID, String frameworkId, String appVersionId) {

        ZennonixRequestBuilder builder = new ZennonixRequestBuilder(
                "/sdk/v1/" + portalId + "/" + projectID + "/anondevice/update"
        );

        // There is no uuid header here, unlike addDevice; the device is named by the anondeviceid
        // query parameter instead.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", authToken);
        headers.put("mapid", mapid);
        headers.put("apid", apid);
        builder.headers = headers;

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("appversionid", appVersionId);
        queryParams.put("frameworkid", frameworkId);
        // anonDeviceId is added unconditionally, so it must be non-null for build to succeed.
        queryParams.put("anondeviceid", anonDeviceId);
        builder.queryParams = queryParams;

        builder.body = requestBody;

        return builder.build();
    }

    /**
     * Creates an exception upload request for the Zennonix SDK.
     *
     * Uses the debug exception endpoint for debug builds, sends the body
     * as gzip, and adds the optional identifiers and attempt data only
     * when they are given.
     */
    public static ZennonixRequest uploadException(boolean isDebugBuild, String exceptionUUID,
                                                String authToken, String mapid, String apid,
                                                String identifier, String deviceId,
                                                String anonDeviceId, String customerId,
                                                String userId, String requestBody,
                                                String portalId, String projectID, String frameworkId,
                                                String appVersionId, Integer attempt,
                                                Long firstAttemptTime, Long lst) {

        // Only the path differs between debug and other builds. For exception UUID "e1", the debug
        // path ends in "/debug/exception/e1" and the other ends in "/exception/e1". Both use the
        // /hsdk/v1 prefix rather than /sdk/v1.
        String  fullUrl = isDebugBuild ?
                "/hsdk/v1/" + portalId + "/" + projectID + "/debug/exception/" + exceptionUUID :
                "/hsdk/v1/" + portalId + "/" + projectID + "/exception/" + exceptionUUID;

        ZennonixRequestBuilder builder = new ZennonixRequestBuilder(fullUrl);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", authToken);
        headers.put("mapid", mapid);
        headers.put("apid", apid);
        // The builder encodes only query values, so header values such as this one reach
        // ZennonixRequest unchanged.
        headers.put("Content-Encoding", "application/gzip");

        builder.headers = headers;

        // identifier, appversionid and frameworkid are always sent; the other seven entries appear
        // only when their argument is non-null.
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("identifier", identifier);
        if (deviceId != null) queryParams.put("deviceid", deviceId);
        if (anonDeviceId != null) queryParams.put("anondeviceid", anonDeviceId);
        if (customerId != null) queryParams.put("customergroupid", customerId);
        if (userId != null) queryParams.put("userid", userId);
        queryParams.put("appversionid", appVersionId);
        queryParams.put("frameworkid", frameworkId);
        // Boxed numbers become decimal strings; for example attempt 3 and firstAttemptTime 12345
        // give "attempt=3" and "firstattempttime=12345".
        if (attempt != null) queryParams.put("attempt", String.valueOf(attempt));
        if (firstAttemptTime != null) queryParams.put("firstattempttime", String.valueOf(firstAttemptTime));
        if (lst != null) queryParams.put("lst", String.valueOf(lst));

        builder.queryParams = queryParams;
        // No multipart part is set, so requestBody is the only payload.
        builder.body = requestBody;

        return builder.build();
    }

    /**
     * Creates a feedback attachment upload request for the Zennonix SDK.
     *
     * Sends the attachment as multipart form data for the given feedback id.
     */
    public static ZennonixRequest addFeedbackAttachment(String authToken, String mapid, String apid,
                                                      long feedId, String portalId,
                                                      String projectID,
                                                      ZennonixMultiPartFormData multipartData,
                                                      String frameworkId,
                                                      String appVersionId) {

        String path = "/sdk/v1/" + portalId + "/" + projectID + "/feedback/addattachment";

        ZennonixRequestBuilder builder = new ZennonixRequestBuilder(path);

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Authorization", authToken);
        headerParams.put("mapid", mapid);
        headerParams.put("apid", apid);

        builder.headers = headerParams;

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("appversionid", appVersionId);
        queryParams.put("frameworkid", frameworkId);
        // feedId is a primitive long, so this parameter is always present; for example 42 becomes
        // "feedid=42".
        queryParams.put("feedid", String.valueOf(feedId));

        builder.queryParams = queryParams;
        // body stays null here, and the attachment travels as the multipart part instead of a
        // string body.
        builder.multipart = multipartData;

        return builder.build();
    }

    /**
     * Creates a user registration request for the given device.
     */
    public static ZennonixRequest registerUser(String authToken, String mapid, String apid,
                                             String deviceId, String body, String portalId,
                                             String projectID, String frameworkId, String appVersionId) {
        // The header set matches addDevice without the uuid header.
        ZennonixRequestBuilder builder = new ZennonixRequestBuilder(
                "/sdk/v1/" + portalId + "/" + projectID + "/user/register"
        );

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("appversionid", appVersionId);
        queryParams.put("frameworkid", frameworkId);
        // deviceId is added unconditionally, so a null value makes build throw during URL
        // encoding.
        queryParams.put("deviceid", deviceId);
        builder.queryParams = queryParams;

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", authToken);
        headers.put("mapid", mapid);
        headers.put("apid", apid);
        builder.headers = headers;

        builder.body = body;

        return builder.build();
    }

    /**
     * Creates a get updates request for the Zennonix SDK.
     *
     * The customer group id query parameter is only sent when one is given.
     */
    public static ZennonixRequest getUpdates(String authToken, String mapid, String apid,
                                           String deviceId, String requestBody, String portalId,
                                           String projectID, String frameworkId, String appVersionId,
                                           String customerId) {
        ZennonixRequestBuilder builder = new ZennonixRequestBuilder(
                "/sdk/v1/" + portalId + "/" + projectID + "/getupdates"
        );

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", authToken);
        headers.put("mapid", mapid);
        headers.put("apid", apid);
        builder.headers = headers;

        HashMap<String, String> queryParams = new HashMap<>();

        // deviceid is required here while customergroupid below is optional; a null deviceId would
        // make build throw.
        queryParams.put("deviceid", deviceId);
        queryParams.put("appversionid", appVersionId);
        queryParams.put("frameworkid", frameworkId);

        // A null customerId omits the key, so the query string has no customergroupid parameter at
        // all.
        if (customerId != null) {
            queryParams.put("customergroupid", customerId);
        }

        builder.queryParams = queryParams;
        builder.body = requestBody;

        return builder.build();
    }
}
