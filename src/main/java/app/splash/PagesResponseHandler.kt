/*
 * Turns a pages load result into fragment state: a success value is written to JSON with Gson and
 * parsed back as GetAllPagesResponseList, stored on the fragment, and shown as pages when its
 * content list is non-empty. Failure, any other resource state, and any exception during
 * conversion end in showError.
 */
package app.splash

import app.gracesinspirationalcorner.android.network.Resource
import app.gracesinspirationalcorner.android.network.response.GetAllPagesResponseList
import com.google.gson.Gson
import app.utils.AppLogger

class PagesResponseHandler(private val fragment: PagesDetailFragment) : (Resource<*>) -> Unit {
  override fun invoke(resource: Resource<*>) {
    if (resource is Resource.Success<*>) {
      try {
        val gson = Gson()
        AppLogger.log("Inside load value")
        val jsonInString = gson.toJson(resource.value)
        // Empty output or an empty object "{}" shows the error instead of pages.
        if (jsonInString == null || jsonInString.isEmpty() || jsonInString.trim() == "{}") {
          fragment.showError()
        } else {
          val getAllPages = gson.fromJson(jsonInString, GetAllPagesResponseList::class.java)
          fragment.pagesResponse = getAllPages
          fragment.isLoaded = true
          // The response is stored and isLoaded is set before this check, so an empty content list
          // still counts as loaded while the error is shown.
          if (getAllPages.content.size > 0) fragment.showPages(getAllPages)
          else fragment.showError()
        }
      } catch (e: Exception) {
        fragment.showError()
      }
    } else if (resource is Resource.Failure) {
      AppLogger.log("Inside Error")
      fragment.showError()
      fragment.requireActivity()
      AppLogger.log("Error - " + "Please try again later!")
    } else {
      AppLogger.log("Inside Error")
      fragment.showError()
      fragment.requireActivity()
      AppLogger.log("Error - " + "Please try again later!")
    }
  }
}
