package app.lanvitec;

import android.view.View;

import androidx.recyclerview.widget.u1_2;

/**
 * Row holder with no state of its own.
 */
public final class PlaceholderViewHolder extends u1_2 {
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
