/*
 * Shows a list of user accounts in a RecyclerView, with one inflated row per list entry. Binding
 * fills the row's email, name and location text, tints the card of the current user, shows or
 * hides the SSO markers, wires the profile click and starts the photo load. The photo comes either
 * from fetchPhoto or from a content provider through the shared image loader, depending on the
 * version of an external package installed on the device.
 */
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
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.target.ImageViewTarget;
import loading.PhotoLoader;

public final class AccountsAdapter extends RecyclerView.Adapter {
    /**
     * Rows appear in list order. This must be set before the adapter is attached, because
     * getItemCount reads its size with no null check.
     */
    public ArrayList<ZohoUser> items;
    public Context context;
    public AccountChooserDialog themeHelper;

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
        holder.emailView.setText(email);
        holder.nameView.setText(currentItem.displayName);
        holder.failMsg.setText(currentItem.location);
        Context context = this.context;
        AuthManagerImpl.getInstance(context);
        ZohoUser user = AuthManagerImpl.currentUser;
        // The card whose zuid matches gets the lighter tint only when a current user exists and
        // its shouldUpdateProfile flag is set. Every other case uses the plain display color.
        if (user != null ? user.shouldUpdateProfile : false) {
            AuthManagerImpl.getInstance(context);
            if (AuthManagerImpl.currentUser.zuid.equals(zuid)) {
                holder.accountCard.setBackgroundTintList(context.getColorStateList(R.color.light_zaccounts_button_bg_color));
            } else {
                holder.accountCard.setBackgroundTintList(context.getColorStateList(R.color.zaccounts_display_bg_color));
            }
        } else {
            holder.accountCard.setBackgroundTintList(context.getColorStateList(R.color.zaccounts_display_bg_color));
        }
        // Visibility 0 is VISIBLE and 8 is GONE. SSO accounts show the fail icon and remove
        // layout, and others hide both so that a recycled row does not keep them.
        if (currentItem.isSsoAccount) {
            holder.failIcon.setVisibility(0);
            holder.removeLayout.setVisibility(0);
        } else {
            holder.failIcon.setVisibility(8);
            holder.removeLayout.setVisibility(8);
        }
        holder.accountCard.setVisibility(0);
        holder.removeIcon.setVisibility(8);
        holder.profileLayout.setOnClickListener(new AppInfoClickListener(this, 0, currentItem));
        Context context2 = holder.adapter.context;
        PackageManager packageManager = context2.getPackageManager();
        // the profile picture provider is only available from this app version on
        try {
            // Example: versionCode 167, or a package that is not installed, goes to fetchPhoto and
            // returns early. Version 168 or later loads through the provider URI below.
            if (packageManager.getPackageInfo("com.zoho.accounts.oneauth", PackageManager.GET_ACTIVITIES).versionCode < 168) {
                currentItem.fetchPhoto(context2, new ResultCallback(3, holder));
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            currentItem.fetchPhoto(context2, new ResultCallback(3, holder));
            return;
        }
        ImageLoader imageLoader = PhotoLoader.get(context2);
        // The zuid is appended as the last path segment, so zuid 123 gives a URI ending in
        // /profile/123.
        String photoUrl = "content://com.zoho.accounts.oneauth.profilepictureprovider/profile/" + zuid;
        Uri photoUri = Uri.parse(photoUrl);
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(context2);
        requestBuilder.data(photoUri);
        requestBuilder.target(new ImageViewTarget(holder.profileImage));
        requestBuilder.placeholder(context2.getDrawable(com.zoho.accounts.zohoaccounts.R.drawable.zaccounts_default_photo));
        // Placeholder and error use the same default photo, so a failed provider load leaves the
        // default image in place.
        requestBuilder.error(context2.getDrawable(com.zoho.accounts.zohoaccounts.R.drawable.zaccounts_default_photo));
        imageLoader.enqueue(requestBuilder.build());
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
