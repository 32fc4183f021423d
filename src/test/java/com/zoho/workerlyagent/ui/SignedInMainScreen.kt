package com.zoho.workerlyagent.ui

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.sync.AccountStore
import app.sync.SignInTestSupport
import app.sync.TokenManager
import appserver.AppServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.network.Api
import com.zoho.workerlyagent.network.Network
import com.zoho.workerlyagent.network.Reset
import com.zoho.workerlyagent.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Signs the agent in through the sign-in stand-in, points the account's API domain (the data-centre
 * setting) at the stand-in app server, rebuilds the network stack as the landing screen does after
 * sign-in, and opens MainActivity.
 */
class SignedInMainScreen(data: Path = DATA) {
    val server: AppServer
    val controller: ActivityController<MainActivity>

    init {
        val app = RuntimeEnvironment.getApplication()
        // The host's install source, as the start command records it (the rating rule reads it).
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val manager = SignInTestSupport.start(app)
        val listener = SignInTestSupport.Recorder()
        // fetchToken needs an activity, so a blank one is built for it.
        manager.fetchToken(Robolectric.buildActivity(Activity::class.java).setup().get(), listener)
        val page = SignInTestSupport.openSignInPage(app).get()
        // Following the page's redirect completes the grant. The next line waits for the listener
        // to report done.
        SignInTestSupport.navigate(page, SignInTestSupport.fetchRedirect(page))
        SignInTestSupport.await { listener.done }
        val user = manager.getCurrentUser()!!
        val token = AccountStore.getToken(user.zuid, "AT")!!
        // The app server accepts only this exact token and maps it to the user's email. Any other
        // token maps to null.
        server = AppServer(data) { if (it == token.token) user.email else null }
        val base = server.start()
        // Saving the token again with the server's base as its domain sends API calls to that
        // server.
        AccountStore.database.saveToken(token.expiry, user.zuid, token.scope, "AT", token.token, base)
        // Clearing the cache makes the next token read pick up the new domain.
        TokenManager.tokenCache = null
        // Order matters: reset first, then Retrofit, then the service that is built on it.
        Reset.reset()
        Network.createRetrofit()
        Api.createRetrofitService()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    val activity: MainActivity get() = controller.get()

    fun close() {
        // The activity is taken down through its lifecycle before the servers it calls are
        // stopped.
        controller.pause().stop().destroy()
        server.stop()
        SignInTestSupport.server.stop()
    }

    companion object {
        /**
         * A relative path, resolved from the test's working directory.
         */
        val DATA: Path = Paths.get("stubs/app-server/data.json")

        /** A copy of the data file with one change, for the cases the shipped data does not show. */
        fun dataWith(from: String, to: String): Path =
            Files.createTempFile("app-data", ".json").also { Files.writeString(it, Files.readString(DATA).replace(Regex(from), to)) }

        /** The settings tab, opened from the bottom navigation. */
        fun openSettings(activity: MainActivity) {
            activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_notifications
            waitUntil("settings tab") { activity.findViewById<TextView>(R.id.versionNameTextView) != null }
        }

        fun waitUntil(what: String, done: () -> Boolean) {
            // The wait gives up after 20 s, and check throws with the awaited step's name. Each
            // round idles the main looper, then sleeps 20 ms so background threads can progress.
            val end = System.currentTimeMillis() + 20_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
    }
}
