/*
 * A one-shot pre-draw hook. On the first pre-draw pass after registration it unregisters itself
 * from the anchor's observer. If the behavior's state still equals the captured one, it then calls
 * the behavior with the child, the anchor and a value read from the child.
 */
package app.transition;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import app.widget.ExpandableChild;

public final class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final View anchorView;
    public final int expandedState;
    public final ExpandableChild child;

    public ExpandPreDrawListener(ExpandableBehavior behavior, View anchorView, int expandState, ExpandableChild child) {
        this.behavior = behavior;
        this.anchorView = anchorView;
        this.expandedState = expandState;
        this.child = child;
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener first makes it fire only once.
        anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
        // only apply the change if the behavior's state still matches the one captured at creation
        if (behavior.a == expandedState) {
            ExpandableChild child = this.child;
            // The child must be a FloatingActionButton, or the cast fails.
            behavior.w((View)child, anchorView, ((FloatingActionButton)child).z.a, false);
        }
        // Returning false cancels the current draw pass, so the frame is redrawn after the change.
        return false;
    }
}
