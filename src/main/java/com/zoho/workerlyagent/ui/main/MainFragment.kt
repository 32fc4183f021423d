package com.zoho.workerlyagent.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.findNavController
import com.zoho.accounts.zohoaccounts.a2_2
import com.zoho.accounts.zohoaccounts.b2_2
import com.zoho.accounts.zohoaccounts.d0_2
import com.zoho.accounts.zohoaccounts.f0_2
import com.zoho.accounts.zohoaccounts.t0_2
import com.zoho.accounts.zohoaccounts.z1_2
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.base.DelegateFragment
import com.zoho.workerlyagent.databinding.MainFragmentBinding

class MainFragment : DelegateFragment<MainFragmentBinding,MainViewModel>() {

    override val viewModelClass: Class<MainViewModel> = MainViewModel::class.java

    override val layoutID: Int = R.layout.main_fragment
    val mTag = "MainFragment"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // When this check passes, the fragment navigates away as soon as the token arrives,
        // without a tap.
        if (f0_2.a.i(requireActivity()).B()) {
            // fetch a token, then open the web view
            f0_2.a.i(requireActivity()).v(object : b2_2() {
                override fun onTokenFetchInitiated() {}
                override fun onTokenFetchComplete(iamToken: a2_2?) {
                    // Navigates by action id alone, so no oAuthToken argument is passed to the
                    // destination.
                    requireView().findNavController().navigate(R.id.action_mainFragment_to_webViewFragment)
                }

                // A failure here is ignored, leaving the sign-in button as the way forward.
                override fun onTokenFetchFailed(errorCode: d0_2?) {}
            })
        }
        binding.btnSignIn.setOnClickListener(View.OnClickListener {
            val iamOAuth = f0_2.a.i(requireActivity())
            val activity = requireActivity()
            val listener = object : b2_2() {
                override fun onTokenFetchInitiated() {}
                override fun onTokenFetchComplete(iamToken: a2_2?) {
                    // Shows the token before navigating; a null token shows empty text.
                    binding.tokenTxt.text = iamToken?.a
                    // A null token is sent on as an empty string, because the argument is
                    // non-null.
                    requireView().findNavController().navigate(
                       MainFragmentDirections.actionMainFragmentToWhosWorkingFragment(iamToken?.a ?: "")
                    )
                }

                override fun onTokenFetchFailed(errorCode: d0_2?) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.signinfailed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // This cast throws if the returned instance is not a z1_2.
            val oAuthClient = iamOAuth as z1_2
            // The listener is stored before either branch runs, so both paths can reach it.
            z1_2.m = listener
            if (f0_2.b(activity)) {
                f0_2.L(activity, t0_2(oAuthClient, activity, listener))
            } else {
                oAuthClient.Y(activity, listener, null)
            }
        })

        return binding.root
    }

    companion object {
        fun newInstance() = MainFragment()


    }
}
