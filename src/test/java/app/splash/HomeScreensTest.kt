/*
 * Robolectric tests that drive HomeActivity end to end against AppTest's test server: the page
 * list and its details, bookmark removal with confirmation, the colour-mode restart chain and the
 * password change. openHome registers a token with the server, sets it as the master token, starts
 * HomeActivity and waits for a text to appear. Views are found and clicked by their visible text,
 * and answer presses a button of the most recent AlertDialog.
 */
package app.splash

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.gracesinspirationalcorner.android.MainActivity
import app.gracesinspirationalcorner.android.R
import app.gracesinspirationalcorner.android.network.API
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.ui.activities.EmptyActivity
import app.gracesinspirationalcorner.android.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import testing.AppTest
import viewmodel.ChangePasswordViewModel

class HomeScreensTest : AppTest() {
    private lateinit var home: HomeActivity
    /**
     * The activity's decor view, so searches cover its whole window; dialogs live in windows of
     * their own.
     */
    private val root: View get() = home.window.decorView
    private val bottomBar get() = home.findViewById<View>(R.id.bottomBar)

    /**
     * The default waitFor is the first page title, so home counts as ready once the list is drawn.
     */
    private fun openHome(waitFor: String = "Welcome") {
        server.acceptToken("token")
        API.amsMasterToken = "token"
        home = start(HomeActivity::class.java)
        idleUntil { find(root, waitFor) != null }
    }

    /**
     * The text is passed as the assertion message, so a failure names the text that never
     * appeared.
     */
    private fun show(text: String) = assertTrue(text, idleUntil { find(root, text) != null })

