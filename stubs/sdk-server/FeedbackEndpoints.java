package sdkserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * The stand-in SDK server's feedback part: feedback/add keeps the feedback body and answers its
 * feedid; feedback/addattachment?feedid= keeps each multipart file (attachment,
 * logfile_compressed, dyninfo_compressed) under that feedback.
 */
public final class FeedbackEndpoints {
    /** One received file: its part name, file name and bytes. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The feedback bodies by feedid, and the files received for each. */
    public final Map<Long, String> feedbacks = new ConcurrentHashMap<>();
    public final Map<Long, List<Part>> attachments = new ConcurrentHashMap<>();
    /** While true, both endpoints fail as a server that is down would (a test sets it). */
    public volatile boolean refuse;
    private long nextFeedId = 1000;

    /** The reply for a feedback endpoint, or null when the endpoint is not one of these. */
    String route(String endpoint, HttpExchange ex, Map<String, String> query, byte[] body) throws IOException {
        if (!endpoint.equals("feedback/add") && !endpoint.equals("feedback/addattachment")) return null;
        if (refuse) return "{\"result\":\"failure\",\"error_code\":\"SERVER_ERROR\"}";
        if (endpoint.equals("feedback/add")) {
            long feedId;
            synchronized (this) {
                feedId = nextFeedId++;
            }
            feedbacks.put(feedId, text(body));
            attachments.put(feedId, new ArrayList<>());
            return "{\"result\":\"success\",\"data\":{\"feedid\":" + feedId + "}}";
        }
        List<Part> files = attachments.get(Long.parseLong(query.getOrDefault("feedid", "0")));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (files == null || type == null || !type.contains("boundary=")) {
            return "{\"result\":\"failure\",\"error_code\":\"INVALID_DATA\"}";
        }
        files.addAll(parts(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "")));
        return "{\"result\":\"success\",\"data\":{}}";
    }

    private static String text(byte[] body) throws IOException {
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                body = in.readAllBytes();
            }
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body at its boundary into named parts. */
    static List<Part> parts(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, marker, 0);
        while (start >= 0) {
            int headerStart = start + marker.length + 2;
            int next = indexOf(body, marker, headerStart);
            if (next < 0 || headerStart > body.length) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.ISO_8859_1);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            parts.add(new Part(attribute(headers, "name"), attribute(headers, "filename"), content));
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) at = headers.indexOf(";" + key + "=\"");
        if (at < 0) return "";
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
