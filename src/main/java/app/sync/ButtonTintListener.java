/*
 * Keeps an accept button's enabled state and its text and background tint in step with a compound
 * button's checked state.
 */
package app.sync;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.zoho.accounts.zohoaccounts.R;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonTintListener implements CompoundButton.OnCheckedChangeListener {
    public final Button button;
    public final View view;

    public ButtonTintListener(Button button, View view) {
        this.button = button;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        View view = this.view;
        // The view only supplies the context used to resolve colours; a null view throws here
        // before any styling is applied.
        Intrinsics.checkNotNullParameter(view, "$view");
        // Reads the state from the compound button rather than from the isChecked argument, which
        // is the same value when the framework calls this.
        if (compoundButton.isChecked()) {
            this.button.setEnabled(true);
            this.button.setTextColor(view.getContext().getColor(R.color.privacy_accept_text));
            this.button.getBackground().setTint(view.getContext().getColor(R.color.privacy_accept_bg));
        } else {
            this.button.setEnabled(false);
            this.button.setTextColor(view.getContext().getColor(R.color.privacy_accept_text_disabled));
            this.button.getBackground().setTint(view.getContext().getColor(R.color.privacy_accept_bg_disabled));
        }
    }
}
