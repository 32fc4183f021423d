package app.sync;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one account row. The numeric ids are resource ids generated for the row
 * layout, so every view must exist in that layout.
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
        nameView = (TextView) view.findViewById(2131362498);
        accountCard = view.findViewById(2131362299);
        emailView = (TextView) view.findViewById(2131362497);
        profileImage = (ImageView) view.findViewById(2131362122);
        removeIcon = (ImageView) view.findViewById(2131362121);
        profileLayout = (RelativeLayout) view.findViewById(2131361984);
        removeLayout = (RelativeLayout) view.findViewById(2131362328);
        failIcon = (ImageView) view.findViewById(2131362123);
        failMsg = (TextView) view.findViewById(2131361994);
    }
}
