/*
 * Runs the splash screen: it chooses between the auth screen and a session load, syncs stored
 * bookmark changes, loads or refreshes settings with the master token, applies the default
 * language and then moves on through posted FragmentTaskRunnable tasks. onViewCreated calls
 * loadSessionAndObserve, which starts the token or settings request and then registers LiveData
 * observers on the view model. tokenStatusData leads to settings loading, and settingsReadyData
 * leads to setDefaultLanguage, which ends in proceedToNextScreen, either directly or through
 * applyLanguage's callback. Shared state sits in the API object fields (tokens, client id and
 * secret) and in preferences under CMS_SHARED_PREFERENCES, while onResume separately checks for a
 * flexible in-app update.
 */
package app.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.gracesinspirationalcorner.android.MainActivity
import app.gracesinspirationalcorner.android.MainApplication
import app.gracesinspirationalcorner.android.databinding.FragmentSplashBinding
import app.gracesinspirationalcorner.android.network.API
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.network.ApiInterface
import app.gracesinspirationalcorner.android.network.Resource
import app.gracesinspirationalcorner.android.network.response.settingsResponse.SettingsResponse
import app.gracesinspirationalcorner.android.ui.activities.AuthActivity
import com.appmysite.baselibrary.utils.AMSColorUtils
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import com.appmysite.baselibrary.utils.CommonUtils
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import base.BaseFragment
import app.utils.AppConfig
import app.utils.AppLogger
import repository.SplashRepository
import app.fonts.DynamicFontManager
import viewmodel.SplashViewModel
import app.prefs.PreferenceHelper
import app.storage.SharedPrefsReader
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.launch
import stubs.ads.AppOpenAds

class SplashFragment : BaseFragment<SplashViewModel, FragmentSplashBinding, SplashRepository>() {

    /**
     * Update checks in onResume run only when API.APPETIZE_BUILD is false.
     */
    val appUpdateEnabled: Boolean = !API.APPETIZE_BUILD

    val dynamicFontManager = DynamicFontManager(26)

