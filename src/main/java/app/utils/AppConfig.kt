/*
 * Process-wide settings held in memory; only the colour mode is also written to preferences, under
 * COLOR_MODE.
 */
package app.utils

import android.content.Context
import app.prefs.PreferenceHelper
import com.appmysite.baselibrary.utils.AMSColorUtils

object AppConfig {
    const val COLOR_MODE = "colorMode"

    /**
     * Stays LIGHT until setColorMode changes it in this process.
     */
    var colorModel = AMSColorUtils.ColorMode.LIGHT
    var featureFlag = false
    var isRtl = false

    /** Stores the mode in CMS_SHARED_PREFERENCES; MainApplication reads it back at the next start. */
    fun setColorMode(mode: AMSColorUtils.ColorMode, context: Context) {
        colorModel = mode
        PreferenceHelper.put(mode.name, COLOR_MODE, context)
    }
}
