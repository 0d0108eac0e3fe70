/*
 * Checks that RepositoryViewModelFactory builds each view model from the repository paired with
 * it, and that it refuses a model whose repository it was not given, going by the exception's
 * message.
 */
package base

import app.gracesinspirationalcorner.android.base.AppDatabase
import app.gracesinspirationalcorner.android.network.ApiInterface
import app.gracesinspirationalcorner.android.network.NetworkManager
import app.gracesinspirationalcorner.android.network.RemoteDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.BookmarkRepository
import repository.CartRepository
import repository.LoginRepository
import repository.ProductDetailsRepository
import repository.ProfileRepository
import repository.ReviewsRepository
import repository.SplashRepository
import viewmodel.BookmarkViewModel
import viewmodel.CartViewModel
import viewmodel.ChangePasswordViewModel
import viewmodel.LoginViewModel
import viewmodel.ProductDetailsViewModel
import viewmodel.ProfileViewModel
import viewmodel.ReviewsViewModel
import viewmodel.SplashViewModel

@RunWith(RobolectricTestRunner::class)
class RepositoryViewModelFactoryTest {
    @Test
    fun eachListedModelIsMadeWithItsRepositoryAndOthersAreRefused() {
        val context = RuntimeEnvironment.getApplication()
        val api = RemoteDataSource().buildApi(ApiInterface::class.java)
        // Each pair is one repository and the model class it must yield, so a model added to the
        // factory needs its own pair here to be covered.
        val made = listOf(
            SplashRepository(api, AppDatabase.getInstance(context), NetworkManager(context)) to SplashViewModel::class.java,
            LoginRepository() to LoginViewModel::class.java,
            ProductDetailsRepository() to ProductDetailsViewModel::class.java,
            ReviewsRepository() to ReviewsViewModel::class.java,
            ProfileRepository(api) to ProfileViewModel::class.java,
            CartRepository() to CartViewModel::class.java,
            BookmarkRepository() to BookmarkViewModel::class.java,
        )
        for ((repository, model) in made) {
            // The created object's class must equal the requested one exactly, so returning a
            // subclass or a different model fails.
            assertEquals(model, RepositoryViewModelFactory(repository).create(model).javaClass)
        }
        // runCatching turns the thrown exception into its message. If create returned instead,
        // exceptionOrNull gives null and the comparison fails, so this also proves that pairing
        // LoginRepository with ChangePasswordViewModel throws.
        assertEquals(
            "------ViewModel Class not found!",
            runCatching { RepositoryViewModelFactory(LoginRepository()).create(ChangePasswordViewModel::class.java) }
                .exceptionOrNull()?.message
        )
    }
}
