/*
 * Debug logging under a single tag, plus a connectivity check passed on to CommonUtils.
 */
package app.utils

import android.content.Context
import android.util.Log
import com.appmysite.baselibrary.utils.CommonUtils

object AppLogger {
    private const val TAG = "AppLogger"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun logEnvironment(environment: String) {
        Log.d(TAG, "Environment: $environment")
    }

    fun isConnected(context: Context): Boolean = CommonUtils.checkForInternet(context)
}
