package app.sync

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.sync.SignInTestSupport.await
import com.zoho.accounts.zohoaccounts.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountChooserTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = SignInTestSupport.start(app)
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun stop() = SignInTestSupport.server.stop()

    /** Opened from the consent dialog: the stored accounts are listed, and a picked one becomes current. */
    @Test
    fun theStoredAccountsAreListedAndAPickedOneBecomesCurrent() {
        val second = SignInTestSupport.signInTwoAccounts(app, manager, activity)

        // The consent dialog opens the chooser once the privacy policy is ticked and accepted.
        val listener = SignInTestSupport.Recorder()
        val consent = ConsentDialog().apply { tokenListener = listener; screenName = "account_chooser" }
        consent.show(activity.supportFragmentManager, "consent")
        // Idling the main looper runs the show transaction, so the dialog's view exists before
        // requireView.
        shadowOf(Looper.getMainLooper()).idle()
        val accept = consent.requireView().findViewById<View>(R.id.btn_accept)
        assertFalse(accept.isEnabled)
        consent.checkBox.performClick()
        accept.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AuthManager.preferences(app).getBoolean("privacy_policy", false))
        // single() fails if the chooser did not open or opened twice.
        val chooser = activity.supportFragmentManager.fragments.filterIsInstance<AccountChooserDialog>().single()
        val list = chooser.requireView().findViewById<RecyclerView>(R.id.rvAccountsList)
        // Laying the list out in a 1000 by 2000 box makes RecyclerView bind its rows. Without it,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        fun email(row: View) = row.findViewById<TextView>(R.id.chooser_row_email).text.toString()
        assertEquals(setOf(SignInTestSupport.EMAIL, second), rows.map(::email).toSet())

        // The test does not assume which account is current after two sign-ins. It picks whichever
        // one is not, so the switch can be seen in currentUser.
        val other = if (manager.currentUser!!.email == second) SignInTestSupport.EMAIL else second
        rows.first { email(it) == other }.findViewById<View>(R.id.chooser_row_profile).performClick()
        // The switch finishes off the main thread. await keeps running the looper until the
        // listener has a token or an error.
        await { listener.done }
        assertNotNull(listener.token)
        assertEquals(other, manager.currentUser!!.email)
        // Picking an account also dismisses the chooser.
        assertFalse(chooser.isAdded)
    }
}
