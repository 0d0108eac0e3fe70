package app.gracesinspirationalcorner.android.network

/**
 * The app's build settings. Those that a run may change are read from system properties:
 * ams.base_url (the server), ams.client_id, ams.client_secret, ams.demo, ams.push.
 */
object API {
    var BASE_URL: String = System.getProperty("ams.base_url") ?: "http://127.0.0.1:8080/"
    const val APPETIZE_BUILD = false
    const val AMS_ENVIRONMENT = "production"
    var IS_DEMO = System.getProperty("ams.demo") == "true"
    var AMSAdminToken = ""
    var AMS_CLIENT_ID: String = System.getProperty("ams.client_id") ?: "android-app"
    var AMS_CLIENT_SECRET: String = System.getProperty("ams.client_secret") ?: "local-secret"
    var amsMasterToken = ""

    const val DEFAULT_LANG = "default_lang"
    const val LANG = "app_lang"
    const val FROM_SPLASH = "from_splash"
    const val FROM_BOTTOM = "from_bottom"

    fun isPushNotificationEnable(): Int = (System.getProperty("ams.push") ?: "0").toInt()
}
