/*
 * Turns the pages result into UI state for the page detail fragment. A success is converted
 * through JSON into a pages list, stored on the fragment, and shown only when it has content; no
 * content, a value that serialises to {}, a parse error and every non-success result show the
 * error state instead.
 */
package app.splash

import app.gracesinspirationalcorner.android.network.Resource
import app.gracesinspirationalcorner.android.network.response.GetAllPagesResponseList
import app.utils.AppLogger
import com.google.gson.Gson

class PagesResultHandler(private val fragment: PagesDetailFragment) : (Resource<*>) -> Unit {
    override fun invoke(pagResponse: Resource<*>) {
        if (pagResponse is Resource.Success) {
            try {
                val gson = Gson()
                val pagesValue = gson.toJson(
                    pagResponse.value
                )
                if (pagesValue != null && pagesValue.length > 0 && pagesValue.trim() != "{}".trim()) {
                    val response = gson.fromJson(
                        pagesValue, GetAllPagesResponseList::class.java
                    )
                    // The response is stored even when its content turns out empty and the error
                    // view is shown.
                    fragment.pagesResponse = response

                    AppLogger.log("Inside load value")
                    if (response.content.size > 0) {
                        fragment.showPages(response)
                    } else {
                        fragment.showError()
                    }
                } else {
                    fragment.showError()
                }
            } catch (ex: Exception) {
                // Any exception while converting or showing the pages also ends in the error
                // state.
                fragment.showError()
            }
        } else if (pagResponse is Resource.Failure) {
            AppLogger.log("Inside Error")
            fragment.showError()
        } else {
            AppLogger.log("Inside Error")
            fragment.showError()
        }
    }
}
