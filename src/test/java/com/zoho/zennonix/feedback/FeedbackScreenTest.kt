/*
 * Exercises the feedback screen under Robolectric. openFeedback goes through
 * ZennonixFeedbackHelper.launchFeedback from a plain host activity and builds IZAFeedbackActivity
 * from the intent that was started. image() writes small solid-colour PNGs to the cache dir for
 * use as attachments. The tests cover refusing a blank message, sending with two images to
 * SdkStandIn.server, annotating an attachment and taking the result back, and the shake dialog.
 * ServiceLocator.context is set to the application before each test.
 */
package com.zoho.zennonix.feedback

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Sensor
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.feedback.ShakeSensorListener
import app.feedback.ZennonixFeedbackHelper
import app.feedback3.feedbackDao
import app.model.FeedbackAttachment
import app.services.ServiceLocator
import com.zoho.apptics.feedback.annotation.IZAImageAnnotation
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedbackScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun context() {
        ServiceLocator.context = app
    }

    /** What the Settings row and the shake dialog do: open the screen through the helper. */
    private fun openFeedback(): IZAFeedbackActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ZennonixFeedbackHelper.launchFeedback(host, "1", 12)
        val intent = shadowOf(host).nextStartedActivity
        // Fails early if the helper starts anything other than IZAFeedbackActivity.
        assertEquals(IZAFeedbackActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(IZAFeedbackActivity::class.java, intent).setup().get()
    }

    private fun image(name: String, color: Int): Uri {
        val file = File(app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun emptyMessageIsRefusedWithTheDialogAndNothingIsSent() {
        val screen = openFeedback()
        // A message of only spaces counts as empty. The send is refused with the error dialog,
        // submitted stays false and the screen stays open.
        screen.feedbackMessage.setText("   ")
        shadowOf(screen).clickMenuItem(R.id.action_send)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(screen.getString(R.string.ana_error_submit_feedback), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(false, screen.viewModel.submitted)
        assertEquals(false, screen.isFinishing)
    }

    @Test
    fun aMessageWithTwoImagesIsSentAndTheStandInHoldsTheMessageAndBothFiles() {
        val server = com.zoho.zennonix.SdkStandIn.server
        val screen = openFeedback()
        for ((name, color) in listOf("first.png" to android.graphics.Color.RED, "second.png" to android.graphics.Color.BLUE)) {
            val uri = image(name, color)
            // Attachments go straight into the view model, and updateAttachmentsView is called by
            // hand instead of going through a picker.
            screen.viewModel.attachments.add(FeedbackAttachment(uri, name, "1 KB", null, uri))
        }
        screen.updateAttachmentsView(screen.attachmentHeader, screen.attachmentsList)
        screen.feedbackMessage.setText("The temp list does not refresh")
        shadowOf(screen).clickMenuItem(R.id.action_send)
        // sent() finds the stored feedback whose text contains the message. Its key indexes that
        // feedback's attachments.
        fun sent() = server.feedback.feedbacks.entries.firstOrNull { it.value.contains("The temp list does not refresh") }
        // Beside the images the sender adds the logs and diagnostics files; the images are the PNG parts.
        fun images() = sent()?.let { server.feedback.attachments[it.key] }.orEmpty().filter { it.bytes.size > 4 && String(it.bytes, 1, 3) == "PNG" }
        // waitFor polls for up to 10000 ms, since the upload can finish after the send click
        // returns.
        com.zoho.zennonix.SdkStandIn.waitFor(10000) { images().size >= 2 }
        assertEquals(listOf("first.png", "second.png"), images().map { it.fileName }.sorted())
        // Sent at once (no WorkManager here), the feedback reaches the stand-in once and its stored row goes.
        com.zoho.zennonix.SdkStandIn.waitFor(10000) {
            // The stored row is looked up by ZennonixFeedbackModuleImpl.feedbackRowId, and null
            // means it has been removed.
            ServiceLocator.getAppConfig().database.feedbackDao().getFeedback(ZennonixFeedbackModuleImpl.feedbackRowId) == null
        }
        // Counting the matches rather than checking for one catches a duplicate upload.
        assertEquals(1, server.feedback.feedbacks.values.count { it.contains("The temp list does not refresh") })
    }

    @Test
    fun annotatingAnAttachmentReturnsItChanged() {
        val screen = openFeedback()
        val original = image("picked.png", android.graphics.Color.WHITE)
        screen.viewModel.attachments.add(FeedbackAttachment(original, "picked.png", "1 KB", null, original))
        screen.updateAttachmentsView(screen.attachmentHeader, screen.attachmentsList)
        val list = screen.attachmentsList
        // The list is laid out by hand so that its first child exists and can be clicked.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        // The tap opens the annotation screen for a result. Its intent is replayed into a fresh
        // Robolectric activity below.
        val annotateIntent = shadowOf(screen).nextStartedActivityForResult
        assertEquals(IZAImageAnnotationActivity::class.java.name, annotateIntent.intent.component!!.className)

        val annotation = Robolectric.buildActivity(IZAImageAnnotationActivity::class.java, annotateIntent.intent).setup().get()
        val canvas = annotation.findViewById<IZAImageAnnotation>(R.id.scribblingView)
        canvas.layout(0, 0, 400, 300)
        // The scribble tool is chosen first. The down, move and up events then stroke a line from
        // (20,20) to (300,250) on the 400 by 300 canvas.
        annotation.findViewById<android.view.View>(R.id.scribble).performClick()
        val t = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300f, 250f, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300f, 250f, 0))
        shadowOf(annotation).clickMenuItem(R.id.action_done)
        // Done may finish the activity only after background work, so the loop idles the main
        // looper every 20 ms, for up to 5 seconds, until the activity is finishing.
        val deadline = System.currentTimeMillis() + 5000
        while (!annotation.isFinishing && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }
        val result = shadowOf(annotation)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result must carry a new uri, not the original file's.
        assertNotEquals(original, result.resultIntent.data)

        // The annotation result is fed back to the feedback screen, which must replace its single
        // attachment rather than add a second one.
        shadowOf(screen).receiveResult(annotateIntent.intent, Activity.RESULT_OK, result.resultIntent)
        val changed = screen.viewModel.attachments[0]
        assertEquals(1, screen.viewModel.attachments.size)
        assertEquals(result.resultIntent.data, changed.uri)
        val bitmap = changed.bitmap!!
        // Samples the image along its diagonal at (x, x*height/width). For example, with width 40
        // and height 30, x = 20 samples y = 15. At least one sampled pixel must differ from the
        // white original, which shows the stroke was saved.
        assertTrue((0 until bitmap.width).any { bitmap.getPixel(it, it * bitmap.height / bitmap.width) != android.graphics.Color.WHITE })
    }

    @Test
    fun shakeWithTheSwitchOnOpensTheDialog() {
        ZennonixFeedbackModuleImpl.getPreferences().edit().putBoolean("dontShowShakePopUp", true).commit()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ZennonixFeedbackModuleImpl.eventSender.onActivityEvent(1, host)
        val listener = ShakeSensorListener()
        val shake = SensorEventBuilder.newBuilder()
            .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(25f, 0f, 9.8f)).build()
        // The counters are preset so that one reading with x at 25 is enough to bring up the
        // dialog, without feeding several events.
        listener.shakeCount = 2
        listener.lastShakeTime = System.currentTimeMillis() - 1000
        listener.onSensorChanged(shake)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(app.getString(R.string.zennonix_shake_send_feedback), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertTrue(ZennonixFeedbackHelper.isDialogShowing)
    }
}
