/*
 * A repository with no calls of its own beyond the inherited safeApiCall.
 */
package repository

import core.BaseRepository

class ProductDetailsRepository : BaseRepository()
