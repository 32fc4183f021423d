/*
 * Handles a dialog button in one of two ways, chosen by kind. Kind 0 records in AuthManager's
 * preferences that access on a rooted device was approved, then calls the review callback's
 * onFailure. Any other kind opens the image annotation screen on a file and passes as extras the
 * current screen name, the device orientation, and fixed source and type strings.
 */
package app.sync;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity;

import java.io.File;
import java.util.LinkedHashSet;

import ordinals.EventOrdinals;
import app.feedback.ZennonixFeedbackHelper;
import app.feedback.FeedbackHostContext;
import app.review.callback.ReviewCallback;
import zennonix.core.ZennonixModules;
import zennonix.util.ZennonixUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ReportDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Context context;
    public final Object target;

    /**
     * For any kind but 0, context must be an Activity and target a File, or onClick fails with a
     * ClassCastException.
     */
    public ReportDialogClickListener(Context context, Object obj, int i) {
        this.kind = i;
        this.context = context;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                ReviewCallback reviewCallback = (ReviewCallback) this.target;
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so code run from onFailure already reads true.
                AuthManager.getPreferences(context).edit().putBoolean("rooted_device_access_approved", true).apply();
                reviewCallback.onFailure();
                break;
            default:
                Activity activity = (Activity) this.context;
                File file = (File) this.target;
                ZennonixFeedbackHelper zennonixFeedbackHelper = ZennonixFeedbackHelper.instance;
                Uri uri = Uri.fromFile(file);
                Intrinsics.checkNotNullExpressionValue(uri, "Uri.fromFile(this)");
                Intent intent = new Intent(activity, (Class<?>) IZAImageAnnotationActivity.class);
                intent.setData(uri);
                intent.putExtra("attachmentPosition", -1);
                intent.putExtra("fileName", "AcmeZennonixReportBug.png");
                FeedbackHostContext hostContext = ZennonixFeedbackHelper.feedbackModule;
                Activity currentActivity = hostContext.getCurrentActivity();
                String localClassName = "";
                // Falls back to an empty string both when there is no current activity and when
                // its local class name is null; otherwise the assignment inside the condition
                // keeps the name.
                if (currentActivity != null && (localClassName = currentActivity.getLocalClassName()) == null) {
                    localClassName = "";
                }
                intent.putExtra("previousScreenName", localClassName);
                intent.putExtra("orientation", EventOrdinals.orientationCode(hostContext.getDeviceInfo().orientation));
                // Passed as strings, as the feedback screen reads them.
                intent.putExtra("source", "1");
                intent.putExtra("type", "0");
                // The annotation screen is started from the dialog's activity, not from the host's
                // current activity.
                activity.startActivity(intent);
                LinkedHashSet modules = ZennonixModules.modules;
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixFeedback - Open Bug Reporter.", (Throwable) null);
                }
                break;
        }
    }
}
