package app.gracesinspirationalcorner.android.network.response

data class InitApiResponse(val _id: String?, val init_updated_at: String?)
