/*
 * Runs the password change in viewModelScope and publishes the repository's Resource to
 * changePasswordData.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gracesinspirationalcorner.android.network.Resource
import app.gracesinspirationalcorner.android.network.models.userProfile.ProfileData
import kotlinx.coroutines.launch
import repository.ProfileRepository

class ProfileViewModel(private val repository: ProfileRepository) : ViewModel() {
    val changePasswordData = MutableLiveData<Resource<ProfileData>>()

    /**
     * The returned Job lets a caller cancel the request. viewModelScope runs on the main thread,
     * so setting value there is allowed; if the model is cleared first, the scope is cancelled and
     * nothing is published.
     */
    fun changePassword(auth: String?, currentPassword: String, newPassword: String) = viewModelScope.launch {
        changePasswordData.value = repository.changePassword(auth, currentPassword, newPassword)
    }
}
