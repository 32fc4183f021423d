/*
 * Robolectric tests of the SDK modules that AgentApplication starts: ratings popup, update alert,
 * cross promotion, remote config, analytics consent and push, run against SdkStandIn.server.
 * start() reruns the core setup and waits until it has written ZennonixFeature.minVersionCode.
 * open() builds a screen and waits until its resume sync sets the screen tracker's
 * updatesFlagTime. Tests then trigger a module through events, clicks or switches, and poll the
 * server with SdkStandIn.waitFor or backgroundUntil until the expected data arrives. Before
 * acting, each test resets the fields it later watches, so an earlier test's value cannot satisfy
 * the wait.
 */
package com.zoho.zennonix

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import app.services.ServiceLocator
import com.zoho.zennonix.appupdates.AppUpdateModuleImpl
import com.zoho.workerlyagent.track.ZennonixTrackUtil
import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotionActivity
import com.zoho.zennonix.pns.ZennonixPushNotification
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity
import kotlinx.coroutines.runBlocking
import zennonix.core.ZennonixFeature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rating.AccountsAdapter
import pushservice.PushTokenService

/** The SDK's modules, started by AgentApplication, on what the stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class ModulesTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = SdkStandIn.server

    @Before
    fun start() {
        // The SDK's services outlive each test's application (SdkStandIn): the core setup AgentApplication launched
        // runs again for this one, and ends with the manifest's tracking mode read. As in a fresh process, no screen
        // is in front (the earlier tests' screens were never paused).
        SdkStandIn.freshStart()
        // MIN_VALUE marks the field as not yet written. The wait below ends when the setup
        // overwrites it, or when waitFor's 10000 limit runs out.
        ZennonixFeature.minVersionCode = Int.MIN_VALUE
        SdkStandIn.waitFor(10000) { ZennonixFeature.minVersionCode != Int.MIN_VALUE }
    }

    /**
     * The user opens the app on [screen]: its first resume's sync asks the stand-in for the module updates, as if the
     * 15 s since the last fetch had passed. Before the device is registered that sync asks nothing; the user then
     * leaves and comes back, and the background's sync asks.
     */
    private fun <T : Activity> open(screen: Class<T>): ActivityController<T> {
        val updates = ServiceLocator.getScreenTracker()
        // Zero means no module update fetch is recorded, so a later nonzero value proves this
        // screen's sync ran.
        updates.updatesFlagTime = 0L
        val controller = Robolectric.buildActivity(screen).setup()
        SdkStandIn.waitFor { updates.updatesFlagTime != 0L }
        // A value still at zero after the wait means the first resume's sync asked nothing, so the
        // trip to the background and back below is needed.
        if (updates.updatesFlagTime == 0L) {
            SdkStandIn.background(controller)
            controller.restart().resume()
            SdkStandIn.waitFor { updates.updatesFlagTime != 0L }
        }
        // Runs what the fetch posted to the main thread before the controller is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun front(): AppCompatActivity = open(AppCompatActivity::class.java).get()

    private fun storeInstall() {
        val pm = shadowOf(app.packageManager)
        pm.setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${app.packageName}"))
        // Makes the store page intent resolve to an activity in the store installer's package, so
        // starting it succeeds.
        pm.addResolveInfoForIntent(page, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.vending"; name = "Store" } })
    }

    private fun trackTwice(activity: AppCompatActivity): AccountsAdapter? {
        // Two identical events meet the rating criteria the module loaded. The popup, if shown, is
        // the fragment tagged appticsrateus.
        repeat(2) { ZennonixTrackUtil.trackEvent("tempList-screens") }
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("appticsrateus") as AccountsAdapter?
    }

    /** The rateus criteria reach the module on its own collector thread. */
    private fun criteriaLoaded() {
        val end = System.currentTimeMillis() + 5000
        // Polls every 20 ms for at most 5 s. On timeout it returns quietly, and the later
        // assertions fail instead.
        while (ZennonixInAppRatings.criteriaMap.size() == 0 && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun ratingPopupShowsOnceAfterTheCriteriaEventsAndNotAgainWithinTenDays() {
        storeInstall()
        val activity = front()
        criteriaLoaded()
        val popup = trackTwice(activity)
        assertNotNull(popup)
        // Cancelling the dialog ends the first showing. Popping the back stack removes the
        // fragment, so a second popup would be found by tag.
        popup!!.dialog!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.popBackStackImmediate()
        // Within the ten-day window, no second popup appears and timesShown stays at one.
        assertNull(trackTwice(activity))
        assertEquals(1, ZennonixInAppRatings.preferences.getInt("timesShown", 0))
    }

    @Test
    fun noRatingPopupOffTheStore() {
        // With no installer package, the same events must show no popup.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val activity = front()
        criteriaLoaded()
        assertNull(trackTwice(activity))
    }

    @Test
    fun updateAlertForANewerVersionOpensTheStoreUrl() {
        val activity = front()
        // The start in start() took the answer an earlier test left in the static SDK state, with no screen in front;
        // the module's start hook waits again, and takes the answer the first screen's resume fetched.
        AppUpdateModuleImpl.release()
        // Idling runs what release triggered, so the alert dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("A new version is out", alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The positive button starts a view intent for this package's store page.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://play.google.com/store/apps/details?id=com.zoho.workerlyagent",
            shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun crossPromotionListsTwoAppsAndATapRecordsItsStat() {
        val controller = open(ZennonixCrossPromotionActivity::class.java)
        val screen = controller.get()
        val list = screen.recyclerView.value
        // A RecyclerView creates view holders only after measure and layout, and 1000 by 2000
        // gives room for every item.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(4, list.adapter!!.itemCount)
        // The action button at position 1 opens the listed app's store page.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(com.zoho.zennonix.crosspromotion.R.id.btnAppAction).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.mail", shadowOf(screen).nextStartedActivity.data.toString())
        // The user comes back from the store page and leaves the app: the tap goes out with the stats sync.
        SdkStandIn.backgroundUntil(controller) { server.allEngagements().values.flatten().any { it.contains("\"crosspromoid\":11") } }
        val sent = server.allEngagements().values.flatten()
        assert(sent.any { it.contains("\"crosspromoid\":11") }) { sent.toString() }
    }

    @Test
    fun remoteConfigValuesCanBeRead() {
        front()
        val values = runBlocking { RemoteConfigModuleImpl.fetchRemoteConfigData() }
        // The value is read from the remote config data that the fetch returned from the server.
        assertEquals("Hello", values.getString("welcome_text"))
    }

    @Test
    fun analyticsSettingsChangeTheConsentAndTheStandInReceivesIt() {
        front()
        val deviceId = runBlocking { ServiceLocator.getSession().getCurrentDevice()!!.deviceId }
        // Puts a known consent value in storage before the settings screen reads it.
        ServiceLocator.getStorage().setTrackingStatus(1)
        val screen = Robolectric.buildActivity(ZennonixAnalyticsSettingsActivity::class.java).setup().get()
        // Turning the usage switch changes the stored status from 1 to 3, and the new value is
        // then sent to the server for this device.
        screen.findViewById<SwitchCompat>(com.zoho.zennonix.ui.R.id.usage_switch).performClick()
        assertEquals(3, ServiceLocator.getStorage().getTrackingStatus())
        // The server keeps the device status as text, hence "3" rather than 3.
        SdkStandIn.waitFor { server.device(deviceId).status == "3" }
        assertEquals("3", server.device(deviceId).status)
    }

    /** With no consent chosen yet, opening the screen neither fails nor saves one; turning the crash switch then saves one. */
    @Test
    fun openingTheAnalyticsSettingsSavesNothingUntilASwitchIsTurned() {
        ServiceLocator.getStorage().setTrackingStatus(-2)
        val screen = Robolectric.buildActivity(ZennonixAnalyticsSettingsActivity::class.java).setup().get()
        assertEquals(-2, ServiceLocator.getStorage().getTrackingStatus())
        screen.findViewById<SwitchCompat>(com.zoho.zennonix.ui.R.id.crash_switch).performClick()
        // Turning the crash switch from the unchosen state stores -1.
        assertEquals(-1, ServiceLocator.getStorage().getTrackingStatus())
    }

    @Test
    fun thePushTokenReachesTheStandIn() {
        front()
        val deviceId = runBlocking { ServiceLocator.getSession().getCurrentDevice()!!.deviceId }
        // deliverToken returns the token it hands to the SDK, which the server must then hold for
        // this device.
        val token = PushTokenService().deliverToken()
        SdkStandIn.waitFor { server.modules.pushToken(deviceId) == token }
        assertEquals(token, server.modules.pushToken(deviceId))
    }

    /** A recorded notification status goes to channel/add when the app goes to the background, and is sent once. */
    @Test
    fun pushStatsReachTheStandIn() {
        val screen = open(AppCompatActivity::class.java)
        val deviceId = runBlocking { ServiceLocator.getSession().getCurrentDevice()!!.deviceId }
        // 4711 is the notification id that the server's push stats are searched for.
        ZennonixPushNotification.recordStatus(4711, 1)
        SdkStandIn.backgroundUntil(screen) { server.modules.pushStats(deviceId).any { it.contains("\"notificationid\":4711") } }
        // A second trip to the background must not send the status again, which the count of one
        // below checks.
        SdkStandIn.background(screen)
        assertEquals(1, server.modules.pushStats(deviceId).count { it.contains("\"notificationid\":4711") })
    }
}
