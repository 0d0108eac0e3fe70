// Stand-in for the imported base library (not served): logging and the connection check.
package com.appmysite.baselibrary.utils

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

object CommonUtils {
    fun showLogs(message: String) {
        Log.d("CommonUtils", message)
    }

    @Suppress("DEPRECATION")
    fun checkForInternet(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
