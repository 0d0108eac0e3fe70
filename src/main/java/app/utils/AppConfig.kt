package app.utils

import android.content.Context
import com.appmysite.baselibrary.utils.AMSColorUtils

object AppConfig {
    const val COLOR_MODE = "colorMode"

    var colorModel = AMSColorUtils.ColorMode.LIGHT
    var featureFlag = false
    var isRtl = false

    /** Stores the mode in CMS_SHARED_PREFERENCES; MainApplication reads it back at the next start. */
    fun setColorMode(mode: AMSColorUtils.ColorMode, context: Context) {
        colorModel = mode
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putString(COLOR_MODE, mode.name).apply()
    }
}
