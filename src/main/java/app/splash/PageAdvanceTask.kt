package app.splash

import app.gracesinspirationalcorner.android.network.response.settingsResponse.SettingsResponse

/**
 * Mode 0 applies the next page or finishes at the last one. Mode 1 first requires the host's
 * activity, then runs mode 0 with the same inputs.
 */
class PageAdvanceTask private constructor(
    private val mode: Int,
    private val index: Int,
    private val pages: ArrayList<*>,
    private val host: SplashFragment,
    private val settings: SettingsResponse,
) : () -> Unit {
    /** Finishes when [index] is the last entry, otherwise applies the entry at [index] + 1. */
    constructor(
        index: Int,
        pages: ArrayList<*>,
        host: SplashFragment,
        settings: SettingsResponse,
    ) : this(0, index, pages, host, settings) {
    }

    /** Runs the advance step from the same inputs once the host's activity is available. */
    constructor(
        host: SplashFragment,
        index: Int,
        pages: ArrayList<*>,
        settings: SettingsResponse,
    ) : this(1, index, pages, host, settings) {
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                // With three pages, index 2 finishes and index 0 applies entry 1.
                if (index == pages.size - 1) {
                    host.navigateIfAttached()
                } else {
                    host.applySettingsAt(index + 1, pages, settings)
                }
            }

            else -> {
                // requireActivity() throws when the fragment is detached
                host.requireActivity()
                // Reached only after the activity check passed, so the advance runs only while the
                // host is attached.
                PageAdvanceTask(index, pages, host, settings).invoke()
            }
        }
    }
}
