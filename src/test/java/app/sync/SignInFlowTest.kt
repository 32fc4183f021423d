package app.sync

import android.app.Activity
import android.app.Application
import app.sync.SignInTestSupport.Recorder
import app.sync.SignInTestSupport.await
import com.zoho.accounts.zohoaccounts.ChromeTabActivity
import org.junit.After
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
class SignInFlowTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = SignInTestSupport.start(app)
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = SignInTestSupport.server.stop()

    private fun signIn(): Recorder = SignInTestSupport.signIn(app, manager, activity)

    @Test
    fun signInThroughTheBrowserStoresTheUserAndHandsOverTheToken() {
        val listener = signIn()
        assertNull(listener.error)
        val user = AuthManager.getInstance(app).getCurrentUser()!!
        assertEquals(SignInTestSupport.EMAIL, user.email)
        assertEquals(listener.token!!.token, AccountStore.getToken(user.zuid, "AT")!!.token)
        // 3,000,000 ms is 50 minutes, so the stored expiry must be more than that ahead of now.
        assertTrue(AccountStore.getToken(user.zuid, "AT")!!.expiry > System.currentTimeMillis() + 3_000_000)
    }

    @Test
    fun refusedGrantOrForeignStateReportsFailure() {
        val listener = Recorder()
        manager.fetchToken(activity, listener)
        val redirect = SignInTestSupport.fetchRedirect(SignInTestSupport.openSignInPage(app).get())
        // Inserting x after "code=" changes the code while the state stays valid. The error is
        // therefore invalid_code, and no user is stored.
        SignInTestSupport.deliverToApp(redirect.replace("code=", "code=x"))
        await { listener.done }
        assertEquals(AuthError.invalid_code, listener.error)
        assertNull(manager.getCurrentUser())

        // The new request opens a page with its own state but receives the first redirect, whose
        // state belongs to the earlier request, hence invalid_state.
        val second = Recorder()
        manager.fetchToken(activity, second)
        SignInTestSupport.openSignInPage(app)
        SignInTestSupport.deliverToApp(redirect)
        await { second.done }
        assertEquals(AuthError.invalid_state, second.error)
    }

    @Test
    fun closingTheSignInPageReportsCancel() {
        val listener = Recorder()
        manager.fetchToken(activity, listener)
        SignInTestSupport.openSignInPage(app).destroy()
        // Checked without await, so the cancel is reported synchronously when the page is
        // destroyed.
        assertEquals(AuthError.user_cancelled, listener.error)
    }

    @Test
    fun laterTokenRequestsUseTheStoredTokenThenRefreshIt() {
        val first = signIn().token!!.token
        val cached = Recorder()
        // The first request after sign-in returns the same token string it received.
        manager.getToken(cached)
        await { cached.done }
        assertEquals(first, cached.token!!.token)

        val zuid = manager.getCurrentUser()!!.zuid
        // The AT row is overwritten with an expiry one millisecond in the past, and the in-memory
        // copy is dropped. This forces getToken to refresh.
        AccountStore.database.saveToken(System.currentTimeMillis() - 1, zuid, ClientConfig.current.scope, "AT", first, "")
        TokenManager.tokenCache = null
        val refreshed = Recorder()
        manager.getToken(refreshed)
        await { refreshed.done }
        // The refreshed token differs from the first and is the one now stored.
        assertNotEquals(first, refreshed.token!!.token)
        assertEquals(refreshed.token!!.token, AccountStore.getToken(zuid, "AT")!!.token)
    }

    @Test
    fun refreshRefusedByTheServerReportsFailureAndRevokeStillSignsOut() {
        signIn()
        val zuid = manager.getCurrentUser()!!.zuid
        val revoke = URL(ClientConfig.current.serverUrl + "/oauth/v2/token/revoke").openConnection() as HttpURLConnection
        revoke.doOutput = true
        revoke.outputStream.use { it.write(("token=" + AccountStore.getToken(zuid, "RT")!!.token).toByteArray()) }
        assertEquals(200, revoke.responseCode)
        AccountStore.database.saveToken(System.currentTimeMillis() - 1, zuid, ClientConfig.current.scope, "AT", "old", "")
        TokenManager.tokenCache = null
        val listener = Recorder()
        manager.getToken(listener)
        await { listener.done }
        // A refused refresh is reported as invalid_code.
        assertEquals(AuthError.invalid_code, listener.error)

        var revoked = false
        // Revoke still clears the current user even though the server has already dropped the
        // token.
        AuthManager.revokeWithCallback(activity) { revoked = true }
        await { revoked }
        assertNull(manager.getCurrentUser())
    }

    @Test
    fun expiredTokenIsRevokedAndSignInStartsAgain() {
        signIn()
        val zuid = manager.getCurrentUser()!!.zuid
        AccountStore.database.saveToken(System.currentTimeMillis() - 1, zuid, ClientConfig.current.scope, "AT", "old", "")
        assertTrue(AuthManager.isTokenExpired(activity))
        var revoked = false
        AuthManager.revokeWithCallback(activity) { revoked = true }
        await { revoked }
        assertNull(AuthManager.getInstance(app).getCurrentUser())
        // Revoking also deletes the stored RT row.
        assertNull(AccountStore.getToken(zuid, "RT"))

        manager.fetchToken(activity, Recorder())
        // With no user left, fetchToken launches ChromeTabActivity, so the browser sign-in starts
        // again.
        assertEquals(ChromeTabActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
