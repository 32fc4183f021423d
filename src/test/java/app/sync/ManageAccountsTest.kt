package app.sync

import android.app.Activity
import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.sync.SignInTestSupport.await
import appserver.AppServer
import com.zoho.accounts.zohoaccounts.ManageActivity
import com.zoho.accounts.zohoaccounts.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManageAccountsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = SignInTestSupport.start(app)
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // The token's API domain is the app server, as the start's stand-in gives it.
    private val appServer = AppServer(Paths.get("stubs/app-server/data.json")) { SignInTestSupport.server.userOf(it) }
        .also { SignInTestSupport.server.apiDomain = it.start() }

    @After
    fun stop() {
        SignInTestSupport.server.stop()
        appServer.stop()
    }

    private fun emails(list: RecyclerView): List<String> {
        // Measuring and laying out binds the rows. Without it, findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView
                .findViewById<android.widget.TextView>(R.id.com_zoho_accounts_manage_accounts_list_row_account_email).text.toString()
        }
    }

    /**
     * This relies on the list having been laid out already through emails. first throws
     * NoSuchElementException when no row shows the email.
     */
    private fun row(list: RecyclerView, email: String): View =
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.com_zoho_accounts_manage_accounts_list_row_account_email).text == email }

    /**
     * Null while the image is not a BitmapDrawable holding a bitmap, such as before the photo has
     * loaded.
     */
    private fun avatar(row: View) =
        (row.findViewById<ImageView>(R.id.com_zoho_accounts_manage_accounts_list_row_account_profile_pic).drawable as? BitmapDrawable)?.bitmap

    @Test
    fun twoAccountsAreAddedListedSwitchedAndOneRemoved() {
        val second = "second@example.com"
        SignInTestSupport.server.addUser(second, "Agent Two")
        SignInTestSupport.signIn(app, manager, activity)
        val screen = Robolectric.buildActivity(ManageActivity::class.java).setup()
        val list = screen.get().findViewById<RecyclerView>(R.id.rv)!!
        assertEquals(listOf(SignInTestSupport.EMAIL), emails(list))

        // The add button signs in one more account in the browser and hands it back as the switched user.
        screen.get().findViewById<View>(R.id.manage_add).performClick()
        val page = SignInTestSupport.openSignInPage(app).get()
        SignInTestSupport.navigate(page, SignInTestSupport.fetchRedirect(page, second))
        // The screen finishes once the added account comes back. The sign-in completes off the
        // main thread, hence await.
        await { screen.get().isFinishing }
        assertTrue(shadowOf(screen.get()).resultIntent.getBooleanExtra("SWITCHED", false))

        // Both are listed; picking the account that is not current makes it current.
        val chooser = Robolectric.buildActivity(ManageActivity::class.java).setup().get()
        val choices = chooser.findViewById<RecyclerView>(R.id.rv)!!
        assertEquals(setOf(SignInTestSupport.EMAIL, second), emails(choices).toSet())
        // Each row shows the stand-in's photo.
        await { (0 until choices.childCount).all { avatar(choices.getChildAt(it))?.width == 64 } }
        // The target is whichever account is not current, so the tap visibly changes currentUser.
        val other = if (manager.currentUser!!.email == second) SignInTestSupport.EMAIL else second
        row(choices, other).performClick()
        assertEquals(other, manager.currentUser!!.email)
        assertTrue(chooser.isFinishing)
        assertTrue(shadowOf(chooser).resultIntent.getBooleanExtra("SWITCHED", false))

        // Removing one from a new screen signs it out and leaves the other listed.
        val again = Robolectric.buildActivity(ManageActivity::class.java).setup()
        val list2 = again.get().findViewById<RecyclerView>(R.id.rv)!!
        // Called only to lay out the new list, so that row can find its view holders.
        emails(list2)
        row(list2, second).performLongClick()
        // Runs the popup menu item whose id is 0. The checks that follow expect it to remove the
        // long-pressed account.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(0, 0)
        // Removal is asynchronous, so the test waits until the adapter holds one row.
        await { list2.adapter!!.itemCount == 1 }
        assertEquals(listOf(SignInTestSupport.EMAIL), emails(list2))
        // The account is also gone from AccountStore, not just from the list.
        assertTrue(AccountStore.getAllAccounts().none { it.email == second })
    }
}
