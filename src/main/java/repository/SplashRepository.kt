/*
 * Gathers the remote calls the splash and page screens need: master token, token check, init,
 * settings, pages and bookmark posts, each wrapped by safeApiCall. It also does two local writes,
 * the init timestamp and the stored master token. getAllPages and getPage read API.amsMasterToken
 * when they run, so that token must be set before them; the other calls take their token as a
 * parameter.
 */
package repository

import app.gracesinspirationalcorner.android.base.AppDatabase
import app.gracesinspirationalcorner.android.network.API
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.network.ApiInterface
import app.gracesinspirationalcorner.android.network.NetworkManager
import core.BaseRepository

class SplashRepository(
    private val api: ApiInterface,
    private val database: AppDatabase,
    private val networkManager: NetworkManager
) : BaseRepository() {
    suspend fun getMasterToken() = safeApiCall {
        api.getMasterToken(mapOf("client_id" to API.AMS_CLIENT_ID, "client_secret" to API.AMS_CLIENT_SECRET))
    }

    suspend fun validateToken(token: String) = safeApiCall { api.validateToken(token) }

    suspend fun getInit(token: String) = safeApiCall { api.getInit(token) }

    suspend fun getSettings(token: String) = safeApiCall { api.getSettings(token) }

    suspend fun getAllPages() = safeApiCall { api.getAllPages(API.amsMasterToken) }

    suspend fun getPage(id: String, auth: String?) = safeApiCall { api.getPage(id, API.amsMasterToken, auth) }

    suspend fun postBookmarks(url: String, token: String, auth: String?, body: HashMap<String, ArrayList<String>>) =
        safeApiCall { api.postBookmarks(url, token, auth, body) }

    /** The init_updated_at that the stored settings belong to. */
    fun saveInitTimestamp(initUpdatedAt: String) {
        // apply writes to disk in the background; reads from the same preferences object see the
        // value at once.
        database.preferences.edit().putString("init_timestamp", initUpdatedAt).apply()
    }

    /**
     * Stores "0", the same marker that loadSettings treats as having no token.
     */
    fun forgetMasterToken() = APIData.getInstance().saveMasterToken(networkManager.context, "0")
}
