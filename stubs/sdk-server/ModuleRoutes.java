package sdkserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK server's module endpoints (not the real service): keeps the push token each
 * device registers (pushnotification/device), the push stats it uploads (channel/add), and adds the
 * modules' getupdates sections (rateus, appupdate, lanvitec, remoteconfig) read from their own
 * settings file.
 */
public final class ModuleRoutes {
    private final Path sectionsFile;
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    private final Map<String, List<String>> pushStats = new ConcurrentHashMap<>();

    public ModuleRoutes(Path sectionsFile) {
        this.sectionsFile = sectionsFile;
    }

    /** The push token the device registered last, or null. */
    public String pushToken(String deviceId) {
        return pushTokens.get(deviceId);
    }

    /** The push stats bodies the device uploaded, oldest first. */
    public List<String> pushStats(String deviceId) {
        List<String> list = pushStats.get(deviceId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * The reply data for a module endpoint of a known device, or null when the endpoint is not one
     * of these. A bad request throws, which the server answers as INVALID_DATA.
     */
    public String route(String endpoint, String deviceId, String notificationId, String body) {
        switch (endpoint) {
            case "pushnotification/device":
                if (notificationId == null || notificationId.isEmpty()) throw new IllegalArgumentException("notificationid");
                pushTokens.put(deviceId, notificationId);
                return "{}";
            case "channel/add": {
                // The body comes decompressed (gzip, raw or Base64) by the server.
                if (body == null || !body.trim().startsWith("{")) throw new IllegalArgumentException("body");
                pushStats.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>()).add(body);
                return "{}";
            }
            default:
                return null;
        }
    }

    /** The getupdates data with the module sections of the settings file added. */
    public String withSections(String settings) throws IOException {
        String sections = Files.exists(sectionsFile) ? Files.readString(sectionsFile).trim() : "{}";
        String inner = sections.substring(1, sections.length() - 1).trim();
        if (inner.isEmpty()) return settings;
        String base = settings.trim();
        String baseInner = base.substring(1, base.length() - 1).trim();
        return "{" + baseInner + (baseInner.isEmpty() ? "" : ",") + inner + "}";
    }
}
