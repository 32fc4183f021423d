/*
 * One click handler shared by several feedback screen controls, with the action code fixed at
 * construction choosing what a click does. Code 0 closes the activity, first calling
 * ZennonixFeedbackViewModel.initLogging when the view model reports ready. Code 1 and any other
 * code clear the ready flag and open IZAFeedbackDiagnosticsActivity, with the isLogs extra true
 * for 1 and false otherwise. Each path throws if the activity's viewModel is not assigned.
 */
package app.feedback2;

import android.content.Intent;
import android.view.View;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackClickListener implements View.OnClickListener {
    public final int action;
    public final IZAFeedbackActivity activity;
    public FeedbackClickListener(IZAFeedbackActivity activity, int id){
        this.action = id;
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        int defaultVal;
        Intent intent;
        switch(this.action) {
            case 0: {
                defaultVal = IZAFeedbackActivity.DEFAULT_VALUE;
                ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                // initLogging is a static call, so the re-read of viewModel below only repeats the
                // assignment check.
                if (viewModel.isReady()) {
                    viewModel = this.activity.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    ZennonixFeedbackViewModel.initLogging();
                }
                this.activity.finish();
                break;
            }
            case 1: {
                defaultVal = IZAFeedbackActivity.DEFAULT_VALUE;
                ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The ready flag is cleared before the diagnostics screen opens; action 0 consults
                // the same flag through isReady before calling initLogging.
                viewModel.setReady(false);
                intent = new Intent(this.activity, IZAFeedbackDiagnosticsActivity.class);
                intent.putExtra("isLogs",true);
                this.activity.startActivity(intent);
                break;
            }
            // Any action other than 0 or 1 opens the same screen, with isLogs false.
            default: {
                defaultVal = IZAFeedbackActivity.DEFAULT_VALUE;
                ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.setReady(false);
                intent = new Intent(this.activity, IZAFeedbackDiagnosticsActivity.class);
                intent.putExtra("isLogs",false);
                this.activity.startActivity(intent);
                break;
            }
        }
    }
}
