/*
 * Wraps a boolean callback for the page detail fragment: a true flag first marks the pages
 * view-model as loading and refreshes it, and the flag is then always passed on.
 */
package app.splash

class BooleanLoadingHandler(
    private val fragment: PagesDetailFragment,
    private val callback: (Boolean) -> Unit,
    private val sentinel: Int,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        // Every value of sentinel takes the same steps, so the outcome does not depend on it.
        when (sentinel) {
            0 -> {
                if (flag) {
                    fragment.getPagesViewModel().loadingState.setValue(Unit)
                    fragment.getPagesViewModel().refresh()
                }
                callback.invoke(flag)
            }

            else -> {
                if (flag) {
                    fragment.getPagesViewModel().loadingState.setValue(Unit)
                    fragment.getPagesViewModel().refresh()
                }
                callback.invoke(flag)
            }
        }
    }
}
