// Stand-in for the imported base library (not served): the translation source language and the
// language downloads, which are recorded instead of fetched.
package com.appmysite.baselibrary.utils

object AMSLanguageUtils {
    var sourceLanguage = "en"
        private set
    val downloaded = linkedSetOf<String>()

    fun setSourceLanguage(lang: String) {
        sourceLanguage = lang
    }

    fun isLanguageAlreadyDownloaded(lang: String, callback: (Boolean) -> Unit) {
        callback(lang in downloaded)
    }

    fun downloadExplicitly(lang: String, callback: (Boolean) -> Unit) {
        downloaded.add(lang)
        callback(true)
    }
}
