package app.gracesinspirationalcorner.android.network.response

/** The login that the app's login screen stores as "loginData". */
data class LoginData(val token_type: String?, val access_token: String?)
