/*
 * Handles the result of a password change. It hides the progress bar, then on success shows the
 * returned ProfileData message and calls onUpdateSuccess. On failure it either treats a 401 as an
 * expired session or shows the best available error text.
 */
package app.splash

import android.view.View
import app.gracesinspirationalcorner.android.network.Resource
import app.gracesinspirationalcorner.android.network.models.userProfile.ProfileData
import util.showMessage

class ChangePasswordObserver(
    private val fragment: ChangePasswordFragment
) : (Resource<*>?) -> Unit {
    override fun invoke(it: Resource<*>?) {
        // The progress bar is hidden before any branch, so it also goes away for null or other
        // Resource states.
        fragment.binding.progressBar.visibility = View.GONE
        when (it) {
            is Resource.Success -> {
                it.value.let {
                    (it as ProfileData).message?.let {
                        showMessage(
                            fragment,
                            it
                        )
                        fragment.onUpdateSuccess(fragment)
                    }
                }
            }
            is Resource.Failure -> {
                // For a 401, onUpdateSuccess runs first and then sessionExpired is set on the
                // shared view model, and no message is shown.
                if (it.errorCode != null && it.errorCode == 401) {
                    fragment.onUpdateSuccess(fragment)
                    fragment.sharedViewModel.sessionExpired.setValue(true)
                }else{
                    // A non-empty errorMessage wins, then errorBody's message is used; if both are
                    // empty or null, nothing is shown.
                    if (it.errorMessage.length>0) {
                        showMessage(fragment, it.errorMessage)
                    }else if (it.errorBody?.message != null) {
                        it.errorBody?.message?.let {
                            showMessage(fragment, it)
                        }
                    }
                }
            }
            else -> {

            }
        }
    }
}
