package ui

import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.viewinterop.AndroidView
import app.gracesinspirationalcorner.android.MainActivity
import app.gracesinspirationalcorner.android.R
import app.utils.AppConfig
import com.appmysite.baselibrary.utils.AMSColorUtils

/** MainActivity's compose content once the settings are loaded (R8's class; caseId names the lambda). */
class ThemeComposable(private val activity: MainActivity, private val caseId: Int) : (Composer, Int) -> Unit {
    private val content: @Composable () -> Unit = { ThemeContent(activity) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit)(composer, changed)
    }
}

/** The app's name in the stored colour mode's colours. */
@Composable
fun ThemeContent(activity: MainActivity) {
    val dark = AppConfig.colorModel == AMSColorUtils.ColorMode.DARK
    AndroidView(factory = {
        TextView(activity).apply {
            setText(R.string.app_name)
            setTextColor(activity.getColor(if (dark) R.color.text_dark else R.color.text_light))
            setBackgroundColor(activity.getColor(if (dark) R.color.background_dark else R.color.background_light))
        }
    })
}
