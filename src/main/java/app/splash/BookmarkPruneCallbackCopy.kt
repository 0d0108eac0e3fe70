/*
 * Prunes the supplied keys from a bookmark map after the user confirms, then persists what is left
 * using APIData.
 */
package app.splash

import app.gracesinspirationalcorner.android.network.APIData

class BookmarkPruneCallbackCopy(
    private val keys: ArrayList<String>,
    private val bookmarks: HashMap<String, Any?>,
    private val fragment: SplashFragment
) : (Boolean) -> Unit {

    override fun invoke(isConfirmed: Boolean) {
        // Declining skips both the removal and the save.
        if (isConfirmed) {

            val it = keys.iterator()
            while (it.hasNext()) {
                val key = it.next()
                // The map passed to the constructor is changed in place; keys not present are
                // simply ignored.
                bookmarks.remove(key)
            }

            // The saved list is a fresh HashMap copy of the pruned entries.
            APIData.getInstance()
                .saveBookmarkList(HashMap(bookmarks), fragment.requireContext())
        }
    }
}
