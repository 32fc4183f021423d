/*
 * Shows the OAuth token passed in the navigation arguments and, when that text is tapped, loads a
 * fixed portal page in the embedded WebView with the token sent in an Authorization header. The
 * token is read lazily from the arguments the first time onViewCreated uses it. The layout and
 * view model class are handed to the base class through layoutID and viewModelClass, and a
 * settings button navigates away.
 */
package com.zoho.workerlyagent.ui.zmisc

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient

import androidx.navigation.Navigation

import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.base.DelegateFragment
import com.zoho.workerlyagent.databinding.FragmentWebViewBinding

class WebViewFragment : DelegateFragment<FragmentWebViewBinding,WebViewViewModel>() {

    // Falls back to a placeholder when the argument carries no token
    private val authToken: String by lazy { WebViewFragmentArgs.fromBundle(requireArguments()).oAuthToken ?: "--------" }
    private val loadingUrl: String by lazy { "https://app.example/portal/ShowHomePage.do?userLoggingIn=true&isApp=true" }

    override val layoutID: Int
        get() = R.layout.fragment_web_view

    override val viewModelClass: Class<WebViewViewModel>
        get() = WebViewViewModel::class.java

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the binding's root view rather than inflating a layout here.
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tokenTxt.text = authToken
        val headersMap = HashMap<String, String>()
        // The map is built once, so every tap reloads the page with this same header.
        headersMap["Authorization"] = "Zoho-oauthtoken $authToken"

        binding.tokenTxt.setOnClickListener {
            binding.webView.loadUrl(loadingUrl, headersMap)
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.webView.webViewClient = WebViewClient()

        binding.webView.settings.apply {
            javaScriptEnabled = true
            allowContentAccess = true
            domStorageEnabled = true
        }

        binding.btnSettings.setOnClickListener {
            Navigation.findNavController(requireView()).navigate(WebViewFragmentDirections.actionWebViewFragmentToSettingsFragment())
        }
    }
}
