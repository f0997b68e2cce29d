/*
 * Runs a login screen: it inflates a SearchToolbarBinding, checks the email and password fields,
 * and passes login, email lookup, auto-login and SSO sign-in to the hosting LoginActivity. The
 * visible screen is kept in a companion-level screenState that every instance shares.
 * setLoginScreenState records that state and posts a TaskRunnable2 to apply it. Saved names and
 * flags are read from and written to KeyUtils preferences. The lateinit binding must be set in
 * onCreateView before most methods run. onViewCreated wires the click listeners, reattaches a
 * restored dialog and picks the starting state from the arguments and preferences.
 */
package source.account.view.fragment

import app.loginhistory.LoginHistoryAdapter
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.base.BaseDialogFragment
import app.ui.binding.SearchToolbarBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.ChoiceDialog
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import source.account.view.ConsentScreenDialog
import source.account.view.activity.LoginActivity
import source.account.view.fragment.LoginFragmentClickListener
import app.tasks2.TaskRunnable2

class LoginFragment : BaseDialogFragment() {

    /**
     * The two watchers differ only in their second argument, 0 here and 1 below.
     */
    val emailWatcher: ChatInputWatcher =
        ChatInputWatcher(this, 0)
    val passwordWatcher: ChatInputWatcher =
        ChatInputWatcher(this, 1)
    /**
     * Assigned only in onCreateView. Reading it earlier throws, and clearPasswordField is the only
     * method that checks for this first.
     */
    lateinit var binding: SearchToolbarBinding
    var isFromSso: Boolean = false
    /**
     * Starts at 0, so the first onResume comparison almost always differs. The night bits are 16
     * or 32 when night mode is defined.
     */
    var lastUiMode = 0

    /**
     * Passing true hides the button label, shows the spinner and blocks taps on the three
     * clickable layouts, so no second request starts while one is pending.
     */
    fun setLoadingVisible(visible: Boolean) {
        binding.searchField.buttonLabel.visibility = if (visible) View.GONE else View.VISIBLE
        binding.searchField.progressBar.visibility = if (!visible) View.GONE else View.VISIBLE
        setButtonsClickable(!visible)
    }

