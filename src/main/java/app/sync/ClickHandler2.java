/*
 * Serves as one click listener for several screens. caseId picks the handler and receiver is cast
 * to the type that handler needs, so the two must be built together or the cast throws
 * ClassCastException. Five handlers finish the receiving activity, one of them after reporting a
 * cancelled crop, one delegates to the landing fragment, and case 7 and the default case work on a
 * text field. Any caseId outside 0 to 8 falls through to the password toggle.
 */
package app.sync;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.zoho.accounts.zohoaccounts.ProfileCropActivity;
import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotionActivity;
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity;
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity;
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity;
import com.zoho.workerlyagent.ui.landing.LandingFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler2 implements View.OnClickListener {
    public final int caseId;
    public final Object receiver;

    public ClickHandler2(int caseId, Object kodein) {
        this.caseId = caseId;
        receiver = kodein;
    }

    @Override
    public final void onClick(View view) {
        switch (caseId) {
            case 0:
                onCropCancelClick((ProfileCropActivity) receiver, view);
                return;
            case 1:
                onDatePickerClick((com.google.android.material.datepicker.n_2) receiver, view);
                return;
            case 2:
                LandingFragment.onSignInClick((LandingFragment) receiver, view);
                return;
            case 3:
                onCrossPromotionClose((ZennonixCrossPromotionActivity) receiver, view);
                return;
            case 4:
                onDiagnosticsClose((IZAFeedbackDiagnosticsActivity) receiver, view);
                return;
            case 5:
                onAnnotationClose((IZAImageAnnotationActivity) receiver, view);
                return;
            case 6:
                onSettingsClose((ZennonixAnalyticsSettingsActivity) receiver, view);
                return;
            case 7:
                onClearTextClick((y6.d_2) receiver, view);
                return;
            case 8:
                onEndIconClick((y6.k_2) receiver, view);
                return;
            default:
                onPasswordToggleClick((y6.v_2) receiver, view);
                return;
        }
    }

    /**
     * When f is null the click does nothing. Otherwise the cursor end is saved, the transformation
     * flips between password masking and none, and the cursor is put back. For example, an end of
     * 5 is restored to 5, while -1 (no selection) is left alone.
     */
    private void onPasswordToggleClick(y6.v_2 this$0, View v) {
        if (this$0.f != null) {
            int selectionEnd = this$0.f.getSelectionEnd();
            if (this$0.f != null && (this$0.f.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                this$0.f.setTransformationMethod(null);
            } else {
                this$0.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            if (selectionEnd >= 0) {
                this$0.f.setSelection(selectionEnd);
            }
            this$0.p();
        }
    }

    private void onEndIconClick(y6.k_2 this$0, View v) {
        this$0.t();
    }

    /**
     * The text is cleared in place on its Editable. p() still runs when the Editable is null, as
     * long as i is set.
     */
    private void onClearTextClick(y6.d_2 this$0, View v) {
        if (this$0.i != null) {
            Editable text = this$0.i.getText();
            if (text != null) {
                text.clear();
            }
            this$0.p();
        }
    }

    private void onSettingsClose(ZennonixAnalyticsSettingsActivity this$0, View v) {
        // Fails fast with an exception if the receiver is null, before finish is attempted.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    private void onDatePickerClick(com.google.android.material.datepicker.n_2 this$0, View v) {
        this$0.j();
        throw null;
    }

    private void onCropCancelClick(ProfileCropActivity this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Result code 0 is RESULT_CANCELED, and the activity's own launch intent is sent back as
        // the result data before it closes.
        this$0.setResult(0, this$0.getIntent());
        this$0.finish();
    }

    private void onAnnotationClose(IZAImageAnnotationActivity this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    private void onDiagnosticsClose(IZAFeedbackDiagnosticsActivity this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    private void onCrossPromotionClose(ZennonixCrossPromotionActivity this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }
}
