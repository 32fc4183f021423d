/*
 * Reuses one AnimatorListenerAdapter for three targets chosen by constructor: a plain View, a b0_2
 * or a SheetController. The canceled flag is shared state. In mode 0 it is fixed at construction
 * and decides whether start shows the view or end hides it. In modes 1 and 2, onAnimationCancel
 * sets it so that the following onAnimationEnd skips its usual work. Mode 2 also records the state
 * and the running animator on the SheetController at start and clears them at end.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.b0_2;

import app.sheet.SheetController;

public final class MultiModeAnimatorListener extends AnimatorListenerAdapter {
    // selects how the target is handled: 0 = plain view, 1 = b0_2, 2 = SheetController
    public final int mode;
    public final Object target;

    public boolean canceled;

    /**
     * With canceled true the view is shown at start and never hidden; with false it is hidden only
     * at the end.
     */
    public MultiModeAnimatorListener(View target, boolean canceled) {
        this.mode = 0;
        this.canceled = canceled;
        this.target = target;
    }

    public MultiModeAnimatorListener(b0_2 adapter) {
        this.mode = 1;
        this.target = adapter;
        this.canceled = false;
    }

    /**
     * canceled keeps its default of false here.
     */
    public MultiModeAnimatorListener(SheetController sheetDelegate) {
        this.mode = 2;
        this.target = sheetDelegate;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0: {
                if (canceled) {
                    ((View)target).setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                SheetController sheetDelegate = (SheetController) target;
                sheetDelegate.view.applyVisibility(View.VISIBLE, false);
                sheetDelegate.state = 1;
                sheetDelegate.animator = animation;
                // The flag is reset at start so a cancel from an earlier run cannot suppress the
                // hide at the end of this one.
                canceled = false;
                break;
            }
            default: {
                super.onAnimationStart(animation);
                break;
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (mode) {
            case 1: {
                // Setting canceled means the next onAnimationEnd only clears the flag, so the
                // listener can serve a later animation normally.
                canceled = true;
                break;
            }
            case 2: {
                canceled = true;
                break;
            }
            default: {
                super.onAnimationCancel(animation);
                break;
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0: {
                if (!canceled) {
                    ((View)target).setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 1: {
                b0_2 adapter = (b0_2)target;
                if (canceled) {
                    canceled = false;
                }
                else if ((float)adapter.z.getAnimatedValue() == 0.0f) {
                    adapter.A = 0;
                    adapter.g(0);
                } else {
                    adapter.A = 2;
                    adapter.s.invalidate();
                }
                break;
            }
            default: {
                SheetController sheetDelegate = (SheetController) target;
                // state and animator are cleared even after a cancel, before the visibility check.
                sheetDelegate.state = 0;
                sheetDelegate.animator = null;
                // After a cancel the view is left visible instead of being hidden.
                if (!canceled) {
                    sheetDelegate.view.applyVisibility(View.INVISIBLE, false);
                }
                break;
            }
        }
    }
}
