package app.gracesinspirationalcorner.android.network

import android.content.Context

class NetworkManager(val context: Context)
