/*
 * Sets up the app's main screen: a toolbar and a bottom navigation view, both driven by one
 * navigation controller, with edge-to-edge system bar handling. On creation it logs a shown event
 * and starts a background coroutine that reports the signed-in user's email to analytics. The
 * three lazy properties are first read in onCreate, which orders their creation.
 */
package com.zoho.workerlyagent.ui.main

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import android.content.Intent
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.databinding.MainActivityBinding
import com.zoho.workerlyagent.track.ZennonixTrackUtil
import com.zoho.workerlyagent.ui.base.BaseActivity
import com.zoho.workerlyagent.utils.vLog
import events.AnalyticsPresets
import storage.ToolBox
import app.sync.AuthManager
import app.sync.AuthManagerImpl
import tracking.AnalyticsUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MainActivity : BaseActivity() {
    /**
     * The first read inflates the layout and makes it the content view.
     */
    private val binding: MainActivityBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.main_activity)
    }

    private val appBarConfiguration: AppBarConfiguration by lazy {
        // These three destinations count as top level, so the toolbar shows no Up button on them.
        val topLevelDestination = setOf<Int>(R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)
        AppBarConfiguration(topLevelDestination)
    }

    private val navController: NavController by lazy {
        this.findNavController(R.id.navHostFrag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZennonixTrackUtil.trackEvent(AnalyticsPresets.SHOWN)
        zwaEdgeToEdge()
        setContentView(binding.root)
        handleSystemBarInsets(binding.root)
        setSupportActionBar(binding.myToolbar)
        supportActionBar?.title = getString(R.string.working)

        // Passes the signed-in user to analytics when it differs from the stored one
        CoroutineScope(Dispatchers.Default).launch {
             // Initialization comes before reading currentUser; with no signed-in user the
             // coroutine returns here.
             AuthManager.instance.initialize(this@MainActivity.applicationContext)
             val email = AuthManagerImpl.currentUser?.email ?: return@launch
             val lastCheckedEmail = runBlocking { ToolBox.readValue() }
             // Nothing stored, or a stored email that differs, triggers setUser; a matching email
             // skips it.
             if (lastCheckedEmail == null || lastCheckedEmail != email) {
                 AnalyticsUser.setUser(email)
                 this.vLog("Zennonix :: setUser invoked with value :: ${email} 2")
             }
         }

        val navView = binding.navView
        // Keeps the nav view's bottom padding at zero on every insets pass and hands the insets
        // back unchanged.
        navView.setOnApplyWindowInsetsListener { view, insets ->
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, 0)
            insets
        }
        // Toolbar title and Up button now follow navController.
        binding.myToolbar.setupWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
    }

    companion object {
        /**
         * Uses the application instance as context, so callers need not pass one.
         */
        fun createIntent() =
            Intent(AgentApplication.INSTANCE, MainActivity::class.java)
    }
}
