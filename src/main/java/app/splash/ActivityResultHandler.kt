/*
 * Relays two splash outcomes to the SplashFragment: an activity result and a failed task. An OK
 * result lets the splash continue, while a failed task is logged and also lets it continue.
 */
package app.splash

import android.app.Activity.RESULT_OK
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnFailureListener

class ActivityResultHandler(
    private val host: SplashFragment
) : ActivityResultCallback<ActivityResult>, OnFailureListener {

    override fun onActivityResult(result: ActivityResult) {
        // Any result code other than RESULT_OK, including a cancel, finishes the host activity
        // instead of continuing.
        if (result.resultCode != RESULT_OK) {
            host.requireActivity().finish()
        } else {
            host.navigateAfterDelay()
        }
    }

    /**
     * A failed task does not block startup; the stack trace is printed and navigation proceeds
     * after the usual delay.
     */
    override fun onFailure(e: Exception) {
        e.printStackTrace()
        host.navigateAfterDelay()
    }
}
