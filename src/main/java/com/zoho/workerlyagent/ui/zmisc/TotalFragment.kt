/*
 * Hosts a WebView that opens the portal home page and moves the user between the sign-in, main and
 * token-carrying web-view screens, depending on the URLs the page tries to load. The WebViewClient
 * built in onViewCreated checks each navigation request. An accounts-host URL sends the user to
 * the sign-in screen at most once per view, a logout URL sets a flag that makes that navigation
 * clear the back stack, and a portal-host URL reloads the current home URL. Back presses arrive
 * through the dispatcher callback registered in onCreateView and run backPressCallback, which uses
 * WebView history first. Hidden controls, shown by tapping the indicator, let the user type a URL
 * or fetch an OAuth token.
 */
package com.zoho.workerlyagent.ui.zmisc

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.navigation.Navigation.findNavController
import androidx.navigation.navOptions
import app.sync.AuthError
import app.sync.AuthManager
import app.sync.TokenListener
import app.sync.TokenResult
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.base.DelegateFragment
import com.zoho.workerlyagent.databinding.FragmentTotalBinding
import com.zoho.workerlyagent.utils.vLog

class TotalFragment : DelegateFragment<FragmentTotalBinding, TotalViewModel>() {
	/**
	 * Read from the arguments on first use only; when the caller passed no value it is the literal
	 * string "null", so it never equals "WebSignInFragment" by accident.
	 */
	private val calledFrom by lazy {
		TotalFragmentArgs.fromBundle(requireArguments()).calledFrom
	}
	/**
	 * Home page address; btnGo overwrites it, and every later portal-host redirect reloads
	 * whatever value it holds then.
	 */
	private var workerlyWebURL: String = "https://portal3.intranet.example/portal/ShowHomePage.do?userLoggingIn=true&isApp=true"

	/**
	 * Steps back through WebView history when possible. At the first page it either returns to
	 * sign-in, if the page is on the accounts host, or closes the activity. The View argument is
	 * not read.
	 */
	var backPressCallback:(View)-> Unit = {
		vLog(this, "Backpress :: URL = ${binding.agentWebView.url}")
		vLog(this, "Backpress :: original URL = ${binding.agentWebView.originalUrl}")
		if (binding.agentWebView.canGoBack()) {
			vLog(this, "Web back press : canGoBack() returned true")
			// Going back leaves any error page, so the error text is hidden before the older page
			// shows again.
			binding.errorTxtView.visibility = View.GONE
			binding.agentWebView.goBack()
		} else {
			vLog(this, "Web back press : canGoBack() returned false")
			// A null URL fails the "== true" test and so falls through to finishing the activity.
			if (binding.agentWebView.url?.contains("accounts.intranet.example") == true) {
				findNavController(requireView()).navigate(
					TotalFragmentDirections.actionTotalFragmentToWebSignInFragment(),
					navOptions {
						// Popping the whole agent graph inclusively leaves sign-in as the only
						// screen, so back from there cannot return here.
						popUpTo(R.id.agent_nav_graph) {
							inclusive = true
						}
						anim {
							enter = R.anim.move_left_to_right_show
							exit = R.anim.move_left_to_right_hide
						}
					})
			}else{
				requireActivity().finish()
			}
		}
	}


	@SuppressLint("SetJavaScriptEnabled")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Ensures the sign-in screen is opened only once
		var navigated = false

		// Disable controls initially
		binding.btnGo.visibility = View.GONE
		binding.navigator.visibility = View.GONE
		binding.btnNext.visibility = View.GONE

		// Show progress indicator for webview progress.
		// Needed to show progress indicator while web view may take time to load the web page.
		binding.webViewProgress.visibility = View.VISIBLE

		binding.agentWebView.loadUrl(workerlyWebURL)

		// Web content debugging is a process-wide static switch; it is on only when the
		// FLAG_DEBUGGABLE bit is set in the app's flags.
		WebView.setWebContentsDebuggingEnabled(0 != (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))

		// Show web page controls after 10 taps on the indicator, hide them again after 20 taps
		var clickCount = 0
		binding.indication.setOnClickListener {
			// Taps 1 to 9 and 11 to 19 change nothing. Tap 10 shows the controls, tap 20 hides
			// them and restarts the count, so the cycle repeats every 20 taps.
			clickCount++
			if (clickCount == 10){
				binding.btnGo.visibility = View.VISIBLE
				binding.navigator.visibility = View.VISIBLE
				binding.btnNext.visibility = View.VISIBLE
			}
			if (clickCount == 20) {
				clickCount = 0
				binding.btnGo.visibility = View.GONE
				binding.navigator.visibility = View.GONE
				binding.btnNext.visibility = View.GONE
			}
		}

		// Open the web view with an OAuth token when signed in, else navigate to MainFragment
		binding.btnNext.setOnClickListener {
			// The token is only fetched while a user is signed in.
			if (AuthManager.getInstance(requireActivity().applicationContext).getCurrentUser() != null) {
				// The listener may run after the fragment has left the screen, so each callback
				// below checks its state before touching views or the context.
				AuthManager.getInstance(requireActivity().applicationContext)
					.getToken(object : TokenListener() {
						override fun onTokenFetchInitiated() {}
						override fun onTokenFetchComplete(iamToken: TokenResult?) {
							// Here "view" is the non-null parameter of onViewCreated, not the
							// fragment's current view.
							if (view == null) return
							findNavController(requireView()).navigate(
								TotalFragmentDirections.actionTotalFragmentToWebViewFragment(
									iamToken?.token!!
								)
							)
						}

						override fun onTokenFetchFailed(errorCode: AuthError?) {
							// requireContext throws once the fragment is detached, so a late
							// failure returns without showing anything.
							if (!isAdded) return
							Toast.makeText(
								requireContext(),
								getString(R.string.tokenfetchfailed),
								Toast.LENGTH_SHORT
							).show()
						}
					})
			} else {
				// With no signed-in user there is no token to fetch, so the main screen opens
				// instead.
				findNavController(requireView())
					.navigate(TotalFragmentDirections.actionTotalFragmentToMainFragment())
			}
		}

