package app.lanvitec;

import android.view.View;

import androidx.recyclerview.widget.u1_2;

import com.zoho.apptics.crosspromotion.ZennonixCrossPromotionActivity;

import ia.k_2;

/**
 * Row holder that also keeps the owning activity for use when a row is tapped or bound.
 */
public final class LanviTecActivityViewHolder extends u1_2 {
    public final ZennonixCrossPromotionActivity activity;
    public final View view;

    public LanviTecActivityViewHolder(View view, ZennonixCrossPromotionActivity zennonixCrossPromotionActivity) {
        super(view);
        // Fails at once if the activity is null.
        k_2.e(zennonixCrossPromotionActivity, "activity");
        this.view = view;
        this.activity = zennonixCrossPromotionActivity;
    }
}
