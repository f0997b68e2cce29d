/*
 * Hosts the sign-in screens (login, SSO and sign-up fragments) in one container and runs the
 * account API calls they need. Each invoke* method wraps a Retrofit call as LiveData in a slot on
 * the shared viewModel and observes it with a FunctionObserver. The observer passes the
 * ApiResponse to a handle*Response method, which switches on SUCCESS, ERROR and EXCEPTION, updates
 * the visible fragment through the get*Fragment lookups, and mostly nulls a LiveData slot
 * afterwards. dispatchAction copies credentials into inherited fields (userName, email,
 * proxyTopic, accessToken, loginType) that later invoke* calls read, so it has to run before them.
 * The companion also ranks data centers by latency into the "dcList" preference. Google sign-in
 * leaves through startActivityForResult and comes back in onActivityResult.
 */
package source.account.view.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import api.ApiInterface
import util.AppUtils
import app.base.BaseDialogFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.gson.Gson
import com.fennetra.viewer.account.model.ConsentScreenAcceptRequest
import com.fennetra.viewer.account.model.DataCenter
import com.fennetra.viewer.account.model.GetDCListResponse
import com.fennetra.viewer.account.model.GoogleLoginRequest
import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.account.model.LookUpEmail
import com.fennetra.viewer.account.model.SignInVerifyResponse
import com.fennetra.viewer.account.captcha.RecaptchaVerifier
import com.fennetra.viewer.session.view.activity.FunctionObserver
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.retrofit.APIResponse.Status
import database.AppComponentProvider
import app.ui.binding.ToolbarBinding3
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import login.LoginFlowListener
import api.ApiClient
import api.ApiResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import source.account.model.SSOTokenResponse
import source.account.model.TwoFAData
import source.account.view.fragment.LoginFragment
import source.account.view.fragment.LoginFragment2 as SSOFragment
import source.account.view.fragment.SignUpFragment

class LoginActivity : LoginBaseActivity(), LoginFlowListener {
    /**
     * Request code for the Google sign-in intent; onActivityResult ignores results carrying any
     * other code.
     */
    private val googleSignInRequestCode: Int = 1
    /**
     * Read in onCreate from the "webLoginUser" extra only when the container is empty and SSO
     * login is off, then handed to LoginFragment.newInstance.
     */
    private var webLoginUser: String? = null
    /**
     * Sent as the last argument of every invokeLoginAPI request. onPasswordRequired overwrites it
     * with the server's token, so the next login call carries that token back.
     */
    var oauth2Token: String? = null
    /**
     * Assigned in onCreate only after the relaunch, task-root and emulator checks pass. Methods
     * that touch it (setProgressVisible, configureForFragment, hideProgress, the snackbar paths)
     * rely on onCreate having reached setContentView.
     */
    lateinit var binding: ToolbarBinding3
    /**
     * Built in onCreate from the options there. startGoogleSignIn takes its sign-in intent, and
     * onActivityResult signs it out after each successful result.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * True while a Google sign-in started with isForOptions is pending. onPasswordRequired and
     * sign-in failures reset it.
     */
    private var pendingUserNameLookup: Boolean = false
    /**
     * Passed to navigateToTwoFactorAuth by onTwoFactorRequired. dispatchAction resets it to false,
     * and handleSignInResponse is the only place in this class that sets it to true.
     */
    private var shouldAutoNavigate: Boolean = false
    /**
     * Night bits of uiMode seen at the last onResume. It starts at 0 (UI_MODE_NIGHT_UNDEFINED), so
     * the first onResume with night mode set to NO (0x10) or YES (0x20) reconfigures the toolbar.
     */
    private var lastUiMode: Int = 0
    /**
     * Set only when a look-up reports an existing SSO email. onBackPressed reads it to move the
     * screen state from SSO back to WELCOME.
     */
    var isSsoUser: Boolean = false
    /**
     * Replaced in onCreate by the stored list, reversed, with one extra string entry appended when
     * not empty. onConfirm empties it.
     */
    var emailList: ArrayList<String> = ArrayList()
    /**
     * Returns the emailList object itself, so callers see the later clear() from onConfirm.
     */
    val savedAccounts: ArrayList<String>
        get() = emailList

