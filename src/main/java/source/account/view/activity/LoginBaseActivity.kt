/*
 * Drives the shared login flow for the login screens that subclass it. A server response is parsed
 * into a LoginMessage, and its desc text picks the next step: an alert, two-factor, password, the
 * consent dialog or success. On success the session is saved and the user type is fetched, and
 * that result is checked against the stored ssoLogin flag and the paid-subscription state before
 * listener.onLoginSuccess is called. State travels through KeyUtils preferences, the
 * activity-scoped LoginViewModel and the loginMessage field. viewModel is set in onCreate, and
 * listener must be assigned by the subclass before any response handler runs.
 */
package source.account.view.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import api.ApiClient
import api.ApiResponse
import app.base.BaseActivity
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.account.model.UserPreferences
import com.fennetra.viewer.account.model.UserTypeResponse
import com.fennetra.viewer.account.utils.AesEncrypt
import com.fennetra.viewer.session.view.activity.FunctionObserver
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.ClickableLinkSpan
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.retrofit.APIResponse.Status
import app.events.EventRelay
import app.ui.listeners.SwitchingClickListener
import login.LoginFlowListener
import source.account.model.TwoFAData
import source.account.view.ConsentScreenDialog
import source.account.viewmodel.LoginViewModel
import source.home.view.activity.HomeActivity
import tasks.DelayedTask
import util.AppUtils

abstract class LoginBaseActivity : BaseActivity() {

