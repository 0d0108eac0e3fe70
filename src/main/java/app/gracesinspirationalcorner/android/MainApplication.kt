package app.gracesinspirationalcorner.android

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.utils.AppConfig
import com.appmysite.baselibrary.utils.AMSColorUtils
import com.google.firebase.FirebaseApp

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Options come from the google_* string resources
        FirebaseApp.initializeApp(this)
        sharedPreferences().getString(AppConfig.COLOR_MODE, null)?.let {
            AppConfig.colorModel = AMSColorUtils.ColorMode.valueOf(it)
        }
    }

    fun sharedPreferences(): SharedPreferences = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
}