    companion object {

        /**
         * Stores the given credentials and invokes the API for [actionType], running reCAPTCHA
         * first when it is available and the call is not silent.
         */
        @JvmStatic
        fun dispatchAction(
            loginActivity: LoginActivity,
            actionType: String,
            userName: String? = null,
            credential: String? = null,
            isSilent: Boolean = false,
        ) {
            // Cleared on every dispatch, so a 2FA prompt reached from here does not auto-navigate
            // unless a later handleSignInResponse success sets it again.
            loginActivity.shouldAutoNavigate = false

            // Later calls read these fields. Login, look-up and SSO send the encrypted proxyTopic
            // and accessToken. Sign-up sends plain userName and email on Play Store devices.
            // password and confirmPassword are blanked on every dispatch.
            loginActivity.userName = userName
            loginActivity.email = credential
            loginActivity.password = ""
            loginActivity.confirmPassword = ""
            loginActivity.loginType = actionType

            // A silent call leaves the stored "userName" preference untouched.
            if (!isSilent) KeyUtils.putString("userName", userName)

            // The encrypted values are replaced only for non-null arguments, so passing null keeps
            // whatever proxyTopic or accessToken held before. Both use the device id as the second
            // encrypt argument.
            userName?.let {
                loginActivity.proxyTopic =
                    loginActivity.mAesEncrypt.encrypt(it, ViewerUtils.getDeviceId(loginActivity))
            }
            credential?.let {
                loginActivity.accessToken =
                    loginActivity.mAesEncrypt.encrypt(it, ViewerUtils.getDeviceId(loginActivity))
            }
            KeyUtils.log("Action: $actionType -> Is Play Store supported? ${ViewerUtils.isPlayStoreSupported(loginActivity)}")
            // The API is called directly, with no captcha, on TV devices, on devices without Play
            // Store support, and for silent calls. Everything else goes through RecaptchaVerifier.
            if (ViewerUtils.isTvDevice(loginActivity) || !ViewerUtils.isPlayStoreSupported(
                    loginActivity
                ) || isSilent
            ) {
                // On the direct path each action first switches on the matching fragment's spinner
                // through a nullable lookup, so nothing shows when another fragment is visible.
                // Then it calls with a null token. An actionType outside these four does nothing.
                when (actionType) {
                    "lookUpEmail" -> {
                        loginActivity.showAlert(
                            loginActivity,
                            loginActivity.getString(2131820674)
                        )
                        // The empty string becomes invokeLookUpEmailAPI's accessToken parameter,
                        // which shadows the field of that name, so the stored accessToken is not
                        // sent here.
                        loginActivity.invokeLookUpEmailAPI("")
                    }

                    "signUp" -> {
                        loginActivity.getSignUpFragment()?.setLoading(true)
                        loginActivity.invokeSignUpApi(null)
                    }

                    "sso" -> {
                        loginActivity.getSsoFragment()?.setProgressVisible(visible = true)
                        loginActivity.invokeSSOLoginToken(null)
                    }

                    "login" -> {
                        loginActivity.getLoginFragment()?.setLoadingVisible(visible = true)
                        loginActivity.invokeLoginAPI(null, false)
                    }
                }
            } else {
                KeyUtils.log("$actionType -> Recaptcha API calling")
                // The verifier is created and not kept. RecaptchaCallback receives actionType and
                // this activity.
                RecaptchaVerifier(
                    loginActivity,
                    RecaptchaCallback(actionType, loginActivity)
                )
                KeyUtils.log("$actionType-> Recaptcha API called ")
            }
        }

        /**
         * Ranks data centers by HEAD-request latency and stores them in "dcList" as
         * space-separated "name:index" pairs, fastest first. With more than one entry the work
         * runs on an IO coroutine and this method returns before "dcList" is written. An empty
         * list writes nothing. Example: A answers in 120 ms, B in 80 ms and C fails, giving "B:0
         * A:1 C:2".
         */
        @JvmStatic
        fun parseDCListResponse(dcList: ArrayList<DataCenter>) {
            if (dcList.isNotEmpty()) {
                val sb = StringBuilder()
                if (dcList.size > 1) {
                    // Keyed by dcName.toString(), so two data centers with the same name keep only
                    // the later measurement, and a null name becomes the key "null". Values are
                    // the elapsed milliseconds as text, or "null" when no time was taken.
                    val hashMap = HashMap<String, String>()
                    CoroutineScope(Dispatchers.IO).launch {
                        // Measure the response time of every data center with a HEAD request
                        for (dataCenter in dcList) {
                            val url = dataCenter.url
                            // A null url skips the probe and leaves elapsedTime null, so that data
                            // center ranks last, like a failed request.
                            val elapsedTime: Long? = url?.let {
                                val client = OkHttpClient()

                                val request = Request.Builder()
                                    .url(it)
                                    .method("HEAD", null)
                                    .build()

                                try {
                                    // The timing covers only execute(), up to the response
                                    // headers. The response is closed before the difference
                                    // becomes the block's value.
                                    val startTime = System.currentTimeMillis()
                                    val response = client.newCall(request).execute()
                                    val endTime = System.currentTimeMillis()
                                    response.close()
                                    endTime - startTime
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Any failure records no time, so the data center sorts
                                    // after every one that answered.
                                    null // No time recorded on failure
                                }
                            }
                            hashMap[dataCenter.dcName.toString()] = elapsedTime.toString()
                            // A 300 ms pause follows each probe, so with three data centers the
                            // store happens at least 900 ms plus request time after launch.
                            delay(300)
                        }

                        // The string "null" fails toLongOrNull and sorts as Long.MAX_VALUE.
                        // sortedBy is stable, so ties keep the HashMap's iteration order, which is
                        // not insertion order.
                        val sortedList = hashMap.entries.sortedBy { it.value.toLongOrNull() ?: Long.MAX_VALUE }
                        // The LinkedHashMap keeps the sorted order for the numbering pass below.
                        val tempSortMap: MutableMap<String, String> = LinkedHashMap()
                        for ((key, value) in sortedList) {
                            tempSortMap[key] = value
                        }
                        // The index is the rank: 0 for the fastest, then one more for each entry
                        // after it.
                        var index = 0
                        for (key in tempSortMap.keys) {
                            sb.append(key).append(":$index ")
                            index++
                        }
                        // trim removes the trailing space left by the last ":index " append.
                        KeyUtils.putString("dcList", sb.toString().trim())
                    }
                } else {
                    // A single data center is stored without probing, as its dcName with index 0.
                    KeyUtils.putString("dcList", sb.append(dcList[0].dcName.toString())
                        .append(":0").toString().trim())
                }
            }
        }
    }

    /**
     * Verifies a Google ID token through googleLogin and sends the reply to handleSignInResponse
     * with onGoogleSignIn=true. A null googleID makes no request and leaves userName unchanged.
     * Otherwise userName takes the second argument, which onActivityResult fills with the account
     * email, or "" when there is none.
     */
    fun invokeGoogleSignVerifyInApi(googleID: String?, mGoogleIDToken: String) {
        if (googleID != null) {
            userName = mGoogleIDToken
            val dcFlag = KeyUtils.getDcFlag()
            // dcFlag may still be null or empty when no data center was chosen yet; it is passed
            // through as is.
            val request = GoogleLoginRequest(
                googleID,
                ViewerUtils.getDeviceUuid(this),
                ViewerUtils.getIpAddress(false),
                4,
                dcFlag
            )
            // Uses ApiClient.getClient(300) rather than viewModel.repository. It shares the
            // loginLiveData slot with invokeLoginAPI, invokeSignUpApi and onConsentAgreed.
            viewModel.loginLiveData = AppUtils.enqueueToLiveData(
                ApiClient.getClient(300).create(ApiInterface::class.java).googleLogin(request),
                viewModel
            )

            // A null ApiResponse is ignored, so no handler runs for it.
            viewModel.loginLiveData?.observe(
                this,
                FunctionObserver(4) { apiResponse: ApiResponse? ->
                    apiResponse?.let { handleSignInResponse(it, true) }
                }
            )
        }
    }

