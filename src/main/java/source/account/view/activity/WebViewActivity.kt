/*
 * Shows the sign-in or SSO page in a WebView and runs the matching login request alongside it.
 * onCreate chooses the type from the intent extras, titles the toolbar and calls loadAuthPage.
 * loadAuthPage configures and loads the WebView, then starts either sign-in verification or SSO
 * login on the shared viewModel and observes the result. The activity installs itself as listener,
 * so the base class's login-flow callbacks (success, two-factor, password, consent, public IP) all
 * come back to the overrides below. Back and toolbar navigation cancel any pending ssoCall.
 */
package source.account.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import util.AppUtils
import app.ui.binding.WebPageBinding
import com.google.android.material.snackbar.Snackbar
import database.AppComponentProvider
import login.LoginFlowListener
import source.account.model.TwoFAData

class WebViewActivity : LoginBaseActivity(), LoginFlowListener {
    companion object {
        /** The request code of the sign-in page. */
        const val requestCode = 100

        /**
         * Where the SSO page of a token is (the token follows). Left null, it is read from
         * R.string.sso_token_page_url; tests set the stand-in's.
         */
        @JvmStatic
        @Volatile
        var ssoTokenPageUrl: String? = null
    }

    lateinit var binding: WebPageBinding
    /**
     * An empty string means not yet encrypted. The SSO path sets it, and onTwoFactorRequired fills
     * it only when it is still empty.
     */
    private var encryptedUserName = ""
    /**
     * This is filled only by onTwoFactorRequired, and only while it is empty.
     */
    private var appPassword = ""

