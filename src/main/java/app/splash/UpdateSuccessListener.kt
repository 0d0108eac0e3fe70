/*
 * Callback for the Play update-info result that chooses between starting the immediate in-app
 * update and continuing the splash.
 */
package app.splash

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Starts the forced (immediate) update when one is available and allowed; otherwise the splash goes
 * on.
 */
class UpdateSuccessListener(
    private val manager: AppUpdateManager,
    private val fragment: SplashFragment
) : (AppUpdateInfo) -> Unit {
    override fun invoke(info: AppUpdateInfo) {
        // All three checks must hold. A fragment that is no longer added takes the else path, the
        // same as no update or an update that does not allow IMMEDIATE.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) && fragment.isAdded
        ) {
            // The result of the update flow comes back to forceUpdateLauncher, not to this
            // listener.
            manager.startUpdateFlowForResult(
                info, fragment.forceUpdateLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
            )
        } else {
            fragment.navigateAfterDelay()
        }
    }
}
