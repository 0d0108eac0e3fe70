package app.gracesinspirationalcorner.android.ui.activities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.gracesinspirationalcorner.android.R
import app.gracesinspirationalcorner.android.network.API
import app.splash.BookmarksFragment
import app.splash.PageListFragment
import app.splash.SettingsFragment
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.utils.CommonUtils
import com.appmysite.baselibrary.utils.NetworkViewModel
import com.appmysite.baselibrary.viewFragment.OnSubFragmentVisibleListener
import ui.BottomBarHidden

/** Hosts the screens above a bottom bar of Pages, Bookmarks and Settings. */
class HomeActivity : FragmentActivity() {
    private val shown = mutableListOf<Fragment>()
    private lateinit var titleBar: AMSTitleBar
    private lateinit var bottomBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        titleBar = findViewById(R.id.titleBar)
        bottomBar = findViewById(R.id.bottomBar)
        titleBar.setTitle(getString(R.string.app_name))
        findViewById<View>(R.id.navPages).setOnClickListener { showTab(PageListFragment()) }
        findViewById<View>(R.id.navBookmarks).setOnClickListener { showTab(BookmarksFragment()) }
        findViewById<View>(R.id.navSettings).setOnClickListener { showTab(SettingsFragment()) }
        showTab(PageListFragment())
    }

    override fun onResume() {
        super.onResume()
        ViewModelProvider(this)[NetworkViewModel::class.java].networkConnection.value =
            CommonUtils.checkForInternet(this)
    }

    /** A bottom bar screen replaces all that shows; back from it goes to handleBottomBack. */
    private fun showTab(fragment: Fragment) {
        fragment.arguments = Bundle().apply { putBoolean(API.FROM_BOTTOM, true) }
        supportFragmentManager.beginTransaction().apply { shown.forEach { remove(it) } }.commitNow()
        shown.clear()
        showFragment(fragment)
    }

    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            shown.lastOrNull()?.let { hide(it) }
            add(R.id.home_container, fragment)
        }.commit()
        shown.add(fragment)
        setNavVisibility(if (fragment is BottomBarHidden) View.GONE else View.VISIBLE)
    }

    fun removeFragment(fragment: Fragment) {
        if (!shown.remove(fragment)) return
        val top = shown.lastOrNull()
        supportFragmentManager.beginTransaction().apply {
            remove(fragment)
            top?.let { show(it) }
        }.commit()
        (top as? OnSubFragmentVisibleListener)?.onVisibleAgain()
    }

    fun setTitleBar(type: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        titleBar.setLeftButton(type) { (fragment as? BaseFragment<*, *, *>)?.handleBack() }
        titleBar.setTitle(fragment.arguments?.getString("title") ?: getString(R.string.app_name))
    }

    fun setNavVisibility(visibility: Int) {
        bottomBar.visibility = visibility
    }

    /** Back from a bottom bar screen: to the pages first, then out of the app. */
    fun handleBottomBack() {
        if (shown.firstOrNull() is PageListFragment) finish() else showTab(PageListFragment())
    }

    fun onNetworkChange(connected: Boolean) {
        findViewById<View>(R.id.offline).visibility = if (connected) View.GONE else View.VISIBLE
    }
}
