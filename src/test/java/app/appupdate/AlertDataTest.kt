/*
 * Checks how the appupdate object of the stub getupdates file turns into AlertData. Each case
 * passes JSON through read, which resumes a suspended coroutine with whatever the observer hands
 * back. The cases are a served update, an answer with hasupdate false or null, and a blank update
 * label with another option code.
 */
package app.appupdate

import android.app.Application
import androidx.lifecycle.MutableLiveData
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The getupdates appupdate answer as the update module reads it: through WeakRefObserver kind 0. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlertDataTest {
    private val served = JSONObject(File("stubs/sdk-server/getupdates_modules.json").readText()).getJSONObject("appupdate")

    /**
     * The LiveData is returned as well, so a test can check that the observer removed itself. If
     * the observer never resumes the continuation, runBlocking waits forever.
     */
    private fun read(json: JSONObject?): Pair<AlertData?, MutableLiveData<JSONObject?>> {
        val liveData = MutableLiveData<JSONObject?>()
        val data = runBlocking {
            suspendCancellableCoroutine<AlertData?> { continuation ->
                liveData.observeForever(WeakRefObserver(continuation, liveData, 0))
                // MutableLiveData starts with no value, so observeForever dispatches nothing.
                // Setting the value here is what delivers the JSON to the observer.
                liveData.value = json
            }
        }
        return data to liveData
    }

    @Test
    fun theServedUpdateBecomesAlertDataAndTheObserverDetaches() {
        val (data, liveData) = read(served)
        assertEquals("501", data!!.updateId)
        assertEquals("A new version is out", data.featureTitle)
        assertEquals("Update", data.updateNowText)
        assertEquals("2", data.reminderDays)
        assertEquals(1, data.alertType)
        assertEquals("https://play.google.com/store/apps/details?id=com.zoho.workerlyagent", data.customStoreUrl)
        // No observers left means the observer detached itself after resuming.
        assertFalse(liveData.hasObservers())
    }

    @Test
    fun noUpdateGivesNoAlert() {
        // A copy of the served answer with hasupdate false and a null answer both resume with
        // null.
        assertNull(read(JSONObject(served.toString()).put("hasupdate", false)).first)
        assertNull(read(null).first)
    }

    @Test
    fun blankUpdateLabelFallsBackToInstallLaterAndOtherOptionsHaveNoPopupType() {
        // With option "4" the alert type is -1, while the served answer gives 1. The blank " "
        // update label is replaced by the installlater text.
        val json = JSONObject(served.toString()).put("option", "4")
        json.getJSONObject("popupinfo").put("updatenow", " ").put("installlater", "Install later")
        val data = read(json).first!!
        assertEquals("Install later", data.updateNowText)
        assertEquals(-1, data.alertType)
    }
}
