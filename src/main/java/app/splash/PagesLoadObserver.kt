/*
 * Prepares the pages detail view model and then starts loading. It sets the context and, for a
 * logged-in user, the auth header. It then links the fragment, refreshes the adapter and calls
 * loadData last, so all of these are in place before loading.
 */
package app.splash

import android.content.Context
import app.gracesinspirationalcorner.android.network.APIData

class PagesLoadObserver(
    private val fragment: PagesDetailFragment
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        fragment.viewModel.context = fragment.requireContext()

        val sharedPref = fragment.requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing flag reads as false, leaving the auth header unset.
        val isLoggedIn = sharedPref.getBoolean("isLoggedIn", false)
        if (isLoggedIn) {
            val loginData = APIData.getInstance().getLoginData(fragment.requireContext())
            fragment.viewModel.setAuthHeader(
                loginData?.token_type.toString() + " " + loginData?.access_token
            )
        }

        fragment.viewModel.pagesDetailFragment = fragment
        fragment.binding.custPagesView.refreshAdapter()
        fragment.loadData()
    }
}
