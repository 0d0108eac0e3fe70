package app.gracesinspirationalcorner.android.network

import app.gracesinspirationalcorner.android.network.response.ErrorBody

/**
 * The outcome of a server call, as SafeApiCall builds it.
 */
sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?,
        val errorMessage: String = ""
    ) : Resource<Nothing>()
}
