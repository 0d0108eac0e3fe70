package app.gracesinspirationalcorner.android.network

import app.gracesinspirationalcorner.android.network.models.userProfile.ProfileData
import app.gracesinspirationalcorner.android.network.response.GetAllPagesResponseList
import app.gracesinspirationalcorner.android.network.response.InitApiResponse
import app.gracesinspirationalcorner.android.network.response.MasterTokenResponse
import app.gracesinspirationalcorner.android.network.response.TokenStatusResponse
import app.gracesinspirationalcorner.android.network.response.settingsResponse.SettingsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * The app's server. The master token goes in X-Master-Token, a logged-in user's
 * "<token_type> <access_token>" in Authorization.
 */
interface ApiInterface {
    @POST("api/token")
    suspend fun getMasterToken(@Body credentials: Map<String, String>): MasterTokenResponse

    @GET("api/token/validate")
    suspend fun validateToken(@Header("X-Master-Token") token: String): TokenStatusResponse

    @GET("api/init")
    suspend fun getInit(@Header("X-Master-Token") token: String): InitApiResponse

    @GET("api/settings")
    suspend fun getSettings(@Header("X-Master-Token") token: String): SettingsResponse

    @GET("api/pages")
    suspend fun getAllPages(@Header("X-Master-Token") token: String): GetAllPagesResponseList

    @GET("api/pages/{id}")
    suspend fun getPage(
        @Path("id") id: String,
        @Header("X-Master-Token") token: String,
        @Header("Authorization") auth: String?
    ): GetAllPagesResponseList

    @POST
    suspend fun postBookmarks(
        @Url url: String,
        @Header("X-Master-Token") token: String,
        @Header("Authorization") auth: String?,
        @Body body: HashMap<String, ArrayList<String>>
    ): ProfileData

    @POST("api/user/change-password")
    suspend fun changePassword(
        @Header("X-Master-Token") token: String,
        @Header("Authorization") auth: String?,
        @Body body: Map<String, String>
    ): ProfileData
}
