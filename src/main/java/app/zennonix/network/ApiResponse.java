/*
 * Turns a raw JSON response string into success, statusCode and data. A "result" of "success" sets
 * code 2 and takes the "data" object. A "failure" maps "error_code" to codes 5 to 10, with any
 * other error code giving 4. A null input, unparsable JSON or any other result also gives success
 * false and code 4.
 */
package app.zennonix.network;

import org.json.JSONObject;

public final class ApiResponse {
    public boolean success;
    public int statusCode = 1;
    public JSONObject data = new JSONObject();

    public ApiResponse(String str) {
        try {
            if (str != null) {
                JSONObject json = new JSONObject(str);

                String result = json.optString("result");
                if ("success".equals(result)) {
                    this.success = true;
                    this.statusCode = 2;
                    // A success reply without a "data" object still gets an empty one, so callers
                    // can read data without a null check.
                    JSONObject dataObject = json.optJSONObject("data");
                    if (dataObject == null) {
                        dataObject = new JSONObject();
                    }
                    this.data = dataObject;
                } else if ("failure".equals(result)) {
                    this.success = false;
                    String errorCode = json.optString("error_code");
                    // optString returns an empty string for a missing key, so {"result":"failure"}
                    // reaches the default case and gives 4.
                    this.statusCode = errorCode != null ? switch (errorCode) {
                        case "INVALID_DATA" -> 9;
                        case "INVALID_ATTEMPT" -> 10;
                        case "INVALID_UUID" -> 8;
                        case "INVALID_TOKEN" -> 7;
                        case "SESSION_TOKEN_EXPIRED" -> 6;
                        case "URL_ROLLING_THROTTLES_LIMIT_EXCEEDED" -> 5;
                        default -> 4;
                    } : 4;
                } else {
                    this.success = false;
                    this.statusCode = 4;
                }
            } else {
                this.success = false;
                this.statusCode = 4;
            }
        } catch (Exception e) {
            this.success = false;
            this.statusCode = 4;
        }
    }
}
