package app.fonts

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.utils.AppLogger
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads the settings' heading and paragraph fonts into files/fonts, each download timing out
 * after [timeoutSeconds]. fontsUpdated changes once new fonts are stored.
 */
class DynamicFontManager(private val timeoutSeconds: Int) {
    val fontsUpdated = MutableLiveData<Long>()

    fun fontLoaderFor(context: Context) = Loader(File(context.applicationContext.filesDir, "fonts"))

    inner class Loader(private val dir: File) {
        /** Calls onComplete once on the main thread, after both downloads ended, failed ones too. */
        fun loadFonts(headingUrl: String?, paragraphUrl: String?, onComplete: () -> Unit) {
            thread {
                val stored = listOf(headingUrl to "heading.ttf", paragraphUrl to "paragraph.ttf")
                    .count { (url, name) -> !url.isNullOrEmpty() && download(url, File(dir, name)) }
                Handler(Looper.getMainLooper()).post {
                    if (stored > 0) fontsUpdated.value = System.currentTimeMillis()
                    onComplete()
                }
            }
        }

        private fun download(url: String, target: File): Boolean = try {
            val connection = URL(url).openConnection()
            connection.connectTimeout = timeoutSeconds * 1000
            connection.readTimeout = timeoutSeconds * 1000
            val bytes = connection.getInputStream().use { it.readBytes() }
            dir.mkdirs()
            target.writeBytes(bytes)
            true
        } catch (e: Exception) {
            AppLogger.log("[DynamicFontManager] ❌ $url: ${e.message}")
            false
        }
    }
}
