/*
 * Shows its layout, then passes this activity to handleRedirect on the AuthManager obtained for
 * it, so all redirect handling happens in that manager.
 */
package com.zoho.workerlyagent

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.sync.AuthManager

class HandleRedirectActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handle_redirect)

        AuthManager.instance.get(this).handleRedirect(this)
    }
}
