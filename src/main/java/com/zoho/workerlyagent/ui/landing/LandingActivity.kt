/*
 * Serves as the app's entry screen. It forces light mode, draws edge-to-edge and records an
 * app-open event. It then either goes straight to MainActivity, when the current user must update
 * their profile, or shows LandingFragment in the container.
 */
package com.zoho.workerlyagent.ui.landing

import app.analytics.AnalyticsLazyModules
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.track.ZennonixTrackUtil
import com.zoho.workerlyagent.ui.base.BaseActivity
import com.zoho.workerlyagent.ui.main.MainActivity
import app.sync.AuthManager

class  LandingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // FORCE LIGHT MODE
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // Night mode is set before super.onCreate so the light theme is already in place when the
        // activity is created.
        super.onCreate(savedInstanceState)
        zwaEdgeToEdge()
        setContentView(R.layout.activity_landing)
        handleSystemBarInsets(findViewById(R.id.container))
        ZennonixTrackUtil.trackEvent(AnalyticsLazyModules.appOpenEvent)
        // A missing user or a false or null flag falls through to the landing screen.
        if (AuthManager.getInstance(AgentApplication.INSTANCE).getCurrentUser()?.shouldUpdateProfile == true) {
            startActivity(MainActivity.createIntent())
            finish()
            return
        }
        // After recreation the fragment manager restores the existing LandingFragment, so it is
        // added only on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, LandingFragment.newInstance())
                .commitNow()
        }
    }
}
