/*
 * Bridges a LiveData of JSONObject into a suspended coroutine. The observer resumes the waiting
 * continuation with the first value it receives and then unregisters itself from the LiveData. For
 * kind 0 it first parses an update-check response into AlertData, or null when there is no update.
 * Kinds 1 and 2 hand on the JSONObject itself. Any exception raised while handling a value is
 * rethrown unchanged, checked ones included.
 */
package app.appupdate;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import org.json.JSONObject;

/**
 * One observer class with three behaviours chosen by kind. Kinds 0 to 2 complete a continuation
 * once from LiveData and then detach.
 */
public final class WeakRefObserver implements Observer {
    /**
     * Selects the branch in onChanged; any value other than 0, 1 or 2 makes onChanged do nothing
     * and leaves the observer registered.
     */
    public final int kind;
    /**
     * The LiveData this observer removes itself from once it has handled a value.
     */
    public Object ref;
    /**
     * The continuation that is resumed with the result.
     */
    public final Object target;

    /**
     * Does not register itself; the caller must add this observer to the same LiveData passed
     * here, so that the later removeObserver detaches it.
     */
    public WeakRefObserver(CancellableContinuation cancellableContinuation, LiveData liveData, int kind) {
        this.kind = kind;
        this.target = cancellableContinuation;
        this.ref = liveData;
    }

    @Override
    public final void onChanged(Object obj) {
        try {
            int i = this.kind;
            Object target = this.target;
            switch (i) {
                case 0:
                    JSONObject jSONObject = (JSONObject) obj;
                    CancellableContinuation cancellableContinuation = (CancellableContinuation) target;
                    // A null value, or a hasupdate flag that is false or missing, resumes with
                    // null, meaning no alert is shown.
                    if (jSONObject == null || !jSONObject.optBoolean("hasupdate")) {
                        cancellableContinuation.resumeWith(null);
                    } else {
                        JSONObject optJSONObject = jSONObject.optJSONObject("popupinfo");
                        JSONObject optJSONObject2 = jSONObject.optJSONObject("updatedetails");
                        // getString throws when updateid, latestversion or option is absent, so
                        // such a response ends in an exception before the continuation is resumed
                        // or the observer is removed.
                        String string = jSONObject.getString("updateid");
                        Intrinsics.checkNotNullExpressionValue(string, "this.getString(\"updateid\")");
                        String string2 = jSONObject.getString("latestversion");
                        Intrinsics.checkNotNullExpressionValue(string2, "this.getString(\"latestversion\")");
                        // optString returns "" for a missing key, so these null fallbacks only
                        // apply when popupinfo itself is absent.
                        String optString = optJSONObject != null ? optJSONObject.optString("title") : null;
                        if (optString == null) {
                            optString = "";
                        }
                        String optString2 = optJSONObject != null ? optJSONObject.optString("description") : null;
                        if (optString2 == null) {
                            optString2 = "";
                        }
                        String optString3 = optJSONObject != null ? optJSONObject.optString("remindmelater") : null;
                        if (optString3 == null) {
                            optString3 = "";
                        }
                        String optString4 = optJSONObject != null ? optJSONObject.optString("updatenow") : null;
                        // The update-button text falls back to installlater when updatenow is
                        // blank, and to "" when both are blank; for example, updatenow "" with
                        // installlater "Install" gives "Install".
                        if (optString4 == null || kotlin.text.StringsKt.isBlank(optString4)) {
                            String optString5 = optJSONObject != null ? optJSONObject.optString("installlater") : null;
                            if (optString5 == null || !(!kotlin.text.StringsKt.isBlank(optString5))) {
                                optString4 = "";
                            } else {
                                optString4 = optJSONObject != null ? optJSONObject.optString("installlater") : null;
                                if (optString4 == null) {
                                    optString4 = "";
                                }
                            }
                        }
                        String optString6 = optJSONObject != null ? optJSONObject.optString("ignore") : null;
                        if (optString6 == null) {
                            optString6 = "";
                        }
                        String string3 = jSONObject.getString("option");
                        Intrinsics.checkNotNullExpressionValue(string3, "this.getString(\"option\")");
                        String optString7 = optJSONObject2 != null ? optJSONObject2.optString("reminder") : null;
                        if (optString7 == null) {
                            // "0" applies only when updatedetails is absent; a missing reminder
                            // key inside it yields "".
                            optString7 = "0";
                        }
                        // optInt also returns 0 for a missing toforce key, the same as when
                        // updatedetails is absent.
                        int optInt = optJSONObject2 != null ? optJSONObject2.optInt("toforce") : 0;
                        // Popuptype is used only for option "1", "2" or "3": option "2" with
                        // popuptype 3 gives 3, option "0" gives -1 whatever popuptype holds, and a
                        // missing popuptype under option "1" gives 0.
                        int optInt2 = (Intrinsics.areEqual(jSONObject.getString("option"), "1") || Intrinsics.areEqual(jSONObject.getString("option"), "2") || Intrinsics.areEqual(jSONObject.getString("option"), "3")) ? optJSONObject2 != null ? optJSONObject2.optInt("popuptype") : -1 : -1;
                        String optString8 = optJSONObject2 != null ? optJSONObject2.optString("storeurl") : null;
                        if (optString8 == null) {
                            optString8 = "";
                        }
                        // Argument order follows the constructor: optString4 becomes updateNowText
                        // and optString6, the ignore text, becomes neverAgainText.
                        cancellableContinuation.resumeWith(new AlertData(string, string2, optString, optString2, optString3, optString4, optString6, string3, optString7, optInt, optInt2, optString8));
                    }
                    ((LiveData) this.ref).removeObserver(this);
                    // After detaching, later LiveData changes no longer reach this continuation.
                    return;
                case 1:
                    JSONObject jSONObject2 = (JSONObject) obj;
                    CancellableContinuation cancellableContinuation2 = (CancellableContinuation) target;
                    // Resumes with the JSONObject, or with null when the value is null.
                    if (jSONObject2 != null) {
                        cancellableContinuation2.resumeWith(jSONObject2);
                    } else {
                        cancellableContinuation2.resumeWith(null);
                    }
                    ((LiveData) this.ref).removeObserver(this);
                    return;
                case 2:
                    JSONObject jSONObject3 = (JSONObject) obj;
                    CancellableContinuation cancellableContinuation3 = (CancellableContinuation) target;
                    // Passes the value on as it is, null included.
                    cancellableContinuation3.resumeWith(jSONObject3);
                    ((LiveData) this.ref).removeObserver(this);
                    return;
                default:
                    // The value is ignored and the observer stays attached.
                    return;
            }
        } catch (Throwable thrown) {
            // getString may throw a checked JSONException; pass it on unchanged
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Because the cast to T is erased at run time, the original throwable propagates without being
     * wrapped, even a checked exception that onChanged does not declare; the RuntimeException
     * return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
