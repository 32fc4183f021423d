/*
 * Packs two objects and an integer mode into one Runnable so that several unrelated deferred
 * actions can share a single class. The run method casts first and second to the types the chosen
 * case expects, so the constructor arguments must match the mode or a ClassCastException follows.
 * Modes 3 and the default both run a Runnable and then release a Releasable, but they take the two
 * in opposite argument slots. The other modes adjust a dialog's content margins, register a
 * back-callback observer, hand a dispatcher on, deliver a loaded typeface, or reselect a feedback
 * account.
 */
package app.sync;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import app.activity.BackCallbackHolder;
import app.activity.BackInvokerCompat;
import app.dispatch.MainDispatcher;
import app.executor.Releasable;
import app.font.TypefaceLoader;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object first, second;

    /**
     * Arguments come in the order first, mode, second; any mode outside 0 to 5 falls through to
     * the default branch.
     */
    public DispatchRunnable(Object first, int mode, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // s always holds first and t holds second, and each case casts them to its own types.
        Object t = second;
        Object s = first;
        // mode selects which deferred action runs on the two captured objects
        switch (mode) {
            case 0: {
                LinearLayout h = (LinearLayout) s;
                AccountChooserDialog obj = (AccountChooserDialog) t;
                ia.k_2.e(obj, "this$0");
                ViewGroup.MarginLayoutParams params = new f0.e_2(-1, -1);
                // The bottom margin equals the LinearLayout's height as read at run time, so a
                // 120px bar gives a 120px margin, and a layout not yet measured gives 0.
                params.setMargins(0, 0, 0, h.getHeight());
                View view = obj.contentLayout;
                ia.k_2.b(view);
                view.setLayoutParams(params);
                break;
            }
            case 1: {
                BackInvokerCompat._access$addObserverForBackInvoker((androidx.fragment.app.l0_2) s, (BackCallbackHolder) t);
                break;
            }
            case 2: {
                bd.h_2 target = (bd.h_2) s;
                MainDispatcher dispatcher = (MainDispatcher) t;
                target.B(dispatcher);
                break;
            }
            case 3: {
                Releasable cmp = (Releasable) s;
                Runnable command = (Runnable) t;
                // The finally block releases cmp even when the command throws, so the release is
                // never skipped.
                try {
                    command.run();
                } finally {
                    cmp.release();
                }
                break;
            }
            case 4: {
                TypefaceLoader loader = (TypefaceLoader) s;
                loader.onTypefaceLoaded((Typeface) t);
                break;
            }
            case 5: {
                IZAFeedbackActivity h = (IZAFeedbackActivity) s;
                AppCompatSpinner accounts = (AppCompatSpinner) t;
                int defaultValue = IZAFeedbackActivity.defaultValue;
                ia.k_2.e(h, "this$0");
                ia.k_2.e(accounts, "$mailLayout");
                ZennonixFeedbackViewModel model = h.viewModel;
                // throw null raises a NullPointerException, so a missing viewModel ends this
                // branch before any selection changes.
                if (model == null) {
                    ia.k_2.m("viewModel");
                    throw null;
                }
                // Picks the second-to-last account: with 4 accounts the index is 2.
                model.setSelectedIndex(model.accounts.size() - 2);
                ZennonixFeedbackViewModel model2 = h.viewModel;
                if (model2 == null) {
                    ia.k_2.m("viewModel");
                    throw null;
                }
                // The selection is read back from the model rather than reused from the line
                // above, so the spinner shows whatever value the model actually stored.
                accounts.setSelection(model2.getSelectedIndex());
                break;
            }
            default: {
                // Here first is the Runnable and second the Releasable, the reverse of case 3.
                Runnable runnable = (Runnable) s;
                Releasable releasable = (Releasable) t;
                ia.k_2.e(runnable, "$command");
                ia.k_2.e(releasable, "this$0");
                try {
                    runnable.run();
                } finally {
                    releasable.release();
                }
                break;
            }
        }
    }
}
