/*
 * Sends a password change with the current master token and the user's auth header, and returns
 * the result wrapped as a Resource.
 */
package repository

import app.gracesinspirationalcorner.android.network.API
import app.gracesinspirationalcorner.android.network.ApiInterface
import core.BaseRepository

class ProfileRepository(private val api: ApiInterface) : BaseRepository() {
    /**
     * The body holds the two passwords under current_password and new_password; auth may be null.
     */
    suspend fun changePassword(auth: String?, currentPassword: String, newPassword: String) = safeApiCall {
        api.changePassword(
            API.amsMasterToken, auth,
            mapOf("current_password" to currentPassword, "new_password" to newPassword)
        )
    }
}
