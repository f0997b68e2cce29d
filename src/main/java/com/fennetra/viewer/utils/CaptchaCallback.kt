package com.fennetra.viewer.utils

import android.util.Log
import androidx.databinding.f_2
import captcha.CaptchaResponse
import com.google.android.gms.common.api.ApiException
import com.fennetra.viewer.filetransfer.utils.DelegatingCallbacks
import app.safetynet.SafetyNetResult
import tasks.ChatDialog
import tasks.ChatInputWatcher
import tasks.TaskCallback

/**
 * Captcha callbacks that pass the result of the Captcha process on to the captcha listener
 */
class CaptchaCallback(val host: DelegatingCallbacks) : ChatDialog,
    TaskCallback, ChatInputWatcher<CaptchaResponse> {

    /**
     * Cancel callback provide no arguments
     */
    override fun onCancel() {
        // A cancel reaches the listener as a failure with an empty reason. host.target must be a
        // CaptchaListener in every callback, or the cast throws.
        logDebug("CAPTCHA -> Cancel listener called","e")
        (host.target as CaptchaListener).onCaptchaFailure("")
    }

    /**
     * SuccessListener is called in the Captcha workflow to output the token generated
     * or the success response
     */
    override fun onSuccess(response: CaptchaResponse) {
        // This cast throws if the result is not a SafetyNetResult.
        val result = response.result as SafetyNetResult
        val captchaToken: String? = result.attestation?.token

        logDebug("CAPTCHA -> Captcha success token","e")

        // A null or empty token counts as failure, so onCaptchaSuccess only receives a non-empty
        // token.
        when {
            captchaToken.isNullOrEmpty() -> (host.target as CaptchaListener).onCaptchaFailure("")
            else -> (host.target as CaptchaListener).onCaptchaSuccess(captchaToken)
        }
    }

    /**
     * onFailure is called in the Captcha workflow to output the exception if the workflow fails
     * Get the status code from the Captcha exception returned
     */
    override fun onFailure(e: Exception) {
        e.printStackTrace()
        Log.e("e", "Failure : $Unit")
        // ApiException failures pass the status code converted by f_2.h. Other exceptions pass
        // their message, which may be null.
        if (e is ApiException) {
            val statusCode = e.statusCode
            logDebug("CAPTCHA -> Failure code = ${f_2.h(statusCode)}","e")
            (host.target as CaptchaListener).onCaptchaFailure(f_2.h(statusCode))
        } else {
            logDebug("CAPTCHA -> Failure Unknown type error","e")
            (host.target as CaptchaListener).onCaptchaFailure(e.message)
        }
    }
}
