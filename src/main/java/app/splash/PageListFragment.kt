/*
 * Shows the list of all pages and opens one page's detail on a tap. On view creation it sets a
 * title bar with no left button, attaches PageListResourceObserver to SplashViewModel.allPagesData
 * and only then calls loadAllPages, so the observer is in place before any result is published.
 * setPages parses a page-list JSON into id–title pairs for the list view and, on a tap, adds a
 * PagesDetailFragment carrying page_id and title arguments.
 */
package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.gracesinspirationalcorner.android.databinding.FragmentPageListComposeBinding
import app.gracesinspirationalcorner.android.network.ApiInterface
import app.gracesinspirationalcorner.android.network.response.GetAllPagesResponseList
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import repository.SplashRepository
import viewmodel.SplashViewModel

class PageListFragment : BaseFragment<SplashViewModel, FragmentPageListComposeBinding, SplashRepository>() {
    /** Offline, a failed load is tried once more. */
    var retryEnabled = true

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun createRepository() =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPageListComposeBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureTitleBar(AMSTitleBar.LeftButtonType.NONE, this)
        viewModel.allPagesData.observe(viewLifecycleOwner, Observer(PageListResourceObserver(this)))
        viewModel.loadAllPages()
    }

    /**
     * The tap handler captures the parsed pages, so the title is looked up in the same list the
     * ids came from; first cannot miss for such an id. A null title is shown as an empty string
     * but passed on as null.
     */
    fun setPages(json: String) {
        val pages = Gson().fromJson(json, GetAllPagesResponseList::class.java).content
        binding.custAllPagesView.setPages(pages.map { it.id to (it.title ?: "") }) { id ->
            addFragment(PagesDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("page_id", id)
                    putString("title", pages.first { it.id == id }.title)
                }
            })
        }
    }

    fun onRefreshButtonClick() {
        retryEnabled = false
        viewModel.loadAllPages()
    }
}
