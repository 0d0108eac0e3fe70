/*
 * Three LiveData channels through which screens signal each other without holding references to
 * one another.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The page screens' shared state in HomeActivity. */
class PagesViewModel : ViewModel() {
    /** A new value reloads the shown page. */
    val loadingState = MutableLiveData<Unit>()
    val isLoggedIn = MutableLiveData<Boolean>()
    val bookmarksChanged = MutableLiveData<Boolean>()

    /** Has the post list built again from the stored bookmarks. */
    fun refresh() {
        // Always writes true, so observers react to each write rather than to a change of value.
        bookmarksChanged.value = true
    }
}
