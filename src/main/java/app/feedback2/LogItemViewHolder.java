/*
 * Holder for diagnostics rows; DiagnosticsAdapter creates it for header entries and writes their
 * text into its item_id view.
 */
package app.feedback2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LogItemViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;

    public LogItemViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
