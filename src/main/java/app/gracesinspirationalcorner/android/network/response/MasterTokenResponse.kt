package app.gracesinspirationalcorner.android.network.response

data class MasterTokenResponse(val access_token: String)

/** The answer of the token check: status "success" with the token in data. */
data class TokenStatusResponse(val status: String?, val data: String?)
