/*
 * Shows a list of accounts, one row per ZohoUser in items, using the manage_accounts_list_row
 * layout. Each bound row fills in the email and display name, requests the account photo through a
 * listener tied to its view holder, shows an SSO badge when applicable, and puts a tick on the
 * account whose zuid equals selectedId. A click hands the adapter and the user to
 * AccountSwitchListener, and a long click hands them to AccountRemoveListener.
 */
package app.sync;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.photo.AccountPhotoListener;
import app.push.RevokeCallback;
import com.zoho.accounts.zohoaccounts.R;

public final class FeedbackItemAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList items;
    /**
     * When null, no row shows the tick.
     */
    public String selectedId;
    public RevokeCallback listener = null;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AccountViewHolder2 accountViewHolder2 = (AccountViewHolder2) viewHolder;
        ZohoUser zohoUser = (ZohoUser) this.items.get(i);
        TextView textView = accountViewHolder2.emailView;
        View view = accountViewHolder2.container;
        ImageView imageView = accountViewHolder2.iconView;
        ImageView imageView2 = accountViewHolder2.actionView;
        textView.setText(zohoUser.email);
        accountViewHolder2.nameView.setText(zohoUser.displayName);
        zohoUser.fetchPhoto(accountViewHolder2.adapter.context, new AccountPhotoListener(1, accountViewHolder2));
        if (zohoUser.isSsoAccount) {
            imageView.setVisibility(0);
        } else {
            // 4 is INVISIBLE, which hides the badge but keeps its space so rows stay aligned; 0 is
            // VISIBLE.
            imageView.setVisibility(4);
        }
        String str = this.selectedId;
        if (str != null) {
            if (zohoUser.zuid.equals(str)) {
                imageView2.setImageResource(R.drawable.zaccounts_tick);
            } else {
                // Clearing is needed because RecyclerView reuses holders, and a reused row that
                // once showed the tick would keep it otherwise.
                imageView2.setImageBitmap(null);
            }
        } else {
            imageView2.setImageBitmap(null);
        }
        view.setOnClickListener(new AccountSwitchListener(this, zohoUser));
        view.setOnLongClickListener(new AccountRemoveListener(this, zohoUser));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AccountViewHolder2(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.manage_accounts_list_row, viewGroup, false));
    }
}
