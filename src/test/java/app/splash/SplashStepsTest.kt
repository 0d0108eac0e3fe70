/*
 * Runs MainActivity's splash flow under Robolectric against the local ApiServer that AppTest
 * starts on fresh sample data before each test. A test may first rewrite the served settings.json;
 * launch then sets the activity up, and splashToHome idles the main looper until the activity
 * finishes and returns the class of the activity it started.
 */
package app.splash

import app.gracesinspirationalcorner.android.R
import app.gracesinspirationalcorner.android.network.API
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.ui.activities.AuthActivity
import app.gracesinspirationalcorner.android.ui.activities.HomeActivity
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import stubs.ads.AppOpenAds
import testing.AppTest

class SplashStepsTest : AppTest() {
    @Test
    fun forcedUpdateCheckFailsOverToHome() {
        // String.replace is literal, so the text must match settings.json exactly, spacing
        // included; if it does not, the settings are served unchanged.
        settings { it.replace("\"force_app_to_update_latest_version\": 0", "\"force_app_to_update_latest_version\": 1") }
        assertEquals(HomeActivity::class.java, splashToHome(launch()))
        assertTrue(ShadowLog.getLogs().any { it.msg == "Checking for updates" })
    }

    @Test
    fun activeAppOpenAdsShowInOrderBeforeHome() {
        settings {
            it.replace("{\"adStatus\": \"inactive\", \"type\": \"app_open\"}",
                "{\"adStatus\": \"inactive\", \"type\": \"app_open\"}, {\"adStatus\": \"active\", \"type\": \"app_open\"}")
                .replace("{\"status\": 1}", "{\"status\": 0}")
        }
        assertEquals(HomeActivity::class.java, splashToHome(launch()))
        val ads = APIData.getInstance().getSettingsData(context)!!.appMonetizationData!!
        // Comparing identity hashes rather than the objects checks that the very entries parsed
        // into the settings data, the first and third, were handed to AppOpenAds.show in that
        // order, and that nothing else was.
        assertEquals(listOf(ads[0], ads[2]).map { System.identityHashCode(it) }, AppOpenAds.shown.map { System.identityHashCode(it) })
    }

    @Test
    fun pushTopicIsSubscribed() {
        System.setProperty("ams.push", "1")
        try {
            splashToHome(launch())
        } finally {
            // Cleared in finally so the property cannot reach later tests in the same JVM, even
            // when the launch fails.
            System.clearProperty("ams.push")
        }
        // firebase-messaging queues the subscription in its store (of the context it started with)
        val store = FirebaseApp.getInstance().applicationContext.getSharedPreferences("com.google.android.gms.appid", 0)
        assertTrue(idleUntil { "S!${context.packageName}-android" in store.getString("topic_operation_queue", "")!! })
    }

    @Test
    fun demoWithoutAdminTokenOpensSignIn() {
        API.IS_DEMO = true
        val activity = launch()
        assertEquals(AuthActivity::class.java.name, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun composeViewShowsThemeContentAfterTheSettings() {
        val activity = launch()
        splashToHome(activity)
        assertTrue(activity.composeView.isShown)
        assertTrue(activity.getString(R.string.app_name) in texts(activity.composeView))
        val splash = activity.supportFragmentManager.fragments.first { it is SplashFragment } as SplashFragment
        activity.supportFragmentManager.beginTransaction().remove(splash).commitNow()
        // commitNow detaches the fragment before run() is called, so the test passes only if
        // running the task on a removed fragment does not throw.
        FragmentTaskRunnable(splash, 6).run()
    }
}
