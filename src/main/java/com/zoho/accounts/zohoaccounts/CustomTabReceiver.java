/*
 * Handles broadcasts aimed at the open Custom Tab flow. With the "feedback" extra, it sets the
 * active ChromeTabActivity's result to user_feedback and brings that activity back to the front.
 * Without it, it flips the CN data-centre flag and brings ChromeTabActivity forward, where
 * onResume notices the change.
 */
package com.zoho.accounts.zohoaccounts;

import app.sync.AuthError;
import app.sync.AuthManager;
import app.sync.AuthManagerImpl;
import app.sync.ClientConfig;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CustomTabReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        Intent saveIntent = new Intent(context,ChromeTabActivity.class);

        if(intent.getBooleanExtra("feedback",false)){
            AuthManagerImpl accountDatabase = (AuthManagerImpl) AuthManager.getInstance(context);
            ChromeTabActivity chromeTabActivity = accountDatabase.activeChromeTab;
            // With no active tab registered, a feedback broadcast does nothing.
            if(chromeTabActivity != null){
                chromeTabActivity.tokenResult = AuthError.user_feedback;
                chromeTabActivity.shouldHandleResult = true;
                Intent saveIntent2 = new Intent(chromeTabActivity.getApplicationContext(),ChromeTabActivity.class);
                // CLEAR_TOP returns to the existing instance and removes what is above it, so that
                // instance's onResume runs with the result already set.
                saveIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                chromeTabActivity.startActivity(saveIntent2);
            }
            return;
        }

        // Flipped before the activity is started, so the comparison in ChromeTabActivity.onResume
        // sees a different value.
        ClientConfig.instance.useCn = !ClientConfig.instance.useCn;

        saveIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // A non-activity context needs NEW_TASK to start an activity; the flag is already set
        // above, so adding it again changes nothing.
        if(!(context instanceof Activity)){
            saveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(saveIntent);
        }
        else {
            ((Activity)context).startActivity(saveIntent);
        }
    }
}