    private fun answer(yes: Boolean) {
        // Positive maps to yes and negative to no, matching the buttons that confirm sets up.
        ShadowAlertDialog.getLatestAlertDialog().getButton(if (yes) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
        idleUntil { true }
    }

    @Test
    fun splashOpensHomeOnThePageList() {
        // A full start from the launcher through the splash; the list is then checked on a freshly
        // started HomeActivity.
        assertEquals(HomeActivity::class.java, splashToHome(launch()))
        home = start(HomeActivity::class.java)
        listOf("Welcome", "About us", "Contact").forEach { show(it) }
    }

    @Test
    fun pageOpensItsDetailWithoutBarAndBackReturnsToTheList() {
        openHome()
        click(root, "About us")
        show("We are a small team writing about the things we love.")
        // Expects the bottom bar to be gone while the detail shows, and back after leaving it.
        assertEquals(View.GONE, bottomBar.visibility)
        // Clicks the title bar's back control, found by its ‹ text.
        click(root, "‹")
        show("Contact")
        assertEquals(View.VISIBLE, bottomBar.visibility)
        click(root, "Contact")
        // The second exit goes through the system back dispatcher instead; the activity must stay
        // open.
        home.onBackPressedDispatcher.onBackPressed()
        show("Welcome")
        assertEquals(View.VISIBLE, bottomBar.visibility)
        assertEquals(false, home.isFinishing)
    }

    @Test
    fun unknownPageShowsTheError() {
        openHome()
        // Page id 99 is not among the listed pages, so the detail must show the not-found text.
        home.showFragment(PagesDetailFragment().apply { arguments = Bundle().apply { putString("page_id", "99") } })
        show("Page not found. Please try again later!")
    }

    @Test
    fun serverDownShowsTheTimeOut() {
        // With the server stopped, opening waits for the time-out text instead of Welcome.
        server.stop()
        openHome("Request timed out. Please try again.")
        show("Request timed out. Please try again.")
    }

    @Test
    fun loggedInDetailCarriesTheLogin() {
        logIn()
        openHome()
        click(root, "Welcome")
        show("Welcome to the app, where you can read our latest posts.")
        // The detail request must carry the login's token_type and access_token joined by a space,
        // as setLoginAuthHeader builds them: Bearer user-token-1.
        assertEquals("Bearer user-token-1", server.lastPageAuthorization)
    }

    @Test
    fun confirmedBookmarkRemovalOnTheDetailLeavesTheStoredMap() {
        // Two ids are stored; removing 1 from its detail must leave only 2.
        APIData.getInstance().setBookmarkList(context, hashMapOf("1" to true, "2" to true))
        openHome()
        click(root, "Welcome")
        show("Remove bookmark")
        click(root, "Remove bookmark")
        answer(true)
        assertEquals(setOf("2"), APIData.getInstance().getBookmarkList(context).keys)
    }

    @Test
    fun chosenBookmarksAreRemovedOnlyAfterYes() {
        // 12 is stored as false, and 10 and 11 are selected. The loop first answers no, which must
        // keep all three, then yes, which must leave only 12.
        APIData.getInstance().setBookmarkList(context, hashMapOf("10" to true, "11" to true, "12" to false))
        openHome()
        click(root, home.getString(R.string.bookmarks))
        for (yes in listOf(false, true)) {
            show("12")
            click(root, "10")
            click(root, "11")
            click(root, home.getString(R.string.remove_selected))
            answer(yes)
            assertEquals(if (yes) setOf("12") else setOf("10", "11", "12"), APIData.getInstance().getBookmarkList(context).keys)
        }
    }

    @Test
    fun darkModeIsStoredAndTheAppOpensAgainInIt() {
        openHome()
        click(root, home.getString(R.string.settings))
        click(root, "DARK")
        // The mode is stored under colorMode. Choosing it starts EmptyActivity, which in turn must
        // start MainActivity.
        assertEquals("DARK", prefs.getString("colorMode", null))
        assertEquals(EmptyActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        val empty = start(EmptyActivity::class.java)
        assertEquals(MainActivity::class.java.name, shadowOf(empty).nextStartedActivity.component?.className)
        // A new launch must paint main_root with the dark background colour.
        val main = launch()
        splashToHome(main)
        val background = main.findViewById<View>(R.id.main_root).background as android.graphics.drawable.ColorDrawable
        assertEquals(main.getColor(R.color.background_dark), background.color)
    }

    /**
     * Stops waiting when the password screen closes or a toast appears: success closes the screen,
     * while a wrong password only shows a toast.
     */
    private fun changePassword(current: String, new: String) {
        openHome()
        click(root, home.getString(R.string.settings))
        click(root, home.getString(R.string.change_password))
        idleUntil { home.findViewById<EditText>(R.id.currentPassword) != null }
        home.findViewById<EditText>(R.id.currentPassword).setText(current)
        home.findViewById<EditText>(R.id.newPassword).setText(new)
        click(root, home.getString(R.string.submit))
        idleUntil { home.supportFragmentManager.fragments.none { it is ChangePasswordFragment } || ShadowToast.getTextOfLatestToast() != null }
    }

    private fun passwordScreenOpen() = home.supportFragmentManager.fragments.any { it is ChangePasswordFragment }

    @Test
    fun rightPasswordChangeIsStoredAndClosesTheScreen() {
        // The server must now hold the new password for this login's token.
        logIn()
        changePassword("secret1", "secret2")
        assertEquals("Password updated successfully.", ShadowToast.getTextOfLatestToast())
        assertEquals(false, passwordScreenOpen())
        assertEquals("secret2", server.passwordOf("user-token-1"))
    }

    @Test
    fun wrongCurrentPasswordShowsTheServersText() {
        logIn()
        // The server's error text is shown and the screen stays open.
        changePassword("wrong", "secret2")
        assertEquals("The current password is incorrect.", ShadowToast.getTextOfLatestToast())
        assertEquals(true, passwordScreenOpen())
    }

    @Test
    fun expiredLoginClosesTheScreenAndMarksTheSession() {
        // With an expired login the screen closes, and the activity-scoped ChangePasswordViewModel
        // holds sessionExpired as true.
        logIn("expired-token")
        changePassword("secret1", "secret2")
        assertEquals(false, passwordScreenOpen())
        assertEquals(true, ViewModelProvider(home)[ChangePasswordViewModel::class.java].sessionExpired.value)
    }
}
