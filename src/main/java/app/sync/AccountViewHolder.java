/*
 * Caches the views of one account row for a RecyclerView by looking each one up once, by id, in
 * the row view given to the constructor. Binding code then reads them through public final fields
 * instead of searching the layout again. It also keeps a reference to the adapter passed in.
 */
package app.sync;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.accounts.zohoaccounts.R;

/**
 * Holds the views of one account row. Every view must exist in the row layout.
 */
public final class AccountViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView emailView;
    public final View accountCard;
    public final ImageView profileImage;
    public final ImageView removeIcon;
    public final RelativeLayout profileLayout;

    public final RelativeLayout removeLayout;
    public final AccountsAdapter adapter;
    public final ImageView failIcon;
    public final TextView failMsg;
    public AccountViewHolder(AccountsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = view.findViewById(R.id.chooser_row_name);
        accountCard = view.findViewById(R.id.chooser_row_card);
        emailView = view.findViewById(R.id.chooser_row_email);
        profileImage = view.findViewById(R.id.chooser_row_photo);
        removeIcon = view.findViewById(R.id.chooser_row_remove_icon);
        profileLayout = view.findViewById(R.id.chooser_row_profile);
        removeLayout = view.findViewById(R.id.chooser_row_remove);
        // failIcon and failMsg are looked up by chooser_row_sso and chooser_row_location, whose
        // names differ from the field names, so a layout change must keep these ids.
        failIcon = view.findViewById(R.id.chooser_row_sso);
        failMsg = view.findViewById(R.id.chooser_row_location);
    }
}
