package com.quavedex.flix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.utils.AppSetting
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.panel.PanelStandIn
import stubs.sites.SitesStandIn
import stubs.stremio.StremioStandIn
import stubs.tmdb.TmdbStandIn
import java.io.File
import java.time.Duration

/**
 * The start command (README): Robolectric creates QuaveDexApp, then the launcher activity that the
 * manifest names is started as Android starts it, with the panel, TMDB, Stremio-addon and sites stand-ins and the sources'
 * ([SourceStandIns]: torrent indexers, debrid services, Usenet, media servers) on 127.0.0.1. Prints the
 * texts on screen and writes target/start-screen.png. -Dlayout=tv starts the TV layout on a TV's landscape screen;
 * -Dsignin=user:password then signs in and follows the screens the app opens (the last one is shown).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun start() {
        val panel = PanelStandIn.start()
        val tmdb = TmdbStandIn.start()
        val stremio = StremioStandIn.start()
        val sites = SitesStandIn.start()
        panel.configVars["tmdb"] = tmdb.url()
        panel.configVars["stremio"] = stremio.url()
        panel.configVars["sites"] = sites.url()
        val sources = SourceStandIns().attach(panel)
        try {
            val app = RuntimeEnvironment.getApplication()
            AppSetting.PANEL_URL.set(panel.url())
            System.getProperty("layout")?.let { AppSetting.APP_LAYOUT.set(it) }
            // A TV's screen: 1920×1080, landscape
            if (System.getProperty("layout") == "tv") RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television-xhdpi")
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity = open(launch)
            System.getProperty("signin")?.split(":", limit = 2)?.let { (user, password) ->
                activity.findViewById<EditText>(R.id.etUsername).setText(user)
                activity.findViewById<EditText>(R.id.etPassword).setText(password)
                activity.findViewById<View>(R.id.btnSignIn).performClick()
                repeat(5) {
                    idle()
                    shadowOf(app).nextStartedActivity?.let { activity = open(it) }
                }
            }
            val root = activity.window.decorView
            println("== ${activity.javaClass.simpleName}: texts on screen")
            texts(root).forEach { println("  $it") }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: ${png.absolutePath}")
        } finally {
            panel.stop()
            tmdb.stop()
            stremio.stop()
            sites.stop()
            sources.stop()
        }
    }

    private fun idle() = repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(25) }

    private fun open(intent: Intent): Activity = Robolectric.buildActivity(
        Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get().also { idle() }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is EditText -> listOf("[${v.text.ifEmpty { v.hint ?: "" }}]")
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
