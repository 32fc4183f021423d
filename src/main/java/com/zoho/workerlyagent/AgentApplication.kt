/*
 * Sets up the process when Android creates the Application, once per process and before any
 * activity runs. The auth client settings in ClientConfig.current are filled from string
 * resources, and only then is an AuthInitThread started with the auth manager. Next the module
 * loader and service locator get their state, each Module value loads an implementation class by
 * name, and an init job is launched on the main dispatcher. Last, the stored tracking consent is
 * read and rewritten unless it already maps to the PII tracking state.
 */
package com.zoho.workerlyagent

import android.app.Application

import app.core.ModuleLoader
import app.core.TrackingState

import app.feedback.FeedbackSettings
import app.feedback.ModuleInitJob

import app.modules.Module
import app.modules.ThemeSettings

import app.services.ServiceLocator

import app.sync.AuthInitThread
import app.sync.AuthManager
import app.sync.AuthManagerImpl
import app.sync.ClientConfig
import app.sync.ScopeUtils

import com.zoho.workerlyagent.utils.vLog

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.Flipper

class AgentApplication: Application() {

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: AgentApplication
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        Flipper.vLog("Flipper initialization with the class $this")

        val authManager = AuthManager.instance.get(applicationContext)
        val clientId = getString(R.string.c_id)
        getString(R.string.app_name)
        val serverUrl = getString(R.string.iam_server_url)
        val redirectUrl = getString(R.string.redir_url)
        val scope = getString(R.string.scope)
        // The unchecked cast throws ClassCastException if the shared manager is some other
        // AuthManager type.
        val authManagerImpl = authManager as AuthManagerImpl
        val config = ClientConfig.current
        config.clientId = clientId
        config.serverUrl = serverUrl.trim()
        config.cnServerUrl = getString(R.string.iam_server_url_cn).trim()
        // The redirect URI must end with the scheme separator
        config.redirectUri = if (redirectUrl.endsWith("://")) redirectUrl else "$redirectUrl://"
        val trimmedScope = scope.trim()
        // A non-blank scope is lowercased and the fixed profile scopes are appended after a comma
        // before normalizing; a blank one leaves only the fixed scopes.
        config.scope = if (trimmedScope.isNotEmpty()) {
            ScopeUtils.normalize(
                trimmedScope.lowercase(Locale.ENGLISH) + "," +
                    "aaaserver.profile.read,zohoprofile.userphoto.read,zohoprofile.userphoto.update,profile.userinfo.READ".lowercase(Locale.ENGLISH)
            )
        } else {
            ScopeUtils.normalize("aaaserver.profile.read,zohoprofile.userphoto.read,zohoprofile.userphoto.update,profile.userinfo.READ")
        }
        AuthInitThread(authManagerImpl).start()

        ModuleLoader.initialized = true
        ServiceLocator.context = this
        // Each available module is loaded by its implementation class name
        for (module in Module.values()) {
            // The match is on ordinal, so reordering the Module values changes which class each
            // one loads; ordinals above 9 load nothing.
            when (module.ordinal) {
                0 -> ModuleLoader.load("com.zoho.zennonix.analytics.AnalyticsModuleImpl")
                1 -> ModuleLoader.load("com.zoho.zennonix.crash.ZennonixCrashTracker")
                2 -> ModuleLoader.load("com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl")
                3 -> ModuleLoader.load("com.zoho.zennonix.feedback.screenRecord.QuartzModuleImpl")
                4 -> ModuleLoader.load("com.zoho.zennonix.appupdates.AppUpdateModuleImpl")
                5 -> ModuleLoader.load("com.zoho.zennonix.rateus.ZennonixInAppRatings")
                6 -> ModuleLoader.load("com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl")
                7 -> ModuleLoader.load("com.zoho.zennonix.crosspromotion.ZennonixCrossPromotion")
                8 -> ModuleLoader.load("com.zoho.zennonix.logger.ZennonixLoggerModuleImpl")
                9 -> ModuleLoader.load("com.zoho.zennonix.pns.ZennonixPushNotification")
                else -> {}
            }
        }
        // Dispatchers.Main posts the block instead of running it in place, so the job starts only
        // after onCreate returns, by which time the theme and feedback settings below are set.
        CoroutineScope(Dispatchers.Main).launch(block = ModuleInitJob(2, null, 5))
        vLog("Zennonix :: initialized and resetOnDCSwitch set to true")
        ThemeSettings.dialogTheme = R.style.DialogTheme
        FeedbackSettings.enabled = false

        val consent = ServiceLocator.trackingSettings().currentConsent()
        // Consent codes with no matching TrackingState fall back to UNKNOWN, which also leads to
        // the update below.
        val state = TrackingState.values().firstOrNull { it.code == consent } ?: TrackingState.UNKNOWN
        if (state != TrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII) {
            ServiceLocator.trackingSettings().updateConsent(1)
            vLog("Zennonix :: initialized with PII tracking")
            return
        }
        vLog("Zennonix :: already initialized with PII tracking")
    }
}
