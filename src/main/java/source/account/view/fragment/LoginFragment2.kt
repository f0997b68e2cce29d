/*
 * A dialog fragment collects an email for sign-in, lists earlier addresses in a dropdown when the
 * hosting LoginActivity has any, and passes a validated address to that activity as an "sso"
 * action. onCreateView creates the binding that every other method reads, so none of them may run
 * before it. onViewCreated attaches the listeners, then reads stored preferences to start
 * auto-login, prefill a stored lookup address, or leave the empty field focused.
 */
package source.account.view.fragment

import app.loginhistory.LoginHistoryAdapter
import android.os.Bundle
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
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import app.ui.binding.SearchFieldBaseBinding
import app.session.menu.DropdownItemClickListener
import app.dialog2.EditorActionHandler
import source.account.view.activity.LoginActivity
import tasks.DelayedTask

/**
 * ssoEnabled only matters in onViewCreated, where it makes a prefilled address go straight to
 * validation instead of just enabling the button.
 */
class LoginFragment2(val ssoEnabled: Boolean = false) : BaseDialogFragment() {

    lateinit var binding: SearchFieldBaseBinding
    val inputWatcher = InputTextWatcher(this, 4)

    companion object {
        fun setLoadingButtonEnabled(layout: RelativeLayout, enable: Boolean) = setLayoutEnabled(layout, enable)

        fun setLayoutEnabled(layout: RelativeLayout, enable: Boolean) {
            // A disabled layout stays on screen at 40% opacity and stops taking clicks, while its
            // click listener stays attached.
            layout.alpha = if (enable) 1f else 0.4f
            layout.isClickable = enable
        }
    }


    fun clearInput() {
        binding.dropdownField.clearFocus()
        binding.dropdownField.requestFocus()
        binding.dropdownField.setText(null)
        binding.dropdownField.error = null
        // An adapter is set only when the activity had stored emails, and any adapter found here
        // is assumed to be a LoginHistoryAdapter.
        if (binding.dropdownField.adapter != null) {
            val logItemAdapter =
                binding.dropdownField.adapter as LoginHistoryAdapter
            // Emptying the adapter's items leaves no suggestions in the dropdown after a reset.
            logItemAdapter.items.clear()
            logItemAdapter.notifyDataSetChanged()
        }
    }


    fun focusInputDelayed() {
        binding.dropdownField.requestFocus()
        // The task runs on the main thread 300 ms after focus is requested.
        Handler(Looper.getMainLooper()).postDelayed(DelayedTask(this, 5), 300)
    }

    fun setProgressVisible(visible: Boolean) {
        binding.apply {
            // The title and the progress bar are shown one at a time, never together.
            includedBinding.titleText.visibility = if (visible) View.GONE else View.VISIBLE
            includedBinding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setEmailText(username: String?) {
        binding.dropdownField.setText(username)
        // username must not be null, because the !! throws on null; the cursor is then placed
        // after the last character.
        binding.dropdownField.setSelection(username!!.length)
    }


    fun validate() {
        val email = binding.dropdownField.text.toString().trim()
        if (email.isEmpty()) {
            binding.dropdownField.error = getString(R.string.pls_enter_email_mobile)
            return
        }
        if (!ViewerUtils.isValidEmail(email)) {
            binding.dropdownField.error = getString(R.string.pls_enter_valid_email_address)
            return
        }
        // The network is checked last, so bad input gets a field error even while offline.
        if (!ViewerUtils.isNetworkConnected(requireContext())) {
            Toast.makeText(requireContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            return
        }
        KeyUtils.writeLog("SSO: Input Validations are fine")

        // The host must be a LoginActivity, or this cast fails.
        LoginActivity.dispatchAction(
            activity as LoginActivity,
            "sso",
            email
        )
    }

    fun submitEmail() = validate()

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =
            SearchFieldBaseBinding.inflate(inflater, group, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            includedBinding.titleText.setText(R.string.sign_in)
            val hasEmailList = (activity as LoginActivity).emailList.isNotEmpty()
            if (hasEmailList) {
                separator.visibility = View.VISIBLE
                searchButton.visibility = View.VISIBLE
                dropdownField.setAdapter(
                    LoginHistoryAdapter(requireContext(), (activity as LoginActivity).emailList)
                )

                dropdownField.onItemClickListener =
                    DropdownItemClickListener(this@LoginFragment2, 2)
            } else {
                // With no history, the separator is shown only if the field already has text.
                if (dropdownField.text.toString().isNotEmpty()) {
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
            dropdownField.addTextChangedListener(inputWatcher)

            clearButton.setOnClickListener(ClickListener(this@LoginFragment2, 2))

            searchButton.setOnClickListener(ClickListener(this@LoginFragment2, 3))

            dropdownField.setOnEditorActionListener(
                EditorActionHandler(
                    this@LoginFragment2, 6
                )
            )

            // Without remember-me, the SSO flag is cleared and the field emptied, so the later
            // branch sees text only when a lookup email is stored.
            if (!KeyUtils.isRememberMeChecked()) {
                KeyUtils.putBooleanPref("ssoLogin", false)

                dropdownField.setText("")
            }

            // Auto-login needs both the logged-in flag and remember-me, and it shows the progress
            // bar before handing off to the activity.
            if (KeyUtils.getBooleanPref("isLoggedIn") && KeyUtils.isRememberMeChecked()) {
                val email = KeyUtils.getStringPref("userName", "")
                KeyUtils.writeLog("checkAutoLogin: email: $email")
                setEmailText(email)
                setProgressVisible(true)
                (activity as LoginActivity).initAutoLogin()
            } else {
                val lookupEmail = KeyUtils.getStringPref("lookUpEmail", "")!!
                if (lookupEmail.trim().isNotEmpty()) {
                    setEmailText(lookupEmail)
                    focusInputDelayed()
                }

                if (binding.dropdownField.text.isNotEmpty()) {
                    if (ssoEnabled) {
                        validate()
                    } else {
                        KeyUtils.putBooleanPref("isLoggedIn", false)
                        setLayoutEnabled(includedBinding.layoutLoadingBtn, dropdownField.length() > 5)
                        clearButton.visibility = View.VISIBLE
                        separator.visibility = View.VISIBLE
                        searchButton.visibility = View.GONE
                    }

                } else {
                    // An empty field just gets focus, and nothing is submitted.
                    dropdownField.requestFocus()
                }
            }
        }
    }
}