    /**
     * This is set only when the intent has extras, and loadAuthPage reads it, so it must be
     * assigned before loadAuthPage runs.
     */
    lateinit var webViewType: WebViewType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.web_page)
        // Base-class handlers such as HandleUserTypeResponse call listener.onLoginSuccess(), so
        // pointing listener here routes them to this activity.
        listener = this
        AppUtils.sharedErrorHandler = this
        val intent = intent
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                // Only the exact value "sso" selects SSO. A missing or different value, for
                // example "SSO", falls to SIGN_IN.
                webViewType = if (extras.getString("webViewType") == "sso") {
                    WebViewType.SSO
                } else {
                    WebViewType.SIGN_IN
                }
                when (webViewType) {
                    WebViewType.SSO -> {
                        KeyUtils.writeLog("Webviewactivity: Handling SSO")
                        setupToolbar(binding.toolbar.toolbar, getString(R.string.sso_heading))
                        val userEmail = extras.getString("userEmail", "")
                        val singleUseToken = extras.getString("ssoToken", "")
                        // The extra defaults to "". With no token the activity closes without
                        // loading a page.
                        if (singleUseToken!!.isNotEmpty()) {
                            // The token is appended straight after the base with no separator, so
                            // any separator must already end the base string.
                            val url = (ssoTokenPageUrl ?: getString(R.string.sso_token_page_url)) + singleUseToken
                            // The url carries the single-use token, so it is not written to the log
                            KeyUtils.writeLog("Webviewactivity: Handling SSO url")
                            loadAuthPage(singleUseToken, url, userEmail!!)
                        } else {
                            finish()
                        }
                    }

                    WebViewType.SIGN_IN -> {
                        KeyUtils.writeLog("Webviewactivity: Handling Sign In")
                        setupToolbar(binding.toolbar.toolbar, getString(R.string.sign_in_sign_up))
                        val signUpToken = extras.getString("signUpToken", "")
                        val signUpUrl = extras.getString("signUpUrl", "")
                        KeyUtils.writeLog("Webviewactivity: Handling Sign In url $signUpUrl")
                        if (signUpToken!!.isNotEmpty()) {
                            // The sign-in path does not use the email, so an empty one is passed.
                            loadAuthPage(signUpToken, signUpUrl!!, "")
                        } else {
                            finish()
                        }
                    }
                }
            }
        }
        // The toolbar's back arrow cancels a live SSO call before closing. This mirrors
        // onBackPressed, except that signInVerifyData is not reset.
        binding.toolbar.toolbar.setNavigationOnClickListener {
            val call = viewModel.ssoCall
            if (call != null && !call.isCanceled)
                call.cancel()
            finish()
        }
    }


    /**
     * Error, consent and IP handlers also call this directly, so it runs for programmatic closes
     * as well as the back key.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        KeyUtils.writeLog("WebView Activity: onBackPressed() ")
        val model = viewModel
        val call = model.ssoCall
        if (call != null && !call.isCanceled) {
            call.cancel()
        }
        // Clearing the LiveData keeps a leftover result from reaching a later observer. The
        // sign-in observer skips null values.
        viewModel.signInVerifyData.value = null
    }

    fun loadAuthPage(token: String, url: String, userEmail: String) {
        KeyUtils.writeLog("Webviewactivity: Loading......")
        val view = binding.webView
        // Only the night bits of uiMode are compared, so darkening applies just when the system is
        // in night mode.
        val isWebViewNightModeEnabled = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        if (isWebViewNightModeEnabled) {
            // Algorithmic darkening is preferred and FORCE_DARK is the fallback. If neither
            // feature is supported, the page keeps its own colours.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(view.settings, true)
            } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(view.settings, WebSettingsCompat.FORCE_DARK_ON)
            }
        }
        binding.webView.webChromeClient = AlertAcceptingChromeClient()
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebPageViewClient(this)
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        binding.webView.loadUrl(url)
        binding.webView.requestFocus(View.FOCUS_DOWN)
        Snackbar.make(binding.root, getString(R.string.loading), Snackbar.LENGTH_LONG).show()

        // For sign-in, the token is verified by API while the page loads. SSO instead sends a
        // login request with the encrypted email.
        if (webViewType == WebViewType.SIGN_IN) {
            val dcList = KeyUtils.getDcList()
            viewModel.signInVerify(token, ViewerUtils.getDeviceName(this), ViewerUtils.getDeviceModelName(false), 4, dcList)
            KeyUtils.writeLog("WebView :Sign in Verify API invoked")
            // The observer is tied to this activity's lifecycle and is added each time
            // loadAuthPage runs.
            viewModel.signInVerifyData.observe(this) {
                if (it != null) {
                    KeyUtils.writeLog("WebView : handleSignInVerifyResponse Status --> ${it.status}")
                    hideProgress()
                    when (it.status) {
                        APIResponse.Status.SUCCESS -> {
                            val object1 = it.data as LoginObject?
                            if (object1 != null) {
                                handleLoginObjectResponse(object1, false)
                            }
                        }
                        APIResponse.Status.ERROR -> {
                            // Only the first error's description is used. It is null when the
                            // error list is empty.
                            val error = it.error.errors().firstOrNull()?.description
                            KeyUtils.writeLog("WebView : handleSignInVerifyResponse Error --> $error")
                            KeyUtils.putBooleanPref("isLoggedIn", false)
                            // A null description, or one containing "IP blocked", leaves the
                            // activity open with only the preference cleared and a log line.
                            if (error != null && !error.contains("IP blocked")) {
                                showLoginError(error)
                                KeyUtils.writeLog("WebView : closing activity..")
                                onBackPressed()
                                finish()
                            }
                        }
                        APIResponse.Status.EXCEPTION -> {
                            KeyUtils.writeLog("WebView : handleSignInVerifyResponse Exception --> ${it.error.code}")
                            KeyUtils.putBooleanPref("isLoggedIn", false)
                        }
                        else -> {
                        }
                    }
                    // Resetting the value marks the result as handled. The resulting null emission
                    // is skipped by the check above.
                    viewModel.signInVerifyData.value = null
                }
            }
        } else {
            // The plain email becomes userName, and the device id is the key for the encrypted
            // copy sent to ssoLogin.
            this.userName = userEmail
            encryptedUserName = mAesEncrypt.r(userEmail, ViewerUtils.getDeviceId(this))
            //Handling sso here
            viewModel.ssoLogin(token, encryptedUserName, ViewerUtils.getDeviceId(this), "4", deviceName, "0")
            viewModel.ssoLoginData.observe(this) {
                KeyUtils.writeLog("WebView :handleSSOResponse status : ${it.status}")
                when (it.status) {
                    APIResponse.Status.SUCCESS -> {
                        val object1 = it.data
                        handleLoginObjectResponse(object1 as LoginObject, false)
                    }
                    APIResponse.Status.ERROR -> {
                        val errors = it.error.errors()
                        if (errors != null && errors.isNotEmpty()) {
                            val error = errors[0].description
                            if (error != null) {
                                // The first two messages are matched whole, ignoring case. The
                                // last two are matched as case-sensitive substrings. For example,
                                // "IP blocked: x" calls requestRemoteIp, whose answer arrives in
                                // onPublicIpReceived.
                                if (error.equals("NON_SSO_USER", ignoreCase = true)) {
                                    Toast.makeText(this@WebViewActivity, getString(R.string.non_sso_user), Toast.LENGTH_SHORT).show()
                                } else if (error.equals("Invalid username", ignoreCase = true)) {
                                    Toast.makeText(this@WebViewActivity, getString(R.string.invalid_username), Toast.LENGTH_SHORT).show()
                                } else if (error.contains("Cancelled user")) {
                                    Toast.makeText(this@WebViewActivity, getString(R.string.cancelled_user), Toast.LENGTH_SHORT).show()
                                } else if (error.contains("IP blocked")) {
                                    requestRemoteIp()
                                } else
                                    Toast.makeText(this@WebViewActivity, error, Toast.LENGTH_SHORT).show()
                                // Every non-null description closes the activity, including the
                                // IP-blocked case, after its message or request.
                                finish()
                            }

                        }
                    }
                    APIResponse.Status.EXCEPTION -> {
                        // err_update_soon gets a titled dialog. Any other code is shown as a
                        // snackbar message.
                        if (it.error.code == R.string.err_update_soon) {
                            val originalMessage = getString(R.string.banOriginalmessage)
                            val contactSupport = getString(R.string.contact_support)
                            showTitledDialog(this, null, originalMessage, contactSupport)
                        } else ViewerUtils.showSnackbar(binding.root, it.error.code)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * When hasUserChanged() reports a different user, the cached LoginObject is deleted before
     * navigating home, so the next user does not get the previous user's stored login.
     */
    override fun onLoginSuccess() {
        KeyUtils.writeLog("WebView : Login Success")
        // Clear the cached login data when another user has signed in
        if (hasUserChanged()) {
            AppComponentProvider.getAppComponent(this).database.apiDao().deleteLoginObject()
        }
        navigateToHome()
    }

    override fun onConsentCancelled() {
        KeyUtils.writeLog("onConsentCancelled in Web activity: ------")
        onBackPressed()
        ViewerUtils.showToastMessage(this, getString(R.string.consent_cancelled))
    }

    /**
     * Fields already set during SSO are kept. Only empty values are filled from the message, so
     * the 2FA screen gets the same encrypted name that SSO sent.
     */
    override fun onTwoFactorRequired(loginMessage: LoginMessage) {
        val userName = loginMessage.userName.toString()
        if (encryptedUserName.isEmpty()) {
            encryptedUserName = mAesEncrypt.r(userName, ViewerUtils.getDeviceId(this))
        }
        if (appPassword.isEmpty()) {
            appPassword = loginMessage.appPassword.toString()
        }
        if (this.userName == null || this.userName?.isEmpty() == true) {
            this.userName = loginMessage.userName
        }
        val twoFAdata = TwoFAData(encryptedUserName, appPassword, loginMessage.maskEmail.orEmpty(), loginMessage.maskPhoneNum.orEmpty(), loginMessage.desc.orEmpty(), false, this.userName.orEmpty())
        KeyUtils.writeLog("-----Navigate to 2FA Screen from WebView Activity------")
        navigateToTwoFactorAuth(twoFAdata, true)
    }

    /**
     * The login screen is started in a fresh task that clears this one, with isFromWebView set so
     * LoginActivity can tell where it came from. The error is shown before this activity finishes.
     */
    override fun onPasswordRequired(message: LoginMessage?) {
        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.putExtra("isFromWebView", true)
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(loginIntent)
        showLoginError(getString(R.string.remote_pc_error_login_failed))
        finish()
    }

    /**
     * Closing goes through onBackPressed so any pending SSO call is cancelled and signInVerifyData
     * is cleared.
     */
    override fun onConfirmed() {
        KeyUtils.writeLog("WebView Activity: onTrustedDeviceClick()")
        onBackPressed()
        finish()
    }

    /**
     * The blocked address is put into the toast text. The activity then closes the same way as the
     * other error paths.
     */
    override fun onPublicIpReceived(ipAddress: String?) {
        KeyUtils.writeLog("WebView Activity: remotePublicIP()")
        hideProgress()
        Toast.makeText(this, getString(R.string.ip_blocked, ipAddress), Toast.LENGTH_SHORT).show()
        onBackPressed()
        finish()
    }

    /**
     * Agreeing only writes a log line here. The flow is left to continue elsewhere.
     */
    override fun onConsentAgreed(consentMessage: String?) {
        KeyUtils.writeLog("onConsentAgreed in Web View activity: ------")
    }
}
