/*
 * Drives the splash start-up and the page screens through SplashRepository and publishes each
 * result as a Resource in its own LiveData. loadSettings either asks for a master token, published
 * to masterTokenData, or goes straight to loadWithToken. loadWithToken sets API.amsMasterToken,
 * gets init_updated_at from the cache or getInit, fetches the settings, and saves the timestamp
 * only when both are known. onInvalidMasterToken clears the token and the cached timestamp, then
 * runs loadSettings again. Bookmark posts and page loads carry whatever header setAuthorization or
 * setAuthHeader last set.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gracesinspirationalcorner.android.network.API
import app.gracesinspirationalcorner.android.network.Resource
import app.gracesinspirationalcorner.android.network.response.GetAllPagesResponseList
import app.gracesinspirationalcorner.android.network.response.InitApiResponse
import app.gracesinspirationalcorner.android.network.response.MasterTokenResponse
import app.gracesinspirationalcorner.android.network.response.TokenStatusResponse
import app.gracesinspirationalcorner.android.network.response.settingsResponse.SettingsResponse
import app.splash.PagesDetailFragment
import com.appmysite.baselibrary.utils.CommonUtils
import kotlinx.coroutines.launch
import repository.SplashRepository

class SplashViewModel(private val repository: SplashRepository) : ViewModel() {
    /**
     * True for the length of one loadWithToken run, from before the init call until after the
     * settings arrive.
     */
    val loadingData = MutableLiveData<Boolean>()
    /** The stored token's check. */
    val tokenStatusData = MutableLiveData<Resource<TokenStatusResponse>>()
    /** Success once the settings are handled, Failure when there are none. */
    val settingsReadyData = MutableLiveData<Resource<SettingsResponse?>>()
    val masterTokenData = MutableLiveData<Resource<MasterTokenResponse>>()
    val initData = MutableLiveData<Resource<InitApiResponse>>()
    val settingsData = MutableLiveData<Resource<SettingsResponse>>()
    val allPagesData = MutableLiveData<Resource<GetAllPagesResponseList>>()
    val pageData = MutableLiveData<Resource<GetAllPagesResponseList>>()

    val apiEndpoint = "api/user/bookmarks"
    /**
     * Used only by loadPage's connectivity check; while it is null, the check is skipped and the
     * request is sent.
     */
    var context: Context? = null
    /**
     * loadPage does nothing while this is null.
     */
    var pagesDetailFragment: PagesDetailFragment? = null
    /**
     * Null until set, and passed as is to the page and bookmark calls.
     */
    private var authorization: String? = null
    /**
     * Filled only by refreshSettings; loadWithToken uses it in place of another getInit call.
     */
    private var initUpdatedAt: String? = null

    fun setAuthorization(header: String) {
        authorization = header
    }

    fun setAuthHeader(header: String) = setAuthorization(header)

    /** Without a master token one is asked for; with one the settings load at once. */
    fun loadSettings() {
        val token = API.amsMasterToken
        // An empty string and "0" both mean there is no token; after onInvalidMasterToken the
        // value is empty, so a new one is requested. That reply is only published to
        // masterTokenData; going on with it is left to whoever observes that.
        if (token.isEmpty() || token == "0") {
            viewModelScope.launch { masterTokenData.value = repository.getMasterToken() }
        } else {
            loadWithToken(token)
        }
    }

    fun validateToken(token: String) {
        viewModelScope.launch { tokenStatusData.value = repository.validateToken(token) }
    }

    /**
     * Only a successful init updates initUpdatedAt. A failure keeps the older value and is still
     * published to initData.
     */
    suspend fun refreshSettings(token: String) {
        val init = repository.getInit(token)
        if (init is Resource.Success) initUpdatedAt = init.value.init_updated_at
        initData.value = init
    }

    /**
     * Loads the settings with the token, which becomes the master token in use, and stores the
     * init_updated_at they belong to, asking init when not known yet.
     */
    fun loadWithToken(token: String) {
        // Set before the coroutine starts, so page calls made in the meantime already use this
        // token.
        API.amsMasterToken = token
        viewModelScope.launch {
            loadingData.value = true
            // Example: if initUpdatedAt is null and getInit fails, initUpdated is null, so the
            // settings are published but no timestamp is saved. A fresh init value is not written
            // back to initUpdatedAt, so the next call asks init again.
            val initUpdated = initUpdatedAt
                ?: (repository.getInit(token) as? Resource.Success)?.value?.init_updated_at
            val settings = repository.getSettings(token)
            if (settings is Resource.Success && initUpdated != null) repository.saveInitTimestamp(initUpdated)
            // loadingData is turned off before settingsData is set, so a settings observer never
            // sees the loading flag still on.
            loadingData.value = false
            settingsData.value = settings
        }
    }

    fun onInvalidMasterToken() {
        // Clears the stored copy, the token in memory and the cached timestamp before loadSettings
        // runs, so it takes the empty-token branch and requests a new token.
        repository.forgetMasterToken()
        API.amsMasterToken = ""
        initUpdatedAt = null
        loadSettings()
    }

    fun addBookmarks(endpoint: String, token: String, body: HashMap<String, ArrayList<String>>, onDone: () -> Unit) =
        sendBookmarks(endpoint, token, body, onDone)

    /**
     * Example: api/user/bookmarks becomes api/user/bookmarks/remove.
     */
    fun removeBookmarks(endpoint: String, token: String, body: HashMap<String, ArrayList<String>>, onDone: () -> Unit) =
        sendBookmarks("$endpoint/remove", token, body, onDone)

    /** onDone runs only when the server took the change. */
    private fun sendBookmarks(url: String, token: String, body: HashMap<String, ArrayList<String>>, onDone: () -> Unit) {
        viewModelScope.launch {
            // A failed post reaches no LiveData and no callback; onDone runs on viewModelScope's
            // main-thread context.
            if (repository.postBookmarks(url, token, authorization, body) is Resource.Success) onDone()
        }
    }

    fun loadAllPages() {
        // Each call starts a new request; when calls overlap, the one that finishes last sets the
        // final value.
        viewModelScope.launch { allPagesData.value = repository.getAllPages() }
    }

    /** Loads the page that pagesDetailFragment shows, when online. */
    fun loadPage() {
        // The fragment is captured before launch, so pageId is read from that fragment even if
        // pagesDetailFragment changes in the meantime.
        val fragment = pagesDetailFragment ?: return
        viewModelScope.launch {
            // context?.let gives null when context is unset, and null == false is false; so only a
            // check that reports offline publishes Resource.Failure(true, null, null) without
            // sending a request.
            pageData.value = if (context?.let { CommonUtils.checkForInternet(it) } == false) {
                Resource.Failure(true, null, null)
            } else {
                repository.getPage(fragment.pageId, authorization)
            }
        }
    }
}
