package app.splash

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.gracesinspirationalcorner.android.MainActivity
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.network.response.settingsResponse.AppMonetizationData
import ui.ThemeComposable
import app.utils.AppLogger
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Runs one splash step chosen by caseId; any value outside 0 to 5 falls to the last branch.
 */
class FragmentTaskRunnable(
    private val owner: SplashFragment,
    private val caseId: Int
) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                owner.navigateToHome()
                Unit
            }
            1 -> {
                owner.navigateToHome()
                Unit
            }
            2 -> {
                val c0 = owner
                // Posted work can run after the fragment detaches; returning here keeps
                // requireContext() below from throwing.
                if (!c0.isAdded || c0.context == null) return@run
                if (!c0.appUpdateEnabled) {
                    c0.navigateAfterDelay()
                    Unit
                } else {
                    val settingsData = APIData.getInstance().getSettingsData(c0.requireContext())
                    val force_app_to_update_latest_version = settingsData
                        ?.general1?.force_app_to_update_latest_version
                    if (force_app_to_update_latest_version != null) {
                        val forceVal = settingsData
                            ?.general1?.force_app_to_update_latest_version
                        // Only a value of exactly 1 starts the update check; a missing setting or
                        // any other value navigates straight on.
                        if (forceVal != null && forceVal == 1) {
                            try {
                                val manager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(c0.requireContext())
                                val appUpdateInfoTask = manager.appUpdateInfo
                                AppLogger.log("Checking for updates")
                                appUpdateInfoTask.addOnSuccessListener(
                                    OnSuccessListener(UpdateSuccessListener(manager, c0))
                                )
                                // On failure this handler navigates onward, so an unavailable
                                // update service does not block the splash.
                                appUpdateInfoTask.addOnFailureListener(
                                    ActivityResultHandler(c0)
                                )
                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                                Unit
                            }
                        } else {
                            c0.navigateAfterDelay()
                            Unit
                        }
                    } else {
                        c0.navigateAfterDelay()
                        Unit
                    }
                }
                Unit
            }
            3 -> {
                val c1 = owner
                if (!c1.isAdded || c1.context == null) return@run
                // Without settings data this step returns without navigating.
                val sd = APIData.getInstance().getSettingsData(c1.requireContext()) ?: return@run
                if (sd.appMonetizationData != null) {
                    APIData.getInstance().setAdvertisementsData(
                        c1.requireContext(),
                        sd.appMonetizationData!!
                    )
                    val ads = sd.appMonetizationData
                    val list = java.util.ArrayList<AppMonetizationData>()
                    ads?.let {
                        if (it.isNotEmpty()) {
                            for (i in it.indices) {
                                val it0 = it[i]
                                val adStatus = it0.adStatus
                                val type = it0.type
                                // Only entries that are both active and of type app_open qualify;
                                // settings order is kept, and index 0 is applied first.
                                if (adStatus == "active" && type == "app_open") {
                                    list.add(it0)
                                }
                            }
                        }
                    }
                    AppLogger.log("Ads Size === ${list.size}")
                    // With no qualifying ad, navigation goes ahead directly.
                    if (list.isNotEmpty()) {
                        c1.applySettingsAt(0, list, sd)
                    } else {
                        c1.navigateIfAttached()
                    }
                } else {
                    c1.navigateIfAttached()
                }
                Unit
            }
            4 -> {
                val c2 = owner
                // The activity check guards requireActivity() on the next line.
                if (!c2.isAdded || c2.activity == null) return@run
                val fm = c2.requireActivity().supportFragmentManager
                // Adding a fragment after state is saved would throw, so in that case the work is
                // posted to the main thread 100 ms later.
                if (!fm.isStateSaved) {
                    c2.addFragment(HomeFragment())
                    Unit
                } else {
                    Handler(Looper.getMainLooper()).postDelayed(
                        SplashDelayedTask(7, c2, fm),
                        100
                    )
                    Unit
                }
                Unit
            }
            5 -> {
                val c3 = owner
                if (c3.activity is MainActivity && c3.isAdded) {
                    (c3.activity as MainActivity).prepareLayout()
                }
                Unit
            }
            else -> {
                val c4 = owner
                if (c4.activity is MainActivity && c4.isAdded) {
                    val activity = c4.requireActivity() as MainActivity
                    // The compose view is made visible before its content is set.
                    activity.composeView.visibility = View.VISIBLE
                    activity.prepareLayout()
                    activity.composeView.setContent(
                        composableLambdaInstance(
                            -1954822020,
                            true,
                            ThemeComposable(activity, 0)
                        ) as @Composable () -> Unit
                    )
                }
                Unit
            }
        }
    }
}
