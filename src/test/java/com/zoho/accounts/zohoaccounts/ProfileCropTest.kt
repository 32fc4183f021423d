/*
 * Drives ProfileCropActivity under Robolectric. start() serves a 400 by 200 PNG from a content uri
 * and launches the activity on that uri. touch() sends single-pointer events to the PhotoCropView.
 * The one test drags the crop box, checks what done returns and leaves in CropHelper, and then
 * checks what cancel returns on a second activity.
 */
package com.zoho.accounts.zohoaccounts

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import crop.CropHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileCropTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun start(): ProfileCropActivity {
        val picked = Uri.parse("content://media/picked/1")
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        // The shadow content resolver hands these bytes back when onCreate opens the intent's data
        // uri, so the activity decodes a real 400 by 200 image.
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(png.toByteArray()))
        val intent = Intent(app, ProfileCropActivity::class.java).setData(picked)
        // setup() takes the activity through resume, so onCreate has already given the crop view
        // its bitmap when this returns.
        return Robolectric.buildActivity(ProfileCropActivity::class.java, intent).setup().get()
    }

    private fun touch(view: PhotoCropView, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun dragMovesTheBoxDoneReturnsOkAndCancelCanceled() {
        val activity = start()
        val crop = activity.findViewById<PhotoCropView>(R.id.crop_view)
        // The view is laid out by hand at 800 by 600, so the crop box is read against a known view
        // size.
        crop.layout(0, 0, 800, 600)
        // A wide image gets a square box in its middle, which a drag moves left.
        val left = crop.cropBoxLeft
        val x = left + crop.cropBoxWidth / 2
        val y = crop.cropBoxTop + crop.cropBoxHeight / 2
        // The drag starts at the box centre, so it grabs the box. A 30 px move to the left must
        // lower cropBoxLeft by exactly 30, within 0.01.
        touch(crop, MotionEvent.ACTION_DOWN, x, y)
        touch(crop, MotionEvent.ACTION_MOVE, x - 30, y)
        touch(crop, MotionEvent.ACTION_UP, x - 30, y)
        assertEquals(left - 30, crop.cropBoxLeft, 0.01f)
        activity.findViewById<View>(R.id.crop_done).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertSame(activity.intent, shadowOf(activity).resultIntent)
        // The crop is left for the opening screen: the moved box's area and the image cut to it.
        assertEquals(crop.imageCoordinates, CropHelper.imageCoordinates)
        assertNotNull(CropHelper.bitmap)
        // A fresh activity is started for cancel because the first one has already finished with
        // RESULT_OK.
        val canceled = start()
        canceled.findViewById<View>(R.id.crop_cancel).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(canceled).resultCode)
    }
}
