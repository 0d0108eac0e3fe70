/*
 * Turns a page-list Resource into fragment updates. A success value is serialized to JSON with
 * Gson and handed to setPages. Failures, null and other states end in showTimeOut unless a retry
 * is started, and the progress bar is hidden after every branch.
 */
package app.splash

import app.gracesinspirationalcorner.android.network.Resource
import com.appmysite.baselibrary.utils.CommonUtils
import com.google.gson.Gson

class PageListResourceObserver(
    private val fragment: PageListFragment
) : (Resource<*>?) -> Unit {
    override fun invoke(it: Resource<*>?) {
        when (it) {
            is Resource.Success -> {
                try {
                    // Any exception thrown while serializing or inside setPages is caught and
                    // shown as a timeout.
                    val json: String = Gson().toJson(it.value)
                    fragment.setPages(json)
                } catch (e: Exception) {
                    fragment.binding.custAllPagesView.showTimeOut()
                }
            }

            is Resource.Failure -> {
                // When checkForInternet reports a connection, the failure is shown as a timeout.
                // Only without one, and with retryEnabled set, is onRefreshButtonClick called.
                if (CommonUtils.checkForInternet(fragment.requireContext())) {
                    fragment.binding.custAllPagesView.showTimeOut()
                } else {
                    if (fragment.retryEnabled) {
                        fragment.onRefreshButtonClick()
                    } else {
                        fragment.binding.custAllPagesView.showTimeOut()
                    }
                }
            }

            else -> {
                fragment.binding.custAllPagesView.showTimeOut()
            }
        }
        fragment.binding.custAllPagesView.hideProgressBar()
    }
}
