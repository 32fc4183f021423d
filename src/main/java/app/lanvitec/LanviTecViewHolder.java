/*
 * Keeps the row View it was built with in a public field beside the superclass's own reference.
 */
package app.lanvitec;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LanviTecViewHolder extends RecyclerView.ViewHolder {
    public final View view;

    public LanviTecViewHolder(View view) {
        super(view);
        this.view = view;
    }
}
