/*
 * Serves as the shared base for screens that own a view binding, a view model built from a
 * repository, a database and a network helper, and it routes navigation and back presses through
 * whichever host activity runs the fragment. onCreate builds the back-press callback and the
 * helpers. onCreateView then inflates the binding, calls setupViews, and only after that builds
 * the view model through RepositoryViewModelFactory. The back callback is removed on pause,
 * destroy and hide, and it is added again on resume and unhide. Most navigation helpers branch on
 * the host type and act only under HomeActivity.
 */
package base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.gracesinspirationalcorner.android.MainActivity
import app.gracesinspirationalcorner.android.base.AppDatabase
import app.gracesinspirationalcorner.android.network.API
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.network.NetworkManager
import app.gracesinspirationalcorner.android.network.RemoteDataSource
import app.gracesinspirationalcorner.android.ui.activities.AuthActivity
import app.gracesinspirationalcorner.android.ui.activities.HomeActivity
import ui.BottomBarHidden
import com.appmysite.baselibrary.language.AMSLanguageValue
import com.appmysite.baselibrary.language.CustomerLanguageModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.utils.NetworkViewModel
import com.appmysite.baselibrary.viewFragment.OnSubFragmentVisibleListener
import io.sentry.android.core.SentryLogcatAdapter
import app.utils.AppConfig
import app.utils.AppLogger
import core.BaseRepository

abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> :
    Fragment(),
    OnSubFragmentVisibleListener {

    /**
     * Set in onCreateView from inflateBinding; because it is lateinit, reading it before then
     * throws.
     */
    internal lateinit var binding: B
    /**
     * Built after setupViews has run, so setupViews must not read it; a read there throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: VM
    /**
     * This and networkManager are both created in onCreate from the fragment's context, so they
     * exist before onCreateView and any subclass code called from it.
     */
    internal lateinit var database: AppDatabase
    internal lateinit var networkManager: NetworkManager
    private var isActive = false
    /**
     * Held so the same callback instance can be removed and added again as the fragment pauses,
     * resumes, hides and shows.
     */
    private var backCallback: OnBackPressedCallback? = null

    private val colorModel = AppConfig.colorModel
    private val featureFlag = AppConfig.featureFlag

    /**
     * Created once per fragment instance, at construction, before any lifecycle call.
     */
    internal val remoteDataSource = RemoteDataSource()

    /* region  ABSTRACT/OPEN METHODS*/

    open fun setupViews() {}

    // Hook for subclasses, empty by default
    open fun onReady() {}

    /**
     * Handles a back press; subclasses may override it.
     */
    open fun handleBack() {
        // The arguments decide how the fragment exits. FROM_BOTTOM set to true hands the press to
        // HomeActivity.handleBottomBack. FROM_BOTTOM set to false, a missing key, or no arguments
        // at all each lead to removeThisFragment; for example, arguments holding FROM_BOTTOM=false
        // go straight to removal.
        val bundle = this.arguments
        try {
            // A hidden fragment that is still registered returns here without acting, even when a
            // subclass calls this method directly.
            if (!this.isVisible)
                return
            if (bundle != null) {
                if (bundle.containsKey(API.FROM_BOTTOM)) {
                    val addAsBottom = bundle.getBoolean(API.FROM_BOTTOM)
                    AppLogger.log("Inside acitvity back base")
                    if (isAdded) {
                        if (addAsBottom) {
                            try {
                                val activity = requireActivity() as HomeActivity
                                activity.handleBottomBack()
                            } catch (ex: Exception) {
                                // Reached when the host cannot be cast to HomeActivity: the host
                                // is then treated as MainActivity and every activity in its task
                                // affinity is finished.
                                val a = requireActivity() as MainActivity
                                a.finishAffinity()
                            }
                        } else {
                            AppLogger.log("Inside acitvity back base 2")
                            removeThisFragment()
                        }
                    }
                } else {
                    removeThisFragment()
                }
            } else {
                removeThisFragment()
            }
        } catch (ex: Exception) {
            // Any failure, including a failed cast in the fallback, is printed rather than
            // rethrown.
            ex.printStackTrace()
        }
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B
    /**
     * This must be paired with createRepository, because RepositoryViewModelFactory casts the
     * repository to the type the chosen view model's constructor needs.
     */
    abstract fun getViewModelClass(): Class<VM>
    abstract fun createRepository(): R
    /* endregion */

    /* region OVERRIDDEN METHODS*/

    // Must be called before setupViews()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment's visibility is checked again here, so a hidden fragment that is still
        // registered does nothing with the press.
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (!this@BaseFragment.isVisible)
                        return
                    handleBack()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

        }
        // Registered with this fragment as lifecycle owner, so the dispatcher delivers presses
        // only while the fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            backCallback!!
        )
        database = AppDatabase.getInstance(requireContext())
        networkManager = NetworkManager(requireContext())
    }

    /**
     * Final, so every subclass goes through the same order: binding, then setupViews, then view
     * model.
     */
    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = inflateBinding(inflater, container)
        setupViews()

        // initialize viewModel here itself
        val repository = RepositoryViewModelFactory(createRepository())
        // The provider is scoped to this fragment, so a view model already stored for it is
        // returned again. createRepository still runs on every call, but its result is used only
        // when no view model exists yet.
        viewModel = ViewModelProvider(this, repository)[getViewModelClass()]

        // Copies the window's layout direction so right-to-left and left-to-right languages lay
        // out the same way as the activity.
        binding.root.layoutDirection = requireActivity().window.decorView.layoutDirection

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applied again to the created view, after anything setupViews may have changed.
        requireView().layoutDirection = requireActivity().window.decorView.layoutDirection
        AppLogger.log("layout in Fragment - " + requireView().layoutDirection)
        SentryLogcatAdapter.e("Class", "${this::class.java.name} VIEW CREATED")
        if (isAdded) {
            if (requireActivity() is HomeActivity) {
                // This view model is scoped to the activity, so every fragment in the host
                // observes the same connection state. The observer is tied to the view lifecycle,
                // so it stops when this view is destroyed.
                val networkViewModel = ViewModelProvider(requireActivity()).get(NetworkViewModel::class.java)
                networkViewModel?.networkConnection?.observe(this.viewLifecycleOwner) {
                    if (isAdded) {
                        val homeActivity = requireActivity() as HomeActivity
                        homeActivity.onNetworkChange(it)
                    }
                }
                // Posting defers onReady to a later turn of the main thread, after the view is
                // attached. onReady is scheduled only when the host is HomeActivity.
                view.post {
                    onReady()
                }
            }
        }

    }

    final override fun onDestroy() {
        super.onDestroy()
        SentryLogcatAdapter.e(javaClass.name, "DESTROYED")
        backCallback?.remove()
    }

    final override fun onDetach() {
        super.onDetach()
        SentryLogcatAdapter.e(javaClass.name, "DETACHED")
    }

    override fun onStart() {
        super.onStart()
        SentryLogcatAdapter.e(javaClass.name, "STARTED")
    }

    override fun onPause() {
        super.onPause()
        SentryLogcatAdapter.e(javaClass.name, "PAUSED")
        // Removed on pause so that a paused fragment lying under another one does not receive back
        // presses.
        backCallback?.remove()
    }

    override fun onResume() {
        super.onResume()
        SentryLogcatAdapter.e(javaClass.name, "RESUMED")
        // Adding the callback again places it last in the dispatcher, and the dispatcher hands
        // each press to the most recently added enabled callback. As a result, the fragment
        // resumed last handles back first.
        backCallback?.let {
            requireActivity().onBackPressedDispatcher.addCallback(
                this,
                it
            )
        }
    }

    override fun onStop() {
        super.onStop()
        SentryLogcatAdapter.e(javaClass.name, "STOPPED")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide do not pause a fragment, so visibility changes add or remove the callback
        // here instead.
        if (!hidden)
            backCallback?.let {
                requireActivity().onBackPressedDispatcher.addCallback(
                    this,
                    it
                )
            } else
            backCallback?.remove()
    }

    final override fun onVisibleAgain() {
        Log.d(this.javaClass.name, "Visible-------------------------------")
        // Implementing the BottomBarHidden marker hides the host's bottom navigation whenever this
        // fragment becomes visible again, while every other fragment shows it. Hosts other than
        // HomeActivity are left unchanged.
        if (this is BottomBarHidden) { // for  fragments to hide the bottom bar
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).setNavVisibility( View.GONE)
            }
        } else {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).setNavVisibility(View.VISIBLE)
            }
        }
    }
    /* endregion */

    /* region VISIBILITY*/


    fun getBinding(): B {
        return binding
    }

    fun getViewModel(): VM {
        return viewModel
    }

    fun getDatabase(): AppDatabase {
        return database
    }

    fun getNetworkManager(): NetworkManager {
        return networkManager
    }
    fun saveDefaultLanguage() : String{
       var defLanguageName = ""
        var defLanguageTitle = ""
        try {
            val allLanguages: List<CustomerLanguageModel> = AMSLanguageValue().getAllLanguages()
            // Example: a default_language of "en_US" is cut to "en". With two letters, a model
            // matches when its code before the first dash starts with "en", such as "en-GB". A
            // longer code such as "fil" must equal a model code with its dashes removed, ignoring
            // case.
            var defaultLanguageCode = APIData.getInstance().getSettingsData(requireContext())?.general1?.default_language
            if (defaultLanguageCode != null) {
                defaultLanguageCode = defaultLanguageCode.split(("_")).get(0)
                // The loop does not stop on a match, so when several models match, the last one in
                // the list wins.
                for (model in allLanguages) {
                    val dash = model.getCode().split("-").get(0)
                    val underScore = model.getCode().replace("-", "")
                    if (defaultLanguageCode.length > 2) {
                        if (underScore.equals(defaultLanguageCode, ignoreCase = true)) {
                            defLanguageName = model.getName()
                            defLanguageTitle = model.getTitle()
                        }
                    } else {
                        if (dash.startsWith(defaultLanguageCode, ignoreCase = true)) {
                            defLanguageName = model.getName()
                            defLanguageTitle = model.getTitle()
                        }
                    }
                }
                // Preferences are written only when a model matched; otherwise the method returns
                // an empty string.
                if (defLanguageName.isNotEmpty()) {
                    val sharedPrefs =
                        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    sharedPrefs.edit().putString("defLanguageName", defLanguageName).apply()
                    val sharedPrefs2 =
                        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    sharedPrefs2.edit().putString("defLanguageTitle", defLanguageTitle).apply()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return defLanguageName
    }

    /* endregion */

    /* region COMMON METHODS*/

    // opens a new fragment
    fun addFragment(fragment: Fragment) {
        try {
            if (isAdded) {
                AppLogger.log("Inside add Fragment")
                // The host type picks the route. HomeActivity and AuthActivity use their own
                // showFragment. MainActivity adds the fragment over fragment_container and records
                // the change on the back stack, so pressing back pops it. Any other host does
                // nothing.
                if (requireActivity() is HomeActivity) {
                    val activity = requireActivity() as HomeActivity
                    activity.showFragment(fragment)
                } else if (requireActivity() is MainActivity) {
                    val activity = requireActivity() as MainActivity
                    val fragmentManager: FragmentManager = activity.supportFragmentManager
                    val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.add(app.gracesinspirationalcorner.android.R.id.fragment_container, fragment)
                    fragmentTransaction.addToBackStack(null)
                    // A commit after the activity has saved its state would throw, so the
                    // transaction is dropped instead and the fragment is not shown.
                    if (!fragmentManager.isStateSaved) {
                        fragmentTransaction.commit()
                    }
                } else if (requireActivity() is AuthActivity) {
                    val activity = requireActivity() as AuthActivity
                    activity.showFragment(fragment)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    //removes current fragment
    fun removeThisFragment() {
        // Only a HomeActivity host removes anything; under any other host this call does nothing.
        if (isAdded) {
            if (requireActivity() is HomeActivity) {
                val activity = requireActivity() as HomeActivity
                activity.removeFragment(this)
            }
        }
    }

    // removes any fragment passed
    fun removeFragment(fragment: Fragment) {
        try {
            if (isAdded) {
                AppLogger.log("Inside Remove")
                if (requireActivity() is HomeActivity) {
                    val activity = requireActivity() as HomeActivity
                    activity.removeFragment(fragment)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun configureTitleBar(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        try {
            if (isAdded) {
                // Passes the left button type and the fragment to the HomeActivity title bar;
                // other hosts ignore the call.
                if (requireActivity() is HomeActivity) {
                    val activity = requireActivity() as HomeActivity
                    activity.setTitleBar(leftButton, fragment)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /* endregion */

}
