package app.splash

import android.content.Context
import app.gracesinspirationalcorner.android.network.APIData
import kotlinx.coroutines.CoroutineScope

// Sets the authorization header of the view model when a user is logged in
fun SplashFragment.loginSession(): suspend CoroutineScope.() -> Unit = {
    if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)) {
        // The header is the token type, a space, then the access token, for example "Bearer abc".
        val loginData = APIData.getInstance().getLoginData(requireContext())
        viewModel.setAuthorization("${loginData?.token_type} ${loginData?.access_token}")
    }
}
