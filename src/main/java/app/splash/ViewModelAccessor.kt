package app.splash

import app.utils.AppLogger

/**
 * Callbacks of the page detail fragment, chosen by [sentinel]:
 *   0 - refreshes the fonts of the page view;
 *   1, 4 - the activity's view-model store;
 *   2, 5 - the activity's default creation extras;
 *   3 and above - the activity's default view-model factory.
 */
class ViewModelAccessor(
    private val fragment: PagesDetailFragment,
    private val sentinel: Int,
) : () -> Any {
    /**
     * Sentinels 1 and 4, and 2 and 5, return the same objects. Any unmatched value, negatives
     * included, returns the factory.
     */
    override fun invoke(): Any = when (sentinel) {
        0 -> {
            AppLogger.log("[DynamicFontManager] 🔔 Font update received in PageDetailFragment")
            fragment.getBinding().custPagesView.refreshFonts()
            // Returns Unit so the font refresh fits the () -> Any signature.
            Unit
        }

        1 -> fragment.requireActivity().viewModelStore
        2 -> fragment.requireActivity().defaultViewModelCreationExtras
        3 -> fragment.requireActivity().defaultViewModelProviderFactory
        4 -> fragment.requireActivity().viewModelStore
        5 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
