/*
 * Draws a single TextView inside Compose through AndroidView, with text and background colours
 * picked from AppConfig.colorModel.
 */
package ui

import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import app.gracesinspirationalcorner.android.MainActivity
import app.gracesinspirationalcorner.android.R
import app.utils.AppConfig
import com.appmysite.baselibrary.utils.AMSColorUtils

/**
 * MainActivity's compose content once the settings are loaded: the app's name in the stored
 * colour mode's colours.
 */
@Composable
fun ThemeComposable(activity: MainActivity) {
    // AppConfig.colorModel is a plain var, not Compose state, so a later change of mode does not
    // recompose this.
    val dark = AppConfig.colorModel == AMSColorUtils.ColorMode.DARK
    // The factory runs only when the view is first created, so the colours are fixed at that
    // point. Any mode other than DARK gets the light colours.
    AndroidView(factory = {
        TextView(activity).apply {
            setText(R.string.app_name)
            setTextColor(activity.getColor(if (dark) R.color.text_dark else R.color.text_light))
            setBackgroundColor(activity.getColor(if (dark) R.color.background_dark else R.color.background_light))
        }
    })
}
