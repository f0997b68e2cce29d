/*
 * Runs a password-reset request screen: it checks the typed email, encrypts the user name with the
 * device ID and asks LoginViewModel for a validate-token result, then turns that result into a
 * dialog or a toast. onCreate wires the binding, toolbar, input field and submit button, and fills
 * the field from the stored lookUpEmail preference. invokeForgotPassword sends the request, and
 * isLoading, changed through setLoading, both guards it and switches the loader views. Portrait
 * enables the binding and landscape disables it, both at creation and on each configuration
 * change.
 */
package source.account.view.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.account.utils.AesEncrypt
import com.fennetra.viewer.dialog.SingleButtonDialogFragment
import com.fennetra.viewer.fileaccess.view.fragments.InputTextWatcher
import com.fennetra.viewer.session.view.activity.FunctionObserver
import com.fennetra.viewer.session.view.activity.ProxyDelegate
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import app.ui.binding.WaveLoaderBaseBinding
import app.dialog2.EditorActionHandler
import api.ApiClient
import api.ApiResponse
import source.account.viewmodel.LoginViewModel
import tasks.DelayedTask

class ForgotPasswordActivity : BaseActivity() {
    private lateinit var mLoginViewModel: LoginViewModel

    internal lateinit var binding: WaveLoaderBaseBinding
    /**
     * True while a request is in flight, and set to true again after a success dialog, so later
     * submits return at once.
     */
    private var isLoading = false
    /**
     * invokeForgotPassword reads this as the plain name to encrypt, so it must be assigned before
     * that call or the lateinit access throws.
     */
    lateinit var userName: String
    /**
     * Holds the encrypted name from the latest request and is overwritten on each one.
     */
    private lateinit var mEncryptedUsername: String

    private lateinit var mAesEncrypt: AesEncrypt

    override fun onRefresh() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The portrait lock applies only on non-tablets and only when checkNetwork() returns
        // false; in every other case the default orientation stays.
        if (!isTablet()) {
            if (!checkNetwork()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        binding = DataBindingUtil.setContentView(this, R.layout.waveloader_base5)

        mLoginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)


        mAesEncrypt = AesEncrypt()

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.toolbar.setNavigationOnClickListener {
            onBackHook()
        }

        supportActionBar?.title = getString(R.string.forgot_password)
        // The submit button starts dimmed and unclickable; nothing in this file turns it back on,
        // and setLoadingButtonEnabled is the public way to do that.
        setLayoutEnabled(binding.layoutLoadingBtn, false)

        binding.inputField.requestFocus()
        binding.inputField.addTextChangedListener(InputTextWatcher(this, 2))

        binding.closeButton.setOnClickListener {
            onBackHook()
        }

        binding.layoutLoadingBtn.setOnClickListener(ForgotPasswordClickListener(this, 2))

        // Fills in the last looked-up email, or an empty string, and puts the cursor at its end,
        // so a stored 12-character address gives selection 12.
        val lastEmail = KeyUtils.getStringPref("lookUpEmail", "")
        binding.inputField.setText(lastEmail)
        binding.inputField.setSelection(lastEmail!!.length)

        binding.inputField.setOnEditorActionListener(
            EditorActionHandler(this,4)
        )

        // DelayedTask runs on the main thread no sooner than 300 ms after this is posted.
        Handler(Looper.getMainLooper()).postDelayed(DelayedTask(this,2), 300)

        val isPrimaryOrientation = resources.configuration.orientation ==
                Configuration.ORIENTATION_PORTRAIT

        // True in portrait and false in landscape; onConfigurationChanged repeats this check so
        // both paths agree.
        binding.setEnabled(isPrimaryOrientation)

        addMenuProvider(
            LoginMenuProvider(this, 0)
        )
    }

    override fun onBackgroundHook() {
        finish()
    }

    /**
     * All the email accessors read the live field text and cache nothing; getEmailInput and
     * enteredEmail just call this.
     */
    fun getEnteredEmail(): String = binding.inputField.text.toString()

    fun getEmailInput(): String = getEnteredEmail()

    val enteredEmail: String
        /**
         * The property getter would otherwise compile to getEnteredEmail() and clash with the
         * function above on the JVM.
         */
        @JvmName("enteredEmailValue") get() = getEnteredEmail()

    fun setLoadingButtonEnabled(view: RelativeLayout, enabled: Boolean) = setLayoutEnabled(view, enabled)

    /**
     * When disabled, the view stays visible at 40% opacity and ignores clicks; enabling it
     * restores full opacity.
     */
    fun setLayoutEnabled(view: RelativeLayout, enabled: Boolean) {
        view.alpha = if (enabled) 1f else 0.4f
        view.isClickable = enabled
        view.isEnabled = enabled
    }

