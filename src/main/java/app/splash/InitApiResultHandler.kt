/*
 * Decides after the init call whether cached settings can be reused. A success whose init data
 * matches both the stored settings id and the stored init timestamp moves straight to the next
 * screen; any other result, including parse errors, reloads through the view-model with the master
 * token, except a 419 invalid-master-token failure, which takes the view-model's invalid-token
 * path.
 */
package app.splash

import android.content.Context
import app.gracesinspirationalcorner.android.network.API
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.network.Resource
import app.gracesinspirationalcorner.android.network.response.InitApiResponse
import com.google.gson.Gson

class InitApiResultHandler(private val fragment: SplashFragment) : (Resource<*>) -> Unit {
    override fun invoke(initResource: Resource<*>) {
        if (initResource is Resource.Success) {
            // The value is round-tripped through JSON so whatever shape it arrived in becomes an
            // InitApiResponse.
            val gson = Gson()
            val jsonVal = gson.toJson(initResource.value)
            try {
                if (jsonVal != null) {
                    val initResponse = gson.fromJson(jsonVal, InitApiResponse::class.java)
                    // A missing timestamp reads as "0", which the check below treats as never
                    // stored.
                    val initUpdatedTimeFromSharedPref: String?
                    initUpdatedTimeFromSharedPref =
                        fragment.requireContext().getSharedPreferences(
                            "CMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        )
                            .getString(
                                "init_timestamp",
                                "0"
                            ).toString()

                    val settingsResp =
                        APIData.getInstance().getSettingsData(fragment.requireContext())
                    // Reuse needs all of: a stored timestamp, both ids non-null and equal, and the
                    // stored timestamp equal to init_updated_at; stored "5" against server "6"
                    // reloads.
                    if (initUpdatedTimeFromSharedPref != "0" && settingsResp?._id != null && initResponse?._id != null && initResponse.init_updated_at != null && settingsResp._id == initResponse._id && initUpdatedTimeFromSharedPref == initResponse.init_updated_at
                    ) {
                        fragment.proceedToNextScreen()
                    } else {
                        fragment.getViewModel().loadWithToken(
                            API.amsMasterToken
                        )
                    }
                } else {
                    fragment.getViewModel().loadWithToken(API.amsMasterToken)
                }
            } catch (ex: Exception) {
                // Any exception from parsing or reading preferences falls back to a fresh load
                // rather than proceeding.
                fragment.getViewModel().loadWithToken(API.amsMasterToken)
            }
        } else if (initResource is Resource.Failure) {
            // Only code 419 with this exact message, case ignored, counts as an invalid master
            // token; a null body becomes the text "null" and so does not match.
            if (initResource.errorCode != null && initResource.errorCode == 419 && initResource.errorBody?.message.toString()
                    .equals(
                        "Unauthenticated. Invalid Master token.",
                        ignoreCase = true
                    )
            ) {
                fragment.getViewModel().onInvalidMasterToken()
            } else {
                fragment.getViewModel().loadWithToken(API.amsMasterToken)
            }
        } else {
            fragment.getViewModel().loadWithToken(API.amsMasterToken)
        }
    }
}