    /**
     * The version is "v5" when shouldEncrypt is true and "v4" otherwise. oauth2Token is whatever
     * onPasswordRequired last stored.
     */
    fun invokeLoginAPI(modifiedPassword: String?, shouldEncrypt: Boolean) {
        // Argument order: encrypted user (proxyTopic), encrypted credential (accessToken), "0",
        // device id, device name, "4", modifiedPassword, oauth2Token. The encrypted fields come
        // from dispatchAction, and onTwoFactorRequired fills them when they are empty.
        viewModel.loginLiveData =
            AppUtils.enqueueToLiveData(viewModel.repository.login(
                if (shouldEncrypt) "v5" else "v4",
                proxyTopic,
                accessToken,
                "0",
                ViewerUtils.getDeviceId(this),
                getDeviceName(),
                "4",
                modifiedPassword,
                oauth2Token
            ), viewModel)
        KeyUtils.log("LOGIN -> Login API invoked")

        viewModel.loginLiveData?.observe(
            this,
            FunctionObserver(4) { apiResponse: ApiResponse? ->
                apiResponse?.let { handleLoginResponse(it) }
            }
        )
    }

    /**
     * Sends proxyTopic with the device id. The accessToken here is the parameter, not the field.
     * dispatchAction's direct path passes "". The reply goes to handleLookUpEmailResponse.
     */
    fun invokeLookUpEmailAPI(accessToken: String) {
        viewModel.lookUpEmailLiveData = AppUtils.enqueueToLiveData(
            viewModel.repository.lookUpEmail(
                proxyTopic,
                ViewerUtils.getDeviceId(this),
                accessToken
            ), viewModel)
        KeyUtils.log("LOGIN -> Email Check API invoked")

        viewModel.lookUpEmailLiveData?.observe(this, FunctionObserver(4) { apiResponse: ApiResponse? ->
            apiResponse?.let { handleLookUpEmailResponse(it) }
        })
    }

    /**
     * Requests an SSO token for proxyTopic with an optional alias. handleSsoTokenResponse then
     * opens the SSO web view, shows a trusted-device or 2FA dialog, or reports the error.
     */
    fun invokeSSOLoginToken(alias: String?) {
        KeyUtils.log("SSO Login Token invoked")
        viewModel.ssoLoginLiveData = AppUtils.enqueueToLiveData(
            viewModel.repository.ssoLoginToken(
                "v1",
                proxyTopic,
                ViewerUtils.getDeviceId(this),
                getDeviceName(),
                "4",
                alias
            ), viewModel)

        viewModel.ssoLoginLiveData?.observe(this, FunctionObserver(4) { apiResponse: ApiResponse ->
            handleSsoTokenResponse(apiResponse)
        })
    }

    /**
     * Sign-in with an identity provider ("apple", "microsoft"); the provider's page then opens in
     * WebViewActivity.
     */
    fun signInWith(provider: String) = invokeSignInAPI(provider)

    /**
     * Shows the alert before the request. handleInitialSignInResponse later dismisses loading and,
     * given a token, opens WebViewActivity with the token and the provider URL. When reached from
     * signInWith, regId is the provider name.
     */
    fun invokeSignInAPI(regId: String) {
        showAlert(this, getString(2131820674))
        viewModel.signInLiveData = AppUtils.enqueueToLiveData(viewModel.repository.signIn(regId), viewModel)
        KeyUtils.log("Sign In -> Sign In with $regId invoked")

        viewModel.signInLiveData?.observe(this, FunctionObserver(4) { apiResponse: ApiResponse ->
            handleInitialSignInResponse(apiResponse)
        })
    }

    /**
     * Picks the credential pair with the same device test dispatchAction uses for the captcha
     * decision. TV devices or no Play Store: encrypted proxyTopic and accessToken. Otherwise:
     * plain userName and email. dispatchAction's direct path passes a null token.
     */
    fun invokeSignUpApi(token: String?) {
        val dcFlag = KeyUtils.getDcFlag()
        if (ViewerUtils.isTvDevice(this) || !ViewerUtils.isPlayStoreSupported(
                this
            )
        ) {
            KeyUtils.log("SIGNUP -> SignUp API invoked with encrypt credentials")
            viewModel.loginLiveData = AppUtils.enqueueToLiveData(
                viewModel.repository.signUp(
                    proxyTopic,
                    accessToken,
                    password,
                    confirmPassword,
                    token,
                    ViewerUtils.getDeviceId(this),
                    getDeviceName(),
                    4,
                    dcFlag), viewModel)
        } else {
            KeyUtils.log("SIGNUP -> SignUp API invoked without encrypt credentials")
            viewModel.loginLiveData = AppUtils.enqueueToLiveData(
                viewModel.repository.signUp(
                    userName,
                    email,
                    password,
                    confirmPassword,
                    token,
                    ViewerUtils.getDeviceId(this),
                    getDeviceName(),
                    4,
                    dcFlag), viewModel)
        }
        KeyUtils.log("SIGNUP -> dcFlag :$dcFlag  Username: $userName")

        viewModel.loginLiveData?.observe(
            this,
            FunctionObserver(4) { apiResponse: ApiResponse? ->
                apiResponse?.let { handleSignUpResponse(it, token) }
            })

    }

    /**
     * True for IME_ACTION_DONE, or for an Enter key event on one edge only: key-up on TV devices,
     * key-down elsewhere, so one press submits once. Example: on a phone, Enter with ACTION_UP and
     * actionId IME_ACTION_NONE returns false.
     */
    fun isSubmitKey(actionId: Int, keyEvent: KeyEvent?): Boolean {
        return if (ViewerUtils.isTvDevice(this)) {
            actionId == EditorInfo.IME_ACTION_DONE
                    || keyEvent?.run { keyCode == KeyEvent.KEYCODE_ENTER && action == KeyEvent.ACTION_UP } ?: false
        } else {
            actionId == EditorInfo.IME_ACTION_DONE
                    || keyEvent?.run { keyCode == KeyEvent.KEYCODE_ENTER && action == KeyEvent.ACTION_DOWN } ?: false
        }
    }

