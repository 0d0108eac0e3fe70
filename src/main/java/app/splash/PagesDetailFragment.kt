/*
 * Shows one page's content, chosen by the page_id argument, and is marked with BottomBarHidden.
 * Page results flow from SplashViewModel.pageData to PagesResponseHandler. Reloads go through the
 * activity-wide PagesViewModel: each write to loadingState, here and in onRefreshButtonClick,
 * reaches PagesLoadObserver. Login and bookmark changes reach PagesObserver with cases 0 and 1,
 * and a font update runs ViewModelAccessor case 0. showPages and showError draw a result into the
 * page view.
 */
package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.gracesinspirationalcorner.android.R
import app.gracesinspirationalcorner.android.databinding.FragmentPagesDetailBinding
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.network.ApiInterface
import app.gracesinspirationalcorner.android.network.response.GetAllPagesResponseList
import app.util.FontLoader
import base.BaseFragment
import com.appmysite.baselibrary.pages.AMSPageView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.utils.CommonUtils
import repository.SplashRepository
import ui.BottomBarHidden
import util.confirm
import viewmodel.PagesViewModel
import viewmodel.SplashViewModel

/**
 * The suppression covers the casts of ViewModelAccessor instances to the three producer function
 * types that createViewModelLazy expects: the store, the creation extras and the factory.
 */
@Suppress("UNCHECKED_CAST")
class PagesDetailFragment :
    BaseFragment<SplashViewModel, FragmentPagesDetailBinding, SplashRepository>(), BottomBarHidden {
    var pagesResponse: GetAllPagesResponseList? = null
    var isLoaded = false
    /**
     * Falls back to an empty string when the key is absent; requireArguments throws if the
     * fragment has no arguments at all.
     */
    val pageId: String get() = requireArguments().getString("page_id", "")

    // Shared with the activity's other screens
    private val sharedPagesViewModel by createViewModelLazy(
        PagesViewModel::class,
        ViewModelAccessor(this, 1) as () -> ViewModelStore,
        ViewModelAccessor(this, 2) as () -> CreationExtras,
        ViewModelAccessor(this, 3) as () -> ViewModelProvider.Factory
    )

    /**
     * Exposes the lazily created shared model; the first call resolves the delegate.
     */
    fun getPagesViewModel() = sharedPagesViewModel

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun createRepository() =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPagesDetailBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureTitleBar(AMSTitleBar.LeftButtonType.BACK, this)
        viewModel.pageData.observe(viewLifecycleOwner, Observer(PagesResponseHandler(this)))
        binding.custPagesView.listener = object : AMSPageView.Listener {
            // Connectivity is checked again on every refresh and passed as a Boolean to a
            // BooleanLoadingHandler built with this fragment, the view's done callback and case 0.
            override fun onRefresh(done: (Boolean) -> Unit) =
                BooleanLoadingHandler(this@PagesDetailFragment, done, 0)(CommonUtils.checkForInternet(requireContext()))

            // Nothing happens until a dialog button is pressed. The answer goes on together with
            // the single id and a new HashMap built from the stored bookmarks, so the handler
            // works on a map separate from the one getBookmarkList returned.
            override fun onRemoveBookmark(id: String) = confirm(this@PagesDetailFragment, R.string.remove_bookmark_confirm) {
                BookmarkDeleteOnConfirm(arrayListOf(id), HashMap<String, Any>(APIData.getInstance().getBookmarkList(requireContext())), this@PagesDetailFragment)(it)
            }
        }
        // Set before observing, so this screen loads once
        sharedPagesViewModel.loadingState.value = Unit
        // LiveData hands the value set just above to this observer once the view lifecycle is
        // started, and that delivery is what starts the first load.
        sharedPagesViewModel.loadingState.observe(viewLifecycleOwner, Observer(PagesLoadObserver(this)))
        sharedPagesViewModel.isLoggedIn.observe(viewLifecycleOwner, Observer(PagesObserver(this, 0)))
        sharedPagesViewModel.bookmarksChanged.observe(viewLifecycleOwner, Observer(PagesObserver(this, 1)))
        // Runs the accessor's case 0 each time the font manager reports updated fonts while the
        // view is alive.
        FontLoader.dynamicFontManager.fontsUpdated.observe(viewLifecycleOwner) { ViewModelAccessor(this, 0)() }
    }

    /**
     * loadPage returns without a request while the view model's pagesDetailFragment is null, so
     * this call loads nothing until that reference is set.
     */
    fun loadData() = viewModel.loadPage()

    /**
     * Maps each page to id, title and content, with null text shown as an empty string, then has
     * the view rebuild its post list.
     */
    fun showPages(response: GetAllPagesResponseList) {
        binding.custPagesView.setPosts(response.content.map { Triple(it.id, it.title ?: "", it.content ?: "") })
        binding.custPagesView.createPostList(false)
    }

    fun showError() = binding.custPagesView.showError()

    /**
     * Setting Unit again counts as a new value for LiveData, so PagesLoadObserver runs even though
     * the value never changes.
     */
    fun onRefreshButtonClick() {
        sharedPagesViewModel.loadingState.value = Unit
    }
}
