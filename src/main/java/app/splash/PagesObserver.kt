/*
 * Reacts to a Boolean update for a pages detail fragment, with the behaviour fixed by the mode
 * passed at construction.
 */
package app.splash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PagesObserver(
    private val fragment: PagesDetailFragment,
    private val mode: Int
) : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
        // mode 0 refreshes the auth header and the page; any other mode rebuilds the post list
        when (mode) {
            0 -> {
                // In mode 0 a null value throws here, while the other mode treats null like false.
                if (it!!) {
                    // This coroutine is not awaited, so onRefreshButtonClick may run before
                    // setLoginAuthHeader finishes.
                    CoroutineScope(Dispatchers.IO).launch {
                        setLoginAuthHeader(fragment)
                    }
                    fragment.onRefreshButtonClick()
                }
            }
            else -> {
                if (it == true) {
                    fragment.binding.custPagesView.createPostList(false)
                }
            }
        }
    }
}
