package com.zoho.workerlyagent.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appserver.AppServer
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.ui.landing.LandingActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdkserver.SdkServer
import stubs.signin.SignInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.URI
import java.nio.file.Paths

/**
 * The start command (README): plays the host's part under Robolectric. It creates the manifest's
 * AgentApplication, launches the launcher activity LandingActivity, prints the texts on the screen
 * and writes a PNG of the window. It is not one of the suite's tests (surefire runs it only by name).
 * The stand-ins in stubs/ run on this machine at the ports that the app's settings name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // As a device records it for an app installed outside the store: an install source with no installer.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val signIn = SignInServer(app.getString(R.string.c_id), app.getString(R.string.redir_url) + "://")
        signIn.addUser("agent@example.com", "Agent")
        // A second instance stands for the other data centre, which the sign-in tab's switch opens.
        val otherDc = SignInServer(signIn.clientId, signIn.redirectUri)
        otherDc.addUser("agent@example.com", "Agent")
        // A token issued by either sign-in server is accepted.
        val appServer = AppServer(Paths.get("stubs/app-server/data.json")) { signIn.userOf(it) ?: otherDc.userOf(it) }
        // Started first because its URL becomes the api domain that both sign-in servers give out.
        signIn.apiDomain = appServer.start()
        otherDc.apiDomain = signIn.apiDomain
        // The ports come from the app's own URLs, so the app reaches these servers without any
        // change.
        signIn.start(URI(app.getString(R.string.iam_server_url)).port)
        otherDc.start(URI(app.getString(R.string.iam_server_url_cn)).port)
        // getIdentifier gives 0 when the resource is missing, and getString then throws
        // Resources.NotFoundException.
        val sdk = SdkServer(URI(app.getString(app.resources.getIdentifier("zennonix_base_url", "string", app.packageName))).port, Paths.get("stubs/sdk-server/getupdates.json"))
        try {
            show()
        } finally {
            sdk.stop()
            signIn.stop()
            otherDc.stop()
            appServer.stop()
        }
    }

    private fun show() {
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        // Runs the work that setup posted, so the texts and drawing show the settled screen.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        println("SCREEN ${activity.javaClass.simpleName}")
        texts(root).forEach { println("TEXT $it") }
        // The start.png system property overrides this path.
        val png = File(System.getProperty("start.png", "target/start/landing.png"))
        png.parentFile?.mkdirs()
        // At w360dp-h640dp-xhdpi, 2 px per dp, the window is 720 by 1280 px. createBitmap throws
        // if either side is 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 is ignored.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG ${png.absolutePath} ${root.width}x${root.height}")
    }

    private fun texts(view: View): List<String> = when {
        // An invisible or gone view hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
