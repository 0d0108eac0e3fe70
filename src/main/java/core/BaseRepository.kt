/*
 * Base for repositories: safeApiCall wraps any suspending call into a Resource through
 * SafeApiCall.
 */
package core

import app.gracesinspirationalcorner.android.network.Resource
import base.SafeApiCall

abstract class BaseRepository {
    suspend fun <T> safeApiCall(call: suspend () -> T): Resource<T> = SafeApiCall(call)
}
