/*
 * Builds the view model that BaseFragment requests from the single repository it was given,
 * choosing the constructor by testing each known view-model class in turn. Each branch casts the
 * repository to the type that view model needs. A fragment whose createRepository and
 * getViewModelClass do not match therefore fails with ClassCastException; for example,
 * CartViewModel needs a CartRepository.
 */
package base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repository.SplashRepository
import repository.LoginRepository
import repository.ProfileRepository
import repository.ProductDetailsRepository
import repository.ReviewsRepository
import repository.CartRepository
import repository.BookmarkRepository
import viewmodel.SplashViewModel
import viewmodel.LoginViewModel
import viewmodel.ProductDetailsViewModel
import viewmodel.ReviewsViewModel
import viewmodel.ProfileViewModel
import viewmodel.CartViewModel
import viewmodel.BookmarkViewModel
import core.BaseRepository

class RepositoryViewModelFactory(
    private val repository: BaseRepository
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A class that matches no branch falls to else and throws IllegalArgumentException.
        return when {
            // isAssignableFrom also matches when the requested class is a supertype, so the first
            // branch in this order that fits wins.
            modelClass.isAssignableFrom(SplashViewModel::class.java) -> SplashViewModel(repository as SplashRepository) as T
            modelClass.isAssignableFrom(LoginViewModel::class.java) -> LoginViewModel(repository as LoginRepository) as T
            modelClass.isAssignableFrom(ProductDetailsViewModel::class.java) -> ProductDetailsViewModel(repository as ProductDetailsRepository) as T
            modelClass.isAssignableFrom(ReviewsViewModel::class.java) -> ReviewsViewModel(repository as ReviewsRepository) as T
            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> ProfileViewModel(repository as ProfileRepository) as T
            modelClass.isAssignableFrom(CartViewModel::class.java) -> CartViewModel(repository as CartRepository) as T
            modelClass.isAssignableFrom(BookmarkViewModel::class.java) -> BookmarkViewModel(repository as BookmarkRepository) as T
            else -> throw IllegalArgumentException("------ViewModel Class not found!")
        }
    }
}
