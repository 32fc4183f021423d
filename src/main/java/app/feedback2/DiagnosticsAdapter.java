/*
 * Shows the diagnostics screen's log list, read from the DiagnosticsState that the activity's
 * adapterProvider returns. Each call looks the state up again, so the adapter keeps no copy of its
 * own. getItemViewType maps header entries to type 0 and all others to 1. onCreateViewHolder turns
 * 0 into a diagnostics_header_item row held by LogItemViewHolder and any other type into a
 * diagnostics_list_item row held by ListItemViewHolder. onBindViewHolder writes the entry's
 * textResponse into item_id for either holder.
 */
package app.feedback2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zennonix.feedback.R;
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.model.DiagnosticItem;

public final class DiagnosticsAdapter extends RecyclerView.Adapter {

    public final IZAFeedbackDiagnosticsActivity activity;

    public DiagnosticsAdapter(IZAFeedbackDiagnosticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList logs = ((DiagnosticsState) this.activity.adapterProvider.getValue()).logs;
        // E.g. an entry with isHeader true gets type 0 and is later inflated from the header
        // layout.
        return ((DiagnosticItem) logs.get(position)).isHeader ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Both branches write the same text into an item_id view; the holder type only decides
        // which layout that view sits in.
        if (viewHolder instanceof ListItemViewHolder) {
            DiagnosticItem diagnosticItem = (DiagnosticItem) ((DiagnosticsState) this.activity.adapterProvider.getValue()).logs.get(i);
            // Fails with a null-argument error if the entry has no text, before any view is
            // touched.
            Intrinsics.checkNotNullParameter(diagnosticItem.textResponse, "log");
            ListItemViewHolder listItemViewHolder = (ListItemViewHolder) viewHolder;
            ((TextView) listItemViewHolder.itemView.findViewById(R.id.item_id)).setText(diagnosticItem.textResponse);
        } else if (viewHolder instanceof LogItemViewHolder) {
            DiagnosticItem diagnosticItem2 = (DiagnosticItem) ((DiagnosticsState) this.activity.adapterProvider.getValue()).logs.get(i);
            Intrinsics.checkNotNullParameter(diagnosticItem2.textResponse, "log");
            LogItemViewHolder logItemViewHolder = (LogItemViewHolder) viewHolder;
            ((TextView) logItemViewHolder.itemView.findViewById(R.id.item_id)).setText(diagnosticItem2.textResponse);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Type 0 is the header type from getItemViewType; every other value falls through to the
        // list item layout.
        if (i == 0) {
            Object layout = LayoutInflater.from(this.activity).inflate(R.layout.diagnostics_header_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(layout, "from(this@IZAFeedbackDia\u2026ding_item, parent, false)");
            view = (View) layout;
            return new LogItemViewHolder(view);
        }
        Object layout2 = LayoutInflater.from(this.activity).inflate(R.layout.diagnostics_list_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(layout2, "from(this@IZAFeedbackDia\u2026list_item, parent, false)");
        view = (View) layout2;
        return new ListItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return ((DiagnosticsState) this.activity.adapterProvider.getValue()).logs.size();
    }
}
