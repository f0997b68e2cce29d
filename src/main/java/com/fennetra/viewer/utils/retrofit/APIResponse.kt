package com.fennetra.viewer.utils.retrofit

import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.Error
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The outcome of one REST call as the screens observe it: [status], the parsed answer in [data]
 * and, when the call failed, the details in [error]. api.ApiResponse, network.ApiResponse and
 * result.ApiResult are this class.
 */
class APIResponse {

    enum class Status { SUCCESS, ERROR, EXCEPTION, BUSINESS_ERROR, FAILURE, LOADING }

    var status: Status? = null
    var data: Any? = null
    var error = ErrorInfo()

    /** [data], as some callers name it. */
    val body: Any? get() = data

    /** [error], as some callers name it. */
    val failure: ErrorInfo get() = error

    class ErrorInfo {
        /** The errors the service answered (ERROR, BUSINESS_ERROR). */
        var errors: List<Error> = emptyList()

        /**
         * A string resource to show when the call failed without an answer (EXCEPTION, FAILURE).
         * Callers also read it as code, messageId, messageRes and statusCode.
         */
        var message: Int = 0

        /** The exception of a failed call. */
        var e: Throwable? = null

        fun errors(): List<Error> = errors

        fun errorList(): List<Error> = errors

        val code: Int get() = message
        val messageId: Int get() = message
        val messageRes: Int get() = message
        val statusCode: Int get() = message
    }

    /** The service's error answer: {"status": "error", "code": ..., "errors": [{"description": ...}]}. */
    private class ErrorAnswer(val errors: List<Error>? = null)

    companion object {
        /** The "errors" of a failed call's answer; none when the answer is not the service's error shape. */
        private fun serviceErrors(response: Response<*>): List<Error> = try {
            response.errorBody()?.charStream()?.use { Gson().fromJson(it, ErrorAnswer::class.java)?.errors }.orEmpty()
        } catch (e: JsonParseException) {
            emptyList()
        }

        /** Enqueues [call] and hands its outcome to [callback]; on Android Retrofit calls it on the main thread. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun enqueue(call: Call<*>, callback: (APIResponse) -> Unit) {
            (call as Call<Any?>).enqueue(object : Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    val result = APIResponse()
                    if (response.isSuccessful) {
                        result.status = Status.SUCCESS
                        result.data = response.body()
                    } else {
                        result.status = Status.ERROR
                        result.error.message = R.string.something_went_wrong
                        result.error.errors = serviceErrors(response)
                    }
                    callback(result)
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    val result = APIResponse()
                    result.status = Status.EXCEPTION
                    result.error.message = R.string.something_went_wrong
                    result.error.e = t
                    callback(result)
                }
            })
        }
    }
}
