package zennonix.engagement;

import org.json.JSONException;
import org.json.JSONObject;

/** One record of usage data (a session, event, screen ...) queued for the engagement upload. */
public interface Engagement {
    JSONObject toJson() throws JSONException;

    /** One of the EventType codes; it picks the payload array the record goes into. */
    int type();

    /**
     * Declares JSONException because an implementation may build its JSON to measure it, as
     * CustomEvent does.
     */
    int size() throws JSONException;
}
