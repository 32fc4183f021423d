/*
 * Looks up one of three views of a ZennonixCrossPromotionActivity each time invoke is called,
 * chosen by the viewIndex fixed at construction.
 */
package app.lanvitec;

import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.apptics.crosspromotion.ZennonixCrossPromotionActivity;

import ia.m_2;

public final class ViewLookup extends m_2 implements ha.a_2 {
    public final int viewIndex;
    public final ZennonixCrossPromotionActivity activity;

    public ViewLookup(ZennonixCrossPromotionActivity activity, int viewIndex) {
        super(0);
        this.viewIndex = viewIndex;
        this.activity = activity;
    }

    @Override // ha.a_2
    public final Object invoke() {
        // 0 gives the RecyclerView and 1 the ProgressBar; any other index, such as 2 or 5, falls
        // through to the Toolbar, and each call runs findViewById again instead of keeping the
        // result.
        switch (this.viewIndex) {
            case 0:
                return (RecyclerView) this.activity.findViewById(2131361891);
            case 1:
                return (ProgressBar) this.activity.findViewById(2131362300);
            default:
                return (Toolbar) this.activity.findViewById(2131362477);
        }
    }
}
