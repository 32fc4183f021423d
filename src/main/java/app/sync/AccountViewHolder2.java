/*
 * Looks up the account-list row's child views once, at construction, so binding code can read them
 * from fields instead of searching the row on every bind. Each lookup is cast to a fixed widget
 * class, so the row layout must give these ids matching view types or the constructor throws a
 * ClassCastException. An id missing from the layout leaves its field null.
 */
package app.sync;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.accounts.zohoaccounts.R;

/* ViewHolder exposing the account-list row's views. */
public final class AccountViewHolder2 extends RecyclerView.ViewHolder
{
    public final TextView nameView;
    public final TextView emailView;
    public final ImageView iconView;
    public final ImageView avatarView;
    public final ImageView actionView;
    public final RelativeLayout container;
    public final FeedbackItemAdapter adapter;

    public AccountViewHolder2(FeedbackItemAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;

        nameView = (TextView) itemView.findViewById(R.id.com_zoho_accounts_manage_accounts_list_row_account_name);
        emailView = (TextView) itemView.findViewById(R.id.com_zoho_accounts_manage_accounts_list_row_account_email);
        iconView = (ImageView) itemView.findViewById(R.id.com_zoho_accounts_manage_accounts_list_row_account_icon);
        avatarView = (ImageView) itemView.findViewById(R.id.com_zoho_accounts_manage_accounts_list_row_account_profile_pic);
        actionView = (ImageView) itemView.findViewById(R.id.com_zoho_accounts_loginActivity_learn_more_text);
        container = (RelativeLayout) itemView.findViewById(R.id.com_zoho_accounts_manage_accounts_account_list_row);
    }
}
