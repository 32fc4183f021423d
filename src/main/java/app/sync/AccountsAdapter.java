package app.sync;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.workerlyagent.R;

import java.util.ArrayList;

import callbacks.ResultCallback;
import theme.ThemeHelper;
import util.Utils;

/**
 * Binds accounts to rows; items, context and themeHelper must be set before the list is shown.
 */
public final class AccountsAdapter extends RecyclerView.Adapter {
    public ArrayList<ZohoUser> items;
    public Context context;
    public ThemeHelper themeHelper;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_adapter, viewGroup, false);
        return new AccountViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AccountViewHolder holder = (AccountViewHolder) viewHolder;
        ZohoUser currentItem = items.get(position);
        String email = currentItem.email;
        String zuid = currentItem.zuid;
        holder.subtitleView.setText(email);
        holder.titleView.setText(currentItem.displayName);
        holder.badgeView.setText(currentItem.location);
        Context context = this.context;
        AuthManagerImpl.getInstance(context);
        ZohoUser user = AuthManagerImpl.currentUser;
        // The current account is highlighted only when a current user exists and has
        // shouldUpdateProfile set.
        if (user != null ? user.shouldUpdateProfile : false) {
            AuthManagerImpl.getInstance(context);
            if (AuthManagerImpl.currentUser.zuid.equals(zuid)) {
                holder.primaryRow.setBackgroundTintList(Utils.getColorStateList(context, R.color.light_zaccounts_button_bg_color));
            } else {
                holder.primaryRow.setBackgroundTintList(Utils.getColorStateList(context, R.color.zaccounts_display_bg_color));
            }
        } else {
            holder.primaryRow.setBackgroundTintList(Utils.getColorStateList(context, R.color.zaccounts_display_bg_color));
        }
        if (currentItem.isSsoAccount) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            holder.statusIcon.setVisibility(0);
            holder.divider.setVisibility(0);
        } else {
            holder.statusIcon.setVisibility(8);
            holder.divider.setVisibility(8);
        }
        holder.primaryRow.setVisibility(0);
        holder.primaryIcon.setVisibility(8);
        holder.secondaryRow.setOnClickListener(new AppInfoClickListener(this, 0, currentItem));
        Context context2 = holder.adapter.context;
        PackageManager packageManager = context2.getPackageManager();
        // the profile picture provider is only available from this app version on
        try {
            // Older or missing provider apps fall back to the account's own photo fetch; the
            // method returns early in both cases.
            if (packageManager.getPackageInfo("com.zoho.accounts.oneauth", PackageManager.GET_ACTIVITIES).versionCode < 168) {
                currentItem.fetchPhoto(context2, new ResultCallback(3, holder));
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            currentItem.fetchPhoto(context2, new ResultCallback(3, holder));
            return;
        }
        c3.h_2 imageLoader = new p9.m_2(context2).h();
        // The zuid is appended as the last path segment, e.g. ".../profile/12345".
        String photoUrl = "content://com.zoho.accounts.oneauth.profilepictureprovider/profile/" + zuid;
        Uri photoUri = Uri.parse(photoUrl);
        l3.g_2 requestBuilder = new l3.g_2(context2);
        requestBuilder.c = photoUri;
        requestBuilder.d = new n3.a_2(holder.secondaryIcon);
        requestBuilder.r = null;
        requestBuilder.s = null;
        requestBuilder.w = 0;
        // The same drawable is used for two request fields.
        requestBuilder.q = context2.getDrawable(2131231062);
        requestBuilder.p = 0;
        requestBuilder.o = context2.getDrawable(2131231062);
        requestBuilder.n = 0;
        imageLoader.b(requestBuilder.a());
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
