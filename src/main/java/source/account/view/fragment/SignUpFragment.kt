/*
 * Shows the sign-up form: a locked, prefilled email, a password field with a visibility toggle, a
 * submit button, social sign-in buttons and a terms line with links. Clicks go through
 * SignUpClickListener instances that call back into this fragment. submitSignUp checks input in a
 * fixed order and then hands email and password to LoginActivity.dispatchAction. binding is
 * created in onCreateView and most members use it, so they must not run before the view exists.
 */
package source.account.view.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.base.BaseDialogFragment
import app.ui.binding.SearchFieldBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.view.fragments.InputTextWatcher
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import app.dialog2.EditorActionHandler
import source.account.view.activity.LoginActivity

class SignUpFragment : BaseDialogFragment() {
    /**
     * Reading this before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var binding:SearchFieldBinding
    /**
     * SignUpClickListener flips this when toggling; false means the password is masked.
     */
    var passwordVisible = false
    val textWatcher = InputTextWatcher(this, 5)

    /**
     * Trimmed, so leading and trailing spaces never reach validation or dispatch.
     */
    val email: String
        get() = binding.autoCompleteView.text.toString().trim()

    /**
     * Not trimmed, so spaces count toward the 6 to 20 length check.
     */
    val password: String
        get() = binding.editText.text.toString()

    fun getInputText(): String = password

    fun setSubmitEnabled(enabled: Boolean) {
        binding.editText.isEnabled = enabled
    }

    /**
     * Called with true at setup and with the inverse of isLoading in setLoading, so social sign-in
     * is blocked while progress shows.
     */
    fun setSocialButtonsClickable(clickable: Boolean) {
        binding.containerOne.isClickable = clickable
        binding.containerTwo.isClickable = clickable
        binding.containerThree.isClickable = clickable

    }

    /**
     * tabTerms is a URL. When offline, a toast is shown instead of opening it.
     */
    fun showMessage(tabTerms: String) {
        if (!ViewerUtils.isNetworkConnected(requireContext())) // connection error
            ViewerUtils.showToast(requireContext(), R.string.please_check_your_internet_connection)
        else
            ViewerUtils.openUrl(requireContext(), tabTerms)
    }

    fun setLoading(isLoading: Boolean) {
        binding.inputLayout.buttonLabel.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.inputLayout.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        setSocialButtonsClickable(!isLoading)
    }

    /**
     * Checks run in order and stop at the first failure, which shows a snackbar. For example, a
     * valid email with password "abc12" (5 characters) stops at the length check, a 20-character
     * password passes it, and a 21-character one fails.
     */
    fun submitSignUp() {
        if (email.isEmpty()) {
            ViewerUtils.showSnackbarMessage(binding.root, getString(R.string.please_enter_email))
            return
        }

        if (!ViewerUtils.isValidEmail(email)) {
            ViewerUtils.showSnackbarMessage(binding.root, getString(R.string.invalid_email))
            return
        }

        if (password.isEmpty()) {
            ViewerUtils.showSnackbarMessage(binding.root, getString(R.string.txt_enter_password))
            return
        }

        if ((password.length < 6) || (password.length > 20)) {
            ViewerUtils.showSnackbarMessage(binding.root, getString(R.string.password_should_contain_minimum_6_to_20_character))
            return
        }

        // Connectivity is checked last, so offline users still see input errors first.
        if (!ViewerUtils.isNetworkConnected(requireContext())) {
            ViewerUtils.showSnackbar(binding.root, R.string.please_check_your_internet_connection)
            return
        }
        KeyUtils.writeLog("Input Validations are fine")
        // The password field stays disabled until the service answers (LoginActivity.handleSignUpResponse).
        setSubmitEnabled(false)
        LoginActivity.dispatchAction(activity as LoginActivity, "signUp", email, password)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = SearchFieldBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {



        binding.inputLayout.buttonLabel.setText(R.string.sign_up)

        // The email comes from the "lookUpEmail" preference, with "" as the default, and the field
        // is disabled, so only that address can be submitted.
        binding.autoCompleteView.setText(KeyUtils.getStringPref("lookUpEmail", ""))
        binding.autoCompleteView.isEnabled = false
        binding.editText.requestFocus()
        // Opens the keyboard after 400 ms. isAdded stops requireContext from throwing if the
        // fragment was removed in the meantime.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) ViewerUtils.showKeyboard(requireContext(), binding.editText)
        }, 400)
        // The Google button is shown only on tablets.
        if(ViewerUtils.isTablet(requireContext())){
            binding.containerTwo.visibility=View.VISIBLE
        }else{
            binding.containerTwo.visibility=View.GONE
        }


        binding.inputLayout.layoutLoadingBtn.setOnClickListener(
            SignUpClickListener(this, 0)
        )
        setSocialButtonsClickable(true)
        // This must come after setOnClickListener, which makes the view clickable again. Done in
        // this order, the submit layout starts at 0.4 alpha and ignores taps.
        setLayoutEnabled(binding.inputLayout.layoutLoadingBtn, false)
        binding.editText.addTextChangedListener(textWatcher)
        binding.editText.setOnEditorActionListener(
            EditorActionHandler(this, 7)
        )
        // Code 4 reaches the password-toggle branch of SignUpClickListener.
        binding.button.setOnClickListener(
            SignUpClickListener(this, 4)
        )

        // Apple, Google and Microsoft sign-in
        binding.containerOne.setOnClickListener(
            SignUpClickListener(this, 1)
        )
        binding.containerTwo.setOnClickListener(
            SignUpClickListener(this, 2)
        )
        binding.containerThree.setOnClickListener(
            SignUpClickListener(this, 3)
        )

        val fullText = getString(R.string.sign_in_with_company_login_using)
        // Each link's lambda calls showMessage, so tapping a link while offline shows a toast
        // rather than opening the URL.
        ViewerUtils.setClickableLinks(
            context = requireContext(),
            textView = binding.agreeAndSignUp,
            fullText = fullText,
            linksMap = mapOf(
                "RemotePCTM terms of use" to { showMessage(getString(R.string.terms_of_use_url)) },
                "privacy policy" to { showMessage(getString(R.string.privacy_policy_url)) }
            )
        )
    }

    companion object{
        fun setLoadingButtonEnabled(layout: RelativeLayout, enabled: Boolean) = setLayoutEnabled(layout, enabled)

        /**
         * Only alpha and clickability change; isEnabled is left untouched.
         */
        fun setLayoutEnabled(layout: RelativeLayout, enabled: Boolean) {
            layout.alpha = if (enabled) 1f else 0.4f
            layout.isClickable = enabled
        }
    }
}