    companion object {
        const val STATE_NONE = 0

        @JvmStatic
        fun getDeviceName(): String {
            // Strips every character that is not an ASCII letter, digit or underscore, so a model
            // name like "Model X-2 (A)" becomes "ModelX2A"; a name left empty falls back to
            // "Android".
            val name = Regex("([^a-zA-Z_0-9]|\\s)+").replace(ViewerUtils.getDeviceModelName(false), "")
            return if (name.isEmpty()) "Android" else name
        }

        @JvmStatic
        fun hasUserChanged(): Boolean {
            val lastLoggedInUserName = KeyUtils.read("previousLoggedUserName", null)
            val loggedInUserName = KeyUtils.read("userName", null)
            // Returns true only when both the previous and the current stored user names exist and
            // differ; if either is missing, as on a first login, no change is reported.
            if (lastLoggedInUserName != null && loggedInUserName != null) {
                if (lastLoggedInUserName != loggedInUserName) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Obtained in onCreate; reading it, or loginViewModel, before then throws because it is
     * lateinit.
     */
    lateinit var viewModel: LoginViewModel
    /**
     * Set by handleLoginObjectResponse from each parsed response; reading it before the first
     * response throws.
     */
    lateinit var loginMessage: LoginMessage
    var userName: String? = null
    @get:JvmName("deviceNameValue")
    var deviceName: String? = null
    /**
     * Must be assigned by the subclass before any response handler runs, since the handlers call
     * it directly.
     */
    lateinit var listener: LoginFlowListener
    val loginViewModel: LoginViewModel
        get() = viewModel
    lateinit var mAesEncrypt: AesEncrypt
    var consentPending = false
    /**
     * Holds the delayed DelayedTask; each place here that schedules it first clears all pending
     * callbacks, so at most one is queued from this code.
     */
    val handler = Handler()


    var email: String? = ""

    var password = ""
    var confirmPassword = ""
    var loginType = "login"
    var proxyTopic = ""
    var accessToken = ""

    @JvmName("listenerOf")
    fun getListener(): LoginFlowListener = listener

    /** Hides what shows a request in progress; here the loading alert of showAlert. */
    open fun hideProgress() {
        dismissLoading()
    }

    /** Keeps the tokens of a new account for the requests that follow. */
    fun saveUserToken(accessToken: String?, proxyTopic: String?) {
        KeyUtils.putStringPref("accessToken", accessToken)
        KeyUtils.putStringPref("proxyTopic", proxyTopic)
    }

    fun dismissConsentDialog() {
        // Clearing every pending callback also cancels the delayed task scheduled with the consent
        // dialog; the dialog is found by the same "ConsentDialog" tag used when it is shown.
        handler.removeCallbacksAndMessages(null)
        (supportFragmentManager.findFragmentByTag("ConsentDialog") as? DialogFragment)?.dismiss()
    }

    fun showLoginError(errorMsg: String) {
        // Keys are matched as substrings in insertion order and the first hit wins, so "Passcode
        // generation failed" maps to passcode_generation_failed rather than to the later, broader
        // "generation failed" key.
        val errorToasts = mapOf(
            "Canceled User" to R.string.sign_in_cancelled,
            "Error: cancelled User" to R.string.sign_in_cancelled,
            "Invalid access" to R.string.invalid_credentials_message,
            "Invalid username or" to R.string.invalid_credentials_message,
            "Email cannot" to R.string.email_cannot_be_empty,
            "Password cannot" to R.string.settings_settings_password_valid_criteria,
            "Email exist" to R.string.already_signed_with_email,
            "Enter valid email" to R.string.enter_valid_email,
            "Invalid login attempts" to R.string.sign_in_limit_exceeded_message,
            "Passcode generation failed" to R.string.passcode_generation_failed,
            "Parent account free trail expired" to R.string.upgrade_subuser_free_trial_info,
            "Parent account suspended" to R.string.parent_account_suspended,
            "generation failed" to R.string.retry_later_resend_pass_code,
            "resend failed" to R.string.retry_later_resend_pass_code,
            "SSO_USER" to R.string.sso_error,
        )
        val entry = errorToasts.entries.firstOrNull { errorMsg.contains(it.key) }
        if (entry != null) {
            Toast.makeText(this, getString(entry.value), Toast.LENGTH_SHORT).show()
        } else if (errorMsg.contains("IP blocked")) {
            // Reached only when no mapped key matched; no toast is shown, and the remote IP
            // request takes over instead.
            requestRemoteIp()
        } else {
            // Any unrecognised message is shown as the raw server text.
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    fun handleLoginObjectResponse(loginObject: LoginObject, isSignInFromGoogle: Boolean) {
        // The message field is itself a JSON string; it is parsed into the loginMessage field that
        // later steps read.
        loginMessage = Gson().fromJson(loginObject.message, LoginMessage::class.java) as LoginMessage
        if (loginMessage.desc == null) {
            KeyUtils.writeLog("handleLoginObjectResponse: SOMETHING WENT WRONG")
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                .show()
        } else {
            val desc = loginMessage.desc!!
            KeyUtils.writeLog("Login -> Response  Desc = $desc")
            // Branches are tried top to bottom, and all but "success" match substrings, so a desc
            // holding several markers takes the first listed one; "success" must match exactly, so
            // "login success" falls through to the generic error toast.
            when {
                desc.contains("DISPLAY_TRUSTED_DEVICE_INFO") -> {
                    ViewerUtils.hideKeyboard(this, currentFocus)
                    showAlertDialog(100)
                }
                desc.contains("2FA EMAIL Enabled") || desc.contains("2FA SMS Enabled") || desc.contains(
                    "2FA Google Authenticator",
                ) -> {
                    KeyUtils.writeLog("Login -> handleLoginObjectResponse: 2 fa enabled----")
                    onTwoFactorRequired(loginMessage)
                }
                desc.contains("2FA Pref Enabled") -> showAlertDialog(101)
                desc == "success" -> handleLoginSuccess(loginMessage)
                desc.contains("PASSWORD_REQUIRED") -> {
                    // The user name is stored before the listener runs, so it is already saved
                    // when the password step takes over.
                    KeyUtils.putStringPref("userName", loginMessage.userName)
                    listener.onPasswordRequired(loginMessage)
                }
                desc.contains("Signup_Cancelled") -> listener.onSignupCancelled()
                desc.contains("PROCEED_TO_USER_CONSENT") -> {
                    KeyUtils.writeLog("Login -> isSignInFromGoogle ? $isSignInFromGoogle")
                    // When isSignInFromGoogle is false this branch does nothing: no dialog and no
                    // toast.
                    if (isSignInFromGoogle) {
                        val consentToken = loginMessage.consentToken
                        consentPending = false
                        // Resets the consent state in the view model and hands it the consent
                        // token before the dialog is shown.
                        viewModel.apply {
                            showConsentScreen.value = false
                            consentMessage.value = ""
                            this.consentToken = consentToken
                        }
                        ConsentScreenDialog().apply {
                            setEmail(KeyUtils.read("userName", ""))
                        }.show(supportFragmentManager, "ConsentDialog")
                        // Restarts the delayed task so its 300000 ms (five minute) countdown
                        // begins when the dialog appears; dismissConsentDialog cancels it.
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(DelayedTask(this, 3), 300000)
                    }
                }
                else -> Toast.makeText(
                    this,
                    getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    fun handleLoginSuccess(loginMessage: LoginMessage) {
        val proxyTopic = loginMessage.proxyTopic
        with(loginMessage) {
            // A sub user whose accountStatus is "P", in any case, only sees alert 102; the method
            // returns before anything is saved or requested.
            if (userType.equals("Sub User", true)) {
                if (accountStatus != null && accountStatus.equals("P", true)) {
                    showAlertDialog(102)
                    return
                }
            }
        }
        // proxyTopic is required; without it nothing is saved and a generic error toast is shown.
        if (proxyTopic != null) {
            KeyUtils.writeLog("LOGIN -> SUCCESS")
            ViewerUtils.hideKeyboard(this, currentFocus)
            // Super Admin accounts skip reading userPreferences, so their ssoLogin and comp_pref
            // values stay as they were.
            if (!loginMessage.userType.equals("Super Admin", true)) {
                val userPreferences = Gson().fromJson(
                    loginMessage.userPreferences,
                    UserPreferences::class.java,
                ) as UserPreferences?
                userPreferences?.let {
                    KeyUtils.putBooleanPref(
                        "ssoLogin",
                        userPreferences.ssoFlag!!,
                    )
                    // comp_pref is written only for a non-null, non-empty compPref; otherwise any
                    // earlier value remains.
                    if (!"".equals(
                            userPreferences.compPref,
                            true,
                        ) && userPreferences.compPref != null
                    ) {
                        KeyUtils.putStringPref(
                            "comp_pref",
                            userPreferences.compPref!!,

                            )
                    }
                }
            }
            // A user name already held by the screen takes priority; the server's name is used
            // only when the field is null or empty.
            if (userName == null || userName!!.isEmpty()) userName = loginMessage.userName
            KeyUtils.saveLoginInfo(loginMessage, userName, deviceName)
            userName?.let { KeyUtils.appendEmail(this, it) }
            // Login info is saved before this request, and the flow continues asynchronously
            // through the observer set up in invokeUserTypeRequest.
            invokeUserTypeRequest(loginMessage.accessToken, loginMessage.proxyTopic)
            return
        }
        KeyUtils.writeLog("LOGIN -> Error, proxy topic is null/empty")
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }

    fun handleUserTypeResponse(response: ApiResponse) {
        KeyUtils.writeLog(" handleUserTypeResponse " + response.status)
        when (response.status) {
            Status.SUCCESS -> {
                if (response.data != null) {
                    // The ssoLogin flag is read before and after saveUserSession so that a change
                    // made by the new session can be detected.
                    val ssoLogin = KeyUtils.getBooleanPref("ssoLogin")
                    KeyUtils.saveUserSession(response.data as UserTypeResponse)
                    val ssoLoginUpdated = KeyUtils.getBooleanPref("ssoLogin")
                    when {
                        // If the flag flipped in either direction, the login stops here with a
                        // prompt to use SSO, and onLoginSuccess is not called.
                        !ssoLogin && ssoLoginUpdated -> {
                            refreshUi()
                            Toast.makeText(this, getString(R.string.please_log_in_using_sso), Toast.LENGTH_SHORT).show()
                        }
                        ssoLogin && !ssoLoginUpdated -> {
                            refreshUi()
                            Toast.makeText(this, getString(R.string.please_log_in_using_sso), Toast.LENGTH_SHORT).show()
                        }
                        "NO".equals(KeyUtils.read("paidSubscription", null), true) -> {
                            // An unpaid account ("NO", in any case) triggers a verifyUserType
                            // request with the saved topic and token instead of finishing the
                            // login here.
                            val model = viewModel
                            model.verifyUserTypeLiveData = AppUtils.enqueueToLiveData(
                                model.repository.verifyUserType(
                                    KeyUtils.getSavedProxyTopic(),
                                    KeyUtils.getSavedAccessToken(),
                                ),
                                model,
                            )
                            val userTypeLiveData = viewModel.verifyUserTypeLiveData
                            userTypeLiveData?.observe(this, FunctionObserver(5, HandleUserTypeResponse(this)))
                        }
                        else -> {
                            // Only this branch reports success to the listener.
                            refreshUi()
                            listener.onLoginSuccess()
                        }
                    }
                } else {
                    refreshUi()
                    ViewerUtils.showToast(this, getString(R.string.something_went_wrong))
                    // With no data, the stored logged-in flag is cleared.
                    KeyUtils.putBooleanPref("isLoggedIn", false)
                }
            }
            Status.ERROR -> {
                // Only the first entry of the error list is used.
                val errorMsg = response.error.errorList()[0]!!.description
                KeyUtils.writeLog("handleUserTypeResponse error message --> $errorMsg")
                if (errorMsg != null) {
                    if (errorMsg.contains("IP blocked")) {
                        requestRemoteIp()
                        refreshUi()
                    } else {
                        refreshUi()
                        // An inactive-token error is shown as the invalid-credentials message;
                        // other errors show the server text.
                        if (errorMsg.contains("Error: No such Active Token Found")) {
                            ViewerUtils.showToast(this, resources.getString(R.string.invalid_credentials_message))
                        } else {
                            ViewerUtils.showToast(this, errorMsg)
                        }
                    }
                }
                // Runs whether or not a description was present, so every error result leaves
                // isLoggedIn false.
                KeyUtils.putBooleanPref("isLoggedIn", false)
            }
            // A LOADING status is treated like a failure: the UI is refreshed, the error's message
            // is shown and isLoggedIn is cleared.
            Status.LOADING -> {
                refreshUi()
                ViewerUtils.showStatusMessage(this, response.error.message)
                KeyUtils.putBooleanPref("isLoggedIn", false)
            }
            else -> {}
        }
    }

    fun requestRemoteIp() {
        // Asynchronous request; its result is delivered to an EventRelay bound to this activity.
        ApiClient.getService().getRemoteIp("https://ip.vendor.example/api/getRemoteIP")
            .enqueue(EventRelay(this))
    }

    abstract fun onTwoFactorRequired(loginMessage: LoginMessage)

    fun invokeUserTypeRequest(accessToken: String?, proxyTopic: String?) {
        val model = viewModel
        // Each call replaces userTypeLiveData with a new request and observes it with this
        // activity as lifecycle owner, so delivery stops once the activity is destroyed.
        model.userTypeLiveData = AppUtils.enqueueToLiveData(model.repository.getUserType(accessToken, proxyTopic), model)
        KeyUtils.writeLog("Login Success.  handleUserTypeResponse calling ")
        viewModel.userTypeLiveData
            ?.observe(this, FunctionObserver(5, InvokeUserTypeRequest(this)))
    }

    fun navigateToTwoFactorAuth(authObject: TwoFAData, isNewBillingEnabled: Boolean) {
        KeyUtils.writeLog("Navigate to 2FA screen")
        // TwoFAData travels as a JSON string under "2FA_DATA", with the flag under "THIRD_PARTY",
        // and the receiving screen must read these keys; this activity is not finished, so back
        // returns here.
        val json = Gson().toJson(authObject, TwoFAData::class.java)
        startActivity(Intent(this, TwoFactorAuthActivity::class.java).apply {
            putExtra("2FA_DATA", json)
            putExtra("THIRD_PARTY", isNewBillingEnabled)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scopes the model to this activity, so it outlives configuration
        // changes.
        viewModel =
            ViewModelProvider(this).get(LoginViewModel::class.java)
        mAesEncrypt = AesEncrypt()
        // Any observer this activity already holds is dropped, so only the one added below
        // receives showConsentScreen.
        viewModel.showConsentScreen.removeObservers(this)
        handler.removeCallbacksAndMessages(null)
        // The delayed task runs 300000 ms (five minutes) after creation unless it is cleared or
        // rescheduled.
        handler.postDelayed(DelayedTask(this, 3), 300000)
        viewModel.showConsentScreen.observe(this, FunctionObserver(5, ConsentScreenObserver(this)))
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy keeps the delayed task from running after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun navigateToHome() {
        KeyUtils.writeLog("Navigate to Home Screen")
        val intent = Intent(this, HomeActivity::class.java)
        // The launch intent's extras are copied onto the home intent.
        intent.replaceExtras(getIntent())
        // Clearing the task removes the login screens from the back stack, and finish also closes
        // this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    // alertCode 100: trusted device, 101: sub user 2FA enabled, 102: sub user trial expired
    fun showAlertDialog(alertCode: Int) {
        // Codes other than 100, 101 and 102 show the layout's own default title and message.
        val alertDialog = AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
        val dialogView = layoutInflater.inflate(R.layout.custom_alertdialog, null)
        // Inflated with no parent, so the dialog supplies the layout parameters; the !! throws if
        // the layout lacks either view.
        val titleTextView = dialogView.findViewById<TextView>(R.id.alert_title_text_view)!!
        val messageTextView = dialogView.findViewById<TextView>(R.id.alert_message_text_view)!!
        when (alertCode) {
            100 -> {
                KeyUtils.writeLog("Trusted Device alert displayed ")
                titleTextView.setText(R.string.trusted_device_alert_title)
                messageTextView.setText(R.string.trusted_device_alert_message)
            }
            101 -> {
                KeyUtils.writeLog("Sub User 2FA enabled alert displayed ")
                titleTextView.setText(R.string.subuser_2fa_alert_title)
                messageTextView.setText(R.string.subuser_2fa_alert_message)
                messageTextView.apply {
                    isClickable = true
                    setLinksClickable(true)
                    movementMethod = LinkMovementMethod.getInstance()
                    val spannable =
                        SpannableString(text)
                    // Only URL spans already present in the string resource's text are rewritten;
                    // text without links is set back unchanged.
                    val originalSpans = spannable.getSpans(
                        0,
                        spannable.length,
                        URLSpan::class.java,
                    )
                    for (span in originalSpans) {
                        val start = spannable.getSpanStart(span)
                        val end = spannable.getSpanEnd(span)
                        spannable.removeSpan(span)
                        // Each URL span is replaced by a ClickableLinkSpan over the same range, so
                        // a tap opens the address through ViewerUtils.openUrl instead of the
                        // default link handling.
                        spannable.setSpan(
                            ClickableLinkSpan({ ViewerUtils.openUrl(this@LoginBaseActivity, span.url) }, this@LoginBaseActivity),
                            start,
                            end,
                            0,
                        )
                    }
                    text = spannable
                }
            }
            102 -> {
                KeyUtils.writeLog("Sub User Trail expired alert displayed ")
                // Alert 102 has no title.
                titleTextView.visibility = View.GONE
                messageTextView.setText(R.string.subuser_trail_expired)
            }
        }
        alertDialog.setView(dialogView)
        // No listener is passed here; the button's click handling is set after show below.
        alertDialog.setPositiveButton(R.string.ok, null)
        alertDialog.create().apply {
            // show must come first because getButton returns null until the dialog is shown.
            show()
            // The dialog cannot be dismissed by back or by an outside tap, only through its
            // button.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            getButton(AlertDialog.BUTTON_POSITIVE).textSize = 18f
            getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(resources.getColor(R.color.colorTextGreen))
            getButton(AlertDialog.BUTTON_POSITIVE).requestFocus()
            // Setting the listener directly on the button replaces the dialog's own handler, so
            // closing the dialog on OK depends on SwitchingClickListener.
            getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(SwitchingClickListener(7, this@LoginBaseActivity, this))
        }
    }
}
