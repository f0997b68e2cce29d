/*
 * Shows the consent screen as a dialog that touches outside it cannot close. The host may pass an
 * email through setEmail before the view exists, and onViewCreated copies it into both the
 * activity-scoped LoginViewModel and the input field. The consent text gets a clickable link that
 * opens the terms page. Two views get ConsentClickListener in agree (0) and cancel (1) modes,
 * which report the choice through the fragment result API and dismiss the dialog.
 */
package source.account.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import app.ui.binding.FormFieldsBinding2
import source.account.viewmodel.LoginViewModel

class ConsentScreenDialog : DialogFragment() {

    /**
     * Buffers the email so setEmail can be called before the binding and ViewModel exist; it is
     * only applied in onViewCreated.
     */
    private var pendingEmail: String? = null

    fun setEmail(email: String?) {
        pendingEmail = email
    }
    lateinit var loginViewModel: LoginViewModel

    internal lateinit var binding: FormFieldsBinding2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_consent_screen, viewGroup, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, so the dialog and its host share one LoginViewModel and
        // ConsentClickListener's writes to agreedState reach the host.
        loginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)

        val consentText = getString(R.string.agree_to_terms_and_privacy_policy)

        val linkActions = mapOf(
            "FenneTra's terms" to ::openFenneTraTermsAndConditionPage
        )

        ViewerUtils.setClickableLinks(requireContext(), binding.agreeAndSignUp, consentText, linkActions)

        // Prefill email and sync ViewModel
        pendingEmail?.let {
            loginViewModel.emailState.value = it
            binding.inputField.setText(it)
        }

        // Agree button
        binding.errorText.setOnClickListener(ConsentClickListener(this, 0))

        // Cancel button
        binding.hintText.setOnClickListener(ConsentClickListener(this, 1))
    }

    private fun openFenneTraTermsAndConditionPage() {
        // When offline this shows a toast instead of opening the page.
        if (!ViewerUtils.isNetworkConnected(context))
            ViewerUtils.showToast(requireContext(), R.string.no_internet)
        else
            ViewerUtils.openUrl(requireContext(), "https://www.service-host.example/terms")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }



    companion object {
        const val TAG = "ConsentScreenDialog"
    }

}
