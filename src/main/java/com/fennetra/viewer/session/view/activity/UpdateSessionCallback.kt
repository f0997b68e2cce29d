/*
 * Retrofit callback that only logs the request outcome through the activity: the response body
 * text on success, or the failure's localized message.
 */
package com.fennetra.viewer.session.view.activity

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateSessionCallback(val activity: SessionActivity) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val responseBody = response.body() as ResponseBody?
        val message = "updateSessionErrorCodes onResponse : " + (responseBody?.string())
        activity.writeLog(message)
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        activity.writeLog("updateSessionErrorCodes onFailure : " + t.localizedMessage)
    }

}
