package com.fennetra.viewer.fileaccess.view.fragments

import android.text.Editable
import android.view.View
import com.fennetra.viewer.session.view.activity.CommandUtilityActivity
import com.fennetra.viewer.session.view.adapter.StringListAdapter
import com.fennetra.viewer.utils.BaseTextWatcher
import com.fennetra.viewer.utils.KeyUtils
import java.util.Locale
import source.account.view.activity.ForgotPasswordActivity
import source.account.view.activity.LoginActivity
import source.account.view.activity.TwoFactorAuthActivity
import source.account.view.fragment.LoginFragment2
import source.account.view.fragment.SignUpFragment
import source.home.view.activity.CommentsActivity
import source.home.view.activity.InviteUserActivity

/**
 * Shared watcher for several screens. kind selects the screen, and target must be that screen's
 * instance or the cast throws ClassCastException.
 */
class InputTextWatcher(
    private val target: Any,
    private val kind: Int
) : BaseTextWatcher() {

    override fun afterTextChanged(editable: Editable?) {
    }

    /**
     * All work runs here on every keystroke, which is why afterTextChanged is left empty.
     */
    override fun onTextChanged(
        text: CharSequence?,
        startIdx: Int,
        rangeLen: Int,
        newLen: Int
    ) {
        when (kind) {
            0 -> (target as DownloadFragment).apply {
                // The clear button is shown only while the search box has text
                binding.ivClearSearch.visibility =
                    if (KeyUtils.getTrimmedText(binding.edtSearch).isNotEmpty()) View.VISIBLE else View.GONE
            }
            1 -> (target as CommandUtilityActivity).apply {
                val trimmed = text?.trim() ?: ""
                binding.btnSubmit.isEnabled = trimmed.isNotEmpty()
                // The filter uses the untrimmed text, so a query of only spaces still filters,
                // while the submit button depends on the trimmed text.
                val query = text.toString()
                val adapter = binding.rvSuggestions.adapter as? StringListAdapter
                if (query.isNotEmpty()) {
                    if (adapter != null) {
                        var items: List<String> = adapter.allItems
                        if (query.isNotEmpty()) {
                            // Case-insensitive substring match in the default locale, so the query
                            // "IP" matches "ipconfig".
                            items = items.filter {
                                it.lowercase(Locale.getDefault())
                                    .contains(query.lowercase(Locale.getDefault()))
                            }
                        }
                        adapter.filteredItems = items
                        adapter.notifyDataSetChanged()
                    }
                    // A null adapter counts as zero matches, which hides the list.
                    if ((adapter?.filteredItems?.size ?: 0) > 0) {
                        binding.rvSuggestions.visibility = View.VISIBLE
                        binding.rvSuggestions.scrollToPosition(0)
                    } else {
                        binding.rvSuggestions.visibility = View.GONE
                    }
                } else {
                    binding.rvSuggestions.visibility = View.GONE
                }
            }
            2 -> (target as ForgotPasswordActivity).apply {
                // text must be non-null here, or this throws NullPointerException.
                val input = text!!
                if (input.isNotEmpty()) {
                    binding.ivClear.visibility = View.VISIBLE
                    // The button needs more than 5 characters from getEmailInput(): six enable it,
                    // five do not.
                    setLoadingButtonEnabled(binding.layoutLoadingBtn, getEmailInput().length > 5)
                } else {
                    binding.ivClear.visibility = View.GONE
                    setLoadingButtonEnabled(binding.layoutLoadingBtn, false)
                }
            }
            3 -> (target as TwoFactorAuthActivity).apply {
                if (KeyUtils.getTrimmedText(binding.edtEnterCode).isNotEmpty()) {
                    binding.ivClearCode.visibility = View.VISIBLE
                    setVerifyButtonEnabled(true)
                } else {
                    binding.ivClearCode.visibility = View.GONE
                    setVerifyButtonEnabled(false)
                }
            }
            4 -> (target as LoginFragment2).apply {
                val input = text!!
                if (input.isNotEmpty()) {
                    // Here the length is taken from the raw text, spaces included.
                    LoginFragment2.setLoadingButtonEnabled(
                        binding.includeLoadingBtn.layoutLoadingBtn,
                        input.length > 5
                    )
                    binding.ivClear.visibility = View.VISIBLE
                    binding.layoutEndIcons.visibility = View.VISIBLE
                    binding.ivDropDown.visibility = View.GONE
                } else {
                    LoginFragment2.setLoadingButtonEnabled(binding.includeLoadingBtn.layoutLoadingBtn, false)
                    // The end-icon container is hidden first so the saved-accounts check below
                    // alone decides whether it reappears. The host activity must be a
                    // LoginActivity.
                    binding.layoutEndIcons.visibility = View.GONE
                    binding.ivClear.visibility = View.GONE
                    // The drop-down is offered only when saved accounts exist
                    if ((activity as LoginActivity).savedAccounts.isNotEmpty()) {
                        binding.layoutEndIcons.visibility = View.VISIBLE
                        binding.ivDropDown.visibility = View.VISIBLE
                    } else {
                        binding.ivDropDown.visibility = View.GONE
                    }
                }
            }
            5 -> (target as SignUpFragment).apply {
                val input = text!!
                if (input.isNotEmpty()) {
                    SignUpFragment.setLoadingButtonEnabled(
                        binding.includeLoadingBtn.layoutLoadingBtn,
                        getInputText().length > 5
                    )
                } else {
                    SignUpFragment.setLoadingButtonEnabled(binding.includeLoadingBtn.layoutLoadingBtn, false)
                }
            }
            6 -> (target as CommentsActivity).apply {
                val trimmed = text?.trim() ?: ""
                binding.btnSend.isEnabled = trimmed.isNotEmpty()
            }

            else -> {
                // Any kind not matched above lands here, including unexpected values, and target
                // must then be an InviteUserActivity. Whitespace-only text stores the fixed
                // "#100#" value instead of the instruction.
                if (!text!!.trim().isEmpty()) {
                    KeyUtils.putStringPref(
                        "attendedInviteMessage",
                        KeyUtils.getTrimmedText((target as InviteUserActivity).binding.etInviteInstruction)
                    )
                } else {
                    KeyUtils.putStringPref("attendedInviteMessage", "#100#")
                }

            }
        }
    }
}
