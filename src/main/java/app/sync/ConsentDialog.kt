/*
 * Asks the user to accept a privacy notice before sign-in and then resumes the flow that opened
 * it. Accepting stores the choice under the preference key privacy_policy. After that, screenName
 * picks the next step: direct authorization, the account chooser sheet, single sign-on, or, for a
 * null or unknown name, authorization with this dialog's own clientId, params and redirectUrl.
 * Cancelling reports user_cancelled to tokenListener, while a dismissal by pausing reports
 * nothing.
 */
package app.sync

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zoho.accounts.zohoaccounts.R

class ConsentDialog : DialogFragment() {
	// dialog help to display as fragment
	var tokenListener: TokenListener? = null
	var params: Map<*, *>? = null
	var screenName: String? = null
	var clientId: String? = null
	var redirectUrl: String? = null
	lateinit var checkBox: CheckBox
	lateinit var agreeTerms: TextView
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.privacy_policy_layout, container, false)
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
	}

	override fun onPause() {
		super.onPause()
		// Closing on pause goes through onDismiss, which here reports nothing, so unlike the
		// account chooser a pause is not signalled to tokenListener.
		this.dismiss()
	}

	override fun onResume() {
		super.onResume()
		val window = dialog!!.window
		// A transparent window background leaves only the inflated layout visible around its
		// edges.
		window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val acceptButton = view.findViewById<View>(R.id.btn_accept) as Button
		val cancelButton = view.findViewById<View>(R.id.btn_cancel) as Button
		checkBox = view.findViewById<View>(R.id.checkbox) as CheckBox
		agreeTerms = view.findViewById<View>(R.id.acknowledgment_note) as TextView
		// Checkbox changes go to ButtonTintListener together with the accept button; accept and
		// cancel share ClickHandler with codes 0 and 1.
		checkBox.setOnCheckedChangeListener(ButtonTintListener(acceptButton, view))
		acceptButton.setOnClickListener(ClickHandler(this, 0))
		cancelButton.setOnClickListener(ClickHandler(this, 1))
		// Without LinkMovementMethod, links in the acknowledgment note would show but would not
		// respond to taps.
		agreeTerms.setMovementMethod(LinkMovementMethod.getInstance())
	}

	fun cancelAndDismiss() {
		if (tokenListener != null) {
			tokenListener!!.onTokenFetchFailed(AuthError.user_cancelled)
		}
		this.dismiss()
	}

	fun acceptAndProceed() {
		// The acceptance is stored before any branch runs, so it is kept whichever branch follows.
		AuthManager.preferences(requireContext()).edit().putBoolean("privacy_policy", true).apply()
		val screen = screenName
		if (screen != null) {
			when (screen) {
				"login_screen" -> {
					// This branch uses the ClientConfig client id and redirect URI, not the
					// clientId and redirectUrl fields, and it needs a non-null tokenListener.
					val authManager = AuthManager.accountStore.getAuthManager(requireContext())
					(authManager as AuthManagerImpl).authorize(requireActivity(), this.tokenListener!!, ClientConfig.instance.clientId, this.params, ClientConfig.instance.redirectUri)
					this.dismiss()
					return
				}
				"account_chooser" -> {
					val activity = requireActivity()
					val tokenListener1 = tokenListener
					// Params are copied into a HashMap, with an empty map when null, because
					// Bundle.putSerializable needs a Serializable value and Map itself is not one.
					val params = HashMap(this.params ?: emptyMap<Any?, Any?>())
					val bundle = Bundle()
					bundle.putSerializable("params", params) // No i18N
					val auth_u_accountChooser = AccountChooserDialog()
					auth_u_accountChooser.tokenListener = tokenListener1
					auth_u_accountChooser.setArguments(bundle)
					auth_u_accountChooser.show(activity.supportFragmentManager, "")// No I18N
					this.dismiss()
					return
				}
				"privacy_screen" -> throw NullPointerException()
				"wechat_login_screen" -> {
					val authManager = AuthManager.accountStore.getAuthManager(requireContext())
					val context = requireContext()
					val listener = tokenListener!!
					val authSdk = authManager as AuthManagerImpl
					// When preparation is needed, single sign-on starts only from the prepare
					// callback; in either case the dialog dismisses right after starting it.
					if (AuthManager.needsPreparation(context)) {
						AuthManager.prepare(context) { authSdk.startSsoLogin(context, listener) }
						this.dismiss()
						return
					}
					authSdk.startSsoLogin(context, listener)
					this.dismiss()
					return
				}
			}
		}
		// Reached for a null screenName or any name not matched above.
		AuthManagerImpl.getInstance(requireContext()).authorize(requireContext(), tokenListener, clientId, params, redirectUrl)
		this.dismiss()
	}

}
