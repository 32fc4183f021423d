package app.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This install as the SDK registers it (table ZennonixDeviceInfo, also read as DeviceInfo and
 * ZennonixDeviceInfo): the device facts sent to device/add and as an upload's "meta", the server's
 * device and anonymous ids, and the flags that say what still has to be sent (isDirty: the
 * registration must be sent again; isAnonDirty: the anonymous device must be updated).
 */
public final class DeviceRegistration {
    public String uuid;
    public String model;
    public String deviceType;
    public String appVersionName;
    public String appVersionCode;
    public String serviceProvider;
    public String timeZone;
    public String ram;
    public String rom;
    public String osVersion;
    public String screenWidth;
    public String screenHeight;
    public String zennonixAppVersionId;
    public String zennonixAppReleaseVersionId = "";
    public String zennonixPlatformId = "";
    public String zennonixFrameworkId;
    public String zennonixAaid = "";
    public String zennonixApid;
    public String zennonixMapId;
    public String zennonixRsaKey = "";
    /**
     * A new registration starts dirty, so it is sent at least once.
     */
    public boolean isDirty = true;
    public boolean isAnonDirty;
    public boolean isValid;
    /**
     * The -1 ids stay until something sets them.
     */
    public int deviceTypeId = -1;
    public int timeZoneId = -1;
    public int modelId = -1;
    /**
     * Empty until the server answers; toJson leaves deviceid and anondeviceid out while they are
     * empty, so a first registration sends neither.
     */
    public String deviceId = "";
    public String anonymousId = "";
    public int osVersionId = -1;
    public long flagTime;
    /**
     * Never set elsewhere here, so every row and upload says "android".
     */
    public String os = "android";
    public int rowId;

    public DeviceRegistration(String uuid) {
        this.uuid = uuid;
    }

    /** The device facts as device/add takes them and as the "meta" of an upload. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uuid", uuid);
        json.put("model", model);
        json.put("devicetype", deviceType);
        json.put("appversionname", appVersionName);
        json.put("appversioncode", appVersionCode);
        json.put("serviceprovider", serviceProvider);
        json.put("timezone", timeZone);
        json.put("ram", ram);
        json.put("rom", rom);
        json.put("osversion", osVersion);
        json.put("screenwidth", screenWidth);
        json.put("screenheight", screenHeight);
        json.put("os", os);
        // An empty id is omitted rather than sent as "deviceid": "".
        if (!deviceId.isEmpty()) json.put("deviceid", deviceId);
        if (!anonymousId.isEmpty()) json.put("anondeviceid", anonymousId);
        return json;
    }
}
