/*
 * Runs a suspending call and wraps its outcome in a Resource: the value on success, a Failure
 * otherwise. HTTP errors are parsed as an ErrorBody. The first entry in errors supplies the
 * failure message, with the top-level message used when that is missing or empty. Timeouts are the
 * only case that passes true as the first Failure argument.
 */
package base

import app.gracesinspirationalcorner.android.network.Resource
import app.gracesinspirationalcorner.android.network.response.ErrorBody
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

object SafeApiCall {

    suspend operator fun <T> invoke(call: suspend () -> T): Resource<T> {
        return try {
            Resource.Success(call())
        } catch (ex: Throwable) {
            // Cancellation is rethrown so the caller's coroutine still stops instead of receiving
            // a Failure.
            if (ex is CancellationException) throw ex
            ex.printStackTrace()
            if (ex is HttpException) {
                try {
                    val gson = Gson()
                    val errorResponse =
                        gson.fromJson(ex.response()?.errorBody()?.charStream(), ErrorBody::class.java)
                    try {
                        var errMsg: String? = null
                        // If errors is present but empty, get(0) throws, and the inner catch
                        // returns a Failure carrying the code and body but no message.
                        errMsg = errorResponse.errors?.get(0)?.message
                        if (!errMsg.isNullOrEmpty()) {
                            Resource.Failure(false, ex.code(), errorResponse, errMsg)
                        } else if (errorResponse.message.isNotEmpty()) {
                            Resource.Failure(
                                false, ex.code(), errorResponse, errorResponse.message
                            )
                        } else {
                            Resource.Failure(
                                false, ex.code(), errorResponse
                            )
                        }
                    } catch (e: Exception) {
                        Resource.Failure(false, ex.code(), errorResponse)
                    }
                } catch (e: Exception) {
                    // A body that cannot be parsed lands here and yields a Failure with neither
                    // code nor body.
                    SentryLogcatAdapter.e("----->", ex.toString())
                    Resource.Failure(false, null, null)
                }
            } else if (ex is SocketTimeoutException) {
                Resource.Failure(true, null, null)
            } else {
                SentryLogcatAdapter.e("------->", ex.toString())
                Resource.Failure(false, null, null)
            }
        }
    }

}
