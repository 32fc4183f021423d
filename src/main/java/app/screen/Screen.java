/*
 * Record of one visit to a named screen, filled in by ScreenTracker and sent to analytics as JSON.
 * Numeric fields start at -1 and strings at empty until they are set. toJson writes every field
 * under lowercase keys, with networkbandwidth fixed at 0, and size is the length of that JSON
 * text. Two Screens are equal when their names match, whatever their timings.
 */
package app.screen;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import zennonix.engagement.Engagement;

public final class Screen implements Engagement {
    public final String screenName;
    public long startTime;
    public long endTime;
    public long sessionStartTime;
    public int networkStatus;
    public String serviceProvider;
    public int orientation;
    public int batteryIn;
    public int batteryOut;
    public String edge;
    public Screen(String screenName){
        this.screenName = screenName;
        // -1 marks a value not yet filled; createScreen sets these at the start, and the tracker's
        // end methods set batteryOut.
        this.networkStatus = -1;
        this.serviceProvider = "";
        this.orientation = -1;
        this.batteryIn = -1;
        this.batteryOut = -1;
        this.edge = "";
    }
    @Override
    public int type(){
        return 4;
    }
    @Override
    public JSONObject toJson() throws JSONException{
        JSONObject item = new JSONObject();
        item.put("screen",this.screenName);
        item.put("networkstatus",this.networkStatus);
        item.put("networkbandwidth",0);
        item.put("serviceprovider",this.serviceProvider);
        item.put("orientation",this.orientation);
        item.put("batteryin",this.batteryIn);
        item.put("batteryout",this.batteryOut);
        item.put("edge",this.edge);
        item.put("starttime",this.startTime);
        item.put("endtime",this.endTime);
        item.put("sessionstarttime",this.sessionStartTime);
        return item;
    }
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Screen)) return false;

        Screen screen = (Screen) other;
        // Only the name counts, so two visits to the same screen compare equal and share a hash
        // code.
        return Intrinsics.areEqual(screenName, screen.screenName);
    }
    @Override
    public int hashCode() {
        return screenName.hashCode();
    }
    @Override
    public int size() throws JSONException {
        // Serializes the whole record on each call; e.g. a JSON text of 180 characters gives a
        // size of 180.
        String json = this.toJson().toString();
        return json != null ? json.length() : 0;
    }
    @Override
    public String toString() {
        return "Screen(screenName="+this.screenName+")";
    }

}
