/*
 * Shows the sign-in screen and leaves it once an auth token arrives. If a user is already signed
 * in, a token is requested while the view is created and the fragment moves to the web view.
 * Otherwise the sign-in button fetches a token and moves to the WhosWorkingFragment destination.
 * If the token has expired, it is revoked first. The button's listener is also stored in a static
 * field of AuthManagerImpl, and onDestroyView clears that field only while it still holds this
 * fragment's listener.
 */
package com.zoho.workerlyagent.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.findNavController
import app.sync.AuthError
import app.sync.AuthManager
import app.sync.AuthManagerImpl
import app.sync.TokenListener
import app.sync.TokenResult
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.base.DelegateFragment
import com.zoho.workerlyagent.databinding.MainFragmentBinding

class MainFragment : DelegateFragment<MainFragmentBinding,MainViewModel>() {

    override val viewModelClass: Class<MainViewModel> = MainViewModel::class.java

    override val layoutID: Int = R.layout.main_fragment
    val mTag = "MainFragment"
    /**
     * Remembers the last sign-in listener so onDestroyView can compare it by identity with the
     * static one.
     */
    private var tokenCallback: TokenListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (AuthManager.getInstance(requireActivity()).getCurrentUser() != null) {
            // fetch a token, then open the web view
            AuthManager.getInstance(requireActivity()).getToken(object : TokenListener() {
                override fun onTokenFetchInitiated() {}
                override fun onTokenFetchComplete(iamToken: TokenResult?) {
                    // The token can arrive after the view is destroyed, and requireView would
                    // throw then, so the callback returns early.
                    if (view == null) return
                    // The token goes to the web view as its oAuthToken argument; a null one as an empty string.
                    requireView().findNavController().navigate(
                        MainFragmentDirections.actionMainFragmentToWebViewFragment(iamToken?.token ?: "")
                    )
                }

                override fun onTokenFetchFailed(errorCode: AuthError?) {}
            })
        }
        binding.btnSignIn.setOnClickListener(View.OnClickListener {
            val iamOAuth = AuthManager.getInstance(requireActivity())
            val activity = requireActivity()
            val listener = object : TokenListener() {
                override fun onTokenFetchInitiated() {}
                override fun onTokenFetchComplete(iamToken: TokenResult?) {
                    if (view == null) return
                    // Set to null when the result or its token is null, while navigation still
                    // receives an empty string.
                    binding.tokenTxt.text = iamToken?.token
                    requireView().findNavController().navigate(
                       MainFragmentDirections.actionMainFragmentToWhosWorkingFragment(iamToken?.token ?: "")
                    )
                }

                override fun onTokenFetchFailed(errorCode: AuthError?) {
                    // requireContext and getString need an attached fragment, so a failure that
                    // arrives after detaching is dropped.
                    if (!isAdded) return
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.signinfailed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // This cast throws if the returned instance is not an AuthManagerImpl.
            val oAuthClient = iamOAuth as AuthManagerImpl
            // The same listener is stored both statically and in tokenCallback, so onDestroyView
            // can tell whether the static reference is still this fragment's.
            AuthManagerImpl.listener = listener
            tokenCallback = listener
            // An expired token is revoked first, and the fetch starts only from the revoke
            // callback; otherwise the fetch starts at once.
            if (AuthManager.isTokenExpired(activity)) {
                AuthManager.revokeWithCallback(activity) { oAuthClient.fetchToken(activity, listener) }
            } else {
                oAuthClient.fetchToken(activity, listener)
            }
        })

        return binding.root
    }

    override fun onDestroyView() {
        // If another fragment has put its own listener there since, it is left in place.
        if (AuthManagerImpl.listener === tokenCallback) AuthManagerImpl.listener = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance() = MainFragment()


    }
}
