/*
 * Holds a single flag that starts with no value, so observers get nothing until it is first set.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by the activity's screens: set when the server no longer knows the login. */
class ChangePasswordViewModel : ViewModel() {
    val sessionExpired = MutableLiveData<Boolean>()
}
