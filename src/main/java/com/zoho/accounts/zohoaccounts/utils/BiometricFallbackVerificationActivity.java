package com.zoho.accounts.zohoaccounts.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.sync.AuthError;
import app.sync.AuthManagerImpl;
import app.sync.ZohoUser;

/**
 * Opened by the biometric session (error 12, no biometric hardware) on a secure device: the
 * device's own lock screen verifies the user instead, and the outcome goes back to the sign-in
 * manager for the account in the "mzuid" extra.
 */
public final class BiometricFallbackVerificationActivity extends Activity {
    static final int REQUEST_DEVICE_CREDENTIAL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the confirm screen is already running, so it is not
        // started a second time.
        if (savedInstanceState != null) return;
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Null title and description leave the system's own texts on the lock screen.
        Intent confirm = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
        // Without a lock screen to ask there is nothing that can verify the user.
        if (confirm == null) {
            finishWith(false);
            return;
        }
        startActivityForResult(confirm, REQUEST_DEVICE_CREDENTIAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and the activity stays open.
        if (requestCode == REQUEST_DEVICE_CREDENTIAL) {
            finishWith(resultCode == RESULT_OK);
        }
    }

    private void finishWith(boolean verified) {
        AuthManagerImpl manager = AuthManagerImpl.getInstance(this);
        // A missing or unknown mzuid always ends in device_lock_authentication_failed, whatever
        // the lock screen returned.
        ZohoUser user = AuthManagerImpl.getUser(getIntent().getStringExtra("mzuid"));
        if (user == null) {
            AuthManagerImpl.notifyTokenFailure(null, AuthError.device_lock_authentication_failed);
        } else {
            // A failed check passes 0 instead of AUTH_SUCCESS.
            manager.onAuthSuccess(user, verified ? AuthManagerImpl.AUTH_SUCCESS : 0);
        }
        finish();
    }
}
