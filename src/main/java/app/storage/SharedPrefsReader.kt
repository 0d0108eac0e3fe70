/*
 * Reads one string from a named preferences file; default is returned when the key is absent.
 */
package app.storage

import android.content.Context

object SharedPrefsReader {
    fun getString(context: Context, name: String, mode: Int, key: String, default: String): String? =
        context.getSharedPreferences(name, mode).getString(key, default)
}