		// Navigate web view
		binding.btnGo.setOnClickListener {
			// Saving the typed text as the home URL means later portal-host redirects load this
			// address, not the built-in one.
			workerlyWebURL = binding.navigator.text.toString()
			binding.agentWebView.loadUrl(workerlyWebURL)
		}

		// Initialize Navigator text
		binding.navigator.setText(workerlyWebURL)

		// Set once the logout page was requested, so the sign-in screen is opened again
		var toSignOut: Boolean = false
		binding.agentWebView.webViewClient = object : WebViewClient() {
			// Checks run in order: accounts host, then logout, then portal host. A URL matching
			// more than one is handled by the first branch it matches.
			override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
				val weburl1 = request?.url?.toString()
				vLog(this, "Web view URL1 = $weburl1")
				if (weburl1?.contains("accounts.intranet.example") == true) {
					// Arriving from WebSignInFragment means sign-in has just happened, so an
					// accounts redirect is let through. After a logout the redirect is followed
					// regardless of where the user came from.
					if (calledFrom != "WebSignInFragment" || toSignOut){
						vLog(this, "Navigation:: -> Called from = $calledFrom.\t Need to navigate WebSignInFragment")
						// The fragment's own view, not the WebView parameter; null after the view
						// is destroyed, so no navigation is attempted then.
						if (this@TotalFragment.view != null) {
							if (!navigated){
								navigated = true
								// After a logout the back stack is cleared as in
								// backPressCallback. Otherwise sign-in is pushed on top of this
								// screen.
								if (toSignOut) {
									findNavController(requireView()).navigate(
										TotalFragmentDirections.actionTotalFragmentToWebSignInFragment(),
										navOptions {
											popUpTo(R.id.agent_nav_graph) {
												inclusive = true
											}
											anim {
												enter = R.anim.move_left_to_right_show
												exit = R.anim.move_left_to_right_hide
										}
									})
								}else{
									findNavController(requireView())
										.navigate(TotalFragmentDirections.actionTotalFragmentToWebSignInFragment())
								}
							}
						}
					}else{
						vLog(this, "Navigation:: -> Called from = $calledFrom. No need")
					}
				}else if (weburl1?.contains("example/portal/logout.do") == true) {
					toSignOut = true
				}else if (weburl1?.contains("portal.intranet.example") == true) {
					// "view" here is the WebView parameter, so the current home URL loads in the
					// same WebView that raised the request.
					view?.loadUrl(workerlyWebURL)
				}
				// Returning false lets the WebView go on loading the requested URL itself.
				return false
			}

			override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
				vLog(this, "Web view URL2 = $url")
				return super.shouldOverrideUrlLoading(view, url)
			}

			override fun onPageCommitVisible(view: WebView?, url: String?) {
				super.onPageCommitVisible(view, url)
				// The progress indicator shown before the first load is hidden once a page's
				// content is first drawn.
				binding.webViewProgress.visibility = View.GONE
				vLog(this, "Web view page commit visible")
			}

			override fun onPageStarted(
				view: WebView?,
				url: String?,
				favicon: android.graphics.Bitmap?
			) {
				super.onPageStarted(view, url, favicon)
				vLog(this, "Web view page started, ")
			}

			override fun onReceivedError(
				view: WebView?,
				request: WebResourceRequest?,
				error: WebResourceError?
			) {
				super.onReceivedError(view, request, error)
				binding.webViewProgress.visibility = View.GONE
				if (error != null)
					// -2 is WebViewClient.ERROR_HOST_LOOKUP. Only that code swaps the page for the
					// no-internet message; other errors just hide the progress indicator and are
					// logged.
					if (error.errorCode == -2) {
						binding.errorTxtView.visibility = View.VISIBLE
						binding.errorTxtView.text = getString(R.string.checkinternet)
						binding.agentWebView.visibility = View.GONE
					}
				vLog(
					this,
					"Web view page received error. Error code = ${error?.errorCode}, ${error?.description} "
				)
			}

			override fun onReceivedSslError(
				view: WebView?,
				handler: SslErrorHandler?,
				error: SslError?
			) {
				// The default handling cancels the load. Every SSL error is then shown as a VPN
				// message in place of the page.
				super.onReceivedSslError(view, handler, error)
				binding.webViewProgress.visibility = View.GONE
				binding.errorTxtView.visibility = View.VISIBLE
				binding.agentWebView.visibility = View.GONE
				binding.errorTxtView.text = "VPN seems disconnected. Try turning on VPN"
				vLog(this, "Web view page Received SSL error, error = $error")
			}

		}

		binding.agentWebView.settings.javaScriptEnabled = true
		binding.agentWebView.settings.allowContentAccess = true
		binding.agentWebView.settings.domStorageEnabled = true
	}

	override val layoutID get() = R.layout.fragment_total

	override val viewModelClass get() = TotalViewModel::class.java

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		WebView.setWebContentsDebuggingEnabled(0 != (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
		// Bound to viewLifecycleOwner, so the callback is removed when this view is destroyed and
		// cannot run against a stale binding.
		requireActivity().onBackPressedDispatcher.addCallback(
			viewLifecycleOwner,
			object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					backPressCallback(requireView())
				}
			})
		return super.onCreateView(inflater, container, savedInstanceState)
	}

}
