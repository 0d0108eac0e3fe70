/*
 * Applies a color mode picked on the settings screen and restarts the UI. The mode is stored
 * through AppConfig, then EmptyActivity is started and the old activities are finished.
 */
package app.splash

import android.content.Intent
import app.gracesinspirationalcorner.android.ui.activities.EmptyActivity
import com.appmysite.baselibrary.utils.AMSColorUtils
import app.utils.AppConfig
import app.utils.AppLogger

class ColorModeCallback(private val fragment: SettingsFragment) :
    (AMSColorUtils.ColorMode) -> Unit {

    override fun invoke(colorMode: AMSColorUtils.ColorMode) {

        AppLogger.log("------------------$colorMode")

        val colorModel = AppConfig.colorModel
        // The mode is stored before the new activity is started, so the write comes before that
        // activity launches.
        AppConfig.setColorMode(colorMode, fragment.requireContext())
        fragment.startActivity(
            Intent(
                fragment.requireContext(), EmptyActivity::class.java
            )
        )
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back does not return to the old screens.
        fragment.requireActivity().finishAffinity()
    }
}
