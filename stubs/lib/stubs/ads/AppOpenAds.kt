// Stand-in for the app-open ads service, which is not rebuilt: it shows nothing, records each ad
// it is given and ends it at once.
package stubs.ads

object AppOpenAds {
    val shown = mutableListOf<Any>()

    fun show(ad: Any, onAdEnded: () -> Unit) {
        shown.add(ad)
        onAdEnded()
    }
}
