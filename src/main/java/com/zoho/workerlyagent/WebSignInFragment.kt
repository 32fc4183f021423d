/*
 * Displays the web sign-in screen and, on a button tap, navigates to the total screen with
 * calledFrom set to "WebSignInFragment". The layout and view-model class reach the
 * DelegateFragment base through overridden properties.
 */
package com.zoho.workerlyagent

import android.os.Bundle
import android.view.View

import androidx.navigation.findNavController

import com.zoho.workerlyagent.base.DelegateFragment
import com.zoho.workerlyagent.base.DelegateViewModel
import com.zoho.workerlyagent.databinding.FragmentWebSignInBinding

class WebSignInFragment : DelegateFragment<FragmentWebSignInBinding,DelegateViewModel>()
{
    override val layoutID: Int
        get() = R.layout.fragment_web_sign_in

    override val viewModelClass: Class<DelegateViewModel>
        get() = DelegateViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        binding.btnWebSignIn.setOnClickListener {
            requireView().findNavController().navigate(
                WebSignInFragmentDirections.actionWebSignInFragmentToTotalFragment(calledFrom = "WebSignInFragment")
            )
        }
        // Lottie playback is held at frame 34 or later, so the earlier frames are skipped.
        binding.lottie.setMinFrame(34)
    }
}
