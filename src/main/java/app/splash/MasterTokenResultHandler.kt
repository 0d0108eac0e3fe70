/*
 * Handles the master-token request: on success the new access token is stored and the view-model's
 * load restarts with it; a failure or any other state goes to home.
 */
package app.splash

import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.network.Resource
import app.gracesinspirationalcorner.android.network.response.MasterTokenResponse

class MasterTokenResultHandler(private val fragment: SplashFragment) : (Resource<*>) -> Unit {
    override fun invoke(tokenResponse: Resource<*>) {
        if (tokenResponse is Resource.Success) {
            // The token is saved before the load call, so the stored token and the one used for
            // loading are the same value.
            APIData.getInstance()
                .saveMasterToken(
                    fragment.requireContext(),
                    (tokenResponse.value as MasterTokenResponse).access_token
                )
            fragment.getViewModel().loadWithToken(
                (tokenResponse.value as MasterTokenResponse).access_token
            )
        } else if (tokenResponse is Resource.Failure) {
            fragment.navigateToHome()
        } else {
            fragment.navigateToHome()
        }
    }
}
