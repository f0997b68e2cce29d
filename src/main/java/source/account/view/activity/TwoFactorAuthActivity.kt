/*
 * Runs the second step of sign-in, where the user enters a one-time code from SMS, email or an
 * authenticator app. onCreate reads the TwoFAData JSON from the intent, picks the TwoFAType from
 * its type string and sets up the prompt, the buttons and the resend timer. Verify and resend taps
 * both go to invokeValidateOrResendOTP, either directly or through RecaptchaVerifier, which
 * chooses one of four API variants. One LiveData observer then either updates the screen after a
 * resend, finishes login, or sends the user back to the login screen. isEmailOtp, twoFAData and
 * resendTimer are shared state that later calls read and change.
 */
package source.account.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import api.ApiResponse
import app.ui.binding.SignInFormBaseBinding
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.fileaccess.view.fragments.InputTextWatcher
import com.fennetra.viewer.account.captcha.RecaptchaVerifier
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import database.AppComponentProvider
import androidx.core.content.res.ResourcesCompat
import app.dialog2.EditorActionHandler
import login.LoginFlowListener
import util.AppUtils
import source.account.model.TwoFAData

/**
 * This activity composed by four different ways:
 * <p>
 * <li> 1. Verify using SMS.
 * <li> 2. Verify using E-mail.
 * <li> 3. From Google Authentication.
 * <li> 4. From trust device. </li>
 */
