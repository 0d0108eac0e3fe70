/*
 * Robolectric tests of the splash start-up: first launch, reuse of cached settings, offline start,
 * token replacement, default language and syncing of pending bookmarks. They also check
 * SettingsResultHandler and saveDefaultLanguage directly. cached seeds preferences the way a
 * finished first launch leaves them: an accepted token, the settings JSON, and init_timestamp set
 * to the settings file's modified time, the same value the first test expects a first launch to
 * store.
 */
package app.splash

import app.gracesinspirationalcorner.android.network.API
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.network.Resource
import app.gracesinspirationalcorner.android.network.response.ErrorBody
import app.gracesinspirationalcorner.android.network.response.settingsResponse.General
import app.gracesinspirationalcorner.android.network.response.settingsResponse.SettingsResponse
import app.gracesinspirationalcorner.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.ads.AppOpenAds
import testing.AppTest
import java.io.File

class SplashFlowTest : AppTest() {
    private val settingsFile get() = File(data, "settings.json")

    /** Token accepted by the server and settings cached as a first launch leaves them. */
    private fun cached(token: String = "known-token") {
        server.acceptToken(token)
        prefs.edit().putString("masterToken", token).putString("settingsData", settingsFile.readText())
            .putString("init_timestamp", settingsFile.lastModified().toString()).commit()
    }

    /**
     * Assumes the splash is the first fragment of the launched activity; the cast fails otherwise.
     */
    private fun splash() = launch().supportFragmentManager.fragments.first() as SplashFragment

    @Test
    fun firstLaunchStoresTokenAndSettingsAndGoesHome() {
        val activity = launch()
        assertEquals(HomeActivity::class.java, splashToHome(activity))
        assertTrue("HomeFragment" in activity.fragmentNames())
        // A real token must replace the "0" marker.
        assertNotEquals("0", APIData.getInstance().getMasterToken(context))
        assertEquals("settings-1", APIData.getInstance().getSettingsData(context)?._id)
        assertEquals(settingsFile.lastModified().toString(), prefs.getString("init_timestamp", null))
        // The downloaded font in filesDir must match the server's file in size.
        assertEquals(File(data, "fonts/heading.ttf").length(), File(context.filesDir, "fonts/heading.ttf").length())
    }

    @Test
    fun cachedSettingsAreReloadedOnlyWhenInitChanged() {
        cached()
        // The stored settings are replaced with a stub; with init unchanged, the stub must survive
        // the launch.
        prefs.edit().putString("settingsData", """{"_id":"settings-1"}""").commit()
        assertEquals(HomeActivity::class.java, splashToHome(launch()))
        assertEquals("""{"_id":"settings-1"}""", prefs.getString("settingsData", null))

        // Making the file a minute older changes init_updated_at, so the settings must be fetched
        // again and the new timestamp stored.
        settingsFile.setLastModified(settingsFile.lastModified() - 60_000)
        // Clearing the copy in memory makes the launch depend on what is stored.
        APIData.getInstance().setSettingsData(null)
        assertEquals(HomeActivity::class.java, splashToHome(launch()))
        assertTrue(prefs.getString("settingsData", null)!!.contains("appMonetizationData"))
        assertEquals(settingsFile.lastModified().toString(), prefs.getString("init_timestamp", null))

        // A stub with a different _id must be replaced by settings-1 even though init is
        // unchanged.
        prefs.edit().putString("settingsData", """{"_id":"settings-0"}""").commit()
        APIData.getInstance().setSettingsData(null)
        assertEquals(HomeActivity::class.java, splashToHome(launch()))
        assertEquals("settings-1", APIData.getInstance().getSettingsData(context)?._id)
    }

    @Test
    fun offlineWithCachedSettingsGoesHomeFromTheCache() {
        cached()
        server.stop()
        // Also removes the active network, so the app sees itself as offline and not merely facing
        // a stopped server.
        org.robolectric.Shadows.shadowOf(context.getSystemService(android.net.ConnectivityManager::class.java))
            .setActiveNetworkInfo(null)
        assertEquals(HomeActivity::class.java, splashToHome(launch()))
    }