    /**
     * Fragments are added rather than replaced, and each but the first goes on the back stack. Earlier fragments
     * stay in the container, and findFragmentById returns the newest one. Any arguments the
     * fragment already carried are replaced by this bundle, which forwards only isFrom2FA and
     * webLoginUser from the launching intent.
     */
    fun showFragment(fragment: BaseDialogFragment) {
        // Create a bundle to pass arguments to the fragment
        val bundle = Bundle()
        // Only these two launch-intent values are forwarded. isFrom2FA defaults to false, and
        // webLoginUser may be null.
        bundle.putBoolean("isFrom2FA", intent.getBooleanExtra("isFrom2FA", false))
        bundle.putString("webLoginUser", intent.getStringExtra("webLoginUser"))

        fragment.arguments = bundle

        val transaction = supportFragmentManager.beginTransaction()
        // Every findFragmentById in this class reads this same container id, so the get*Fragment
        // helpers see the fragment added last.
        transaction.add(2131296909, fragment)
        // Checked before commit, so the first fragment added to an empty container is not on the
        // back stack.
        if (supportFragmentManager.findFragmentById(2131296909) != null) transaction.addToBackStack(null)
        transaction.commit()

        // commit() is asynchronous, so the toolbar is set up from the passed instance rather than
        // by looking the fragment up in the container.
        configureForFragment(fragment)
    }

    /**
     * Each map entry becomes a String extra, null values included, and loadType goes under
     * "webViewType".
     */
    fun openWebView(loadType: String, map: Map<String, String?>) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("webViewType", loadType)

        for ((key, value) in map)
            intent.putExtra(key, value)

