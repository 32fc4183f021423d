/*
 * Shows the sign-in screen and drives the token fetch. Tapping the button hides the landing views,
 * registers a TokenListener and asks AuthManagerImpl for a token, revoking the old one first if it
 * has expired. On success the network objects are rebuilt, analytics is tagged with the user's
 * email and MainActivity replaces this activity. On failure the hidden views come back. onDestroy
 * detaches the listener.
 */
package com.zoho.workerlyagent.ui.landing

import app.analytics.AnalyticsLazyModules
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.databinding.FragmentLandingBinding
import com.zoho.workerlyagent.track.ZennonixTrackUtil
import com.zoho.workerlyagent.network.Api
import com.zoho.workerlyagent.network.Network
import com.zoho.workerlyagent.network.Reset
import com.zoho.workerlyagent.ui.main.MainActivity
import com.zoho.workerlyagent.utils.vLog
import app.sync.AuthError
import app.sync.AuthManager
import app.sync.AuthManagerImpl
import app.sync.TokenListener
import app.sync.TokenResult
import tracking.AnalyticsUser

class  LandingFragment : Fragment() {
    private lateinit var viewModel: LandingViewModel
    lateinit var binding: FragmentLandingBinding
    private var tokenCallback: TokenListener? = null



   companion object {
        fun newInstance() = LandingFragment()

      }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View  {
        // This runs on every view creation, including after recreation, so the event can be
        // recorded more than once.
        ZennonixTrackUtil.trackEvent(AnalyticsLazyModules.oauthInitiated)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_landing, container, false)
        viewModel = ViewModelProvider(this).get(LandingViewModel::class.java )

        binding.setLifecycleOwner(this)
        binding.signinButton.setOnClickListener {
            // Hide the landing content while sign-in is in progress
            binding.textView.visibility = View.GONE
            binding.imageView.visibility = View.GONE
            binding.signinButton.visibility = View.GONE
            val authManager = AuthManager.getInstance(requireActivity()) as AuthManagerImpl
            val activity : FragmentActivity = requireActivity()
            val callback = object : TokenListener() {
                override fun onTokenFetchComplete(iamToken: TokenResult?) {
                    // Callbacks can arrive after the fragment is detached, and the requireActivity
                    // calls below would then throw.
                    if (!isAdded) return
                    // Shows the raw token string, or nothing when the result is null.
                    binding.oauthTextView.text = iamToken?.token
                    // Reset, Retrofit and the API service are recreated in this order after the
                    // token arrives and before MainActivity is started.
                    Reset.reset()
                    Network.createRetrofit()
                    Api.createRetrofitService()
                    vLog(
                        "Zennonix :: setUser invoked with value :: ${AuthManager.getInstance(requireActivity().applicationContext).getCurrentUser()?.email!!} 1"
                    )
                    // The !! throws if there is no current user or the user has no email.
                    AnalyticsUser.setUser(AuthManager.getInstance(requireActivity().applicationContext).getCurrentUser()?.email!!)
                    val intent = Intent(requireActivity(), MainActivity::class.java)
                    startActivity(intent)
                    // Finishing the landing activity keeps back navigation from returning to
                    // sign-in.
                    requireActivity().finish()
                }

                override fun onTokenFetchFailed(errorCode: AuthError?) {
                    if (!isAdded) return
                    // Restoring the views lets the user try signing in again.
                    binding.textView.visibility = View.VISIBLE
                    binding.imageView.visibility = View.VISIBLE
                    binding.signinButton.visibility = View.VISIBLE

                }

                override fun onTokenFetchInitiated() {
                }

            }
            // The listener is also stored statically on AuthManagerImpl, so it keeps this
            // fragment's binding reachable until the fragment is destroyed.
            AuthManagerImpl.listener = callback
            // This reference lets onDestroy tell whether the static listener still belongs to this
            // fragment.
            tokenCallback = callback
            when {
                // A closing activity is reported as a failure straight away, without fetching.
                activity.isFinishing -> {
                    callback.onTokenFetchFailed(AuthError.activity_closing)
                }
                AuthManager.isTokenExpired(activity) -> {
                    // The fetch starts only inside the revoke callback, so the new token is
                    // requested after the old one is revoked.
                    AuthManager.revokeWithCallback(activity) { authManager.fetchToken(activity, callback) }
                }
                else -> {
                    authManager.fetchToken(activity, callback)
                }
            }
        }
        return binding.root

    }

    override fun onDestroy() {
        // The identity check clears the static listener only if no other instance has replaced it
        // with its own.
        if (AuthManagerImpl.listener === tokenCallback) AuthManagerImpl.listener = null
        tokenCallback = null
        super.onDestroy()
    }


}
