package app.feedback2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for plain (non-header) rows in the diagnostics list.
 */
public final class ListItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The row view is all this holder keeps; it adds no fields.
     */
    public ListItemViewHolder(View itemView) {
        super(itemView);
    }
}
