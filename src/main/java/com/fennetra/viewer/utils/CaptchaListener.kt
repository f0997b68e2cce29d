package com.fennetra.viewer.utils

/** Receives the outcome of a reCAPTCHA check. */
interface CaptchaListener {
    /** token is the non-empty reCAPTCHA token that the request sends on. */
    fun onCaptchaSuccess(token: String)

    fun onCaptchaFailure(reason: String?)
}
