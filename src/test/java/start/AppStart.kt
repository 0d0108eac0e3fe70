/*
 * The data directory is copied to a temporary folder first because ApiServer writes users.json
 * back on password and bookmark requests, which would otherwise change the source files.
 * Everything is driven from the test thread: the main looper is idled by hand while the server
 * answers on its own threads, and the output is plain println plus PNG files.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.gracesinspirationalcorner.android.MainActivity
import app.gracesinspirationalcorner.android.network.API
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.ApiServer
import java.io.File
import java.nio.file.Files

/**
 * The app's host: starts the server stand-in on a copy of -Dams.data (stubs/server/data by default)
 * unless -Dams.base_url names a server,
 * launches MainActivity under Robolectric, lets the main looper run until the splash has gone on and
 * prints the screens that show and their texts, then does the same for the activity it opened.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val data = Files.createTempDirectory("ams-data").toFile()
        File(System.getProperty("ams.data") ?: "stubs/server/data").copyRecursively(data)
        val server = ApiServer(data)
        // -Dams.base_url=URL runs against that server instead (or none, with a closed port)
        API.BASE_URL = System.getProperty("ams.base_url") ?: server.start()
        // setup() takes the activity through create, start and resume. Only the first activity it
        // starts is followed; any further one is not opened.
        var activity: FragmentActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        run(activity)
        shadowOf(activity).nextStartedActivity?.let {
            @Suppress("UNCHECKED_CAST")
            val next = Class.forName(it.component!!.className) as Class<FragmentActivity>
            activity = Robolectric.buildActivity(next, it).setup().get()
            run(activity)
        }
        server.stop()
    }

    private fun run(activity: FragmentActivity) {
        // Wall-clock budget of 8 s, left early once the activity is finishing; sleeping between
        // idles gives the server's threads time to reply.
        val end = System.currentTimeMillis() + 8000
        while (System.currentTimeMillis() < end && !activity.isFinishing) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finishing)" else ""}")
        activity.supportFragmentManager.fragments.forEach { println("fragment: ${it.javaClass.simpleName}${if (it.isVisible) "" else " (hidden)"}") }
        printTexts(activity.window.decorView)
        screenshot(activity)
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private fun screenshot(activity: FragmentActivity) {
        val root = activity.window.decorView
        // A view not yet laid out has zero size, and Bitmap.createBitmap rejects zero dimensions,
        // so no screenshot is taken then.
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // because the output stream does not create it.
        val file = File("target/${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }
}
