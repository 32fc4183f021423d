/*
 * Shows a bottom sheet listing every stored account and routes the user onward. onViewCreated
 * fills the accounts list, and the adapter shares that list by reference, so clearing it,
 * refilling it and calling notifyDataSetChanged is what updates the list view. When no accounts
 * are stored, the sheet hands off to startAuthFlowAndDismiss at once. The cancelOnDismiss flag
 * ties the exits together: any dismissal reports a user cancellation to tokenListener unless that
 * hand-off cleared the flag first.
 */
package app.sync

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.accounts.zohoaccounts.R
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AccountChooserDialog : BottomSheetDialogFragment() {
	var accounts: ArrayList<ZohoUser>? = null
	var accountsAdapter: AccountsAdapter? = null
	var contentLayout: LinearLayout? = null
	var tokenListener: TokenListener? = null
	/**
	 * Stays true unless startAuthFlowAndDismiss clears it, so a plain close counts as the user
	 * backing out, while a hand-off to authorization does not.
	 */
	var cancelOnDismiss = true
	var progressBar: ProgressBar? = null
	var progressContainer: RelativeLayout? = null
	lateinit var sdk: AuthManagerImpl

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(0, R.style.AppSheetDialogTheme)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.account_chooser_layout, container, false)
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		if (cancelOnDismiss) {
			tokenListener?.onTokenFetchFailed(AuthError.user_cancelled)
		}
	}

	override fun onPause() {
		super.onPause()
		// Pausing closes the sheet, and while cancelOnDismiss is still true this closing reaches
		// onDismiss, so leaving the screen is reported to tokenListener as user_cancelled.
		dismissAllowingStateLoss()
	}

	override fun onViewCreated(dialogView: View, savedInstanceState: Bundle?) {
		super.onViewCreated(dialogView, savedInstanceState)
		sdk = AuthManagerImpl.getInstance(requireContext())
		val sheetDialog = dialog as BottomSheetDialog?
		sheetDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED
		val bottomSheet = requireView().findViewById<LinearLayout>(R.id.bottomSheet)
		contentLayout = dialogView.findViewById<LinearLayout>(R.id.layout_content)
		// Posted rather than run now, so it executes later on the UI thread, after the current
		// layout work.
		bottomSheet.post(ExpandSheetRunnable(bottomSheet, 0, this))
		progressBar = dialogView.findViewById<ProgressBar>(R.id.progress_spinner)
		progressContainer = dialogView.findViewById<RelativeLayout>(R.id.progressContainer)
		accounts = ArrayList()
		val currentActivity = context
		val arrayList = accounts
		val itemHandler = this
		val adapter = AccountsAdapter()
		// The adapter holds the same list object as accounts, not a copy, which is why later
		// changes to accounts appear after notifyDataSetChanged.
		adapter.items = arrayList
		adapter.themeHelper = itemHandler
		adapter.context = currentActivity
		this.accountsAdapter = adapter
		val accountsView = requireView().findViewById<View>(R.id.rvAccountsList) as RecyclerView
		val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		accountsView.setLayoutManager(layoutManager)
		accountsView.setAdapter(this.accountsAdapter)

		progressBar!!.setVisibility(View.VISIBLE)
		val authManager = AuthManager.accountStore.getAuthManager(activity)
		authManager.refreshSession()
		accounts!!.clear()
		AccountStore.getInstance(requireContext())
		accounts!!.addAll(AccountStore.getAllAccounts())
		// With no stored accounts there is nothing to choose from, so authorization starts
		// straight away; the code below still runs and wires up the views.
		if (accounts!!.isEmpty()) {
			startAuthFlowAndDismiss()
		}
		accountsAdapter?.notifyDataSetChanged()
		progressBar!!.setVisibility(View.GONE)
		val addAccount = dialogView.findViewById<View>(R.id.btn_account_add) as LinearLayout
		val skip = dialogView.findViewById<View>(R.id.btn_account_skip) as TextView
		val cancel = dialogView.findViewById<View>(R.id.btn_account_cancel) as TextView
		val updateProfile = dialogView.findViewById<View>(R.id.btn_account_update) as TextView
		var isShowProfile = false
		val currentUser = sdk.currentUser
		// The update-profile button stays visible only when a current user exists and is flagged
		// with shouldUpdateProfile; a null user hides it.
		if (currentUser != null && currentUser.shouldUpdateProfile) {
			isShowProfile = true
		}
		if (!isShowProfile) {
			updateProfile.setVisibility(View.GONE)
		}
		// All four buttons share one listener class, told apart by the code: 0 skip, 1 cancel, 2
		// add account, 3 update profile.
		skip.setOnClickListener(ChooserClickListener(this, 0))
		cancel.setOnClickListener(ChooserClickListener(this, 1))
		addAccount.setOnClickListener(ChooserClickListener(this, 2))
		updateProfile.setOnClickListener(ChooserClickListener(this, 3))
	}

	fun startAuthFlowAndDismiss() {
		// Cleared before dismissing, so the onDismiss this triggers does not also report
		// user_cancelled to the listener that authorize now serves.
		cancelOnDismiss = false
		val activity = requireActivity()
		sdk.authorize(activity, tokenListener, ClientConfig.instance.clientId, emptyMap<Any, Any>(), ClientConfig.instance.redirectUri)
		try {
			dismissAllowingStateLoss()
		} catch (e: Exception) {
			// dismiss failures are ignored
		}
	}
}
