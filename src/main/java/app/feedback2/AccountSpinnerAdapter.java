/*
 * Supplies the account spinner with rows built from the activity's view model account list. Count,
 * items and row text are all read live from viewModel.accounts, not from the ArrayAdapter's own
 * storage, so that list must exist before the spinner binds. The closed spinner and its drop-down
 * share one inflate-and-bind routine. Drop-down rows differ only in their extra left and right
 * padding.
 */
package app.feedback2;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zoho.zennonix.feedback.R;
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AccountSpinnerAdapter extends ArrayAdapter {
    public final IZAFeedbackActivity activity;
    public final int padding;

    public AccountSpinnerAdapter(IZAFeedbackActivity activity) {
        super(activity, R.layout.account_spinner_item);
        this.activity = activity;
        // 16dp converted to pixels for the current screen density, e.g. 32 px at a density of 2.0;
        // used only as the left and right padding of drop-down rows.
        this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, activity.getResources().getDisplayMetrics());
    }

    /**
     * Reuses convertView when the spinner hands one back and inflates account_spinner_item
     * otherwise, then writes the account string at position into account_name. Throws if the
     * activity's viewModel has not been assigned yet.
     */
    public final View bindView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view  = LayoutInflater.from(activity).inflate(
                    R.layout.account_spinner_item, 
                    parent, 
                    false
            );
        }
        View itemView = view;
        Intrinsics.checkNotNull(itemView);
        TextView textView = (TextView) itemView.findViewById(R.id.account_name);  
        ZennonixFeedbackViewModel viewModel = activity.viewModel;
        if (viewModel != null) {
            List viewModelAccounts = viewModel.accounts;
            // The list entry is cast straight to CharSequence, so accounts is expected to hold
            // strings.
            textView.setText((CharSequence)viewModelAccounts.get(position));
            return itemView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the index itself; with hasStableIds returning true, an id follows the
        // position, not the account stored there.
        return (long) position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return bindView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = bindView(position, convertView, parent);
        // Only left and right are replaced while top and bottom keep the layout's values; setting
        // it on every call keeps recycled rows consistent.
        view.setPadding(this.padding, view.getPaddingTop(), this.padding, view.getPaddingBottom());
        return view;
    }

    /**
     * Count and items come from viewModel.accounts, so the list must be set before the spinner
     * binds.
     */
    @Override
    public int getCount() {
        ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        return viewModel.accounts.size();
    }

    @Override
    public Object getItem(int position) {
        ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Object obj = viewModel.accounts.get(position);
        // A null account entry fails this check before the cast to String.
        Intrinsics.checkNotNullExpressionValue(obj, "viewModel.accounts[position]");
        return (String) obj;
    }
}
