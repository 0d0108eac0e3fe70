/*
 * A Runnable the splash posts to run one of its steps later, with the step chosen by caseId.
 */
package app.splash

import app.gracesinspirationalcorner.android.network.response.settingsResponse.SettingsResponse
import com.appmysite.baselibrary.utils.CommonUtils

/**
 * The splash's delayed steps: 7 runs the next-screen step again
 * (which waits while the state is saved), 9 is the font time-out, which goes on with the settings.
 */
class SplashDelayedTask(private val caseId: Int, private val fragment: SplashFragment, private val arg: Any?) : Runnable {
    override fun run() {
        // Every case other than 7 is handled as the font time-out. arg must then be a
        // SettingsResponse or null, or the cast throws.
        when (caseId) {
            7 -> FragmentTaskRunnable(fragment, 4).run()
            else -> {
                CommonUtils.showLogs("[DynamicFontManager] ⏰ Font loading timed out - proceeding with app initialization")
                SplashFragment.handleSettingsResponse(fragment, arg as SettingsResponse?)
            }
        }
    }
}
