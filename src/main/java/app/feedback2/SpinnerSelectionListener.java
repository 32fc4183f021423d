/*
 * Reacts to choices in the account spinner. Choosing position 0 after the first selection may show
 * the anonymous alert dialog. Choosing the last entry while feedback is enabled opens the system
 * account picker instead of storing a selection. Every other choice is stored as the view model's
 * selected index. spinnerInitialized keeps the alert from appearing for the selection the spinner
 * reports when it is first set up.
 */
package app.feedback2;

import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zoho.zennonix.feedback.R;
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import app.feedback.ZennonixFeedbackHelper;

import kotlin.jvm.internal.Intrinsics;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final IZAFeedbackActivity activity;
    public boolean spinnerInitialized;

    public SpinnerSelectionListener(IZAFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        ZennonixFeedbackViewModel viewModel;
        // Position 0 shows the alert only if this is not the first callback, the
        // anonymousAlertPopup preference is true or unset, and the account list contains the
        // anonymous label string.
        if (position == 0) {
            boolean initialized = this.spinnerInitialized;
            if (initialized && ZennonixFeedbackHelper.feedbackModule.getPreferences().getBoolean("anonymousAlertPopup", true)) {
                ZennonixFeedbackViewModel viewModel2 = this.activity.viewModel;
                if (viewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                if (viewModel2.accounts.contains(this.activity.getString(R.string.zennonix_csat_anonymous))) {
                    this.activity.showAlertDialog();
                }
            }
        }
        // Set after the check, so the initial selection callback never shows the dialog.
        this.spinnerInitialized = true;
        ZennonixFeedbackViewModel viewModel3 = this.activity.viewModel;
        if (viewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // E.g. with three accounts, position 2 is the last entry and opens the picker.
        boolean isLastItem = position == viewModel3.accounts.size() - 1;
        if (isLastItem && ZennonixFeedbackHelper.isFeedbackEnabled) {
            // The chooser offers only accounts of type com.google; its result returns to the
            // activity's onActivityResult with request code 502, and the selected index is left
            // unchanged here.
            Intent newChooseAccountIntent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
            this.activity.startActivityForResult(newChooseAccountIntent, 502);
            return;
        }
        viewModel = this.activity.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModel.setSelectedIndex(position);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView adapterView) {
    }
}
