/*
 * Builds the settings screen: it inflates a data-bound layout, wires the terms, privacy, feedback
 * and sign-out texts and the shake-to-feedback switch to static companion handlers, and shows the
 * app's version name. Each handler takes the fragment as an argument and calls requireActivity or
 * requireContext, so it must run while the fragment is attached. Sign-out happens in two steps: a
 * confirmation dialog whose yes button runs handleDialogClick, which logs out the current user
 * and, on success, resets a preference, starts clearing user data and replaces the activity with
 * LandingActivity.
 */
package com.zoho.workerlyagent.ui.setting

import app.sync.AuthManager
import app.sync.AuthManagerImpl
import app.sync.LogoutCallback
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.databinding.FragmentSettingBinding
import com.zoho.workerlyagent.track.ZennonixTrackUtil
import com.zoho.workerlyagent.ui.landing.LandingActivity
import com.zoho.workerlyagent.utils.DialogUtil
import com.zoho.workerlyagent.utils.MUtils
import app.feedback.ZennonixFeedbackHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zennonix.util.ZennonixUtils
import shake.ShakeModule
import shared.PreferenceUtil
import shared.TrackEvents
import shared.clearUserData

class SettingFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var binding: FragmentSettingBinding
    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance survives
     * configuration changes.
     */
    private lateinit var viewModel: SettingViewModel

    companion object {
        fun newInstance(): SettingFragment = SettingFragment()

        @JvmStatic
        fun onTermsClick(fragment: SettingFragment, button: View) {
            // The resource URL goes through transformUrl first, and the result is forced non-null
            // with !!, so a null return would throw here.
            val url = AuthManager
                .getInstance(fragment.requireActivity().applicationContext)
                .transformUrl(fragment.getString(R.string.termsOfServiceUrl))
            MUtils.openUrlInCustomTabs(url!!, fragment.requireActivity())
        }

        @JvmStatic
        fun onPrivacyClick(fragment: SettingFragment, button: View) {
            val url = AuthManager
                .getInstance(fragment.requireActivity().applicationContext)
                .transformUrl(fragment.getString(R.string.privacyPolicyUrl))
            MUtils.openUrlInCustomTabs(url!!, fragment.requireActivity())
        }

        @JvmStatic
        fun onFeedbackClick(fragment: SettingFragment, button: View) {
            // Opens the feedback flow on the fragment's activity with fixed arguments.
            ZennonixFeedbackHelper.launchFeedback(fragment.requireActivity(), "0", 0)
        }

        @JvmStatic
        fun onShakeToggleChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Both branches need the feedback feature enabled; when it is off, flipping the switch
            // changes nothing. Checked stores the popup as hidden and registers the shake
            // listener, while unchecked clears that setting and unregisters the listener.
            if (isChecked && ZennonixFeedbackHelper.isFeatureEnabled) {
                ZennonixFeedbackHelper.setShakePopupHidden(true)
                ShakeModule.shakeSensor.registerSensorListener()
            } else if (!isChecked && ZennonixFeedbackHelper.isFeatureEnabled) {
                ZennonixFeedbackHelper.setShakePopupHidden(false)
                val sensorDetector = ShakeModule.shakeSensor
                // The safe call skips unregistering when sensorManager is null.
                sensorDetector.sensorManager?.unregisterListener(sensorDetector.shakeDetector)
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixFeedback - Unregistered SensorManager.", null)
                }
            }
        }

        @JvmStatic
        fun onSignOutClick(fragment: SettingFragment, button: View) {
            val builder = MaterialAlertDialogBuilder(fragment.requireContext())
            // Not cancelable, so back or an outside tap cannot close it; the user must answer yes
            // or no.
            builder.setMessage(fragment.requireContext().getString(R.string.signoutconfirmation))
                .setCancelable(false)
                .setPositiveButton(fragment.requireContext().getString(R.string.yes)) { dialog: DialogInterface, which: Int ->
                    handleDialogClick(fragment, dialog, which)
                }.setNegativeButton(fragment.getString(R.string.no), SettingsClickListener(0))
            val alert = builder.create()
            alert.show()
        }

        /**
         * The sign-out confirmation's yes button: shows the progress dialog and logs out.
         */
        @JvmStatic
        fun handleDialogClick(fragment: SettingFragment, dialog: DialogInterface, which: Int) {
            // Shown before logout starts; each logout callback dismisses it.
            val progressDialog = DialogUtil.loadingProgressDialogBar(
                fragment.requireActivity(),
                fragment.getString(R.string.signingout)
            )
            progressDialog.show()
            // Later cast to AuthManagerImpl, because logout is called through that type.
            val accountsSdk = AuthManager.getInstance(fragment.context)
            val logoutListener: LogoutCallback = object : LogoutCallback {
                override fun onLogoutSuccess() {
                    progressDialog.dismiss()
                    // On successful logout this flag goes back to false; apply writes it
                    // asynchronously.
                    PreferenceUtil.getPreference()
                        .edit()
                        .putBoolean("dontShowConsentAgain", false)
                        .apply()

                    fragment.lifecycleScope.launch {
                        // The block waits until the fragment is at least STARTED, so navigation
                        // never happens while the screen is stopped.
                        fragment.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            // Runs in its own IO scope, not tied to the fragment, so clearing
                            // continues after the activity finishes; navigation does not wait for
                            // it.
                            CoroutineScope(Dispatchers.IO).launch {
                                clearUserData()
                            }
                            fragment.startActivity(
                                Intent(
                                    fragment.requireActivity(),
                                    LandingActivity::class.java
                                )
                            )
                            // Finishing removes the settings screen's activity, so back does not
                            // return to it after sign-out.
                            fragment.requireActivity().finish()
                        }
                    }
                }

                override fun onLogoutFailed() {
                    // The user stays signed in on this screen, and only the progress dialog
                    // closes.
                    progressDialog.dismiss()
                }
            }
            // Logout only runs when a user is currently signed in
            val currentUser = AuthManagerImpl.currentUser
            if (currentUser != null) {
                (accountsSdk as AuthManagerImpl).logout(currentUser, logoutListener)
            }
            // The confirmation closes at once, while the progress dialog stays up until a callback
            // arrives.
            dialog.dismiss()
        }

        @JvmStatic
        fun onCancelSignOutClick(dialog: DialogInterface, which: Int) {
            // cancel notifies any cancel listener and then dismisses the dialog.
            dialog.cancel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Tracked on every view creation, including when the view is recreated.
        ZennonixTrackUtil.trackEvent(TrackEvents.settingsScreen)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting, container, false)
        viewModel = ViewModelProvider(this)[SettingViewModel::class.java]
        binding.lifecycleOwner = this
        binding.termTextView.setOnClickListener { v: View -> onTermsClick(this, v) }
        binding.shakeToFeedbackSwitch.apply {
            // Reads the stored "dontShowShakePopUp" value, which defaults to true, when the
            // feature is enabled, and shows off otherwise. It is set before the listener is
            // attached, so this first assignment does not run onShakeToggleChanged.
            isChecked = if (ZennonixFeedbackHelper.isFeatureEnabled) {
                ZennonixFeedbackHelper.feedbackModule.getPreferences().getBoolean("dontShowShakePopUp", true)
            } else false
            setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                onShakeToggleChanged(buttonView, isChecked)
            }
        }
        binding.privacyTextView.setOnClickListener { v: View -> onPrivacyClick(this, v) }
        binding.feedbackTextView.setOnClickListener { v: View -> onFeedbackClick(this, v) }
        binding.signoutTextView.setOnClickListener { v: View -> onSignOutClick(this, v) }
        // Fills the version format string with the package's versionName, which is forced
        // non-null.
        binding.versionNameTextView.text = String.format(
            requireContext().getString(R.string.version),
            requireContext().packageManager.getPackageInfo(
                requireContext().packageName,
                0
            ).versionName!!
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides any soft keyboard still open when the settings view appears.
        MUtils.hideKeyboardFrom(requireContext(), requireView().rootView)
    }
}
