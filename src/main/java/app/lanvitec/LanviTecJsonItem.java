/*
 * Records one cross-promotion engagement, made of an id, a timestamp and a status, and turns it
 * into JSON for the Engagement interface, reporting its size as the JSON text length and its type
 * as 7.
 */
package app.lanvitec;

import org.json.JSONException;
import org.json.JSONObject;

public final class LanviTecJsonItem implements zennonix.engagement.Engagement {
    public final long lanviTecId;
    public final long timestamp;
    public final int status;

    public LanviTecJsonItem(long lanviTecId, long timestamp, int status) {
        this.lanviTecId = lanviTecId;
        this.timestamp = timestamp;
        this.status = status;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("crosspromoid", this.lanviTecId);
        jSONObject.put("timestamp", this.timestamp);
        jSONObject.put("status", this.status);
        return jSONObject;
    }

    @Override
    public final int size() throws JSONException {
        // Builds the JSON afresh on each call; {"crosspromoid":12,"timestamp":1000,"status":1} is
        // 47 characters whatever the key order.
        String string = toJson().toString();
        if (string != null) {
            return string.length();
        }
        return 0;
    }

    @Override
    public final int type() {
        return 7;
    }
}
