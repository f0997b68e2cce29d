package com.fennetra.viewer.filetransfer.utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The failure of a REST call: the HTTP code (0 when none came back) and a message. */
data class APIError(val code: Int, val message: String?)

/**
 * A REST callback that reduces the answer to success, with the body as text, or failure, with an
 * APIError.
 */
abstract class ResponseCallback : Callback<Any> {
    abstract fun onResponseSuccess(`object`: String?)

    abstract fun onResponseFailure(error: APIError?)

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            onResponseSuccess(response.body()?.toString())
        } else {
            onResponseFailure(APIError(response.code(), response.message()))
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        onResponseFailure(APIError(0, t.message))
    }
}
