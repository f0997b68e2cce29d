/*
 * Turns a reCAPTCHA answer into the next step of one sign-in action. On success it first shows
 * that action's own loading view, then sends its request with the token. On failure it takes down
 * the progress views and shows a generic error toast.
 */
package source.account.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.utils.CaptchaListener
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Continues the action that LoginActivity.dispatchAction started once reCAPTCHA has answered:
 * a token goes with the request of actionType; a failure ends the action and says so.
 */
class RecaptchaCallback(
    private val actionType: String,
    private val activity: LoginActivity,
) : CaptchaListener {
    override fun onCaptchaSuccess(token: String) {
        KeyUtils.writeLog("$actionType -> Recaptcha success")
        // An actionType other than these four is logged as a success, but no request is sent.
        when (actionType) {
            "lookUpEmail" -> {
                // The email look-up shows a progress alert on the activity itself rather than a
                // fragment's loading view.
                activity.showAlert(activity, activity.getString(2131820674))
                activity.invokeLookUpEmailAPI(token)
            }
            "signUp" -> {
                activity.getSignUpFragment()?.setLoading(true)
                activity.invokeSignUpApi(token)
            }
            "sso" -> {
                activity.getSsoFragment()?.setProgressVisible(true)
                activity.invokeSSOLoginToken(token)
            }
            "login" -> {
                activity.getLoginFragment()?.setLoadingVisible(true)
                activity.invokeLoginAPI(token, true)
            }
        }
    }

    override fun onCaptchaFailure(reason: String?) {
        KeyUtils.writeLog("$actionType -> Recaptcha failed: $reason")
        // Both the progress and the loading view are hidden, so the error leaves neither one
        // showing.
        activity.hideProgress()
        activity.dismissLoading()
        ViewerUtils.showToast(activity, R.string.something_went_wrong)
    }
}
