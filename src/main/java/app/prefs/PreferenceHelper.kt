package app.prefs

import android.content.Context

/** Single values of CMS_SHARED_PREFERENCES; an unset value reads as "0". */
object PreferenceHelper {
    private fun prefs(context: Context) =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    fun get(key: String, context: Context): String = prefs(context).getString(key, "0") ?: "0"

    fun put(value: String, key: String, context: Context) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun clear(key: String, context: Context) {
        prefs(context).edit().remove(key).apply()
    }
}
