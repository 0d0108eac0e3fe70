/*
 * A view model that only holds its repository and exposes nothing.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import repository.LoginRepository

class LoginViewModel(private val repository: LoginRepository) : ViewModel()
