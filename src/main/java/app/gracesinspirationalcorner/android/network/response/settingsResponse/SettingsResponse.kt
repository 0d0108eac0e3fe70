package app.gracesinspirationalcorner.android.network.response.settingsResponse

data class SettingsResponse(
    val _id: String?,
    val general1: General?,
    val appMonetizationData: ArrayList<AppMonetizationData>?,
    val appearance: Appearance?,
    val billing: Billing?,
)

data class General(
    val force_app_to_update_latest_version: Int?,
    val default_language: String?,
    val enable_auto_translate: Int?,
    val enable_language_selection: Int?,
)

data class AppMonetizationData(val adStatus: String?, val type: String?)

data class Appearance(val base_style: BaseStyle?)

data class BaseStyle(val theme_heading_font_url: String?, val theme_paragraph_font_url: String?)

data class Billing(val subscription_add_ons: SubscriptionAddOns?)

data class SubscriptionAddOns(val language_support_feature: Feature?)

data class Feature(val status: Int?)
