/*
 * A ViewHolder that stores nothing beyond the View given to the superclass.
 */
package app.lanvitec;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
