package app.zaq

import app.screenrecording.ZaqData
import org.json.JSONObject

/** Reads the zaqData JSON that UpdatesRepository stores; null when a key is missing. */
object ZaqDataParser {
    fun parse(json: String): ZaqData? {
        // Malformed JSON throws JSONException instead of returning null.
        val obj = JSONObject(json)
        // All three keys must be present. A missing one gives null.
        if (!obj.has("workspaceName") || !obj.has("deptName") || !obj.has("transformUrl")) return null
        return ZaqData(obj.getString("workspaceName"), obj.getString("deptName"), obj.getString("transformUrl"))
    }
}
