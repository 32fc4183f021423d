package app.appupdate;

import androidx.databinding.m_2;
import androidx.databinding.x_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.j0_2;
import androidx.lifecycle.w_2;

import ia.k_2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * One observer class with four behaviours chosen by kind. Kinds 0 to 2 complete a continuation
 * once from LiveData and then detach. Kind 3 forwards changes to a data binding it holds weakly.
 */
public final class WeakRefObserver implements j0_2, m_2 {
    public final int kind;
    public Object ref;
    public final Object target;

    /**
     * For kinds 0 to 2, ref holds the LiveData so the observer can remove itself after the first
     * value.
     */
    public WeakRefObserver(bd.h_2 cancellableContinuation, f0_2 liveData, int kind) {
        this.kind = kind;
        this.target = cancellableContinuation;
        this.ref = liveData;
    }

    @Override
    public void l(Object obj) {
        ((f0_2) obj).i(this);
    }

    /**
     * Re-attaches only while the weakly held lifecycle owner is still alive; otherwise it stays
     * detached.
     */
    @Override
    public void o(Object obj) {
        f0_2 liveData = (f0_2) obj;
        WeakReference weakReference = (WeakReference) this.ref;
        w_2 owner = weakReference == null ? null : (w_2) weakReference.get();
        if (owner != null) {
            liveData.e(owner, this);
        }
    }

    @Override
    public final void onChanged(Object obj) {
        try {
            int i = this.kind;
            Object target = this.target;
            switch (i) {
                case 0:
                    JSONObject jSONObject = (JSONObject) obj;
                    bd.h_2 cancellableContinuation = (bd.h_2) target;
                    // A null payload or a false "hasupdate" resumes with null, meaning no update
                    // to show.
                    if (jSONObject == null || !jSONObject.optBoolean("hasupdate")) {
                        cancellableContinuation.resumeWith(null);
                    } else {
                        cd.c_2 dispatcher = AppUpdateHolder.module;
                        JSONObject optJSONObject = jSONObject.optJSONObject("popupinfo");
                        JSONObject optJSONObject2 = jSONObject.optJSONObject("updatedetails");
                        // getString throws when "updateid", "latestversion" or "option" is
                        // missing. That error is rethrown below, so the continuation is never
                        // resumed.
                        String string = jSONObject.getString("updateid");
                        k_2.d(string, "this.getString(\"updateid\")");
                        String string2 = jSONObject.getString("latestversion");
                        k_2.d(string2, "this.getString(\"latestversion\")");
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
                        // A blank "updatenow" falls back to "installlater", and to "" when that is
                        // also blank. For example, updatenow "" with installlater "Later" gives
                        // "Later".
                        if (optString4 == null || zc.h_2.p0(optString4)) {
                            String optString5 = optJSONObject != null ? optJSONObject.optString("installlater") : null;
                            if (optString5 == null || !(!zc.h_2.p0(optString5))) {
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
                        k_2.d(string3, "this.getString(\"option\")");
                        String optString7 = optJSONObject2 != null ? optJSONObject2.optString("reminder") : null;
                        if (optString7 == null) {
                            // The reminder days stay a string and default to "0" when there are no
                            // update details.
                            optString7 = "0";
                        }
                        int optInt = optJSONObject2 != null ? optJSONObject2.optInt("toforce") : 0;
                        // A popup type is read only for option "1", "2" or "3". Any other option,
                        // or missing details, gives -1.
                        int optInt2 = (k_2.a(jSONObject.getString("option"), "1") || k_2.a(jSONObject.getString("option"), "2") || k_2.a(jSONObject.getString("option"), "3")) ? optJSONObject2 != null ? optJSONObject2.optInt("popuptype") : -1 : -1;
                        String optString8 = optJSONObject2 != null ? optJSONObject2.optString("storeurl") : null;
                        if (optString8 == null) {
                            optString8 = "";
                        }
                        cancellableContinuation.resumeWith(new AlertData(string, string2, optString, optString2, optString3, optString4, optString6, string3, optString7, optInt, optInt2, optString8));
                    }
                    ((f0_2) this.ref).i(this);
                    return;
                case 1:
                    JSONObject jSONObject2 = (JSONObject) obj;
                    bd.h_2 cancellableContinuation2 = (bd.h_2) target;
                    if (jSONObject2 != null) {
                        cancellableContinuation2.resumeWith(jSONObject2);
                    } else {
                        cancellableContinuation2.resumeWith(null);
                    }
                    ((f0_2) this.ref).i(this);
                    return;
                case 2:
                    JSONObject jSONObject3 = (JSONObject) obj;
                    bd.h_2 cancellableContinuation3 = (bd.h_2) target;
                    cancellableContinuation3.resumeWith(jSONObject3);
                    ((f0_2) this.ref).i(this);
                    return;
                default:
                    x_2 reference = (x_2) target;
                    androidx.databinding.w_2 binding = (androidx.databinding.w_2) reference.get();
                    // Once the binding has been collected, the weak reference is cleared and the
                    // change is dropped.
                    if (binding == null) {
                        reference.a();
                    }
                    if (binding != null) {
                        binding.handleFieldChange(((x_2) this.target).b, ((x_2) this.target).c, 0);
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // getString may throw a checked JSONException; pass it on unchanged
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Moves the LiveData subscription from the old lifecycle owner to the new one. A null owner
     * keeps the previous owner reference.
     */
    @Override
    public void s(w_2 owner) {
        WeakReference weakReference = (WeakReference) this.ref;
        w_2 previousOwner = weakReference == null ? null : (w_2) weakReference.get();
        f0_2 liveData = (f0_2) ((x_2) this.target).c;
        if (liveData != null) {
            if (previousOwner != null) {
                liveData.i(this);
            }
            if (owner != null) {
                liveData.e(owner, this);
            }
        }
        if (owner != null) {
            this.ref = new WeakReference(owner);
        }
    }

    /**
     * Binding variant. It always uses kind 3 and starts with no lifecycle owner.
     */
    public WeakRefObserver(androidx.databinding.w_2 binding, int localFieldId, ReferenceQueue referenceQueue) {
        this.kind = 3;
        this.ref = null;
        this.target = new x_2(binding, localFieldId, this, referenceQueue);
    }

    /**
     * Lets a checked exception pass through a method that does not declare it, unchanged and
     * unwrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
