/*
 * Calls setCheckInStatus and setProfileImage on views that already show something from an earlier
 * state, as a reused row would, and checks that the new binding replaces it.
 */
package com.zoho.workerlyagent.ui.whosworking

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.model.JSONObjectData
import com.zoho.workerlyagent.ui.SignedInMainScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A who's-working row's views bound again for another person, as the list reuses them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WhosWorkingRowTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aShiftFromThePreviousDayThatHasNotStartedHidesTheStatusTheRowShowed() {
        val status = TextView(app)
        // A shift on a date long past binds as no-show, so this first binding leaves text on the
        // view.
        status.setCheckInStatus(JSONObjectData(relationDate = "2000-01-01", scheduleStartTime = "08:00:00", scheduleEndTime = "16:00:00"))
        assertEquals(app.getString(R.string.noshow), status.text.toString())
        // An overnight shift from 22:00 to 06:00 on a future date has not started yet. The second
        // binding must hide the status rather than keep the no-show text.
        status.setCheckInStatus(JSONObjectData(previousRelationDate = "2099-01-01", relationDate = "2099-01-02",
            scheduleStartTime = "22:00:00", scheduleEndTime = "06:00:00"))
        assertEquals(View.GONE, status.visibility)
    }

    @Test
    fun aPhotoWhoseTokenFailsShowsThePlaceholderNotThePreviousPhoto() {
        val photo = ImageView(app)
        photo.setImageDrawable(ColorDrawable(Color.RED))
        // No one is signed in, so the token fetch fails.
        photo.setProfileImage(JSONObjectData(tempPhoto = "3001", tempId = "3001"))
        // The wait only needs the red ColorDrawable to be replaced by anything. The next line then
        // requires the replacement to be the empty profile picture resource.
        SignedInMainScreen.waitUntil("the placeholder") { photo.drawable !is ColorDrawable }
        assertEquals(R.drawable.ic_emptyprofile_pic, shadowOf(photo.drawable).createdFromResId)
    }
}
