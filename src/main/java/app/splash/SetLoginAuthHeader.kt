/*
 * Copies the stored login into the detail screen's view model as its auth header, for the page and
 * bookmark requests that follow.
 */
package app.splash

import android.content.Context
import app.gracesinspirationalcorner.android.network.APIData

/**
 * Reads the login flag and, when set, stores "<token_type> <access_token>" as the auth header. If
 * getLoginData returns null, the header is the text "null null".
 */
internal suspend fun setLoginAuthHeader(fragment: PagesDetailFragment) {
        val sharedPref = fragment.requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing flag reads as false, which leaves any header set earlier unchanged.
        val isLoggedIn = sharedPref.getBoolean("isLoggedIn", false)
        if (isLoggedIn) {
            val loginData = APIData.getInstance().getLoginData(fragment.requireContext())
            fragment.viewModel.setAuthHeader(
                loginData?.token_type.toString() + " " + loginData?.access_token
            )
        }
    }
