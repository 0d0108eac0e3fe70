package app.splash

import android.content.Context
import app.gracesinspirationalcorner.android.databinding.FragmentPagesDetailBinding
import app.gracesinspirationalcorner.android.network.APIData
import viewmodel.SplashViewModel

class PagesLoadObserver(
    private val r: PagesDetailFragment
) : (Unit) -> Unit {
    /**
     * The order matters: the context and auth header are set synchronously before loadData, so the
     * load runs with the current credentials.
     */
    override fun invoke(it: Unit) {
        (r.viewModel as SplashViewModel).context = r.requireContext()

        val sharedPref = r.requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val isLoggedIn = sharedPref.getBoolean("isLoggedIn", false)
        if (isLoggedIn) {
            val loginData = APIData.getInstance().getLoginData(r.requireContext())
            (r.viewModel as SplashViewModel).setAuthHeader(
                loginData?.token_type.toString() + " " + loginData?.access_token
            )
        }

        (r.viewModel as SplashViewModel).pagesDetailFragment = (r as PagesDetailFragment)
        (r.binding as FragmentPagesDetailBinding).custPagesView.refreshAdapter()
        // Runs only after the fragment reference is stored and the adapter is refreshed.
        r.loadData()
    }
}