        startActivity(intent)
    }

    fun showConfirmDialog() {
        showDialog(
            getString(2131820864),
            getString(2131820713),
            getString(2131820861),
            getString(2131820853)
        )
    }

    /**
     * Toggles binding.container. Hiding uses GONE, so the container takes no layout space.
     */
    fun setProgressVisible(z: Boolean) {
        if (z) {
            binding.container.visibility = View.VISIBLE
        } else {
            binding.container.visibility = View.GONE
        }
    }

    /**
     * Returns at once when the activity is finishing or destroyed. For LoginFragment it reads the
     * static LoginFragment.screenState: WELCOME shows the container and hides the action bar,
     * LOGIN hides the container and shows the bar with Up and a title, and other states leave both
     * as they were. SSO and sign-up fragments get their own titles. Any other fragment type shows
     * the bar and keeps the previous title.
     */
    fun configureForFragment(fragment: Fragment) {
        if (isFinishing || isDestroyed) {
            return
        }
        val toolbar: Toolbar = binding.toolbar
        this.setupToolbar(toolbar, null)
        if (fragment is LoginFragment) {
            if (LoginFragment.screenState == LoginFragment.LoginScreenState.WELCOME) {
                setProgressVisible(true)
                supportActionBar?.hide()
            } else if (LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN) {
                setProgressVisible(false)
                supportActionBar?.apply {
                    show()
                    setDisplayHomeAsUpEnabled(true)
                    title = getString(2131821313)
                }
            }
        } else {
            setProgressVisible(false)
            supportActionBar?.apply {
                show()
                setDisplayHomeAsUpEnabled(true)
                when (fragment) {
                    is SSOFragment -> {
                        title = getString(2131821234)
                    }

                    is SignUpFragment -> {
                        title = getString(2131820901)
                    }
                }
            }
        }

        // The navigation click listener is attached again after setupToolbar on every call.
        toolbar.setNavigationOnClickListener(LoginClickListener(this, 0))
    }

    /**
     * Only the visible fragment's spinner changes, because the other lookup returns null. code is
     * the format argument of the toast text.
     */
    override fun onPublicIpReceived(code: String?) {
        KeyUtils.log("Login Activity : remotePublicIP()")
        getLoginFragment()?.setLoadingVisible(visible = false)
        getSsoFragment()?.setProgressVisible(visible = false)
        Toast.makeText(this, getString(2131821501, code), Toast.LENGTH_SHORT).show()
    }

    /**
     * Deletes everything in the local database's dao only when hasUserChanged is true, then goes
     * home in either case.
     */
    override fun onLoginSuccess() {
        KeyUtils.log("Login Success")
        if (hasUserChanged()) AppComponentProvider.getInstance(this).database.dao().deleteAll()
        navigateToHome()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == googleSignInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
            try {
                // The network check runs before the task is read, so an offline return leaves
                // pendingUserNameLookup as it was and shows no alert.
                if (!ViewerUtils.isNetworkAvailable(this)) {
                    ViewerUtils.showSnackbar(binding.root, 2131821502)
                    return
                }
                if (task.isSuccessful) {
                    showAlert(this, getString(2131820674))

                    // getResult throws ApiException for a failed task; the catch below logs it and
                    // clears pendingUserNameLookup.
                    val account = task.getResult(ApiException::class.java)
                    KeyUtils.log("Google Sign In Successful")

                    getLoginFragment()?.setEmailText(account.email)
                    KeyUtils.putString("userName", account.email)
                    // When idToken is null, invokeGoogleSignVerifyInApi returns without a request.
                    // A null email reaches it as "".
                    invokeGoogleSignVerifyInApi(account.idToken, account.email ?: "")

                    // The client is signed out as soon as the account has been read, so it keeps
                    // no Google session between attempts.
                    googleSignInClient.signOut()
                } else {
                    KeyUtils.log("Google sign-in process failed or cancelled.]")
                    ViewerUtils.showToast(
                        this@LoginActivity,
                        getString(2131821226)
                    )
                    pendingUserNameLookup = false
                }
            } catch (e: ApiException) {
                KeyUtils.log("Google sign-in failed with --" + e.message)
                pendingUserNameLookup = false
            }
        }
    }

    /**
     * Back from a LoginFragment uses the default behaviour. From any other fragment it adds a new
     * LoginFragment instead of popping, after moving an SSO user's SSO state to WELCOME.
     * showFragment puts that fragment on the back stack, so each such Back adds one more entry.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(2131296909)

        if(currentFragment is LoginFragment) super.onBackPressed()
        else {
            if(LoginFragment.screenState == LoginFragment.LoginScreenState.SSO
                && isSsoUser)
                LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
            showFragment(LoginFragment.newInstance(null)) // Show LoginFragment instead of finishing
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        @Suppress("DEPRECATION")
        if (this.intent.hasExtra("webLoginUser") && !this.intent.hasExtra("recreate")) {
            val webLoginUser = this.intent.getStringExtra("webLoginUser")
            this.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            this.intent.putExtra("recreate", true)
            this.intent.putExtra("webLoginUser", webLoginUser)
            startActivity(this.intent)
            return
        } else {
            // A launcher or MAIN intent reaching an activity that is not its task root finishes
            // it, so the launcher does not stack another login screen on a running task.
            if (!this.isTaskRoot
                && (this.intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        || this.intent.action != null
                        && this.intent.action == Intent.ACTION_MAIN)
            ) {
                this.finish()
                return
            }
        }
        // Any match among these build properties finishes the activity before binding is set, so
        // nothing below runs.
        if (Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk" == Build.PRODUCT
        ) {
            ViewerUtils.showToast(
                this,
                "App cannot run on emulator"
            )
            this.finish()
            return
        }
        // Phones are locked to portrait unless checkNetwork() (an ARC device) returns true; tablets
        // keep the default.
        if (!this.isTablet() && !checkNetwork()) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = DataBindingUtil.setContentView(this@LoginActivity, 2131492902)

        // clear() empties the old list object before it is replaced. Example: stored [a, b]
        // becomes [b, a, extra], and an empty stored list stays empty with no extra entry.
        emailList.clear()
        emailList = KeyUtils.getEmailList(this)
        emailList.reverse()
        if (emailList.isNotEmpty()) emailList.add(this.getString(2131820864))

        // The DC list is fetched only when no dcFlag is stored. handleInitialDcListResponse then
        // ranks it or stores "" as "dcList".
        val dcFlag = KeyUtils.getDcFlag()
        if (dcFlag.isNullOrEmpty()) {
            viewModel.dcListLiveData = AppUtils.enqueueToLiveData(viewModel.repository.getDcList(), viewModel)
            viewModel.dcListLiveData?.observe(this, FunctionObserver(4) { apiResponse: ApiResponse ->
                handleInitialDcListResponse(apiResponse)
            })
        }

        // requestIdToken is what makes the account's idToken available in onActivityResult;
        // requestEmail supplies the email used there.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, options)
        binding.iconImage.setOnClickListener(LoginClickListener(this, 1))

        listener = this

        // Add the fragment only if it's not already attached
        if (supportFragmentManager.findFragmentById(2131296909) == null) {
            // With the "ssoLogin" preference set, the SSO fragment is shown first and webLoginUser
            // is not read.
            if (KeyUtils.getBoolean("ssoLogin", false)) showFragment(SSOFragment(false)
            ) else {
                this.webLoginUser = this.intent.getStringExtra("webLoginUser")
                showFragment(LoginFragment.newInstance(webLoginUser))
            }

        }

        // Handle extras from intent (e.g., 2FA flow)
        this.intent.run {
            if(hasExtra("isFrom2FA") || hasExtra("isFromWebView")) {
                // Inside run the bare intent resolves to the activity's intent. The isFromWebView
                // case refills the email field from the saved "userName", and both cases clear the
                // password.
                if (intent?.extras?.getBoolean("isFromWebView") == true)
                    getLoginFragment()?.setEmailText(KeyUtils.getString("userName", ""))
                getLoginFragment()?.clearPasswordField()
            }
        }

        supportFragmentManager.addOnBackStackChangedListener(ActivityRef(this))
        this.addMenuProvider(LoginMenuProvider(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // Only the night bits are compared, so other uiMode changes do not reconfigure the
        // toolbar.
        val uiMode = resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
        if (uiMode != lastUiMode) {
            lastUiMode = uiMode

            // Reapply the toolbar setup for the current fragment after a night mode change
            val currentFragment = supportFragmentManager.findFragmentById(2131296909)
            if (currentFragment != null) configureForFragment(currentFragment)
        }
    }

    /**
     * Offline: a snackbar and return. Otherwise the alert is shown even when consentContext is
     * null, and a null context sends no request. The call is kept in viewModel.consentCall as well
     * as wrapped in loginLiveData. Its reply goes to handleSignInResponse with
     * onGoogleSignIn=false.
     */
    override fun onConsentAgreed(consentContext: String?) {
        if (!ViewerUtils.isNetworkAvailable(this)) {
            ViewerUtils.showSnackbar(binding.root, 2131821502)
            return
        } else showAlert(this, getString(2131820689))

        consentContext?.let {
            val dcFlag = KeyUtils.getDcFlag()
            val request = ConsentScreenAcceptRequest(
                it, ViewerUtils.getDeviceUuid(this),
                ViewerUtils.getIpAddress(false), 4, dcFlag
            )
            val call = ApiClient.getClient(300).create(ApiInterface::class.java).acceptConsentScreen(request)
            viewModel.consentCall = call
            viewModel.loginLiveData = AppUtils.enqueueToLiveData(call, viewModel)

            viewModel.loginLiveData?.observe(this, FunctionObserver(4) { apiResponse: ApiResponse? ->
                apiResponse?.let { response -> handleSignInResponse(response, false) }
            })
        }
    }

    override fun onTwoFactorRequired(response: LoginMessage) {
        // Populate necessary fields
        if (userName.isNullOrEmpty()) userName = response.userName
        // Each field is taken from the response only when still empty, so values set by
        // dispatchAction win. proxyTopic is encrypted from response.userName, while accessToken
        // takes response.appPassword as given.
        if (proxyTopic.isNullOrEmpty())
            proxyTopic = mAesEncrypt.encrypt(response.userName.toString(),
                    ViewerUtils.getDeviceId(this)
            )
        if (accessToken.isNullOrEmpty()) accessToken = response.appPassword.toString()

        // Create TwoFAData object
        val twoFAData = TwoFAData(
            encryptedUserName = proxyTopic ?: "",
            userName = userName ?: "",
            encryptedPassword = accessToken ?: "",
            maskedEmail = response.maskEmail ?: "",
            maskedPhoneNumber = response.maskPhoneNum ?: "",
            type = response.desc ?: ""
        )

        KeyUtils.log("-----Navigate to 2FA Screen from Login activity------")
        getLoginFragment()?.clearPasswordField()
        // The flag is true here only when a successful handleSignInResponse ran after the last
        // dispatchAction.
        navigateToTwoFactorAuth(twoFAData, shouldAutoNavigate)
    }

    /**
     * Resets every loader. The fragment lookups that don't match the visible fragment return null,
     * so only that fragment's loader changes. The divider is hidden in all cases.
     */
    override fun hideProgress() {
        binding.divider.visibility = View.GONE
        getLoginFragment()?.setLoadingVisible(visible = false)
        getSsoFragment()?.setProgressVisible(visible = false)
        getSignUpFragment()?.setLoading(false)
    }

    /**
     * A different fragment type fails the cast, and an empty container fails the non-null cast.
     * Both throw and become null, so callers can use ?. whatever is showing.
     */
    fun getLoginFragment(): LoginFragment? {
        return try {
            supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * After an isForOptions Google sign-in, a new LoginFragment opens with the returned user name
     * and the flag is cleared. Otherwise the visible login fragment stops loading and receives the
     * user name. Both paths show the error and keep the returned oauth2Token for the next
     * invokeLoginAPI; it is null when the response is null.
     */
    override fun onPasswordRequired(response: LoginMessage?) {
        if (pendingUserNameLookup) {
            showFragment(LoginFragment.newInstance(response?.userName))
            pendingUserNameLookup = false
        }
        else getLoginFragment()?.run {
            setLoadingVisible(visible = false)
            setEmailText(response?.userName)
        }
        showLoginError(getString(2131821110))
        oauth2Token = response?.oauth2Token
    }

    /**
     * Same lookup as getLoginFragment, returning null unless the container holds an SSOFragment.
     */
    fun getSsoFragment(): SSOFragment? {
        return try {
            supportFragmentManager.findFragmentById(2131296909) as SSOFragment
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Acts on whichever fragment is visible: clears the login password or focuses the SSO input
     * after a delay.
     */
    override fun onConfirmed() {
        KeyUtils.log("Login Activity : onTrustedDeviceClick()")
        getLoginFragment()?.clearPasswordField()
        getSsoFragment()?.focusInputDelayed()
    }

    /**
     * Same lookup as getLoginFragment, returning null unless the container holds a SignUpFragment.
     */
    fun getSignUpFragment(): SignUpFragment? {
        return try {
            supportFragmentManager.findFragmentById(2131296909) as SignUpFragment
        } catch (_: Throwable) {
            null
        }
    }

    override fun onConsentCancelled() {
        KeyUtils.log("onConsentCancelled in Login activity: ------")
    }

    /**
     * The consent dialog is dismissed for every status. ERROR shows errors[0]'s description unless
     * it contains "IP blocked". EXCEPTION shows the message and hides progress. Both store
     * isLoggedIn=false. SUCCESS sets shouldAutoNavigate before passing the LoginObject on, so a
     * 2FA prompt raised from it navigates automatically. Other statuses only clear loginLiveData.
     */
    private fun handleSignInResponse(
        apiResponse: ApiResponse,
        onGoogleSignIn: Boolean
    ) {
        KeyUtils.log(" handle Sign-in response Status --> ${apiResponse.status}")
        dismissConsentDialog()
        when (apiResponse.status) {
            Status.ERROR -> {
                dismissLoading()
                val error: com.fennetra.viewer.account.model.Error =
                    apiResponse.error.errors[0] as com.fennetra.viewer.account.model.Error
                KeyUtils.log(" handle Sign-in response Error --> ${error.description}")

                if (error.description != null) {
                    if (!error.description.contains("IP blocked")) {
                        showLoginError(error.description)
                    }
                }

                KeyUtils.putBoolean("isLoggedIn", false)
            }

            Status.EXCEPTION -> {
                dismissLoading()
                KeyUtils.log(" handle Sign-in response Exception --> ${apiResponse.error.message}")
                ViewerUtils.showErrorMessage( this, apiResponse.error.message)
                KeyUtils.putBoolean("isLoggedIn", false)
                hideProgress()
            }

            Status.SUCCESS -> {
                val loginObject = apiResponse.data as LoginObject?
                loginObject?.run {
                    shouldAutoNavigate = true
                    handleLoginObjectResponse(this@run, onGoogleSignIn)
                }
                dismissLoading()
            }
            else -> {}
        }
        viewModel.loginLiveData = null
    }

    /**
     * Uses the saved user name and token from KeyUtils. The reply re-enables the login buttons,
     * hides progress and goes to handleUserTypeResponse whatever its status.
     */
    fun initAutoLogin() {
        KeyUtils.log(" Auto logging..")
        showAlert(this, getString(2131820689))
        viewModel.autoLoginLiveData =
            AppUtils.enqueueToLiveData(viewModel.repository.autoLogin(KeyUtils.getSavedUserName(), KeyUtils.getSavedToken()), viewModel)
        viewModel.autoLoginLiveData?.observe(this, FunctionObserver(4) { apiResponse: ApiResponse? ->
            apiResponse?.let { handleAutoLoginResponse(it) }
        })
    }

    /**
     * Forgets saved accounts: deletes the email-list file when present, empties the in-memory list
     * and blanks three name preferences. With a login fragment showing it also starts Google
     * sign-in with isForOptions=true, so the later onPasswordRequired opens a fresh LoginFragment.
     */
    override fun onConfirm() {
        KeyUtils.log("onPositiveBtnClick: ------")
        val txnFile: File? = KeyUtils.getEmailListFile(this)
        if (txnFile != null && txnFile.exists()) txnFile.delete()
        emailList.clear()
        if (getLoginFragment() != null) startGoogleSignIn(isForOptions = true)
        getSsoFragment()?.clearInput()

        KeyUtils.putString("previousLoggedUserName", "")
        KeyUtils.putString("userName", "")
        KeyUtils.putString("lookUpEmail", "")
    }

    /**
     * Offline: a snackbar and return, leaving pendingUserNameLookup unchanged. The result arrives
     * in onActivityResult under googleSignInRequestCode.
     */
    fun startGoogleSignIn(isForOptions: Boolean) {
        KeyUtils.log("Initiating Google Sign In")

        if (!ViewerUtils.isNetworkAvailable(this)) {
            ViewerUtils.showSnackbar(binding.root, 2131821502)
            return
        }

        val signInIntent: Intent = googleSignInClient.signInIntent

        // Recorded before launching so that onPasswordRequired and the failure paths know whether
        // this sign-in was started with isForOptions.
        pendingUserNameLookup = isForOptions
        this@LoginActivity.startActivityForResult(signInIntent, googleSignInRequestCode)
    }

    /**
     * SUCCESS passes onGoogleSignIn=false and leaves shouldAutoNavigate untouched. ERROR shows
     * every description, "IP blocked" ones included, unlike handleSignInResponse. ERROR and
     * EXCEPTION both store isLoggedIn=false and hide progress.
     */
    private fun handleLoginResponse(apiResponse: ApiResponse) {
        KeyUtils.log(" handleLoginResponse Status --> ${apiResponse.status}")
        when (apiResponse.status) {
            Status.SUCCESS -> {
                val loginObject = apiResponse.data as LoginObject?
                loginObject?.run { handleLoginObjectResponse(this@run, false) }
                hideProgress()
            }

            Status.ERROR -> {
                hideProgress()
                val error: com.fennetra.viewer.account.model.Error =
                    apiResponse.error.errors[0] as com.fennetra.viewer.account.model.Error
                KeyUtils.log(" handleLoginResponse Error --> ${error.description}")

                if (error.description != null) {
                    if (!error.description.contains("IP blocked")) hideProgress()
                    showLoginError(error.description)
                }
                KeyUtils.putBoolean("isLoggedIn", false)
            }

            Status.EXCEPTION -> {
                KeyUtils.log(" handleLoginResponse Exception --> ${apiResponse.error.message}")
                ViewerUtils.showErrorMessage( this, apiResponse.error.message)

                KeyUtils.putBoolean("isLoggedIn", false)
                hideProgress()
            }
            else -> {}
        }
        viewModel.loginLiveData = null
    }

    /**
     * ERROR "EMAIL_DOESNT_EXIST" (any case) stores the typed email and switches to SIGN_UP.
     * "CAPTCHA_TOKEN_BLANK" either toasts or retries through dispatchAction. Other errors, or an
     * empty error list, only dismiss loading. SUCCESS stores the email and chooses SSO only when
     * the email both exists and is SSO, otherwise LOGIN. Example: emailExist=true, ssoUser=null
     * gives LOGIN.
     */
    private fun handleLookUpEmailResponse(apiResponse: ApiResponse) {
        KeyUtils.log("handleLookupEmailAPIResponse Status --> ${apiResponse.status}")
        when (apiResponse.status) {
            Status.ERROR -> {
                dismissLoading()
                apiResponse.error?.let { errorResponse ->
                    if (!errorResponse.errors.isNullOrEmpty()) {
                        val error: com.fennetra.viewer.account.model.Error =
                            apiResponse.error.errors[0] as com.fennetra.viewer.account.model.Error
                        KeyUtils.log("handleLookupEmailAPIResponse Error --> ${error.description}")

                        if (error.description.equals("EMAIL_DOESNT_EXIST", true)) {
                            KeyUtils.putString("lookUpEmail", getLoginFragment()?.getEmail())
                            getLoginFragment()?.setLoginScreenState(LoginFragment.LoginScreenState.SIGN_UP, false)
                        } else if (error.description.equals("CAPTCHA_TOKEN_BLANK", true)) {
                            // This is the device test that makes dispatchAction skip captcha, so a
                            // retry here would again go without a token; these devices only get a
                            // toast.
                            if (ViewerUtils.isTvDevice(this) || !ViewerUtils.isPlayStoreSupported(this)) {
                                ViewerUtils.showToast(
                                    this@LoginActivity,
                                    getString(2131820597)
                                )
                            } else {
                                // Retrying passes the current userName and email, so the stored
                                // "userName" and proxyTopic keep their values, and the look-up
                                // request uses proxyTopic.
                                dispatchAction(this@LoginActivity, "lookUpEmail", userName, email)
                            }
                        }
                    }
                }
            }

            Status.EXCEPTION -> {
                KeyUtils.log("handleLookupEmailAPIResponse Exception --> ${apiResponse.error.message}")
                ViewerUtils.showToast(
                    this@LoginActivity, getString(2131821514)
                )

                hideProgress()
                dismissLoading()
            }

            Status.SUCCESS -> {
                KeyUtils.log("LookUp -> Response Data: ${apiResponse.data}")
                val response = apiResponse.data as LookUpEmail
                // A missing message or missing flag counts as false.
                val isSSO = response.message?.ssoUser ?: false
                val emailExist = response.message?.emailExist ?: false

                KeyUtils.putString("lookUpEmail", getLoginFragment()?.getEmail())
                if (emailExist && isSSO) {
                    isSsoUser = true
                    getLoginFragment()?.setLoginScreenState(
                        LoginFragment.LoginScreenState.SSO,
                        true
                    )
                }
                else getLoginFragment()?.setLoginScreenState(LoginFragment.LoginScreenState.LOGIN, false)

                hideProgress()
                dismissLoading()
            }
            else -> {}
        }
        viewModel.loginLiveData = null
    }

    /**
     * ERROR containing "IP blocked" calls requestRemoteIp and leaves the spinner running. Other
     * descriptions stop the SSO spinner and map "NON_SSO_USER", "Invalid username" and "Cancelled
     * user" (any case) to string resources, else toast the raw text. An empty error list does
     * nothing. EXCEPTION hides progress and shows a snackbar.
     */
    private fun handleSsoTokenResponse(apiResponse: ApiResponse) {
        KeyUtils.log(" handleSSOTokenResponse Status --> ${apiResponse.status}")
        when (apiResponse.status) {
            Status.ERROR -> {
                val error = apiResponse.error.errors
                if (!error.isNullOrEmpty()) {
                    val description = (error[0] as com.fennetra.viewer.account.model.Error).description

                    KeyUtils.log(" handleSSOErrorResponse --> $description")
                    description?.let {
                        if (it.contains("IP blocked")) {
                            requestRemoteIp()
                        } else {
                            getSsoFragment()?.setProgressVisible(visible = false)
                            if(it.equals("NON_SSO_USER", true))
                                Toast.makeText(this@LoginActivity,
                                    getString(2131820759),
                                    Toast.LENGTH_SHORT).show() else  if(it.equals("Invalid username", true))
                                Toast.makeText(this@LoginActivity,
                                    getString(2131820750),
                                    Toast.LENGTH_SHORT).show()
                            else if(it.equals("Cancelled user", true))
                                Toast.makeText(this@LoginActivity,
                                    getString(2131821465),
                                    Toast.LENGTH_SHORT).show()

                            else  Toast.makeText(this@LoginActivity,
                                    description, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            Status.EXCEPTION -> {
                hideProgress()
                ViewerUtils.showSnackbar(binding.root, apiResponse.error.message)
            }

            Status.SUCCESS -> {
                hideProgress()
                try {
                    // The JSON "message" is read as a string first. When it starts with "{", the
                    // whole payload is parsed again with Gson as SSOTokenResponse, and its token
                    // and email open the "sso" web view. A DISPLAY_TRUSTED_DEVICE_INFO prefix
                    // hides the keyboard and shows dialog 100, and "2FA Pref Enabled" shows dialog
                    // 101. Any other message does nothing. A missing key or bad JSON is only
                    // logged.
                    val jsonObject = JSONObject(apiResponse.data.toString())
                    val message = jsonObject.getString("message")
                    if (message.startsWith("{")) {
                        val response = Gson()
                            .fromJson(apiResponse.data.toString(), SSOTokenResponse::class.java)
                        KeyUtils.log("going to onSSOWebLogin")
                        openWebView("sso",
                            mapOf("ssoToken" to response?.message?.ssoToken, "userEmail" to response?.message?.email))
                    }

                    else if (message.startsWith("DISPLAY_TRUSTED_DEVICE_INFO")) {
                        ViewerUtils.hideKeyboard(this, currentFocus)
                        showAlertDialog(100)
                    } else if (message.equals("2FA Pref Enabled", ignoreCase = true)) {
                        showAlertDialog(101)
                    }
                } catch (e: Exception) {
                    KeyUtils.log("handleSSOTokenResponse: exception : ${e.message}")
                }
            }
            else -> {}
        }
        viewModel.ssoLoginLiveData = null
    }

    /**
     * SUCCESS with a message ranks a non-empty dc list only when no dcFlag is stored. Otherwise,
     * or with no dc entries, "dcList" becomes "". A non-null token opens the "signIn" web view
     * with the token and redirect URL, and the URL may be null. A null message shows an error
     * resource. Every status dismisses loading.
     */
    private fun handleInitialSignInResponse(apiResponse: ApiResponse) {
        KeyUtils.log(" handle Initial SignIn Response Status --> ${apiResponse.status}")
        when (apiResponse.status) {
            Status.SUCCESS -> {
                val messageData = (apiResponse.data as SignInVerifyResponse).message
                if (messageData != null) {
                    val token = messageData.token
                    val url = messageData.providerLoginPageRedirectUrl

                    if (messageData.dc.isNotEmpty()) {
                        val dcList = KeyUtils.getDcFlag()
                        if (dcList.isNullOrEmpty()) parseDCListResponse(messageData.dc)
                        else KeyUtils.putString("dcList", "")
                    } else KeyUtils.putString("dcList", "")

                    if (token != null) {
                        openWebView("signIn", mapOf("signUpToken" to token, "signUpUrl" to url))
                    }
                } else ViewerUtils.showErrorMessage( this, 2131821514)

                dismissLoading()
            }

            Status.ERROR -> {
                dismissLoading()
                val error: com.fennetra.viewer.account.model.Error =
                    apiResponse.error.errors[0] as com.fennetra.viewer.account.model.Error
                KeyUtils.log(" handleInitialSignInResponse Error --> ${error.description}")

                if (error.description != null)
                    showLoginError(error.description)
            }

            Status.EXCEPTION -> {
                dismissLoading()
                KeyUtils.log(" handleInitialSignInResponse Exception --> ${apiResponse.error.message}")
                ViewerUtils.showErrorMessage( this, apiResponse.error.message)
            }
            else -> {}
        }
        viewModel.loginLiveData = null
    }

    /**
     * ERROR with a description hides progress, re-enables submit and shows the description; a null
     * description does nothing. EXCEPTION toasts, hides progress and re-enables submit. SUCCESS
     * saves the login details and token, then hides progress and re-enables submit.
     */
    private fun handleSignUpResponse(apiResponse: ApiResponse, it: String?) {
        KeyUtils.log(" handleSignUpResponse Status --> ${apiResponse.status}")
        when (apiResponse.status) {
            Status.ERROR -> {
                val error: com.fennetra.viewer.account.model.Error =
                    apiResponse.error.errors[0] as com.fennetra.viewer.account.model.Error
                KeyUtils.log(" handleSignUpResponse Error --> ${error.description}")

                error.description?.run {
                    hideProgress()
                    getSignUpFragment()?.setSubmitEnabled(enabled = true)
                    showLoginError(this)
                }
            }

            Status.EXCEPTION -> {
                KeyUtils.log(" handleSignupResponse Exception --> ${apiResponse.error.message}")
                ViewerUtils.showToast( this, getString(2131821514))
                hideProgress()
                getSignUpFragment()?.setSubmitEnabled(enabled = true)
            }

            Status.SUCCESS -> {
                KeyUtils.log("SIGNUP -> Response Data: ${apiResponse.data}")
                (apiResponse.data as LoginObject?)?.let {
                    // LoginObject.message holds a JSON string, decoded here into LoginMessage. Its
                    // accessToken and proxyTopic are saved as the user token, next to the current
                    // userName and email.
                    val message =  Gson()
                        .fromJson((apiResponse.data as LoginObject?)?.message, LoginMessage::class.java) as LoginMessage
                    KeyUtils.saveLoginDetails(message, userName, email)

                    saveUserToken(message.accessToken, message.proxyTopic)
                }

                hideProgress()
                getSignUpFragment()?.setSubmitEnabled(enabled = true)
            }
            else -> {}
        }
        viewModel.loginLiveData = null
    }

    /**
     * Whatever the status, the buttons are re-enabled and progress is hidden before the status is
     * handled in handleUserTypeResponse.
     */
    private fun handleAutoLoginResponse(apiResponse: ApiResponse) {
        getLoginFragment()?.setButtonsClickable(clickable = true)
        hideProgress()
        handleUserTypeResponse(apiResponse)
    }

    /**
     * SUCCESS hands the received data centers to parseDCListResponse. An empty list leaves
     * "dcList" unchanged, and with several entries it is written later from the coroutine. ERROR
     * and EXCEPTION store "" as "dcList".
     */
    private fun handleInitialDcListResponse(apiResponse: ApiResponse) {
        KeyUtils.log(" handleInitialSignInResponse Status --> ${apiResponse.status}")
        when (apiResponse.status) {
            Status.SUCCESS -> {
                KeyUtils.log(" initiateGetDCListAPI Message: ${(apiResponse.data as GetDCListResponse).message}")
                val dcList = (apiResponse.data as GetDCListResponse).message
                parseDCListResponse(dcList!!)
            }

            Status.EXCEPTION, Status.ERROR -> {
                KeyUtils.log(" initiateGetDCListAPI Exception / Error --> ")
                KeyUtils.putString("dcList", "")
            }
            else -> {}
        }
    }
}
