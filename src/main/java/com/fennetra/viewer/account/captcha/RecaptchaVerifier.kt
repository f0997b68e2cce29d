package com.fennetra.viewer.account.captcha

import android.app.Activity
import com.fennetra.viewer.utils.CaptchaListener

/**
 * STAND-IN. This build has no reCAPTCHA client: the tree holds no site key and no SafetyNet or
 * reCAPTCHA client set-up, so no token can be obtained. The stand-in reports a failure to the
 * listener at once, which lets the sign-in code run: the callers then handle it as a failed check.
 * TV devices, devices without the Play Store and silent requests skip reCAPTCHA and never get here.
 */
class RecaptchaVerifier(val activity: Activity, val listener: CaptchaListener) {
    init {
        listener.onCaptchaFailure("reCAPTCHA is not available in this build")
    }
}
