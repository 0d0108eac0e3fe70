package io.sentry.util

import app.splash.UpdateSuccessListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo

/** Hands the update info to the splash's listener (the name is R8's; this is not Sentry's). */
class b_2(private val listener: UpdateSuccessListener, private val caseId: Int) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        listener(info)
    }
}
