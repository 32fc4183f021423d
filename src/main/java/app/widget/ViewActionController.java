/*
 * Drives an ActionBarContextView through the u0_2 callbacks: c calls ActionBarContextView.a and
 * clears finished, b sets finished, and a, unless finished is set, clears the view's q and calls
 * ActionBarContextView.b with flags. The other constructors store other targets, but c and a cast
 * target to ActionBarContextView.
 */
package app.widget;

import androidx.appcompat.widget.ActionBarContextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

import oc.a0_2;

import t0.u0_2;

public final class ViewActionController implements u0_2 {
    public final Object target;
    /**
     * Set by b and cleared by c, so a call to a after b and before the next c does nothing.
     */
    public boolean finished;
    public int flags;

    public ViewActionController(MessageDigest messageDigest, int flags) {
        ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        this.target = messageDigest;
        this.flags = flags;
    }

    @Override // t0.u0_2
    public final void c() {
        ActionBarContextView.a((ActionBarContextView) this.target);
        this.finished = false;
    }

    @Override // t0.u0_2
    public final void b() {
        this.finished = true;
    }

    @Override // t0.u0_2
    public final void a() {
        if (this.finished) {
            return;
        }
        ActionBarContextView actionBarContextView = (ActionBarContextView) this.target;
        actionBarContextView.q = null;
        ActionBarContextView.b(actionBarContextView, this.flags);
    }

    public ViewActionController(FloatingActionButton floatingActionButton) {
        this.finished = false;
        this.flags = 0;
        this.target = floatingActionButton;
    }

    public ViewActionController(a0_2 source, int flags, boolean finished) {
        this.target = source;
        this.flags = flags;
        this.finished = finished;
    }

    /**
     * Leaves flags at its default of 0.
     */
    public ViewActionController(ActionBarContextView actionBarContextView) {
        this.target = actionBarContextView;
        this.finished = false;
    }
}
