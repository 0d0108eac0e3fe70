/*
 * Base for the app's Robolectric tests. Before each test, startServer copies the sample data to a
 * temporary folder, serves it from a new ApiServer and resets the app's shared static state; after
 * each test, the server is stopped. Tests edit the data, launch activities and drive the main
 * looper with idleUntil while the server answers on its own threads.
 */
package testing

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.gracesinspirationalcorner.android.MainActivity
import app.gracesinspirationalcorner.android.network.API
import app.gracesinspirationalcorner.android.network.APIData
import app.utils.AppConfig
import com.appmysite.baselibrary.utils.AMSColorUtils
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ads.AppOpenAds
import stubs.server.ApiServer
import java.io.File
import java.nio.file.Files

/** Runs the app under Robolectric against the server stand-in on a copy of its sample data. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var data: File
    lateinit var server: ApiServer
    val context: Context get() = RuntimeEnvironment.getApplication()
    val prefs get() = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    @Before
    fun startServer() {
        data = Files.createTempDirectory("ams-data").toFile()
        File("stubs/server/data").copyRecursively(data)
        server = ApiServer(data)
        API.BASE_URL = server.start()
        // These values live in static or singleton state that outlives a test, so each is reset
        // here; otherwise a test that sets IS_DEMO or stores settings would change the next one.
        API.amsMasterToken = ""
        API.IS_DEMO = false
        APIData.getInstance().setSettingsData(null)
        APIData.getInstance().setLanguageEnabled(null)
        AppConfig.colorModel = AMSColorUtils.ColorMode.LIGHT
        AppOpenAds.shown.clear()
    }

    @After
    fun stopServer() = server.stop()

    /** Edits the served settings.json. */
    fun settings(edit: (String) -> String) {
        // ApiServer rereads settings.json on every request, so an edit takes effect for the next
        // request without a restart.
        val file = File(data, "settings.json")
        file.writeText(edit(file.readText()))
    }

    /**
     * commit() writes synchronously before any activity reads it. The server accepts a user
     * request only when Authorization equals a user's token_type and access_token joined by a
     * space, so users.json must hold a Bearer user with this token.
     */
    fun logIn(accessToken: String = "user-token-1") = prefs.edit().putBoolean("isLoggedIn", true)
        .putString("loginData", """{"token_type":"Bearer","access_token":"$accessToken"}""").commit()

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper, letting the server answer, until done() or 10 s have passed. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // done() is asked again when returning, so a condition met on the last pass still
            // gives true; a timeout gives false rather than throwing.
            if (done() || System.currentTimeMillis() > end) return done()
            Thread.sleep(20)
        }
    }

    /** Waits for the splash to go home; the activity it starts next. */
    fun splashToHome(activity: MainActivity): Class<*>? {
        idleUntil { activity.isFinishing }
        // Robolectric's nextStartedActivity takes the intent off its queue, so a second call sees
        // the next one; null comes back when nothing was started within the wait.
        return shadowOf(activity).nextStartedActivity?.component?.className?.let { Class.forName(it) }
    }

    fun <A : Activity> start(activity: Class<A>): A = Robolectric.buildActivity(activity).setup().get()

    /**
     * Empty texts are kept, and Buttons, being TextViews, appear with their labels; children are
     * visited depth-first by index.
     */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun click(root: View, text: String) {
        // The !! throws a NullPointerException when no shown TextView has exactly this text; the
        // idle afterwards runs what the click posted.
        find(root, text)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    fun FragmentActivity.fragmentNames() = supportFragmentManager.fragments.map { it.javaClass.simpleName }
}
