package app.sync

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import app.sync.SignInTestSupport.await
import appserver.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import photo.PhotoError
import photo.PhotoListener
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfilePhotoTest {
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

    /**
     * Records whichever callback ran. The tests treat a non-null bitmap or error as done.
     */
    private class Photo : PhotoListener {
        var bitmap: Bitmap? = null
        var error: PhotoError? = null
        override fun onPhotoLoaded(bitmap: Bitmap) { this.bitmap = bitmap }
        override fun onPhotoFailed(error: PhotoError) { this.error = error }
    }

    @Test
    fun signedInUsersPhotoAndProfileComeFromTheServer() {
        SignInTestSupport.signIn(app, manager, activity)
        val user = manager.currentUser!!
        val photo = Photo()
        user.fetchPhoto(app, photo)
        // Both callbacks are awaited, so a failure ends the wait as well. assertNull then reports
        // it.
        await { photo.bitmap != null || photo.error != null }
        assertNull(photo.error)
        assertEquals(64, photo.bitmap!!.width)
        assertEquals("Agent", user.firstName)
        assertEquals(user.zuid, AccountStore.getInstance(app).find(user.zuid).profileUpdatedTime)
    }

    @Test
    fun expiredTokenFailsThePhotoWithoutAsking() {
        SignInTestSupport.signIn(app, manager, activity)
        val user = manager.currentUser!!
        val token = manager.getToken(user)
        // The expiry is set one millisecond in the past, so the token counts as expired.
        token.expiryTime = System.currentTimeMillis() - 1
        val photo = Photo()
        user.fetchPhotoWithToken(app, token, photo)
        // The error is checked straight after the call with no await, so the failure must be
        // reported synchronously.
        assertEquals(PhotoError.PHOTO_FETCH_FAILED, photo.error)
        // The user still holds the same token object, so nothing replaced it with a refreshed one.
        assertEquals(token, user.tokenResponse)
    }
}