    /**
     * Assigned once in init and passed to startUpdateFlowForResult in onResume; the result of the
     * flexible update flow is not acted on.
     */
    val updateLauncher: ActivityResultLauncher<IntentSenderRequest>

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun createRepository(): SplashRepository {
        // Builds the ApiInterface client from the base fragment's remoteDataSource; the local val
        // shadows that property only inside this method.
        val remoteDataSource = remoteDataSource.buildApi(ApiInterface::class.java)
        return SplashRepository(remoteDataSource, database, networkManager)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSplashBinding {
        return FragmentSplashBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        AppLogger.log("Inside Splash Fragment")
        AppLogger.logEnvironment(API.AMS_ENVIRONMENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Client id and secret come from preferences; below, the value "0" is treated the same as
        // empty.
        val id = PreferenceHelper.get("client_id", requireContext())
        val secret = PreferenceHelper.get("client_secret", requireContext())
        // True only when the argument exists and is true, so a missing arguments bundle counts as
        // not coming from skip.
        val fromSkip = arguments?.containsKey("FromSkip") == true && arguments?.getBoolean("FromSkip") == true

        // In demo builds the admin token decides the path: with no token and not arriving from
        // skip, AuthActivity opens. Otherwise both stored credentials must be set (non-empty and
        // not "0") before they are copied into API and the session loads, e.g. id "12" and secret
        // "ab" load the session even with an empty token after skip. Any other case also opens
        // AuthActivity and finishes this activity.
        if (API.IS_DEMO) {
            val app = requireActivity().application as MainApplication
            API.AMSAdminToken = app.sharedPreferences().getString("admin_token", "") ?: ""

            if (API.AMSAdminToken.isEmpty() && !fromSkip) {
                startActivity(Intent(requireContext(), AuthActivity::class.java))
                requireActivity().finish()
            } else if (id.isNotEmpty() && id != "0" && secret.isNotEmpty() && secret != "0") {
                API.AMS_CLIENT_ID = id
                API.AMS_CLIENT_SECRET = secret
                loadSessionAndObserve()
            } else {
                startActivity(Intent(requireContext(), AuthActivity::class.java))
                requireActivity().finish()
            }
        } else {
            loadSessionAndObserve()
        }

        // Bookmark sync does not depend on the branch above and also runs after AuthActivity was
        // started; it needs a connection and a logged-in user.
        if (CommonUtils.checkForInternet(requireContext())) {
            val isLoggedIn = requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)

            if (isLoggedIn) {
                val loginData = APIData.getInstance().getLoginData(requireContext())
                // The header is token_type and access_token joined by one space, both read from
                // the stored login data.
                viewModel.setAuthorization("${loginData?.token_type} ${loginData?.access_token}")

                val pushList = arrayListOf<String>()
                val popList  = arrayListOf<String>()

                // True values in the stored map go to the add request and false values go to the
                // remove request.
                val allBookmarks = APIData.getInstance().getBookmarkList(requireContext())

                if (allBookmarks.isNotEmpty()) {
                    allBookmarks.forEach { (key, value) ->
                        if (value) pushList.add(key) else popList.add(key)
                    }

                    if (pushList.isNotEmpty()) {
                        val addBookmarkList = HashMap<String, ArrayList<String>>()
                        addBookmarkList["post_ids"] = pushList
                        // When the view model invokes this lambda, only the keys that were sent
                        // are removed and the remaining map is written back, so entries not sent
                        // stay stored. Both lambdas share allBookmarks, so each write keeps
                        // whatever the other has not yet removed.
                        viewModel.addBookmarks(
                            viewModel.apiEndpoint,
                            API.amsMasterToken,
                            addBookmarkList,
                            {
                                pushList.forEach { key -> allBookmarks.remove(key) }
                                APIData.getInstance().setBookmarkList(requireContext(), allBookmarks)
                            }
                        )
                    }

                    if (popList.isNotEmpty()) {
                        val removeBookmarkList = HashMap<String, ArrayList<String>>()
                        removeBookmarkList["post_ids"] = popList
                        viewModel.removeBookmarks(
                            viewModel.apiEndpoint,
                            API.amsMasterToken,
                            removeBookmarkList,
                            {
                                popList.forEach { key -> allBookmarks.remove(key) }
                                APIData.getInstance().setBookmarkList(requireContext(), allBookmarks)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Chooses a start path from the saved master token. With no token ("" or "0"), it loads
     * settings. With a token but no cached settingsData, it validates the token. With a token and
     * cached settings, it applies their images and then refreshes online or proceeds offline. When
     * not connected, the first two calls are posted to run once after 3000 ms, without checking
     * the connection again.
     */
    fun loadSessionAndObserve() {
        val savedToken = APIData.getInstance().getMasterToken(requireContext())
        if (API.isPushNotificationEnable() == 1) {
            try {
                // The topic is the application package name plus "-android"; a failure here is
                // only printed, and loading continues.
                val topic = requireActivity().applicationContext.packageName + "-android"
                Firebase.messaging.subscribeToTopic(topic)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Set before the requests below start, so later reads of API.amsMasterToken see the saved
        // value.
        API.amsMasterToken = savedToken
        APIData.getInstance().setSettingsData(null)

        if (savedToken.isEmpty() || savedToken == "0") {
            if (AppLogger.isConnected(requireContext())) viewModel.loadSettings()
            else Handler(Looper.getMainLooper()).postDelayed(
                { viewModel.loadSettings() }, 3000)

            } else {
            // Cached settings count only when the stored string is neither empty nor the "0"
            // default.
            val hasCachedSettings = requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("settingsData", "0")
                .toString().run { this != "0" && isNotEmpty() }

            if (!hasCachedSettings) {
            if (AppLogger.isConnected(requireContext()))
                    viewModel.validateToken(savedToken) else  Handler(Looper.getMainLooper()).postDelayed(
                { viewModel.validateToken(savedToken) }, 3000)

            } else {
                APIData.getInstance().setImageResources(APIData.getInstance().getSettingsData(requireContext()))
                        // refreshSettings runs in viewModelScope, so its lifetime follows the view
                        // model rather than the view.
                        if (CommonUtils.checkForInternet(requireContext())) viewModel.viewModelScope.launch { viewModel.refreshSettings(savedToken) }
                else  proceedToNextScreen()

                    }
        }

        // Observers are registered after the requests above have started; LiveData hands a value
        // that is already set to a newly added observer, so an early result still reaches these
        // handlers.
        viewModel.masterTokenData.observe(viewLifecycleOwner, Observer(MasterTokenResultHandler(this)))
        viewModel.initData.observe(viewLifecycleOwner, Observer(InitApiResultHandler(this)))
        viewModel.settingsData.observe(viewLifecycleOwner, Observer(SettingsResultHandler(this)))
        // Shows the horizontal progress bar while loadingData is true and hides it when it is
        // false.
        viewModel.loadingData.observe(viewLifecycleOwner, Observer {data -> when (data) {
            true -> binding.progressHorizontal.visibility = View.VISIBLE
            false -> binding.progressHorizontal.visibility = View.GONE
        }})

        // Only a success with status "success" and non-null data takes action: the new master
        // token is saved to APIData and API, then settings load when connected, and otherwise the
        // flow proceeds. Any other status, or a failure, takes no action in this observer.
        viewModel.tokenStatusData.observe(viewLifecycleOwner, Observer {when(it) {
            is Resource.Success -> when (it.value.status) {
                "success" -> {
                    if (it.value.data != null) {
                        APIData.getInstance().setMasterToken(it.value.data, requireContext())
                        API.amsMasterToken = it.value.data
                        if (AppLogger.isConnected(requireContext())) viewModel.loadSettings() else proceedToNextScreen() }
                }
            }
            is Resource.Failure -> {}
        }})

        // Set by handleSettingsResponse. Both branches read the settings back from APIData rather
        // than from the resource, and only success also applies the image resources.
        viewModel.settingsReadyData.observe(viewLifecycleOwner, Observer {
            when(it) {
                is Resource.Success -> {
                    APIData.getInstance().setImageResources(APIData.getInstance().getSettingsData(requireContext()))
                    setDefaultLanguage(APIData.getInstance().getSettingsData(requireContext()))
                }
                is Resource.Failure -> setDefaultLanguage(APIData.getInstance().getSettingsData(requireContext()))
            }
        })
    }

    // Stores the default language of the settings and applies the language to use
    fun setDefaultLanguage(response: SettingsResponse?) {
        try {
            if (response != null) {
                // The language step runs only when the settings hold a default language and the
                // language support add-on has status 1; if any piece is missing, the code falls
                // through to proceedToNextScreen.
                val defaultLanguage = response.general1?.default_language
                if (defaultLanguage != null) {
                    val languageSupportFeature = response.billing?.subscription_add_ons?.language_support_feature
                    if (languageSupportFeature != null && languageSupportFeature.status == 1) {
                        // Only the part before the first underscore is kept, e.g. "fr_FR" gives
                        // "fr"; a value without an underscore stays whole.
                        val newDefaultLang = defaultLanguage.split("_")[0]
                        // The stored default is rewritten when it reads as "0" or differs from the
                        // new code; the stored language name is cleared along with it, so it is
                        // rebuilt for the new language.
                        if (PreferenceHelper.get(API.DEFAULT_LANG, requireContext()) == "0" ||
                            newDefaultLang != PreferenceHelper.get(API.DEFAULT_LANG, requireContext())) {

                            AppLogger.log("Default Language set -- $newDefaultLang")
                            PreferenceHelper.clear(API.DEFAULT_LANG, requireContext())
                            PreferenceHelper.clear("defLanguageName", requireContext())
                            PreferenceHelper.put(newDefaultLang, API.DEFAULT_LANG, requireContext())

                            // An empty code, e.g. from a default_language of "_FR", falls back to
                            // "en" as the source language.
                            if (newDefaultLang.isNotEmpty()) AMSLanguageUtils.setSourceLanguage(newDefaultLang)
                                else AMSLanguageUtils.setSourceLanguage("en")

                            // Name of the default language
                            val languageName = saveDefaultLanguage()
                            if (languageName.isNotEmpty()) {
                                PreferenceHelper.put(languageName, "defLanguageName", requireContext())
                            }
                        }

                        APIData.getInstance().isLanguageEnabled(requireContext())
                        val savedSelectedLanguage   = PreferenceHelper.get(API.LANG, requireContext())

                        // A language the user already chose (API.LANG, set and not "0") proceeds
                        // at once; otherwise the new default is applied, and the next screen
                        // follows in applyLanguage's callback whatever Boolean it receives.
                        val hasValidSelectedLanguage = savedSelectedLanguage.isNotEmpty() && savedSelectedLanguage != "0"
                        when {
                            hasValidSelectedLanguage -> {
                                AppLogger.log("Language set")
                                proceedToNextScreen()
                            }

                            else -> applyLanguage(newDefaultLang) { languageApplied -> proceedToNextScreen() }
                        }
                        return
                    }
                }
            }
            proceedToNextScreen()
        } catch (e: Exception) { proceedToNextScreen()
            e.printStackTrace()
        }
    }

    fun proceedToNextScreen() {
        // Posted to the main looper rather than run inline, so the task runs after the current
        // observer or callback returns.
        Handler(Looper.getMainLooper()).post(FragmentTaskRunnable(this, 2))
    }

    fun navigateAfterDelay() {
        Handler(Looper.getMainLooper()).post(FragmentTaskRunnable(this, 3))
    }

    fun navigateIfAttached() {
        // guard, escape if not valid context
        if (!isAdded || activity == null) return
        // Posted again so navigation happens on a later main-loop pass, where navigateToHome
        // checks isAdded once more.
        Handler(Looper.getMainLooper()).post { navigateToHome() }
    }

    fun navigateToHome() {
        // HomeFragment gets API.FROM_SPLASH set to true in its arguments; it is added only while
        // this fragment is added and the activity's fragment manager has not saved its state.
        val mainActivityFragment = HomeFragment()
        val bundle = Bundle()
        bundle.putBoolean(API.FROM_SPLASH, true)
        mainActivityFragment.arguments = bundle

        if (isAdded) {
            val fm = requireActivity().supportFragmentManager
            if (!fm.isStateSaved)  addFragment(mainActivityFragment)
        }
    }

    // Walks through the list on the UI thread and navigates on after its last item
    fun processListItem(index: Int, list: ArrayList<*>, response: SettingsResponse?) {
        // Each step hops onto the UI thread with runOnUiThread while the fragment is attached, and
        // otherwise recurses directly; e.g. a list of 3 starting at index 0 visits 1, then 2, and
        // navigates at 2.
        if (isAdded && !isDetached) {
            requireActivity().runOnUiThread {
                if (index == list.size - 1) navigateIfAttached()
                else processListItem(index + 1, list, response)
            }
        } else if (index == list.size - 1) {
            navigateIfAttached()
        } else {
            processListItem(index + 1, list, response)
        }
    }

    // Shows the app-open ad at index; its end goes on to the next one
    fun showAppOpenAdAt(index: Int, ads: ArrayList<*>, settings: SettingsResponse) {
        // The element at index must be non-null or !! throws, and an index past the end of the
        // list throws IndexOutOfBoundsException.
        AppOpenAds.show(ads[index]!!, AppOpenAdAdvanceTask(this, index, ads, settings))
    }

    fun applyLanguage(language: String, callback: (Boolean) -> Unit) {
        var shouldProceed = false
        var lang = language

        val storedDefaultLanguage = SharedPrefsReader.getString(requireContext(), "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE, API.DEFAULT_LANG, "0")

        // An empty or "0" language falls back to the stored default language in
        // CMS_SHARED_PREFERENCES, whose own default is "0".
        if (lang.isEmpty() || lang == "0") lang = storedDefaultLanguage.toString()

        // get language props
        val settingsData = APIData.getInstance().getSettingsData(requireContext())
        val isAutoLanguageEnabled = settingsData?.general1?.enable_auto_translate
        val isLanguageSelectionEnabled = settingsData?.general1?.enable_language_selection

        val hasValidLanguage = lang.isNotEmpty() && lang != "0"
        // Applying is allowed when auto translate is 1, or when general1 exists and language
        // selection is 1; e.g. auto translate 0 with selection 1 still applies the language.
        val isAutoLanguageAllowed = isAutoLanguageEnabled == 1 || (settingsData?.general1 != null && isLanguageSelectionEnabled == 1)
        if (hasValidLanguage && isAutoLanguageAllowed) {
            // Online, the progress bar is shown only while a language that is not yet downloaded
            // loads, and downloadExplicitly's completion hides it once (guarded by shouldProceed)
            // and passes its result to callback. Offline, callback gets false at once.
            if (AppLogger.isConnected(requireContext())) {
                if (requireActivity() is MainActivity && isAdded && !shouldProceed)  AMSLanguageUtils.isLanguageAlreadyDownloaded(lang!!) { downloaded ->
                    if (!downloaded && isAdded && activity is MainActivity) (activity as MainActivity).progressbar.visibility = View.VISIBLE }
                AMSLanguageUtils.downloadExplicitly(lang!!) {
                    if (isAdded && activity is MainActivity && !shouldProceed) {
                        shouldProceed = true
                        (activity as MainActivity).progressbar.visibility = View.GONE
                    }
                    callback(it) }
            } else callback(false)

            // language props
            val locale = Locale(lang!!)
            val res = resources
            val dm = res.displayMetrics
            Locale.setDefault(locale)
            val conf = res.configuration
            conf.setLayoutDirection(locale)
            res.updateConfiguration(conf, dm)
            if (conf.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (isAdded && activity != null) requireActivity().window.decorView.layoutDirection = (View.LAYOUT_DIRECTION_RTL)
                AppConfig.isRtl = true
                AMSColorUtils.setRTL(true)
            } else {
                AppConfig.isRtl = false
                AMSColorUtils.setRTL(false)
            }
        } else {
            // Without a valid language or permission to apply it, the progress bar is hidden and
            // callback gets false, so setDefaultLanguage still proceeds.
            if (isAdded && activity is MainActivity) {
                shouldProceed = true
                (activity as MainActivity).progressbar.visibility = View.GONE
            }
            callback(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (appUpdateEnabled) {
            val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
            val appUpdateInfo = appUpdateManager.appUpdateInfo
            appUpdateInfo.addOnSuccessListener { appUpdateInfo1: AppUpdateInfo ->
                val availability = appUpdateInfo1.updateAvailability()
                // Only a flexible update that is available and allowed starts the update flow, and
                // only while the fragment is still added; errors from starting the flow are
                // printed.
                if (appUpdateInfo1.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && availability == UpdateAvailability.UPDATE_AVAILABLE && this@SplashFragment.isAdded) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo1,
                            updateLauncher,
                            AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    init {
        // launcher must be registered before the fragment is created
        val launcher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        }
        updateLauncher = launcher
    }

    // The forced update's result: a refusal closes the app
    val forceUpdateLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), ActivityResultHandler(this))

    companion object {
        // Shows MainActivity's content for the settings, then hands them to the settingsReadyData observer
        fun handleSettingsResponse(fragment: SplashFragment, settings: SettingsResponse?) {
            // A non-null settings value posts task 6, and null posts task 5. Setting value on
            // settingsReadyData must happen on the main thread; active observers receive it at
            // once, before the posted task runs, and a null becomes Failure(false, null, null).
            Handler(Looper.getMainLooper()).post(FragmentTaskRunnable(fragment, if (settings != null) 6 else 5))
            fragment.getViewModel().settingsReadyData.value =
                if (settings != null) Resource.Success(settings) else Resource.Failure(false, null, null)
        }
    }
}
