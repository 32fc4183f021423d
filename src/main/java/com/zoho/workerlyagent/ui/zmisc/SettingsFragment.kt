/*
 * Shows a settings screen with a sign-out button that opens a confirm dialog. The dialog's OK
 * button asks the auth SDK to log out the current user. On success the screen navigates to the
 * main screen, and on failure a short toast is shown. Either result dismisses the dialog, and
 * Cancel only dismisses it. The dialog helpers live in the companion object and take the fragment
 * and the dialog as parameters instead of keeping them in fields.
 */
package com.zoho.workerlyagent.ui.zmisc

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController

import app.sync.AuthManager
import app.sync.AuthManagerImpl
import app.sync.LogoutCallback
import app.sync.ZohoUser
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.base.DelegateFragment
import com.zoho.workerlyagent.base.DelegateViewModel
import com.zoho.workerlyagent.databinding.CheckOutDialogBinding
import com.zoho.workerlyagent.databinding.FragmentSettingsBinding

class SettingsFragment : DelegateFragment<FragmentSettingsBinding, DelegateViewModel>() {
    override val layoutID: Int
        get() = R.layout.fragment_settings

    override val viewModelClass: Class<DelegateViewModel>
        get() = DelegateViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSignOut.setOnClickListener { showSignOutDialog(this, it) }
    }

    companion object {
        /**
         * Inflates check_out_dialog with no parent, so the AlertDialog supplies the container. The
         * button listeners are set up after show() and close over this one dialog instance.
         */
        private fun showSignOutDialog(fragment: SettingsFragment, view: View) {
            val binding = CheckOutDialogBinding.bind(View.inflate(fragment.requireContext(),
                    R.layout.check_out_dialog, null))
            val signOutDialogBuilder = AlertDialog.Builder(fragment.requireContext())
            signOutDialogBuilder.setView(binding.root)
            val signOutDialog: AlertDialog = signOutDialogBuilder.create()
            signOutDialog.show()
            binding.btnSignOutOk.setOnClickListener { confirmSignOut(fragment, signOutDialog, it) }
            binding.btnSignOutCancel.setOnClickListener {
                cancelSignOutDialog(signOutDialog,
                        it)
            }
        }

        private fun confirmSignOut(fragment: SettingsFragment, signOutDialog: AlertDialog,
                                   view: View) {
            // The SDK is fetched with the application context, so the SDK does not hold a
            // reference to the fragment's activity.
            val accountsSdk: AuthManager = AuthManager.getInstance(fragment.requireActivity().applicationContext)
            val signOutListener: LogoutCallback = object : LogoutCallback {
                // Runs requireView and requireContext when the callback fires. These throw if the
                // fragment's view is gone or the fragment is detached by then.
                override fun onLogoutSuccess() {
                    fragment.requireView()
                            .findNavController()
                            .navigate(SettingsFragmentDirections.actionSettingsFragmentToMainFragment())
                    signOutDialog.dismiss()
                }

                override fun onLogoutFailed() {
                    Toast.makeText(fragment.requireContext(),
                            fragment.getString(R.string.signoutfailed),
                            Toast.LENGTH_SHORT)
                            .show()
                    signOutDialog.dismiss()
                }
            }
            // The cast throws ClassCastException if getInstance returns an AuthManager of another
            // type. currentUser is then read from AuthManagerImpl's companion, not from this
            // instance.
            val accountsSdkImpl = accountsSdk as AuthManagerImpl
            // Logging out only happens when a user is currently signed in
            val currentUser: ZohoUser? = AuthManagerImpl.currentUser
            // With no current user, logout is not called and neither callback runs. The dialog
            // then stays open.
            if (currentUser != null) {
                accountsSdkImpl.logout(currentUser, signOutListener)
            }
        }

        private fun cancelSignOutDialog(signOutDialog: AlertDialog, view: View) {
            signOutDialog.dismiss()
        }
    }
}
