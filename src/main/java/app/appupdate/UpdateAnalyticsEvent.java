/*
 * Records one update-alert analytics event and turns it into a JSON object with fixed lower-case
 * keys. size reports the character length of that JSON text.
 */
package app.appupdate;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateAnalyticsEvent implements zennonix.engagement.Engagement {
    public final String action;
    public String edge;
    public int networkStatus;
    public final long sessionStartTime;
    public final long triggeredTime;
    public final String updateId;

    public UpdateAnalyticsEvent(String action, long sessionStartTime, long triggeredTime, String updateId) {
        this.action = action;
        this.sessionStartTime = sessionStartTime;
        this.triggeredTime = triggeredTime;
        this.updateId = updateId;
        // edge starts empty and networkStatus at -1; both stay mutable so a caller can set them
        // before the event is serialized.
        this.edge = "";
        this.networkStatus = -1;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        String str = this.action;
        // A blank action yields null instead of an object, and size then counts that as 0.
        if (kotlin.text.StringsKt.isBlank(str)) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("action", str);
        jSONObject.put("sessionstarttime", this.sessionStartTime);
        jSONObject.put("triggeredtime", this.triggeredTime);
        jSONObject.put("updateid", this.updateId);
        jSONObject.put("edge", this.edge);
        jSONObject.put("networkstatus", this.networkStatus);
        // Bandwidth is always sent as 0.
        jSONObject.put("networkbandwidth", 0);
        return jSONObject;
    }

    @Override
    public int size() throws JSONException {
        // Builds the JSON afresh on each call, so the size reflects the current edge and
        // networkStatus.
        JSONObject jSONObjecta = toJson();
        String string = jSONObjecta != null ? jSONObjecta.toString() : null;
        if (string != null) {
            return string.length();
        }
        return 0;
    }

    @Override
    public int type() {
        return 5;
    }
}
