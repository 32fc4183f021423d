package sdkserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in SDK server's exception part: /hsdk/v1/{portal}/{project}[/debug]/exception/{kind}
 * (kind 1 crashes, 2 non-fatals, anr) keeps each decompressed body {meta, exceptiondetails} under
 * its kind, with the query it came with.
 */
public final class ExceptionEndpoints {
    /** One upload: its query (deviceid or anondeviceid, attempt, firstattempttime, lst...) and body. */
    public static final class Upload {
        public final Map<String, String> query;
        public final String body;

        Upload(Map<String, String> query, String body) {
            this.query = query;
            this.body = body;
        }
    }

    private final Map<String, List<Upload>> uploads = new ConcurrentHashMap<>();
    /** While true, uploads are refused as throttled (a test sets it). */
    public volatile boolean throttle;

    /** The uploads received for kind "1", "2" or "anr", oldest first. */
    public List<Upload> uploads(String kind) {
        List<Upload> list = uploads.get(kind);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The reply for an exception upload, or null when parts is not such a path. */
    String route(String[] parts, Map<String, String> query, String body, boolean deviceKnown) {
        // "", "hsdk", "v1", portal, project, ["debug",] "exception", kind
        if (parts.length < 7 || !parts[1].equals("hsdk") || !parts[2].equals("v1")) return null;
        String kind = parts[parts.length - 1];
        if (!parts[parts.length - 2].equals("exception") || !(kind.equals("1") || kind.equals("2") || kind.equals("anr"))) {
            return null;
        }
        if (!deviceKnown || body == null || !body.trim().startsWith("{")) return failure("INVALID_DATA");
        if (throttle) return failure("URL_ROLLING_THROTTLES_LIMIT_EXCEEDED");
        uploads.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(new Upload(query, body));
        return "{\"result\":\"success\",\"data\":{}}";
    }

    private static String failure(String code) {
        return "{\"result\":\"failure\",\"error_code\":\"" + code + "\"}";
    }
}
