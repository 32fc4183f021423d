/*
 * Holds a list row's View and the ZennonixCrossPromotionActivity it belongs to; the activity is
 * null-checked before either field is set, so a null activity fails at construction, while the
 * view is only passed up and stored.
 */
package app.lanvitec;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LanviTecActivityViewHolder extends RecyclerView.ViewHolder {
    public final ZennonixCrossPromotionActivity activity;
    public final View view;

    public LanviTecActivityViewHolder(View view, ZennonixCrossPromotionActivity zennonixCrossPromotionActivity) {
        super(view);
        Intrinsics.checkNotNullParameter(zennonixCrossPromotionActivity, "activity");
        this.view = view;
        this.activity = zennonixCrossPromotionActivity;
    }
}
