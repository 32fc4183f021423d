/*
 * Hosts the analytics settings screen. It wraps its context in ZennonixContext, lays out
 * edge-to-edge with inset padding, and binds three switches and a checkbox to SettingViewModel.
 * Observers push view-model values into the views. Each view's change listener writes back into
 * the view model, then either calls applyTrackingState or, for the logs switch, saves straight
 * through SettingAction. Three Groups show or hide whole sections through their visibility.
 */
package com.zoho.zennonix.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import zennonix.core.ZennonixContext
import display.WindowUtils
import viewmodel.ViewModelFactoryHolder

@Keep
internal class ZennonixAnalyticsSettingsActivity : AppCompatActivity() {

    /**
     * Each lazy lookup keeps whatever its first call returns, so the first access must come after
     * setContentView.
     */
    private val loggingCheckBox by lazy { findViewById<AppCompatCheckBox>(R.id.logs_checkbox) }
    private val usageSwitch by lazy { findViewById<SwitchCompat>(R.id.usage_switch) }
    private val crashSwitch by lazy { findViewById<SwitchCompat>(R.id.crash_switch) }
    private val settingsGroupOne by lazy { findViewById<Group>(R.id.settingsGroupOne) }
    private val settingsGroupTwo by lazy { findViewById<Group>(R.id.settingsGroupTwo) }
    private val logsSwitch by lazy { findViewById<SwitchCompat>(R.id.logs_switch) }
    private val settingsGroupThree by lazy { findViewById<Group>(R.id.settingsGroupThree) }

    /**
     * The same instance is handed to the view model factory and used directly to save the logs
     * preference.
     */
    private val settingAction = SettingActionImpl()
    private lateinit var viewModel: SettingViewModel

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped before attaching, so every resource and service lookup from
        // this activity goes through ZennonixContext.
        val wrappedContext = ZennonixContext(newBase)

        super.attachBaseContext(wrappedContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the overlay is in place when the window and views are
        // created.
        setTheme(R.style.ThemeOverlay_ZennonixAnalytics)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.analytics_settings_layout)

        // The provider returns the existing SettingViewModel across configuration changes, so init
        // reads the stored state only when the view model is first created.
        viewModel = ViewModelProvider(this, ViewModelFactoryHolder(settingAction))[SettingViewModel::class.java]
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val logoImageView = findViewById<ImageView>(R.id.zsLogoImageView)
        val insetsBaseView = findViewById<View>(R.id.analytics_settings)

        // false asks for light-coloured status bar icons, to suit a dark bar behind them.
        WindowInsetsControllerCompat(window, insetsBaseView).isAppearanceLightStatusBars = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowUtils.configureWindow(window)
        }

        // Edge-to-edge: the root view takes the side and bottom system bar insets, the toolbar the status bar inset
        ViewCompat.setOnApplyWindowInsetsListener(insetsBaseView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top stays zero because the toolbar pads for the status bar itself; the insets are
            // returned so that dispatch continues to the toolbar.
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { view, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(view.paddingLeft, statusBars.top, view.paddingRight, view.paddingBottom)
            insets
        }
        // Tapping the logo acts as a back press.
        logoImageView.setOnClickListener { onBackPressed() }

        setSupportActionBar(toolbar)
        // The action bar is non-null here because setSupportActionBar was just given the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Owned by the activity, so each observer gets the current value when the activity starts
        // and is removed when it is destroyed.
        viewModel.crashSectionVisibility.observe(this, Observer(::updateCrashSection))
        viewModel.usageSectionVisibility.observe(this, Observer(::updateUsageSection))
        viewModel.logsSectionVisibility.observe(this, Observer(::updateLogsSection))
        viewModel.piiEnabled.observe(this, Observer(::updatePiiSwitch))
        viewModel.crashTrackingEnabled.observe(this, Observer(::updateCrashSwitch))
        viewModel.usageTrackingEnabled.observe(this, Observer(::updateUsageSwitch))
        viewModel.logsTrackingEnabled.observe(this, Observer(::updateLogsSwitch))

        // A change that only mirrors the stored state, as the observers set the views on each
        // start, saves nothing.
        loggingCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (viewModel.piiEnabled.value == !isChecked) return@setOnCheckedChangeListener
            // The checkbox is the inverse of PII: checking it with crash and usage on saves
            // USAGE_AND_CRASH_TRACKING_WITHOUT_PII.
            viewModel.piiEnabled.setValue(!isChecked)
            viewModel.applyTrackingState()
        }
        usageSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (viewModel.usageTrackingEnabled.value == isChecked) return@setOnCheckedChangeListener
            viewModel.usageTrackingEnabled.setValue(isChecked)
            viewModel.applyTrackingState()
        }
        crashSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (viewModel.crashTrackingEnabled.value == isChecked) return@setOnCheckedChangeListener
            viewModel.crashTrackingEnabled.setValue(isChecked)
            viewModel.applyTrackingState()
        }
        logsSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (viewModel.logsTrackingEnabled.value == isChecked) return@setOnCheckedChangeListener
            viewModel.logsTrackingEnabled.setValue(isChecked)
            // Writes only the preference; the tracking state is not recomputed or saved.
            settingAction.setLogsTrackingEnabled(isChecked)
        }
    }

    private fun updatePiiSwitch(enabled: Boolean) {
        // Inverted to match the checkbox listener, whose early return then catches this echo and
        // saves nothing.
        loggingCheckBox.isChecked = !enabled
    }

    private fun updateCrashSwitch(enabled: Boolean) {
        crashSwitch.isChecked = enabled
    }

    private fun updateUsageSwitch(enabled: Boolean) {
        usageSwitch.isChecked = enabled
    }

    private fun updateLogsSwitch(enabled: Boolean) {
        logsSwitch.isChecked = enabled
    }

    private fun updateUsageSection(visibility: Int) {
        // Group one holds the usage section, group two the crash section and group three the logs
        // section.
        settingsGroupOne.visibility = visibility
    }

    private fun updateCrashSection(visibility: Int) {
        settingsGroupTwo.visibility = visibility
    }

    private fun updateLogsSection(visibility: Int) {
        settingsGroupThree.visibility = visibility
    }
}
