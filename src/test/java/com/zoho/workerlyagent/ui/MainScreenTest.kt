/*
 * Opens MainActivity signed in through a SignedInMainScreen built for each test and closed in
 * tearDown. It checks the who's-working and temp tabs, search, the temp row menu, polling across
 * pause and resume, repeated tab switching, the token fragment and both placeholders. Tests that
 * need other data pass a path from SignedInMainScreen.dataWith, which takes a pattern and its
 * replacement. Checks on loaded content wait on a labelled condition with
 * SignedInMainScreen.waitUntil instead of asserting at once.
 */
package com.zoho.workerlyagent.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.sync.AccountStore
import app.sync.AuthManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.ui.main.MainActivity
import com.zoho.workerlyagent.ui.templist.TempListAdapter
import com.zoho.workerlyagent.ui.whosworking.WhoIsWorkingListAdapter
import com.zoho.workerlyagent.ui.whosworking.setProfileImage
import com.zoho.zennonix.SdkStandIn
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Files
import java.nio.file.Path

/** The main screen's tabs against the stand-in app server, signed in as the sign-in part stores a user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AgentApplication::class, qualifiers = "w400dp-h1600dp")
class MainScreenTest {
    /**
     * Kept so tearDown closes whatever the test opened. A test that closes the screen itself nulls
     * this first.
     */
    private var screen: SignedInMainScreen? = null

    /**
     * Tests that need other data pass a path from dataWith instead of the default DATA.
     */
    private fun signInAndOpen(data: Path = SignedInMainScreen.DATA): MainActivity {
        screen = SignedInMainScreen(data)
        return screen!!.activity
    }

    @After
    fun tearDown() {
        screen?.close()
    }

    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)
    private fun MainActivity.search() =
        findViewById<Toolbar>(R.id.my_toolbar).menu.findItem(R.id.searchView).actionView as SearchView

    /**
     * Names come from the adapter's current list, so they reflect filtering before any row is
     * bound.
     */
    private fun whoIsWorking(activity: MainActivity) =
        (activity.list().adapter as WhoIsWorkingListAdapter).currentList.map { it.tempName }

    @Test
    fun whosWorkingTabShowsTheActiveRowsAndSearchNarrowsThem() {
        val activity = signInAndOpen()
        assertEquals(activity.getString(R.string.working), activity.supportActionBar?.title)
        SignedInMainScreen.waitUntil("who's working rows") { (activity.list().adapter?.itemCount ?: 0) > 0 }
        // status=Active leaves the inactive temp out; the file's order stays
        assertEquals(listOf("Maria Lopez", "Dev Patel", "Ana Silva"), whoIsWorking(activity))
        // The adapter count is not enough before view holders are fetched by position, so this
        // waits for three bound children.
        SignedInMainScreen.waitUntil("bound rows") { activity.list().childCount == 3 }
        val row = activity.list().findViewHolderForAdapterPosition(0) as WhoIsWorkingListAdapter.ItemViewHolder
        assertEquals("Maria Lopez", row.binding.tempNameTextView.text.toString())
        assertEquals("City Hospital", row.binding.clientNameTextView.text.toString())

        // Lowercase queries match here, so the filter ignores case. Passing false only sets the
        // text and submits nothing.
        activity.search().setQuery("ana", false)
        SignedInMainScreen.waitUntil("filtered rows") { activity.list().adapter!!.itemCount == 1 }
        assertEquals(listOf("Ana Silva"), whoIsWorking(activity))
        // A job id finds its row too.
        activity.search().setQuery("j-2", false)
        SignedInMainScreen.waitUntil("rows by job id") { whoIsWorking(activity) == listOf("Dev Patel") }
    }

    @Test
    fun closingTheScreenWhileARowPhotoAwaitsItsTokenLoadsNothing() {
        val activity = signInAndOpen()
        SignedInMainScreen.waitUntil("bound rows") { activity.list().childCount == 3 }
        val row = activity.list().findViewHolderForAdapterPosition(0) as WhoIsWorkingListAdapter.ItemViewHolder
        // The row is bound again, as a poll does, and the screen closes before its token comes.
        row.binding.profilePictureImageView.setProfileImage(row.binding.whosworkingdata!!)
        screen!!.close()
        screen = null
        // Nothing is asserted. The test waits one second for the pending token and passes if
        // nothing throws after the screen has closed.
        val end = System.currentTimeMillis() + 1000
        SignedInMainScreen.waitUntil("the token") { System.currentTimeMillis() > end }
    }

    @Test
    fun tempTabShowsSortedTempsAndTheirMenuDialsAndEmails() {
        val activity = signInAndOpen()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_dashboard
        SignedInMainScreen.waitUntil("temp rows") { (activity.list().adapter as? TempListAdapter)?.itemCount == 4 }
        val temps = (activity.list().adapter as TempListAdapter).currentList
        // The temp tab sorts by full name, unlike the who's-working tab, which keeps the file's
        // order.
        assertEquals(listOf("Ana Silva", "Chen Wei", "Dev Patel", "Maria Lopez"), temps.map { it.fullName })

        activity.search().setQuery("wei", false)
        SignedInMainScreen.waitUntil("filtered temps") { activity.list().adapter!!.itemCount == 1 }
        // Clearing the query must restore all four rows. The wait also needs four bound children
        // before menuOf fetches holders by position.
        activity.search().setQuery("", false)
        SignedInMainScreen.waitUntil("all temps again") { activity.list().adapter!!.itemCount == 4 && activity.list().childCount == 4 }

        // Opens a row's three-dot menu and idles the main looper so the popup shows. It then
        // searches the window manager's root views, from the last one back, for the first
        // ListView, which is taken as the popup's list.
        fun menuOf(position: Int): ListView {
            val holder = activity.list().findViewHolderForAdapterPosition(position) as TempListAdapter.ItemViewHolder
            holder.binding.threeDotsImageView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val wm = WindowManagerGlobal.getInstance()
            return wm.viewRootNames.map { wm.getRootView(it) }.reversed().firstNotNullOf { findList(it) }
        }
        fun ListView.titles() = (0 until adapter.count).map { (adapter.getItem(it) as android.view.MenuItem).title.toString() }

        val ana = menuOf(0)
        assertEquals(listOf("Call", "Email"), ana.titles())
        // Position 0 is Call, which starts ACTION_DIAL with the temp's mobile number as a tel uri.
        ana.performItemClick(null, 0, 0)
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+1 555 0104", dial.data.toString())

        // The menu is opened again for the second pick, where position 1 is Email and starts
        // ACTION_SENDTO with the address in EXTRA_EMAIL.
        val anaAgain = menuOf(0)
        anaAgain.performItemClick(null, 1, 1)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("ana.silva@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // Dev Patel has no email and Chen Wei no mobile: each menu hides the empty one
        assertEquals(listOf("Call"), menuOf(2).titles())
        assertEquals(listOf("Email"), menuOf(1).titles())
    }

    @Test
    fun pollingStartsAgainAfterAPause() {
        // The clock offset text is replaced by itself, so the data stays as it was. The test
        // rewrites the returned file later.
        val data = SignedInMainScreen.dataWith("\"clockOffsetMinutes\": 3", "\"clockOffsetMinutes\": 3")
        val activity = signInAndOpen(data)
        SignedInMainScreen.waitUntil("who's working rows") { (activity.list().adapter?.itemCount ?: 0) == 3 }
        // While the activity is paused, one temp's Temp_Status becomes Inactive in the file. Only
        // a poll started again by resume can bring the list down to two rows.
        screen!!.controller.pause()
        Files.writeString(data, Files.readString(data).replace("\"Northside Care\", \"jobId\": \"J-3\", \"Current_Title\": \"Nurse\", \"Temp_Status\": \"Active\"",
            "\"Northside Care\", \"jobId\": \"J-3\", \"Current_Title\": \"Nurse\", \"Temp_Status\": \"Inactive\""))
        screen!!.controller.resume()
        SignedInMainScreen.waitUntil("rows polled after resuming") { activity.list().adapter!!.itemCount == 2 }
        assertEquals(listOf("Maria Lopez", "Dev Patel"), whoIsWorking(activity))
    }

    @Test
    fun switchingTheThreeTabsTenTimesKeepsTheScreen() {
        SdkStandIn.server
        val activity = signInAndOpen()
        // The user leaves and comes back: the SDK's syncs fetch the stand-in's rating rule, which the temp tab's visits meet.
        SdkStandIn.background(screen!!.controller)
        screen!!.controller.restart().resume()
        SignedInMainScreen.waitUntil("the rating rule") { ZennonixInAppRatings.criteriaMap.size() > 0 }
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        // Each tab change idles the main looper, so each switch's fragment work runs before the
        // next of the thirty switches.
        repeat(10) {
            for (tab in listOf(R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_home)) {
                nav.selectedItemId = tab
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        SignedInMainScreen.waitUntil("who's working rows") { (activity.list().adapter?.itemCount ?: 0) == 3 }
        // The last switch in each round selects navigation_home. The list must then fill again
        // with three rows while the activity is still running.
        assertEquals(false, activity.isFinishing)
    }

    @Test
    fun mainFragmentOpenedWhileSignedInShowsTheTokenInTheWebView() {
        val activity = signInAndOpen()
        // The nav graph action opens the fragment that holds tokenTxt. The wait ends once that
        // view exists and its text no longer starts with four dashes.
        activity.findNavController(R.id.navHostFrag).navigate(R.id.action_whosWorkingFragment_to_mainFragment)
        SignedInMainScreen.waitUntil("web view") { activity.findViewById<TextView>(R.id.tokenTxt)?.text?.startsWith("----") == false }
        val user = AuthManager.getInstance(activity).getCurrentUser()!!
        // The text must be the stored AT token for the signed-in user's zuid.
        assertEquals(AccountStore.getToken(user.zuid, "AT")!!.token, activity.findViewById<TextView>(R.id.tokenTxt).text.toString())
    }

    /**
     * Searches a view tree depth-first for the first ListView, or returns null if the tree holds
     * none.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    private fun placeholder(activity: MainActivity) = activity.findViewById<TextView>(R.id.placeholderText)

    @Test
    fun anEmptyResultShowsTheNoJobsPlaceholder() {
        // The regex swaps everything from the working array's opening bracket to the end of the
        // file for an empty array and a closing brace, which leaves no working rows.
        val empty = SignedInMainScreen.dataWith("\"working\": \\[[\\s\\S]*]\\s*}\\s*$", "\"working\": []}")
        val activity = signInAndOpen(empty)
        SignedInMainScreen.waitUntil("placeholder") { placeholder(activity).text == activity.getString(R.string.nojobsassigned) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.placeholderForMessageConstraintLayout).visibility)
        // The list is GONE, not just empty, while the placeholder layout is visible.
        assertEquals(View.GONE, activity.list().visibility)
    }

    @Test
    fun aUserWithoutAnAccountSeesTheNoAccountPlaceholder() {
        // Only the account flag flips to false. The placeholder then shows the no-user message
        // rather than the no-jobs one, and the list is hidden.
        val activity = signInAndOpen(SignedInMainScreen.dataWith("\"account\": true", "\"account\": false"))
        SignedInMainScreen.waitUntil("no-account placeholder") { placeholder(activity).text == activity.getString(R.string.no_user_msg) }
        assertEquals(View.GONE, activity.list().visibility)
    }
}