    /**
     * Clearing and then requesting focus puts the cursor back in the email field. Emptying
     * lookUpEmail stops getSavedUserName from refilling the old lookup, and the history list is
     * emptied as well.
     */
    fun resetEmailField(clearPassword: Boolean) {
        binding.searchInput.clearFocus()
        binding.searchInput.requestFocus()
        // The cast selects the CharSequence overload of setText.
        binding.searchInput.setText(null as CharSequence?)
        KeyUtils.putStringPref("lookUpEmail", "")
        if (clearPassword) {
            binding.queryField.setText("")
        }
        if (binding.searchInput.adapter != null) {
            // Assumes any adapter set on the field is a LoginHistoryAdapter; the cast throws
            // otherwise.
            var adapter: LoginHistoryAdapter =
                binding.searchInput.adapter as LoginHistoryAdapter
            adapter.items.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * With remember-me on, this refills the saved name and shows LOGIN. Otherwise it falls back to
     * WELCOME.
     */
    fun restoreScreenState() {
        if (KeyUtils.isRememberMeChecked()) {
            binding.searchInput.setText(getSavedUserName())
            setLoginScreenState(LoginScreenState.LOGIN, false)
            return
        } else {
            setLoginScreenState(LoginScreenState.WELCOME, false)
            return
        }
    }

    /**
     * If called before onCreateView, this does nothing instead of throwing.
     */
    fun clearPasswordField() {
        if (this::binding.isInitialized) {
            binding.queryField.setText("")
            binding.queryField.requestFocus()
            val context = requireContext()
            ViewerUtils.showKeyboard(context, binding.queryField)
        }
    }

    fun getPassword(): String {
        return binding.queryField.text.toString()
    }

    fun getSavedUserName(): String {
        var empty = ""
        if (KeyUtils.isRememberMeChecked()) {
            empty = KeyUtils.getStringPref("userName", "") ?: ""
            if (empty.isEmpty()) {
                empty = KeyUtils.getStringPref("previousLoggedUserName", "") ?: ""
            }
        } else {
            KeyUtils.putBooleanPref("isLoggedIn", false)
            KeyUtils.putStringPref("lookUpEmail", "")
            var searchInput = binding.searchInput
            searchInput.requestFocus()
        }
        // a looked-up email takes precedence over the saved user name
        var pref = KeyUtils.getStringPref("lookUpEmail", "") ?: ""
        return if (pref.isEmpty()) empty else pref
    }

    fun getEmail(): String {
        return binding.searchInput.text.toString().trim()
    }

    /**
     * Rules 16 and 21 are RelativeLayout START_OF and ALIGN_PARENT_END. The opposite rule is
     * removed first so only one end constraint applies. The input sits before the clear button
     * when the header flag is set or the divider is showing, and otherwise stretches to the
     * parent's end.
     */
    fun updateLayoutRules(headerVisible: Boolean) {

        if (headerVisible || binding.divider.visibility != View.GONE) {
            val searchInputParams: RelativeLayout.LayoutParams =
                binding.searchInput.layoutParams as RelativeLayout.LayoutParams
            searchInputParams.removeRule(21)
            searchInputParams.addRule(16, R.id.clear_button)
            binding.searchInput.layoutParams = searchInputParams

        } else {
            val searchInputParams: RelativeLayout.LayoutParams =
                binding.searchInput.layoutParams as RelativeLayout.LayoutParams
            searchInputParams.removeRule(16)
            searchInputParams.addRule(21)
            binding.searchInput.layoutParams = searchInputParams
        }
    }

    /**
     * These are the same three layouts that get click listeners 5 to 7 in onViewCreated.
     */
    fun setButtonsClickable(clickable: Boolean) {
        binding.contentLayout.isClickable = clickable
        binding.resultsLayout.isClickable = clickable
        binding.emptyLayout.isClickable = clickable
    }

    /**
     * Fills both fields from the stored userName and password. When offline it only shows a
     * snackbar and leaves the spinner hidden. The cast to LoginActivity throws if the fragment has
     * another host.
     */
    fun autoLogin() {
        setLoginScreenState(LoginScreenState.LOGIN, false)
        binding.searchInput.setText(KeyUtils.getStringPref("userName", ""))
        binding.queryField.setText(KeyUtils.getStringPref("password", ""))
        if (!ViewerUtils.isNetworkConnected(requireContext())) {
            ViewerUtils.showSnackbar(binding.root, R.string.no_internet)
        } else {
            setLoadingVisible(true)
            (activity as LoginActivity).initAutoLogin()
        }
    }

    /**
     * The network check comes before the sign-in call. An offline attempt is logged and reported,
     * and nothing is dispatched.
     */
    fun startSsoLogin(ssoAgent: String) {
        if (ViewerUtils.isNetworkConnected(requireActivity())) {
            (activity as LoginActivity).signInWith(ssoAgent)

            return
        }
        KeyUtils.writeLog("No internet connection")
        ViewerUtils.showSnackbar(binding.root, R.string.no_internet)
    }

    /**
     * Places the cursor after the last character. A null value gives position 0.
     */
    fun setEmailText(current: String?) {
        binding.searchInput.setText(current)
        binding.searchInput.setSelection(current?.length ?: 0)
    }

    /**
     * The shared state is written before the runnable is posted, so other readers see the new
     * state at once. runOnUiThread runs the task immediately when already on the UI thread.
     * requireActivity throws once the fragment is detached.
     */
    fun setLoginScreenState(screenState: LoginScreenState, isBackButton: Boolean) {
        Companion.screenState = screenState
        KeyUtils.writeLog("updateLoginScreenState: $screenState")


        requireActivity().runOnUiThread(
            TaskRunnable2(
                screenState,
                this,
                isBackButton
            )
        )

    }

    /**
     * Checks run in order and stop at the first failure: empty email, malformed email, empty
     * password, then length. Lengths 6 to 20 inclusive pass, so 5 fails and 20 passes. The network
     * is checked only after the input is valid.
     */
    fun validateAndLogin() {
        if (getEmail().isEmpty()) {
            ViewerUtils.showSnackbarMessage(binding.root, getString(R.string.enter_email))
            return
        } else if (!ViewerUtils.isValidEmail(getEmail())) {
            ViewerUtils.showSnackbarMessage(binding.root, getString(R.string.invalid_email))
            return
        } else if (getPassword().isEmpty()) {
            ViewerUtils.showSnackbarMessage(binding.root, getString(R.string.enter_password))
            return
        } else if (getPassword().length < 6 || getPassword().length > 20) {
            ViewerUtils.showSnackbarMessage(
                binding.root,
                getString(R.string.password_length)
            )
            return
        }
        if (!ViewerUtils.isNetworkConnected(requireContext())) {
            ViewerUtils.showSnackbar(binding.root, R.string.no_internet)
        } else {
            KeyUtils.writeLog("Input Validations are fine")
            val loginActivity = activity as LoginActivity
            LoginActivity.dispatchAction(
                loginActivity,
                "login",
                getEmail(),
                getPassword(),
                false
            )
        }
    }

    /**
     * Only the email is validated here. The password goes as null, and the last flag is true,
     * whereas login passes false.
     */
    fun validateAndLookUpEmail() {
        if (getEmail().isEmpty()) {
            ViewerUtils.showSnackbarMessage(binding.root, getString(R.string.enter_email))
            return
        } else if (!ViewerUtils.isValidEmail(
                getEmail()
            )
        ) {
            ViewerUtils.showSnackbarMessage(binding.root, getString(R.string.invalid_email))
            return
        } else if (!ViewerUtils.isNetworkConnected(requireContext())) {
            ViewerUtils.showSnackbar(binding.root, R.string.no_internet)
            return
        }
        // With false passed, the final layout still depends on whether the divider is showing.
        updateLayoutRules(false)
        val loginActivity = activity as LoginActivity
        LoginActivity.dispatchAction(
            loginActivity,
            "lookUpEmail",
            getEmail(),
            null,
            true
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        this.binding = SearchToolbarBinding.inflate(inflater, parent, false)
        return this.binding.root

    }

    override fun onResume() {
        super.onResume()
        // Passing true always selects the branch that places the input before the clear button.
        if (binding.headerLayout.visibility != View.VISIBLE) {
            updateLayoutRules(true)
        }
        // restoreScreenState switches the display to LOGIN or WELCOME and also overwrites the
        // shared state. The next line writes FORGOT_PASSWORD back, so the stored value stays as
        // forgot-password while the UI shows the restored screen.
        if (screenState == LoginScreenState.FORGOT_PASSWORD) {
            restoreScreenState()
            screenState = LoginScreenState.FORGOT_PASSWORD
        }
        // night-mode bits of the current configuration
        val resolvedUiMode = resources.configuration.uiMode and 48
        // Example: the first resume in night mode gives 32 against 0. The value is stored, and a
        // LOGIN screen is refilled and reapplied.
        if (resolvedUiMode != lastUiMode) {
            lastUiMode = resolvedUiMode
            if (Companion.screenState == LoginScreenState.LOGIN) {
                setEmailText(getSavedUserName())
                setLoginScreenState(Companion.screenState, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener is tied to the view lifecycle, so consent results stop arriving once the
        // view is destroyed.
        parentFragmentManager.setFragmentResultListener(
            ConsentScreenDialog.TAG,
            viewLifecycleOwner,
            ConsentResultListener(this)
        )

        // Posting delays the updater until the view has been laid out.
        view.post(LoginFragmentUpdater(this, 0))
        val listDialog: ChoiceDialog? =
            childFragmentManager.findFragmentByTag("List Dialog") as? ChoiceDialog
        if (listDialog != null) {
            val liveData: LiveData<LifecycleOwner>? = listDialog.viewLifecycleOwnerLiveData
            if (liveData != null) {
                // reattach a restored dialog to this fragment once its view exists
                liveData.observe(viewLifecycleOwner) { owner ->
                    if (owner != null && listDialog.isAdded) {
                        listDialog.listener = this
                    }
                }
            }
        }
        val titleText = binding.titleText
        var num = 2
        titleText.setOnClickListener(
            LoginFragmentClickListener(
                this,
                num
            )
        )
        binding.clearButton.setOnClickListener(LoginFragmentClickListener(this, 3))
        binding.backButton.setOnClickListener(LoginFragmentClickListener(this, 4))
        binding.contentLayout.setOnClickListener(LoginFragmentClickListener(this, 5))
        binding.resultsLayout.setOnClickListener(LoginFragmentClickListener(this, 6))
        binding.emptyLayout.setOnClickListener(LoginFragmentClickListener(this, 7))
        var relativeLayout = binding.searchField.layoutLoadingBtn
        var text = binding.searchInput.text
        // The button starts dimmed and unclickable while the email field is empty.
        setLayoutEnabled(relativeLayout, text.length > 0)
        setButtonsClickable(true)
        // A web-supplied user prefills the email and focuses the password field. Auto-login
        // happens only when the user is both logged in and remembered.
        var string = arguments?.getString("webLoginUser")
        if (string != null) {
            if (!KeyUtils.getBooleanPref("isLoggedIn") || !KeyUtils.isRememberMeChecked()) {
                // The trim removes spaces and control characters at or below code 32.
                binding.searchInput.setText(string.trim { it <= ' ' })
                binding.queryField.setText("")
                binding.queryField.requestFocus()
            } else {
                autoLogin()
            }
        } else if (KeyUtils.getBooleanPref("isLoggedIn") && KeyUtils.isRememberMeChecked()) {
            autoLogin()
        } else if (screenState == LoginScreenState.WELCOME) {
            setLoginScreenState(screenState, false);
        } else if (screenState == LoginScreenState.LOGIN) {
            var arguments = arguments
            if (arguments != null) {
                if (arguments.getBoolean("isFrom2FA", false)) {
                    setEmailText(getSavedUserName())
                    setLoginScreenState(screenState, false)
                }
            }
        }
        // The back callback belongs to the view lifecycle, so it is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, ChatDialog(this))
    }

    /**
     * Matches against localized strings. Any other selection leaves the state unchanged.
     */
    override fun onItemPicked(selectedId: String) {
        KeyUtils.writeLog("onListItemClick:....")
        if (selectedId == getString(R.string.trouble_sign_in)) {
            setLoginScreenState(LoginScreenState.FORGOT_PASSWORD, false)
        } else if (selectedId == getString(R.string.sign_in_via_sso)) {
            setLoginScreenState(LoginScreenState.SSO, false)
        }
    }

    /**
     * Forgot-password falls back to the remembered or welcome screen. Every other state is
     * reapplied with the saved email refilled.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (screenState == LoginScreenState.FORGOT_PASSWORD) {
            restoreScreenState()
        } else {
            setEmailText(getSavedUserName())
            setLoginScreenState(screenState, false);
        }
    }

    companion object {
        @JvmField
        var screenState: LoginScreenState = LoginScreenState.WELCOME

        @JvmStatic
        fun newInstance(userName: String?): LoginFragment {
            var f = LoginFragment()
            var arg = Bundle()
            arg.putString("webLoginUser", userName)
            f.arguments = arg
            return f
        }

        @JvmStatic
        fun setButtonEnabled(layout: RelativeLayout, enabled: Boolean) = setLayoutEnabled(layout, enabled)

        @JvmStatic
        fun setLayoutEnabled(layout: RelativeLayout, enabled: Boolean) {
            // Disabled layouts are dimmed to 40% opacity and stop taking taps.
            val alpha = if (enabled) 1.0f else 0.4f
            layout.alpha = alpha
            layout.isClickable = enabled
        }
    }

    enum class LoginScreenState {
        WELCOME,
        LOGIN,
        SSO,
        SIGN_UP,
        FORGOT_PASSWORD
    }


}
