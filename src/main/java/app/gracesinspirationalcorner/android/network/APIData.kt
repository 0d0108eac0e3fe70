package app.gracesinspirationalcorner.android.network

import android.content.Context
import app.gracesinspirationalcorner.android.network.response.LoginData
import app.gracesinspirationalcorner.android.network.response.settingsResponse.AppMonetizationData
import app.gracesinspirationalcorner.android.network.response.settingsResponse.Appearance
import app.gracesinspirationalcorner.android.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The app's stored data in CMS_SHARED_PREFERENCES; the settings are kept in memory once read. */
class APIData private constructor() {
    private val gson = Gson()
    private var settingsData: SettingsResponse? = null
    private var languageEnabled: Boolean? = null
    var imageResources: Appearance? = null
        private set

    private fun prefs(context: Context) =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    fun getSettingsData(context: Context): SettingsResponse? {
        if (settingsData == null) {
            val json = prefs(context).getString("settingsData", "0")
            if (json != null && json != "0" && json.isNotEmpty()) {
                settingsData = gson.fromJson(json, SettingsResponse::class.java)
            }
        }
        return settingsData
    }

    fun setSettingsData(settings: SettingsResponse?) {
        settingsData = settings
    }

    fun getLoginData(context: Context): LoginData? =
        gson.fromJson(prefs(context).getString("loginData", null), LoginData::class.java)

    /** "0" when no token is stored. */
    fun getMasterToken(context: Context): String = prefs(context).getString("masterToken", "0") ?: "0"

    fun saveMasterToken(context: Context, token: String) {
        prefs(context).edit().putString("masterToken", token).apply()
    }

    fun setMasterToken(token: String, context: Context) = saveMasterToken(context, token)

    /** true: still to add on the server, false: still to remove. */
    fun getBookmarkList(context: Context): HashMap<String, Boolean> =
        gson.fromJson(prefs(context).getString("bookmarkList", null), object : TypeToken<HashMap<String, Boolean>>() {}.type)
            ?: HashMap()

    fun saveBookmarkList(bookmarks: Map<String, Any?>, context: Context) {
        prefs(context).edit().putString("bookmarkList", gson.toJson(bookmarks)).apply()
    }

    fun setBookmarkList(context: Context, bookmarks: Map<String, Any?>) = saveBookmarkList(bookmarks, context)

    fun setAdvertisementsData(context: Context, ads: List<AppMonetizationData>) {
        prefs(context).edit().putString("advertisementsData", gson.toJson(ads)).apply()
    }

    /** The images of the app come from the settings' appearance. */
    fun setImageResources(settings: SettingsResponse?) {
        imageResources = settings?.appearance
    }

    fun setLanguageEnabled(enabled: Boolean?) {
        languageEnabled = enabled
    }

    /** Language selection on and the language feature bought; worked out once per settings load. */
    fun isLanguageEnabled(context: Context): Boolean {
        return languageEnabled ?: getSettingsData(context).let {
            it?.general1?.enable_language_selection == 1 &&
                it.billing?.subscription_add_ons?.language_support_feature?.status == 1
        }.also { languageEnabled = it }
    }

    companion object {
        private val instance = APIData()

        @JvmStatic
        fun getInstance() = instance
    }
}
