/*
 * Turns a click into one of two ConsentDialog actions, chosen once by the mode given to the
 * constructor.
 */
package app.sync;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final ConsentDialog owner;
    public final int mode;

    public ClickHandler(ConsentDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 0 accepts; every other value, negative ones included, cancels and dismisses.
        switch (mode) {
            case 0:
                owner.acceptAndProceed();
                break;
            default:
                owner.cancelAndDismiss();
                break;
        }

    }
}
