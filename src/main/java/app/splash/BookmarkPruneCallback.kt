/*
 * Once the user confirms, removes the given keys from a bookmark map and saves the remaining
 * entries through APIData.
 */
package app.splash

import app.gracesinspirationalcorner.android.network.APIData

class BookmarkPruneCallback(
    private val keys: ArrayList<String>,
    private val bookmarks: HashMap<String, Any?>,
    private val fragment: SplashFragment
) : (Boolean) -> Unit {

    override fun invoke(isConfirmed: Boolean) {
        // A false answer leaves the map untouched and saves nothing.
        if (isConfirmed) {
            val it = keys.iterator()
            while (it.hasNext()) {
                val key = it.next()
                // This mutates the constructor's map in place, so the caller sees the removals;
                // absent keys are ignored.
                bookmarks.remove(key)
            }

            // A new HashMap built from the pruned map is saved, not the field itself.
            APIData.getInstance()
                .saveBookmarkList(HashMap(bookmarks), fragment.requireContext())
        }
    }
}
