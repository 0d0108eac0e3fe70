/*
 * When confirmed, drops every given id from the shared bookmark map, ignoring ids that are absent,
 * and persists a fresh copy of the remaining entries through APIData.
 */
package app.splash

import app.gracesinspirationalcorner.android.network.APIData

class BookmarkDeleteFromSet(
    private val ids: ArrayList<String>,
    private val bookmarks: HashMap<String, Any>,
    private val fragment: BookmarksFragment,
) : (Boolean) -> Unit {
    override fun invoke(confirm: Boolean) {
        if (confirm) {
            for (id in ids) {
                bookmarks.remove(id)
            }
            APIData.getInstance()
                .saveBookmarkList(HashMap(bookmarks), fragment.requireContext())
        }
    }
}
