package app.splash

import app.gracesinspirationalcorner.android.network.response.settingsResponse.SettingsResponse

/**
 * Mode 0 shows the next app-open ad or finishes after the last one. Mode 1 first requires the host's
 * activity, then runs mode 0 with the same inputs.
 */
class AppOpenAdAdvanceTask private constructor(
    private val mode: Int,
    private val index: Int,
    private val ads: ArrayList<*>,
    private val host: SplashFragment,
    private val settings: SettingsResponse,
) : () -> Unit {
    /** Finishes when [index] is the last entry, otherwise shows the ad at [index] + 1. */
    constructor(
        index: Int,
        ads: ArrayList<*>,
        host: SplashFragment,
        settings: SettingsResponse,
    ) : this(0, index, ads, host, settings) {
    }

    /** Runs the advance step from the same inputs once the host's activity is available. */
    constructor(
        host: SplashFragment,
        index: Int,
        ads: ArrayList<*>,
        settings: SettingsResponse,
    ) : this(1, index, ads, host, settings) {
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                // With three ads, index 2 finishes and index 0 shows ad 1.
                if (index == ads.size - 1) {
                    host.navigateIfAttached()
                } else {
                    host.showAppOpenAdAt(index + 1, ads, settings)
                }
            }

            else -> {
                // requireActivity() throws when the fragment is detached
                host.requireActivity()
                // Reached only after the activity check passed, so the advance runs only while the
                // host is attached.
                AppOpenAdAdvanceTask(index, ads, host, settings).invoke()
            }
        }
    }
}
