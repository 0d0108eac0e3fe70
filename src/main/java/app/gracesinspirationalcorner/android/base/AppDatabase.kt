package app.gracesinspirationalcorner.android.base

import android.content.Context
import android.content.SharedPreferences

/** The app's local store: CMS_SHARED_PREFERENCES. */
class AppDatabase private constructor(val preferences: SharedPreferences) {
    companion object {
        fun getInstance(context: Context) = AppDatabase(
            context.applicationContext.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        )
    }
}