public class TwoFactorAuthActivity : LoginBaseActivity(), LoginFlowListener {
    /**
     * Null until onCreate maps the type string. Its enum name, for example "SMS", is sent to the
     * server as the otpType argument.
     */
    private var twoFAType: TwoFAType? = null
    /**
     * Sent as verifyOtpTypeStr when checking a code. resendOtpType, "2", is sent when asking for a
     * new code.
     */
    private val verifyOtpType: String = "1"
    /**
     * Parsed from the "2FA_DATA" extra in onCreate. Every later read of the masked contacts or the
     * encrypted credentials depends on that parse having run.
     */
    private lateinit var twoFAData : TwoFAData
    /**
     * Only one timer is ever held. startResendTimer cancels the old one before it creates a new
     * one.
     */
    private var resendTimer: TwoFactorAuthTimer? = null
    lateinit var binding: SignInFormBaseBinding
    /**
     * True for email-based types, or once the user switches to email. While it is false, a resend
     * from the footer or the third button is sent as "sms" instead of "email".
     */
    private var isEmailOtp: Boolean = false
    private val resendOtpType: String = "2"
    var isResendPending: Boolean = false
    /**
     * Read from the "THIRD_PARTY" extra. Together with twoFAData.isSSOLogin, it sends requests to
     * the SSO endpoint.
     */
    private var isFromThirdPartyApp = false
    /**
     * Set once in onCreate from the current uiMode. It picks the colour set used to restyle the
     * screen after a successful resend.
     */
    var onDayNightStateChanged : OnDayNightStateChanged? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.layout_sign_in_form_base)
        setupToolbar(binding!!.toolbarBinding.toolbar, getString(R.string.zd_two_fa))
        if (intent != null && intent.extras != null) {
            val gson = Gson()
            // The extra holds TwoFAData serialised as a JSON string, which Gson maps back into the
            // data class.
            val result = gson.fromJson(intent.extras!!.getString("2FA_DATA"), TwoFAData::class.java)
            twoFAData = result

            userName = twoFAData.userName
            binding!!.inputField.addTextChangedListener(otpTextWatcher)
            binding!!.inputField.setOnEditorActionListener(EditorActionHandler(this, 5))
            val type = twoFAData.type
            // The strings are compared without regard to case. "2FA SMS Enabled" gives SMS. Both
            // "2FA EMAIL Enabled" and the plain "2FA Enabled" give EMAIL and set isEmailOtp. Any
            // other value, including an unknown one, falls through to GOOGLE_AUTHENTICATOR.
            when {
                type.equals("2FA SMS Enabled", ignoreCase = true) -> {
                    twoFAType = TwoFAType.SMS
                }
                type.equals("2FA EMAIL Enabled", ignoreCase = true) -> {
                    isEmailOtp = true
                    twoFAType = TwoFAType.EMAIL
                }
                type.equals("2FA Enabled", ignoreCase = true) -> {
                    isEmailOtp = true
                    twoFAType = TwoFAType.EMAIL
                }
                else -> {
                    twoFAType = TwoFAType.GOOGLE_AUTHENTICATOR
                }
            }

            // The result is HTML: the localised prompt, a line break, then the masked phone or
            // email in bold. Only the SMS and EMAIL branches start the resend timer and show or
            // hide firstButton. The authenticator branch hides the resend controls instead.
            val mTextContent: String = when(twoFAType){
                TwoFAType.SMS->{
                    startResendTimer()
                    val phone = twoFAData.maskedPhoneNumber
                    binding!!.firstButton.visibility = View.VISIBLE
                    getString(R.string.zd_enter_code_sent_phone) + " <br> <b>$phone</b>"
                }
                TwoFAType.EMAIL->{
                    startResendTimer()
                    val email = twoFAData.maskedEmail
                    binding!!.firstButton.visibility = View.GONE
                    getString(R.string.zd_enter_code_sent_email) + " <br> <b>$email</b>"
                }
                TwoFAType.GOOGLE_AUTHENTICATOR-> {
                    binding?.apply {
                        subtitleText.visibility = View.VISIBLE
                        footerText.visibility = View.GONE
                        thirdButton.visibility = View.GONE
                        firstButton.visibility = View.GONE
                    }
                    getString(R.string.zd_open_your_2fa_app)
                }
                null -> ""
            }
            // Html.fromHtml turns the <br> and <b> tags into a line break and bold text.
            binding!!.titleText.text = Html.fromHtml(mTextContent)

            // Each button gets its own TwoFactorAuthClickListener built with a different integer.
            // The navigation button gets 0.
            binding!!.fourthButton.setOnClickListener(TwoFactorAuthClickListener(this, 2))
            binding!!.thirdButton.setOnClickListener(TwoFactorAuthClickListener(this, 3))
            binding!!.firstButton.setOnClickListener(TwoFactorAuthClickListener(this, 4))
            binding!!.secondButton.setOnClickListener(TwoFactorAuthClickListener(this, 5))
            binding!!.iconButton.setOnClickListener(TwoFactorAuthClickListener(this, 6))
            binding!!.buttonRow.setOnClickListener(TwoFactorAuthClickListener(this, 7))
            binding!!.inputField.requestFocus()
            // The keyboard call is posted 300 ms later on this thread's looper, after the
            // requestFocus above.
            Handler().postDelayed({ ViewerUtils.showKeyboard(this, binding!!.inputField) }, 300)
            // The submit button starts dimmed and unclickable until it is enabled again through
            // setVerifyButtonEnabled.
            setSubmitEnabled(false)

            // Masks out the night bits of uiMode. Only UI_MODE_NIGHT_NO maps to DAY, so an
            // undefined mode is styled as NIGHT.
            val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            onDayNightStateChanged = when (currentNightMode) {
                Configuration.UI_MODE_NIGHT_NO -> OnDayNightStateChanged.DAY // Night mode is not active, we're using the light theme
                Configuration.UI_MODE_NIGHT_YES -> OnDayNightStateChanged.NIGHT
                else -> OnDayNightStateChanged.NIGHT
            }

            // Marks the user as not logged in while the second factor is still pending.
            ViewerUtils.putBooleanPref("isLoggedIn", false)
        }
        binding!!.toolbarBinding.toolbar.setNavigationOnClickListener(TwoFactorAuthClickListener(this, 0))
        val bundle = intent?.extras!!
        isFromThirdPartyApp = bundle.getBoolean("THIRD_PARTY")
        ViewerUtils.writeDevLog("2FA Activity : mIsFromThirdPartyApp $isFromThirdPartyApp ")
        // Assigns this activity to the inherited listener field, so the LoginFlowListener
        // callbacks below are delivered here.
        listener = this
    }

    /**
     * Function to start resend timer for SMS and Email
     */
    private fun startResendTimer() {
        // Clears the footer's clickable flag before starting a new TwoFactorAuthTimer. Cancelling
        // first means repeated calls never leave two timers running.
        val resendTimerTxt = getString(R.string.zd_resend)
        binding!!.footerText.isClickable = false
        resendTimer?.cancel()
        resendTimer = TwoFactorAuthTimer(this, resendTimerTxt)
        resendTimer!!.start()
    }

    /**
     * Reads the trimmed code and sends it with verifyOtpType "1" and btnId 1. On a secure session
     * that is not an ARC device, the same arguments go through RecaptchaVerifier with an
     * OtpRequestCallback instead of straight to the request.
     */
    fun verifyOtp() {
        ViewerUtils.writeDevLog("verifying OTP.....")
        val otpText = binding!!.inputField.text.toString().trim()

        if (!ViewerUtils.isArcDevice(this) && ViewerUtils.isSecureSession(this)){
            RecaptchaVerifier(this, OtpRequestCallback(this, otpText, null, twoFAType.toString(), verifyOtpType, 1))
        }else{
            invokeValidateOrResendOTP(false, otpText, null, twoFAType.toString(), verifyOtpType, 1, null)
        }
    }


    /**
     * To init API request to verify, resendOTP, resendEmailOTP
     */
    fun invokeValidateOrResendOTP(isTrustedDeviceRequest: Boolean, otpText: String?, typeOfOtpEmail: String?,
                       otpType: String, verifyOtpTypeStr: String, btnId:Int, securityKey: String?) {
        ViewerUtils.writeDevLog("initAPICall: ----------")
        var otpTypeToSend = typeOfOtpEmail
        when (btnId) {
            // Switching to email turns on isEmailOtp for the rest of the session and stops the
            // running timer. It also retitles the screen with the masked email and shows a
            // resending label on the button.
            R.id.first_button -> {
                isEmailOtp = true
                resendTimer?.cancel()
                val email = getString(R.string.zd_enter_code_sent_email)
                val txt = "$email <br> <b>${twoFAData.maskedEmail}</b> "
                binding!!.titleText.text = Html.fromHtml(txt)
                binding!!.firstButton.setText(R.string.zd_resending)
            }

            // The value 1 is what verifyOtp passes. Only the verify button's label changes, to the
            // in-progress text.
            1 -> {
                binding!!.fourthButton.text = getString(R.string.zd_verify_in_progress)
            }
            // The footer and the third button both mark themselves as resending, so
            // resetButtonTexts can find them later. They also stop the timer and fall back to
            // "sms" unless the email channel is active.
            R.id.footer_text -> {
                binding!!.footerText.setText(R.string.zd_resending)
                resendTimer?.cancel()
                if (!isEmailOtp) {
                    otpTypeToSend = "sms"
                }
                binding!!.footerText.isClickable = false
            }
            R.id.third_button -> {
                binding!!.thirdButton.setText(R.string.zd_resending)
                resendTimer?.cancel()
                if (!isEmailOtp) {
                    otpTypeToSend = "sms"
                }
            }
        }
        // The encrypted credentials from the first login step are sent again with every verify or
        // resend request, together with this device's id and name.
        val isFromSSO = twoFAData.isSSOLogin
        val username = twoFAData.encryptedUserName
        val pwd = twoFAData.encryptedPassword
        val deviceId = ViewerUtils.getDeviceId(this)
        var deviceName = LoginBaseActivity.getDeviceName()
        ViewerUtils.writeDevLog("invokeValidateOrResendOTP: -------------- otptype: $otpTypeToSend mIsFromThirdPartyApp: $isFromThirdPartyApp isFromSSO: $isFromSSO ")
        val responseLiveData: LiveData<ApiResponse>
        // An SSO login or a third-party launch uses validateOrResendOtpSso, and other logins use
        // validateOrResendOtp, which also takes an extra null argument. Within each, a
        // trusted-device request uses the higher version string: "v3" instead of "v2", or "v5"
        // instead of "v4".
        if (isFromSSO || isFromThirdPartyApp) {
            ViewerUtils.writeDevLog("Calling validateOrResendOTP from SSO or Third Party APP: ----------")
            responseLiveData = if (isTrustedDeviceRequest) {
                AppUtils.enqueueToLiveData(
                    loginViewModel.apiService.validateOrResendOtpSso("v3", username, pwd, verifyOtpTypeStr, deviceId, deviceName, "4", otpText, otpTypeToSend, otpType, securityKey), loginViewModel)
            } else {
                AppUtils.enqueueToLiveData(
                    loginViewModel.apiService.validateOrResendOtpSso("v2", username, pwd, verifyOtpTypeStr, deviceId, deviceName, "4", otpText, otpTypeToSend, otpType, securityKey), loginViewModel)
            }
        } else {
            ViewerUtils.writeDevLog("Calling validateOrResendOTP..")
            responseLiveData = if (isTrustedDeviceRequest) {
                AppUtils.enqueueToLiveData(
                    loginViewModel.apiService.validateOrResendOtp("v5", username, pwd, null, verifyOtpTypeStr, deviceId, deviceName, "4", otpText, otpTypeToSend, otpType, securityKey), loginViewModel)
            } else {
                AppUtils.enqueueToLiveData(
                    loginViewModel.apiService.validateOrResendOtp("v4", username, pwd, null, verifyOtpTypeStr, deviceId, deviceName, "4", otpText, otpTypeToSend, otpType, securityKey), loginViewModel)
            }
        }
        // The LiveData is stored on the view model and observed with this activity as the
        // lifecycle owner. The standard LiveData rules then remove the observer when the activity
        // is destroyed.
        loginViewModel.responseLiveData = responseLiveData
        loginViewModel.responseLiveData?.observe(this, Observer { response: ApiResponse? ->
            binding!!.fourthButton.text = getString(R.string.zd_verify)
            // Each response first puts the verify label back. Branches that return early call
            // resetButtonTexts, except the successful-resend branch, which sets its own labels.
            when (response?.status) {
                APIResponse.Status.SUCCESS -> {
                    setProgressVisible(false)
                    val data = response!!.data as LoginObject?
                    if (data != null && data.code == 200) {
                        val gson = Gson()
                        val loginMessage: LoginMessage? = gson.fromJson((response.data as LoginObject?)?.message, LoginMessage::class.java)
                        ViewerUtils.writeDevLog("handle2FaResponse: Login message desc: " + loginMessage?.desc)
                        if (loginMessage?.desc == null) {
                            ViewerUtils.showToastMessage(this@TwoFactorAuthActivity, getString(R.string.failed_to_verify_code))
                            resetButtonTexts()
                            return@Observer
                        } else {
                            // The "Resent the" check comes before the "success" check. A resend
                            // reply updates the masked phone or email from the server and keeps
                            // the user on this screen. Any desc that matches neither is shown as a
                            // verification failure.
                            if (loginMessage.desc!!.contains("Resent the")) {
                                if (loginMessage.desc!!.contains("Resent the sms passcode")) {
                                    twoFAData.maskedPhoneNumber = loginMessage.maskPhoneNum.toString()
                                    val phone = twoFAData.maskedPhoneNumber
                                    val smsMsg = getString(R.string.zd_enter_code_sent_phone)
                                    val toUpdate = "$smsMsg <br> <b>$phone</b> "
                                    binding!!.titleText.text = Html.fromHtml(toUpdate)
                                } else if (loginMessage.desc!!.contains("Resent the email passcode")) {
                                    twoFAData.maskedEmail = loginMessage.maskEmail.toString()
                                    // When the server sends a user name with an email resend, it
                                    // is appended to the stored emails and saved as the "userName"
                                    // preference.
                                    if (loginMessage.userName != null) {
                                        ViewerUtils.appendEmail(this@TwoFactorAuthActivity, loginMessage.userName)
                                        ViewerUtils.putStringPref("userName", loginMessage.userName)
                                    }
                                    val email = twoFAData.maskedEmail
                                    val emailMsg = getString(R.string.zd_enter_code_sent_email)
                                    val toUpdate = "$emailMsg <br> <b>$email</b> "
                                    binding!!.titleText.text = Html.fromHtml(toUpdate)
                                }
                                // These lines make the code field editable and focused again and
                                // enable the third and fourth buttons. The footer stays
                                // unclickable while the new timer runs.
                                binding!!.footerText.isClickable = false
                                binding!!.inputField.isClickable = true
                                binding!!.inputField.isLongClickable = true
                                binding!!.inputField.isFocusable = true
                                binding!!.inputField.isFocusableInTouchMode = true
                                binding!!.inputField.requestFocus()
                                binding!!.thirdButton.isEnabled = true
                                binding!!.fourthButton.isEnabled = true

                                // Both colour sets restyle the same views and set the footer text
                                // back to the resend label. Only the colours and the secondary
                                // button's drawable differ between day and night.
                                if (onDayNightStateChanged == OnDayNightStateChanged.DAY) {
                                    binding!!.footerLayout.setBackgroundColor(resources.getColor(R.color.zdGreyWhite2))
                                    binding!!.footerText.setText(R.string.zd_resend)
                                    binding!!.footerText.setBackgroundColor(resources.getColor(R.color.white))
                                    binding!!.footerText.setTextColor(resources.getColor(R.color.color_grey_normal))
                                    binding!!.fourthButton.setBackgroundColor(resources.getColor(R.color.zdLightBlue))
                                    binding!!.secondButton.setTextColor(resources.getColor(R.color.secondaryBlueColor))
                                    binding!!.secondButton.background = ResourcesCompat.getDrawable(resources, R.drawable.white_bg_with_black_stroke, null)
                                    binding!!.thirdButton.setTextColor(resources.getColor(R.color.secondaryBlueColor))
                                } else {
                                    binding!!.footerLayout.setBackgroundColor(resources.getColor(R.color.zdGreyTransparent200))
                                    binding!!.footerText.setText(R.string.zd_resend)
                                    binding!!.footerText.setBackgroundColor(resources.getColor(R.color.secondaryDarkBackgroundColor))
                                    binding!!.footerText.setTextColor(resources.getColor(R.color.zdLightOrange))
                                    binding!!.fourthButton.setBackgroundColor(resources.getColor(R.color.zdYellow))
                                    binding!!.secondButton.setTextColor(resources.getColor(R.color.zdWhite200))
                                    binding!!.secondButton.background = ResourcesCompat.getDrawable(resources, R.drawable.white_bg_with_light_grey_stroke, null)
                                    binding!!.thirdButton.setTextColor(resources.getColor(R.color.zdLightBlue))
                                }
                                startResendTimer()
                                binding!!.inputField.requestFocus()
                                ViewerUtils.showKeyboard(this@TwoFactorAuthActivity, binding!!.inputField)
                                binding!!.thirdButton.setText(R.string.resend)
                                // Once the email channel is active, the "send by email" button
                                // stays hidden.
                                if (isEmailOtp) {
                                    binding!!.firstButton.visibility = View.GONE
                                }
                                ViewerUtils.showSnackbar(binding!!.root, R.string.zd_sent_sucess)
                                return@Observer
                            } else if (loginMessage.desc == "success") {
                                // Only a desc of exactly "success" finishes login.
                                // handleLoginSuccess receives the parsed message.
                                handleLoginSuccess(loginMessage)
                            } else {
                                ViewerUtils.showToastMessage(this@TwoFactorAuthActivity, getString(R.string.failed_to_verify_code))
                                resetButtonTexts()
                                return@Observer
                            }
                        }
                    } else {
                        // A reply that is not 200 takes the first entry of its errors list.
                        // checkNotNull throws IllegalStateException if that entry's description is
                        // null.
                        val errorMsg: String = checkNotNull((response.data as LoginObject?)?.errors!![0].description)
                        ViewerUtils.writeDevLog("2FA : handle2FaResponse: Login error message: $errorMsg")
                        handleLoginError(errorMsg)
                        resetButtonTexts()
                        return@Observer
                    }
                }
                APIResponse.Status.ERROR -> {
                    // The description comes from the first error in the failure. A null
                    // description skips both branches below, but button labels are still reset.
                    val str = response!!.failure.errors()[0].description
                    ViewerUtils.writeDevLog("2FA error message :  $str")
                    if (str != null) {
                        // An "IP blocked" error leaves progress visible and asks for the public
                        // IP. onPublicIpReceived then hides progress, shows the toast and returns
                        // to login.
                        if (str.contains("IP blocked")) {
                            requestRemoteIp()
                        } else {
                            setProgressVisible(false)
                            handleLoginError(str)
                        }
                    }
                    resetButtonTexts()
                }
                APIResponse.Status.FAILURE -> {
                    // A transport-level failure shows a toast for the HTTP status code and leaves
                    // the user on this screen to try again.
                    setProgressVisible(false)
                    ViewerUtils.showToast(this@TwoFactorAuthActivity, response!!.failure
                        .statusCode)
                    resetButtonTexts()
                }
                else -> {}
            }
        })
        // Progress is shown only after the request is queued and the observer is attached. Every
        // branch above except "IP blocked" hides it again.
        setProgressVisible(true)
    }

    /**
     * Stops the resend timer and clears the reference before the base class tears down.
     */
    override fun onDestroy() {
        resendTimer?.cancel()
        resendTimer = null
        super.onDestroy()
    }

    /**
     * Ends the "IP blocked" path: it hides progress, shows the blocked IP in a short toast and
     * returns to login without the 2FA flag.
     */
    override fun onPublicIpReceived(ipAddress: String?) {
        ViewerUtils.writeDevLog("2FA : remotePublicIP()")
        setProgressVisible(false)
        Toast.makeText(this, getString(R.string.ip_address_blocked, ipAddress), Toast.LENGTH_SHORT).show()
        navigateToLogin(false)
    }

    override fun onTwoFactorRequired(loginMessage: LoginMessage) {

    }

    /**
     * A confirmation returns the user to the login screen with isFrom2FA false.
     */
    override fun onConfirmed() {
        ViewerUtils.writeDevLog("2FA : onTrustedDeviceClick()")
        navigateToLogin(false)
    }

    /**
     * Cached remote-service records are deleted when a different user has signed in. This happens
     * before navigating home, so the new session does not see the previous user's entries.
     */
    override fun onLoginSuccess() {
        ViewerUtils.writeDevLog("Login Success")
        if (hasUserChanged()) {
            AppComponentProvider.getAppComponent(this).realmRepository.remoteServiceDao().delete()
        }
        navigateToHome()
    }


    override fun onLoginComplete(loginMessage: LoginMessage) {

    }

    override fun onConsentAgreed(strUserID: String?) {
        ViewerUtils.writeDevLog("onConsent Agreed in 2FA activity: ------")
    }

    override fun onConsentCancelled() {
        ViewerUtils.writeDevLog("onConsentCancelled in 2FA activity: ------")
    }

    /**
     * Matches the server's message exactly. "Invalid Passcode" keeps the user here with the
     * keyboard open. The two 2FA-status messages return to login with isFrom2FA true. Any other
     * text is shown as it is and returns to login with false.
     */
    private fun handleLoginError(errorMessage: String) {

        when (errorMessage) {
            "Invalid Passcode" -> {
                binding!!.inputField.requestFocus()
                ViewerUtils.showKeyboard(this, binding!!.inputField)
                ViewerUtils.showToast(this, R.string.invalid_2fa_passcode)
                return
            }
            "2FA not enabled for this account" -> {
                ViewerUtils.showToast(this, R.string.two_fa_disabled)
                navigateToLogin(true)
                return
            }
            "2FA Status has been changed." -> {
                ViewerUtils.showToast(this, R.string.two_fa_status_change)
                navigateToLogin(true)
                return
            }
            else -> {
                ViewerUtils.showToastMessage(this, errorMessage)
                navigateToLogin(false)
            }
        }
    }


    /**
     * Acts only when loginType is "sso", "login" or "signUp"; any other value does nothing. For
     * sso and login, it starts LoginActivity in a new, cleared task, so this screen cannot be
     * reached with Back. For signUp, it goes back and then finishes.
     */
    fun navigateToLogin(isFrom2FA: Boolean) {
        if ((loginType == "sso" || loginType == "login" || loginType == "signUp")) {
            if (loginType != "signUp") {
                ViewerUtils.writeDevLog("Navigate to Home Screen")
                val intent = Intent(this, LoginActivity::class.java)
                if (isFrom2FA) {
                    intent.putExtra("isFrom2FA", true)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            } else {
                this.onBackPressed()
                this.finish()
            }
        }
    }

    /**
     * Public entry to the private setSubmitEnabled.
     */
    fun setVerifyButtonEnabled(enabled: Boolean) = setSubmitEnabled(enabled)

    /**
     * A disabled button is shown at 40% opacity and ignores taps, but it stays visible.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        val v: View = binding!!.fourthButton
        if (enabled) {
            v.alpha = 1.0f
            v.isClickable = true
        } else {
            v.alpha = 0.4f
            v.isClickable = false
        }
    }


    /**
     * The watcher is built when the activity is created, and onCreate attaches it to the code
     * field.
     */
    private val otpTextWatcher = InputTextWatcher(this, 3)


    /**
     * Showing and hiding the divider acts as the progress indicator for a pending request.
     */
    private fun setProgressVisible(visible: Boolean) {
        if (visible) {
            binding!!.divider.visibility = View.VISIBLE
        } else {
            binding!!.divider.visibility = View.GONE
        }
    }

    /**
     * Needs a network connection, or it only shows a toast. The tapped view's id becomes btnId,
     * the channel starts as "email" and verifyOtpTypeStr is "2". The same reCAPTCHA rule as in
     * verifyOtp applies.
     */
    fun onResetCodeClick(v: View) {
        ViewerUtils.writeDevLog("resetCodeButtonClick: ----------")
        if (!ViewerUtils.isNetworkConnected(this)) {
            ViewerUtils.showToast(this, R.string.no_network)
            return
        }

        if (!ViewerUtils.isArcDevice(this) && ViewerUtils.isSecureSession(this)){
            RecaptchaVerifier(this, OtpRequestCallback(this, null, "email", twoFAType.toString(), resendOtpType, v.id))
        }else{
            invokeValidateOrResendOTP(false, null, "email", twoFAType.toString(), resendOtpType, v.id, null)
        }

    }

    /**
     * Reset the buttons text, after verification.
     */
    fun resetButtonTexts() {
        if (binding!!.thirdButton.text.toString() == getString(R.string.zd_resending)) {
            binding!!.thirdButton.text = getString(R.string.resend)
            startResendTimer()
        } else if (binding!!.firstButton.text.toString() == getString(R.string.zd_resending)) {
            binding!!.firstButton.visibility = View.GONE
            startResendTimer()
        }
        if (binding!!.footerText.text.toString() == getString(R.string.zd_resending)) {
            binding!!.footerText.setText(R.string.zd_resend_with_timer)
            startResendTimer()
        }
    }


    /**
     * The order of these values does not matter, because only their names are sent to the server.
     */
    enum class TwoFAType{
        SMS,
        EMAIL,
        GOOGLE_AUTHENTICATOR
    }

    /**
     * Captured once from the configuration. It is read only when the screen is restyled after a
     * resend.
     */
    enum class OnDayNightStateChanged {
        DAY,
        NIGHT
    }

    companion object{
        const val DEFAULT_CODE = 0
    }

}
