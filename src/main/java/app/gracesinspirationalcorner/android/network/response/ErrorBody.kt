package app.gracesinspirationalcorner.android.network.response

data class ErrorBody(val message: String, val errors: List<ErrorItem>?)

data class ErrorItem(val message: String?)
