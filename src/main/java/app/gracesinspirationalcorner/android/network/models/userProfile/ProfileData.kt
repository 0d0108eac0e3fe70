package app.gracesinspirationalcorner.android.network.models.userProfile

data class ProfileData(val message: String?)
