package app.splash

import app.gracesinspirationalcorner.android.databinding.FragmentPageListComposeBinding
import app.gracesinspirationalcorner.android.network.Resource
import com.appmysite.baselibrary.utils.CommonUtils
import com.google.gson.Gson

class PageListResourceObserver(
    private val r: PageListFragment
) : (Resource<*>?) -> Unit {
    /**
     * Every outcome ends by hiding the progress bar, including null and non-terminal states, which
     * show the timeout view.
     */
    override fun invoke(it: Resource<*>?) {
        when (it) {
            is Resource.Success -> {
                try {
                    // The payload is re-serialised to JSON for setPages. Any exception here shows
                    // the timeout view instead.
                    val json: String = Gson().toJson(it.value)
                    (r as PageListFragment).setPages(json)
                } catch (e: Exception) {
                    (r.binding as FragmentPageListComposeBinding).custAllPagesView.showTimeOut()
                }
            }

            is Resource.Failure -> {
                // With a connection, a failure shows the timeout view. Only when offline can
                // retryEnabled trigger a refresh.
                if (CommonUtils.checkForInternet(r.requireContext())) {
                    (r.binding as FragmentPageListComposeBinding).custAllPagesView.showTimeOut()
                } else {
                    if ((r as? PageListFragment)?.retryEnabled!!) {
                        (r as? PageListFragment)?.onRefreshButtonClick()
                    } else {
                        (r.binding as FragmentPageListComposeBinding).custAllPagesView.showTimeOut()
                    }
                }
            }

            else -> {
                (r.binding as FragmentPageListComposeBinding).custAllPagesView.showTimeOut()
            }
        }
        (r.binding as FragmentPageListComposeBinding).custAllPagesView.hideProgressBar()
    }
}
