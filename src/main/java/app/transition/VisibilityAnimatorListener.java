/*
 * Swaps visibility between two views around an animation, and showing picks which edge acts. When
 * showing, start makes fromView visible and toView invisible and transparent. When not showing,
 * end does the reverse.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final boolean showing;
    public final View fromView, toView;

    public VisibilityAnimatorListener(boolean showing, View fromView, View toView) {
        this.showing = showing;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!showing) {
            this.fromView.setVisibility(View.INVISIBLE);
            // Alpha is restored to 1 because a showing run leaves toView at 0.
            this.toView.setAlpha(1.0f);
            this.toView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (showing) {
            this.fromView.setVisibility(View.VISIBLE);
            this.toView.setAlpha(0.0f);
            this.toView.setVisibility(View.INVISIBLE);
        }
    }
}
