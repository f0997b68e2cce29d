package result

import com.fennetra.viewer.utils.retrofit.APIResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The outcome of one REST call handed to a callback: the status, the parsed body on success, and
 * an error message otherwise.
 */
class ApiResult(val status: APIResponse.Status?, val body: Any?, val error: Error) {

    class Error(val message: String?)

    companion object {
        /** Enqueues [call] and hands its outcome to [callback]; on Android Retrofit calls it on the main thread. */
        @Suppress("UNCHECKED_CAST")
        fun enqueue(call: Call<*>, callback: (ApiResult) -> Unit) {
            (call as Call<Any?>).enqueue(object : Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    if (response.isSuccessful) {
                        callback(ApiResult(APIResponse.Status.SUCCESS, response.body(), Error(null)))
                    } else {
                        val message = runCatching { response.errorBody()?.string() }.getOrNull()
                        callback(ApiResult(APIResponse.Status.ERROR, null, Error(message ?: response.message())))
                    }
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    callback(ApiResult(APIResponse.Status.EXCEPTION, null, Error(t.message)))
                }
            })
        }
    }
}
