package app.lanvitec;

import android.view.View;

import androidx.recyclerview.widget.u1_2;

public final class LanviTecViewHolder extends u1_2 {
    public final View view;

    public LanviTecViewHolder(View view) {
        super(view);
        this.view = view;
    }
}
