/*
 * Handles the settings result during splash. On success the settings JSON replaces the cached copy
 * in shared preferences, derived data is reset, and any fonts named in the settings are loaded
 * under a five-second timeout before settings handling continues. On failure, an invalid master
 * token goes to the view-model's invalid-token path; otherwise stored settings let the app
 * proceed, and their absence sends it home.
 */
package app.splash

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.network.Resource
import app.utils.AppLogger
import app.util.FontLoader
import com.appmysite.baselibrary.utils.CommonUtils
import com.google.gson.Gson

class SettingsResultHandler(private val fragment: SplashFragment) : (Resource<*>) -> Unit {
    override fun invoke(responseValue: Resource<*>) {
        if (responseValue is Resource.Success) {
            // Both the stored entry and the value held by APIData are cleared before the new JSON
            // is written and read back; apply() writes to disk later but updates the in-memory
            // preferences at once.
            fragment.requireContext()
                .getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )?.edit()
                ?.remove("settingsData")?.apply()
            APIData.getInstance().setSettingsData(null)
            val gson = Gson()
            val json = gson.toJson(responseValue.value)
            fragment.requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("settingsData", json).apply()
            // The language flag is reset and image resources are taken from the settings as just
            // read back.
            APIData.getInstance().setLanguageEnabled(null)
            val settingsResp = APIData.getInstance().getSettingsData(fragment.requireContext())
            APIData.getInstance().setImageResources(settingsResp)

            CommonUtils.showLogs("[DynamicFontManager]⚙\uFE0F === SplashFragment - Settings loaded, initializing fonts ===")

            // Setup loading completion handler with timeout
            val mainHandler = Handler(Looper.getMainLooper())
            // If completion runs within 5000 ms it removes this task before it fires; otherwise
            // the task runs after 5000 ms whatever the font progress.
            val loadingTimeoutCallback = SplashDelayedTask(9, fragment, settingsResp)

            // Set timeout - 5 seconds
            mainHandler.postDelayed(loadingTimeoutCallback, 5000)

            // Font manager for this context
            val fontLoader = FontLoader.dynamicFontManager.fontLoaderFor(fragment.requireContext())
            // The context is taken once for the settings read inside the try; requireContext()
            // throws when the fragment is detached.
            val context = fragment.requireContext()
            // Setup loading completion handler
            val onLoadingComplete = FontLoadCompletion(
                mainHandler,
                loadingTimeoutCallback,
                fragment,
                settingsResp
            )

            AppLogger.log("[DynamicFontManager] ⚙️ === Settings Loaded - Checking for Font URLs ===")
            // Both URLs stay null unless base_style is present.
            var headingUrl: String? = null
            var paragraphUrl: String? = null
            // Every branch either calls onLoadingComplete or hands it to loadFonts. An exception also
            // calls it, so settings handling is never skipped here.
            try {
                val settingsData = APIData.getInstance().getSettingsData(context)
                if (settingsData?.appearance?.base_style != null) {
                    val baseStyle = settingsData.appearance.base_style
                    headingUrl = baseStyle.theme_heading_font_url
                    paragraphUrl = baseStyle.theme_paragraph_font_url

                    AppLogger.log("[DynamicFontManager] 🔍 Font URLs from settings:")
                    AppLogger.log("[DynamicFontManager]    Heading: ${headingUrl ?: "null"}")
                    AppLogger.log("[DynamicFontManager]    Paragraph: ${paragraphUrl ?: "null"}")

                    // Empty URLs count as missing, so loading starts when at least one is set;
                    // heading null with a paragraph URL still calls loadFonts, passing the null
                    // heading.
                    val hasHeadingFont = !headingUrl.isNullOrEmpty()
                    val hasParagraphFont = !paragraphUrl.isNullOrEmpty()

                    if (hasHeadingFont || hasParagraphFont) {
                        AppLogger.log("[DynamicFontManager] ✅ Font URLs found - setting URLs for download")
                        // Set URLs just before loading
                        fontLoader.loadFonts(headingUrl, paragraphUrl, onLoadingComplete)
                    } else {
                        AppLogger.log("[DynamicFontManager] ℹ️ No font URLs found in settings")
                        onLoadingComplete()
                    }
                } else {
                    AppLogger.log("[DynamicFontManager] ⚠️ No base_style found in settings")
                    // No font loading needed, continue immediately
                    onLoadingComplete()
                }
            } catch (e: Exception) {
                AppLogger.log("[DynamicFontManager] ❌ Error initializing fonts from settings: ${e.message}")
                onLoadingComplete()
            }
        } else if (responseValue is Resource.Failure) {
            // Handle invalid master token
            if (responseValue.errorCode != null && responseValue.errorCode == 419 && responseValue.errorBody?.message.toString()
                    .equals(
                        "Unauthenticated. Invalid Master token.",
                        ignoreCase = true
                    )
            ) {
                // Returning here keeps the invalid-token case from also reaching the
                // cached-settings check below.
                fragment.getViewModel().onInvalidMasterToken()
                return
            }

            // A missing entry reads as "0"; proceeding needs a stored value that is neither "0"
            // nor empty, such as one written by the success branch above on an earlier run.
            if (fragment.requireContext()
                    .getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                    .getString("settingsData", "0").toString() != "0" && fragment.requireContext()
                    .getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                    .getString("settingsData", "0").toString().length > 0
            ) {
                fragment.proceedToNextScreen()
            } else {
                fragment.navigateToHome()
            }
        } else {
            // Any state that is neither success nor failure also goes home.
            fragment.navigateToHome()
        }
    }
}