    @Test
    fun unknownTokenIsReplaced() {
        cached()
        // A stored token the server does not know must be replaced by a new one that is also set
        // in API.amsMasterToken.
        prefs.edit().putString("masterToken", "forgotten-token").commit()
        assertEquals(HomeActivity::class.java, splashToHome(launch()))
        val token = APIData.getInstance().getMasterToken(context)
        assertTrue(token != "forgotten-token" && token != "0" && token == API.amsMasterToken)
    }

    @Test
    fun withoutServerOrCacheTheSplashGoesHome() {
        // Without a server or a cache, the splash is shown first and must still lead home.
        server.stop()
        val activity = launch()
        assertTrue("SplashFragment" in activity.fragmentNames())
        assertEquals(HomeActivity::class.java, splashToHome(activity))
    }

    @Test
    fun defaultLanguageIsStored() {
        // pt_BR must be stored as pt, named Portuguese and downloaded, and HomeFragment must be
        // added only once.
        settings { it.replace("\"default_language\": \"en\"", "\"default_language\": \"pt_BR\"") }
        val activity = launch()
        splashToHome(activity)
        idleUntil { true }
        assertEquals(1, activity.fragmentNames().count { it == "HomeFragment" })
        assertEquals("pt", prefs.getString(API.DEFAULT_LANG, null))
        assertEquals("Portuguese", prefs.getString("defLanguageName", null))
        assertTrue("pt" in AMSLanguageUtils.downloaded)
    }

    @Test
    fun pendingBookmarksReachTheServer() {
        cached()
        logIn()
        // The server holds 7 and 9; the local map adds 5 and marks 7 false. Result: 9 stays, 5 is
        // added and 7 is removed, giving {5, 9}, and the local map ends up empty.
        File(data, "users.json").writeText(File(data, "users.json").readText().replace("\"bookmarks\": []", "\"bookmarks\": [\"7\", \"9\"]"))
        APIData.getInstance().setBookmarkList(context, hashMapOf("5" to true, "7" to false))
        splashToHome(launch())
        idleUntil { APIData.getInstance().getBookmarkList(context).isEmpty() }
        assertEquals(setOf("5", "9"), server.bookmarksOf("user-token-1").toSet())
        assertEquals(emptyMap<String, Boolean>(), APIData.getInstance().getBookmarkList(context))
    }

    @Test
    fun settingsFailureGoesOnWithTheCacheElseHomeAndRetriesOnInvalidToken() {
        cached()
        val fragment = splash()
        // Waits until the normal start-up has finished the activity, then feeds results to the
        // handler directly.
        idleUntil { fragment.activity?.isFinishing == true }
        AppOpenAds.shown.clear()
        // A 500 with cached settings must carry on and show the app-open ad.
        SettingsResultHandler(fragment)(Resource.Failure(false, 500, null))
        idleUntil { AppOpenAds.shown.isNotEmpty() }
        prefs.edit().remove("settingsData").commit()
        // Without a cache, the same failure must not show a second ad.
        SettingsResultHandler(fragment)(Resource.Failure(false, 500, null))
        idleUntil { true }
        assertEquals(1, AppOpenAds.shown.size)

        // A 419 with the invalid-master-token message must drop the known token and store a new
        // one.
        SettingsResultHandler(fragment)(Resource.Failure(false, 419, ErrorBody("Unauthenticated. Invalid Master token.", null)))
        idleUntil { APIData.getInstance().getMasterToken(context) !in listOf("0", "known-token") }
        assertNotEquals("known-token", APIData.getInstance().getMasterToken(context))
    }

    @Test
    fun saveDefaultLanguageMatchesCodes() {
        val fragment = splash()
        // Sets only the default language code and returns the name saveDefaultLanguage picks. zh
        // and zhCN must give the traditional and simplified names, and an unknown code gives an
        // empty name.
        fun nameFor(code: String): String {
            APIData.getInstance().setSettingsData(SettingsResponse("s", General(0, code, 0, 0), null, null, null))
            return fragment.saveDefaultLanguage()
        }
        assertEquals("Portuguese", nameFor("pt_BR"))
        assertEquals("Chinese (Traditional)", nameFor("zh"))
        assertEquals("Chinese (Simplified)", nameFor("zhCN"))
        assertEquals("", nameFor("xx"))
    }
}
