package source.account.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.utils.CaptchaListener
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Sends the verify or resend request of the two-factor screen once reCAPTCHA has answered; the
 * token goes with it as the security key.
 */
class OtpRequestCallback(
    private val activity: TwoFactorAuthActivity,
    private val otpText: String?,
    private val typeOfOtpEmail: String?,
    private val otpType: String,
    private val verifyOtpTypeStr: String,
    private val btnId: Int,
) : CaptchaListener {
    override fun onCaptchaSuccess(token: String) {
        activity.invokeValidateOrResendOTP(true, otpText, typeOfOtpEmail, otpType, verifyOtpTypeStr, btnId, token)
    }

    override fun onCaptchaFailure(reason: String?) {
        KeyUtils.writeLog("2FA -> Recaptcha failed: $reason")
        ViewerUtils.showToast(activity, R.string.something_went_wrong)
    }
}
