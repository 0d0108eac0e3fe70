/*
 * Runs when font loading ends: it cancels the pending timeout task posted on the same handler,
 * logs, then hands the settings, possibly null, to the splash fragment's settings handling.
 */
package app.splash

import android.os.Handler
import app.gracesinspirationalcorner.android.network.response.settingsResponse.SettingsResponse
import com.appmysite.baselibrary.utils.CommonUtils

class FontLoadCompletion(
    private val handler: Handler,
    private val callback: SplashDelayedTask,
    private val splashFragment: SplashFragment,
    private val settingsResponse: SettingsResponse?,
) : (() -> Unit) {
    override fun invoke() {
        // If the timeout task has already run or was never posted, this removal does nothing.
        handler.removeCallbacks(callback)
        CommonUtils.showLogs("[DynamicFontManager] ✅ Font loading completed - proceeding with app initialization")
        SplashFragment.handleSettingsResponse(splashFragment, settingsResponse)
    }
}
