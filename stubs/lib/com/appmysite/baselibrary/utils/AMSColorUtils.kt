// Stand-in for the imported base library (not served): colour modes and the RTL flag.
package com.appmysite.baselibrary.utils

object AMSColorUtils {
    enum class ColorMode { LIGHT, DARK }

    var isRTL = false
        private set

    fun setRTL(rtl: Boolean) {
        isRTL = rtl
    }
}
