package api

/**
 * The answer of one REST call under the generic name some callers use (ApiResponse<*>): the type
 * argument names the expected data and is not checked; the class is APIResponse.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias TypedApiResponse<T> = com.fennetra.viewer.utils.retrofit.APIResponse
