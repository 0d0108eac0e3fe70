/*
 * Runs one splash-screen step on a SplashFragment, chosen by caseId. Cases 0 and 1 go to home.
 * Case 2 optionally runs an in-app update check through AppUpdateManager. Case 3 filters active
 * app-open ads out of the settings. Case 4 adds HomeFragment, or defers the work while fragment
 * state is saved. Case 5 and any other id prepare the MainActivity layout, and the fallback also
 * shows the Compose content.
 */
package app.splash

import android.os.Handler
import android.os.Looper
import android.view.View
import app.gracesinspirationalcorner.android.MainActivity
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.network.response.settingsResponse.AppMonetizationData
import ui.ThemeComposable
import app.utils.AppLogger
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

class FragmentTaskRunnable(
    private val owner: SplashFragment,
    private val caseId: Int
) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                owner.navigateToHome()
            }
            1 -> {
                owner.navigateToHome()
            }
            2 -> {
                // The step bails out when the fragment is detached, since requireContext would
                // throw.
                if (!owner.isAdded || owner.context == null) return@run
                // With update checks disabled, the splash just continues after its delay.
                if (!owner.appUpdateEnabled) {
                    owner.navigateAfterDelay()
                } else {
                    val settingsData = APIData.getInstance().getSettingsData(owner.requireContext())
                    val forceAppToUpdate = settingsData
                        ?.general1?.force_app_to_update_latest_version
                    // Only a value of exactly 1 starts the check; null settings, a missing field,
                    // or any other value (for example 0) fall through to delayed navigation.
                    if (forceAppToUpdate != null) {
                        if (forceAppToUpdate == 1) {
                            try {
                                val manager = AppUpdateManagerFactory.create(owner.requireContext())
                                val appUpdateInfoTask = manager.appUpdateInfo
                                AppLogger.log("Checking for updates")
                                // On success the update info goes to UpdateSuccessListener; on
                                // failure ActivityResultHandler logs it and still navigates.
                                appUpdateInfoTask.addOnSuccessListener(
                                    OnSuccessListener(UpdateSuccessListener(manager, owner))
                                )
                                appUpdateInfoTask.addOnFailureListener(
                                    ActivityResultHandler(owner)
                                )
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        } else {
                            owner.navigateAfterDelay()
                        }
                    } else {
                        owner.navigateAfterDelay()
                    }
                }
            }
            3 -> {
                if (!owner.isAdded || owner.context == null) return@run
                // Missing settings data ends the step here.
                val settingsData = APIData.getInstance().getSettingsData(owner.requireContext()) ?: return@run
                if (settingsData.appMonetizationData != null) {
                    // The full monetization list is stored first, whatever the status of its
                    // entries.
                    APIData.getInstance().setAdvertisementsData(
                        owner.requireContext(),
                        settingsData.appMonetizationData!!
                    )
                    val ads = settingsData.appMonetizationData
                    val list = ArrayList<AppMonetizationData>()
                    ads?.let {
                        if (it.isNotEmpty()) {
                            for (ad in it) {
                                val adStatus = ad.adStatus
                                val type = ad.type
                                // An entry qualifies only when adStatus is "active" and type is
                                // "app_open"; an active banner or an inactive app_open entry is
                                // skipped.
                                if (adStatus == "active" && type == "app_open") {
                                    list.add(ad)
                                }
                            }
                        }
                    }
                    AppLogger.log("Ads Size === ${list.size}")
                    // With at least one match, the ad at index 0 of the filtered list is shown;
                    // with none, or with no monetization data at all, navigateIfAttached takes
                    // over.
                    if (list.isNotEmpty()) {
                        owner.showAppOpenAdAt(0, list, settingsData)
                    } else {
                        owner.navigateIfAttached()
                    }
                } else {
                    owner.navigateIfAttached()
                }
            }
            4 -> {
                // This step needs both attachment and a live activity, since it uses the
                // activity's FragmentManager.
                if (!owner.isAdded || owner.activity == null) return@run
                val fm = owner.requireActivity().supportFragmentManager
                // Committing a fragment transaction after state is saved throws, so in that case
                // SplashDelayedTask with id 7 is posted on the main looper 100 ms later.
                if (!fm.isStateSaved) {
                    owner.addFragment(HomeFragment())
                } else {
                    Handler(Looper.getMainLooper()).postDelayed(
                        SplashDelayedTask(7, owner, fm),
                        100
                    )
                }
            }
            5 -> {
                // This does something only when the fragment is attached and hosted by
                // MainActivity.
                if (owner.activity is MainActivity && owner.isAdded) {
                    (owner.activity as MainActivity).prepareLayout()
                }
            }
            else -> {
                // Any id outside 0 to 5 makes the compose view visible, prepares the layout, and
                // sets ThemeComposable as its content.
                if (owner.activity is MainActivity && owner.isAdded) {
                    val activity = owner.requireActivity() as MainActivity
                    activity.composeView.visibility = View.VISIBLE
                    activity.prepareLayout()
                    activity.composeView.setContent {
                        ThemeComposable(activity)
                    }
                }
            }
        }
    }
}
