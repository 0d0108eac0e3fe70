package app.gracesinspirationalcorner.android

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import app.splash.SplashFragment
import app.utils.AppConfig
import com.appmysite.baselibrary.utils.AMSColorUtils

class MainActivity : FragmentActivity() {
    lateinit var composeView: ComposeView
    lateinit var progressbar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        composeView = findViewById(R.id.composeView)
        progressbar = findViewById(R.id.progressbar)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, SplashFragment()).commit()
        }
    }

    /** Lays the screen out for the loaded settings: the colour mode and the text direction. */
    fun prepareLayout() {
        val dark = AppConfig.colorModel == AMSColorUtils.ColorMode.DARK
        findViewById<View>(R.id.main_root).setBackgroundColor(
            getColor(if (dark) R.color.background_dark else R.color.background_light)
        )
        window.decorView.layoutDirection = if (AppConfig.isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        progressbar.visibility = View.GONE
    }
}