    /**
     * The checks run in this order: already loading, empty email, malformed email, no network.
     * Each failure shows a toast and returns before the loading state or the request changes; only
     * the network failure also hides the keyboard.
     */
    fun invokeForgotPassword() {

        if (isLoading) return
        if (getEnteredEmail().isEmpty()) {
            val error_empty_email = getString(R.string.error_empty_email)
            ViewerUtils.showToastMessage(this, error_empty_email)
            return
        }
        if (!ViewerUtils.isValidEmail(getEnteredEmail())) {
            val error_invalid_email = getString(R.string.error_invalid_email)
            ViewerUtils.showToastMessage(this, error_invalid_email)
            return
        }

        if (!ViewerUtils.isNetworkConnected(this)) {
            ViewerUtils.hideKeyboard(this, currentFocus)
            ViewerUtils.showToast(this, R.string.no_internet)
            return
        }
        // Loading is set before the request, so a second tap during the call hits the isLoading
        // guard.
        setLoading(true)
        // The request is built from userName, which the submit actions set from the input field,
        // with the device ID as the second argument.
        mEncryptedUsername = mAesEncrypt.r(userName, ViewerUtils.getDeviceId(this))

        // The plain device ID is sent next to the encrypted name, and the answer arrives through
        // validateTokenResult.
        mLoginViewModel.getValidateToken(
            mEncryptedUsername,
            ViewerUtils.getDeviceId(this)
        )

        // This activity is the lifecycle owner, so delivery stops once it is destroyed.
        mLoginViewModel.validateTokenResult.observe(
            this,
            FunctionObserver(3, { response: ApiResponse ->

                KeyUtils.writeLog(" handleValidateTokenResponse " + response.data)
                // Any status other than SUCCESS or ERROR is ignored and the loader stays as it is.
                when (response.status) {
                    APIResponse.Status.SUCCESS -> {
                        setLoading(false)
                        KeyUtils.writeLog(" handleValidateTokenResponse Success ----> " + response.data)

                        val loginObject = response.data as LoginObject?

                        val stringResponse = loginObject?.message

                        // A message that contains "success" anywhere counts as sent. The other
                        // codes must match whole but ignore case, so "not_exists" matches
                        // NOT_EXISTS. Any other message only hides the loader.
                        if (stringResponse!!.contains("success")) {
                            // This comes after setLoading(false), so the loader is hidden but any
                            // further submission is blocked for the rest of this screen's life.
                            isLoading = true
                            val message = getString(R.string.an_email_has_been_sent_with_instructions)
                            val button_text = getString(R.string.okay)
                            val fragment = SingleButtonDialogFragment()
                            val args = Bundle().apply {
                                putString("arg_title", null)
                                putString("arg_message", message)
                                putString("arg_button_text", button_text)
                            }
                            fragment.arguments = args
                            fragment.show(supportFragmentManager, "SingleButtonDialogFragment")
                        } else if (stringResponse.equals("NOT_EXISTS", ignoreCase = true)
                            || stringResponse.equals("UNAMENOTVALID", ignoreCase = true)
                        ) {
                            val error_account_not_exist = getString(R.string.error_account_not_exist)
                            ViewerUtils.showToastMessage(this, error_account_not_exist)
                        } else if (stringResponse.equals("CANCELLED_ACCOUNT", ignoreCase = true)) {
                            val error_cancelled_account = getString(R.string.error_cancelled_account)
                            ViewerUtils.showToastMessage(this, error_cancelled_account)
                        } else if (stringResponse.equals("SSO_ENABLED", ignoreCase = true)) {
                            val error_sso_enabled = getString(R.string.error_sso_enabled)
                            ViewerUtils.showToastMessage(this, error_sso_enabled)
                        }
                    }

                    APIResponse.Status.ERROR -> {
                        // Only the first error's description is used; a null data object, error
                        // list or first entry leaves errorMessage null, which matches none of the
                        // codes below.
                        val loginObject = response.data as LoginObject?

                        var errorMessage: String? = null
                        if (loginObject != null && loginObject.errors != null) {
                            val error = loginObject.errors?.get(0)
                            if (error != null) {
                                errorMessage = error.description
                            }
                        }
                        KeyUtils.writeLog(" handleValidateTokenResponse Error ----> $errorMessage")

                        // For IP blocked the loader keeps showing while an IP lookup is queued
                        // with ProxyDelegate as its callback; every other error hides the loader
                        // first.
                        if (errorMessage.equals("IP blocked", ignoreCase = true)) {
                            ApiClient.getInstance().get("https://ip.service-host.example/lookup/ip").enqueue(ProxyDelegate(this))
                        } else {
                            setLoading(false)
                            if (errorMessage.equals("UNAMENOTVALID", ignoreCase = true)) {
                                val error_account_not_exist = getString(R.string.error_account_not_exist)
                                ViewerUtils.showToastMessage(this, error_account_not_exist)
                            } else if (errorMessage.equals("CANCELLED_ACCOUNT", ignoreCase = true)) {
                                val error_cancelled_account = getString(R.string.error_cancelled_account)
                                ViewerUtils.showToastMessage(this, error_cancelled_account)
                            } else if (errorMessage.equals("SSO_ENABLED", ignoreCase = true)) {
                                val error_sso_enabled = getString(R.string.error_sso_enabled)
                                ViewerUtils.showToastMessage(this, error_sso_enabled)
                            } else if (errorMessage.equals("ERROR", ignoreCase = true)) {
                                val error_account_not_exist = getString(R.string.error_account_not_exist)
                                ViewerUtils.showToastMessage(this, error_account_not_exist)
                            }
                        }
                    }

                    else -> {}
                }
            })
        )
    }

    /**
     * Loading shows the divider and the loader and hides the status text; not loading reverses all
     * three.
     */
    fun setLoading(loading: Boolean) {
        isLoading = loading
        binding.divider.visibility = if (loading) View.VISIBLE else View.GONE
        binding.loader.visibility = if (loading) View.VISIBLE else View.GONE
        binding.statusText.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /**
     * Android calls this only for the changes the activity declares it handles; otherwise the
     * activity is recreated and onCreate sets the same flag.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPrimaryOrientation = newConfig.orientation ==
                Configuration.ORIENTATION_PORTRAIT

        binding.setEnabled(isPrimaryOrientation)
    }

    companion object {
        private const val DEFAULT_STATE = 0
    }
}
