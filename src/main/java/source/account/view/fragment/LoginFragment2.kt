package source.account.view.fragment

import adapter.LoginHistoryAdapter
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import app.base.BaseDialogFragment
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.view.fragments.InputTextWatcher
import com.fennetra.viewer.utils.ViewerUtils as AppUtils
import com.fennetra.viewer.utils.KeyUtils
import app.ui.binding.SearchFieldBaseBinding
import app.session.menu.DropdownItemClickListener
import app.dialog2.EditorActionHandler
import source.account.view.activity.LoginActivity
import tasks.DelayedTask

/**
 * Email entry for SSO sign-in. With ssoEnabled, a prefilled email is validated as soon as the view
 * is set up.
 */
class LoginFragment2(val ssoEnabled: Boolean = false) : BaseDialogFragment() {

    lateinit var binding: SearchFieldBaseBinding
    val inputWatcher = InputTextWatcher(this, 4)

    companion object {
        fun setLayoutEnabled(layout: RelativeLayout, enable: Boolean) {
            // A disabled layout stays visible at 40% opacity but stops taking clicks.
            layout.alpha = if (enable) 1f else 0.4f
            layout.isClickable = enable
        }
    }


    fun clearInput() {
        binding.etEmail.clearFocus()
        binding.etEmail.requestFocus()
        binding.etEmail.setText(null)
        binding.etEmail.error = null
        // An adapter exists only when saved emails were present at setup, so null means there is
        // nothing to clear.
        if (binding.etEmail.adapter != null) {
            val logItemAdapter =
                binding.etEmail.adapter as LoginHistoryAdapter
            logItemAdapter.items.clear()
            logItemAdapter.notifyDataSetChanged()
        }
    }


    fun focusInputDelayed() {
        binding.etEmail.requestFocus()
        // The delayed task runs 300 ms after focus is requested.
        Handler(Looper.getMainLooper()).postDelayed(DelayedTask(this, 5), 300)
    }

    fun setProgressVisible(b: Boolean) {
        binding.apply {
            includedBinding.titleText.visibility = if (b) View.GONE else View.VISIBLE
            includedBinding.progressBar.visibility = if (b) View.VISIBLE else View.GONE
        }
    }

    fun setEmailText(username: String?) {
        binding.etEmail.setText(username)
        // username must be non-null, or this throws. The cursor goes after the last character.
        binding.etEmail.setSelection(username!!.length)
    }


    /**
     * Checks run in order: empty, format, then network. The first failure shows its message and
     * stops before anything is dispatched. The trimmed text is what gets sent.
     */
    fun validate() {
        val email = binding.etEmail.text.toString().trim()
        if (email.isEmpty()) {
            binding.etEmail.error = I(R.string.pls_enter_email_mobile)
            return
        }
        if (!AppUtils.isValidEmail(email)) {
            binding.etEmail.error = I(R.string.pls_enter_valid_email_address)
            return
        }
        if (!AppUtils.isNetworkConnected(m0())) {
            Toast.makeText(m0(), I(R.string.no_internet), Toast.LENGTH_SHORT).show()
            return
        }
        KeyUtils.writeLog("SSO: Input Validations are fine")

        (C() as LoginActivity).dispatchAction(
            "sso",
            email
        )
    }

    override fun W(inflater: LayoutInflater, group: ViewGroup?): View {
        binding =
            SearchFieldBaseBinding.inflate(inflater, group, false)
        return binding.root
    }

    override fun g0(view: View) {
        binding.apply {
            includedBinding.titleText.setText(R.string.sign_in)
            val hasEmailList = (C() as LoginActivity).emailList.isNotEmpty()
            if (hasEmailList) {
                separator.visibility = View.VISIBLE
                searchButton.visibility = View.VISIBLE
                // The dropdown and search button appear only when saved emails exist.
                etEmail.setAdapter(
                    LoginHistoryAdapter(m0(), (C() as LoginActivity).emailList)
                )

                etEmail.onItemClickListener =
                    DropdownItemClickListener(this@LoginFragment2, 2)
            } else {
                if (etEmail.text.toString().isNotEmpty()) {
                    separator.visibility = View.VISIBLE
                } else {
                    separator.visibility = View.GONE
                }
                searchButton.visibility = View.GONE
            }

            includedBinding.layoutLoadingBtn.setOnClickListener(
                ClickListener(
                    this@LoginFragment2, 0
                )
            )
            labelText.setOnClickListener(
                ClickListener(
                    this@LoginFragment2,
                    1
                )
            )
            etEmail.addTextChangedListener(inputWatcher)

            clearButton.setOnClickListener(ClickListener(this@LoginFragment2, 2))

            searchButton.setOnClickListener(ClickListener(this@LoginFragment2, 3))

            etEmail.setOnEditorActionListener(
                EditorActionHandler(
                    this@LoginFragment2, 6
                )
            )

            // Without remember-me, the SSO flag is reset and the field is emptied. Any text shown
            // then comes only from the saved lookup email below.
            if (!KeyUtils.isRememberMeChecked()) {
                KeyUtils.putBooleanPref("ssoLogin", false)

                etEmail.setText("")
            }

            // Auto-login needs both the logged-in flag and remember-me. The progress bar replaces
            // the title while it runs.
            if (KeyUtils.getBooleanPref("isLoggedIn") && KeyUtils.isRememberMeChecked()) {
                val email = KeyUtils.getStringPref("userName", "")
                KeyUtils.writeLog("checkAutoLogin: email: $email")
                setEmailText(email)
                setProgressVisible(true)
                (C() as LoginActivity).initAutoLogin()
            } else {
                val lookupEmail = KeyUtils.getStringPref("lookUpEmail", "")!!
                // A blank or whitespace-only saved value is ignored.
                if (lookupEmail.trim().isNotEmpty()) {
                    setEmailText(lookupEmail)
                    focusInputDelayed()
                }

                if (binding.etEmail.text.isNotEmpty()) {
                    // With SSO enabled, a prefilled email is submitted at once instead of waiting
                    // for a tap.
                    if (ssoEnabled) {
                        validate()
                    } else {
                        // The logged-in flag is cleared so a later setup does not attempt
                        // auto-login.
                        KeyUtils.putBooleanPref("isLoggedIn", false)
                        // The button enables at 6 or more characters.
                        setLayoutEnabled(includedBinding.layoutLoadingBtn, etEmail.length() > 5)
                        clearButton.visibility = View.VISIBLE
                        separator.visibility = View.VISIBLE
                        searchButton.visibility = View.GONE
                    }

                } else {
                    // An empty field takes focus so the user can type right away.
                    etEmail.requestFocus()
                }
            }
        }
    }
}
