/*
 * Checks how SafeApiCall maps the outcome of its block to a Resource: a value, an HttpException
 * with a JSON body, a timeout and any other exception.
 */
package base

import app.gracesinspirationalcorner.android.network.Resource
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class SafeApiCallTest {
    /**
     * Builds a Retrofit error response with the given status and JSON body and throws it from
     * inside SafeApiCall, as a failed call would.
     */
    private fun httpError(code: Int, body: String): Resource<Unit> = runBlocking {
        SafeApiCall<Unit> { throw HttpException(Response.error<Unit>(code, ResponseBody.create(MediaType.get("application/json"), body))) }
    }

    @Test
    fun httpErrorsTakeTheFirstErrorsMessageThenTheMessage() {
        val first = httpError(422, """{"message":"Invalid.","errors":[{"message":"Too short."}]}""") as Resource.Failure
        // Traced: with the 422 body, errorMessage takes errors[0].message, "Too short.", while
        // errorBody keeps the top-level "Invalid."; the 401 body has no errors array, so its
        // top-level message is used.
        assertEquals(listOf(false, 422, "Too short."), listOf(first.isNetworkError, first.errorCode, first.errorMessage))
        assertEquals("Invalid.", first.errorBody?.message)
        assertEquals("Unauthenticated.", (httpError(401, """{"message":"Unauthenticated."}""") as Resource.Failure).errorMessage)
    }

    @Test
    fun timeOutsAreNetworkErrorsAndOtherFailuresCarryNothing() = runBlocking {
        assertEquals(Resource.Failure(true, null, null), SafeApiCall<Unit> { throw SocketTimeoutException() })
        assertEquals(Resource.Failure(false, null, null), SafeApiCall<Unit> { throw IllegalStateException() })
        assertEquals(Resource.Success(1), SafeApiCall { 1 })
    }
}
