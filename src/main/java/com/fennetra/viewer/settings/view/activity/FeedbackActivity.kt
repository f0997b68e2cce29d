/*
 * Runs a feedback form: two trimmed text fields, a submit container that starts dimmed and
 * unclickable, a wave loader that `setLoading` swaps with the status text, and side margins that
 * follow the screen orientation. `onCreate` must run before any other member, because it assigns
 * the lateinit `binding` and `viewModel` that every other method reads. Each field gets a
 * `MultiTextWatcher` and a `FeedbackTextWatcher` (index 0 for `nameInput`, 1 for `emailInput`),
 * and a tap on the submit container goes to `ActivityClickListener` with code 3.
 * `onFeedbackResponse` hands each answer to a new `FeedbackResponseHandler`, and
 * `uploadErrorReport` passes text and path to `uploadFeedback`.
 */
package com.fennetra.viewer.settings.view.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.settings.viewmodel.SettingsViewModel
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import app.ui.binding.LoginFormBinding
import app.recording.dialog.MultiTextWatcher
import api.ApiResponse

class FeedbackActivity : BaseActivity() {

    lateinit var binding: LoginFormBinding

    lateinit var viewModel: SettingsViewModel

    /**
     * Reads the trimmed text of `emailInput`, the field whose second watcher is
     * `FeedbackTextWatcher` index 1.
     */
    fun getFeedback() = KeyUtils.getTrimmedText(binding.emailInput)

    /**
     * Reads the trimmed text of `nameInput`, the field that `onCreate` prefills with the stored
     * `userName`.
     */
    fun getEmail() = KeyUtils.getTrimmedText(binding.nameInput)

    fun setViewEnabled(view: RelativeLayout, enabled: Boolean) {
        // 0.4 alpha marks the disabled state, and setting both clickable and enabled keeps the
        // view from reacting to taps or showing pressed states.
        view.alpha = if (enabled) 1.0f else 0.4f
        view.isClickable = enabled
        view.isEnabled = enabled
    }

    fun setHorizontalMargin(marginDimen: Int) {
        // The cast assumes `contentContainer` sits in a `FrameLayout` and throws
        // `ClassCastException` otherwise; assigning the params back on the last line makes the
        // view request a fresh layout.
        val layoutParams =
            binding.contentContainer.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = marginDimen
        layoutParams.rightMargin = marginDimen
        binding.contentContainer.layoutParams = layoutParams
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.login_form)
        viewModel = ViewModelProvider(this)[SettingsViewModel::class.java]

        setupToolbar(binding.toolbarBinding.toolbar, getString(R.string.feedback))
        // The submit container is locked until other code enables it.
        setViewEnabled(binding.waveLoaderBinding.container, false)

        binding.waveLoaderBinding.statusText.setText(R.string.submitting)

        binding.nameInput.addTextChangedListener(MultiTextWatcher(binding.nameLayout, 1))
        binding.nameInput.addTextChangedListener(FeedbackTextWatcher(this, 0))

        binding.emailInput.addTextChangedListener(MultiTextWatcher(binding.emailLayout, 1))
        binding.emailInput.addTextChangedListener(FeedbackTextWatcher(this, 1))

        binding.waveLoaderBinding.container.setOnClickListener(ActivityClickListener(this, 3))

        if (KeyUtils.getBooleanPref("isLoggedIn")) {
            val email = KeyUtils.getStringPref("userName", null)
            if (!email.isNullOrBlank()) {
                binding.nameInput.setText(email)
                binding.emailInput.requestFocus()
            } else {
                binding.nameInput.requestFocus()
            }
        } else {
            binding.nameInput.requestFocus()
        }

        // This runs after the focus requests, so `currentFocus` is the field just chosen.
        ViewerUtils.showKeyboard(this, currentFocus)

        // Only landscape is adjusted here, so portrait keeps the layout's own margins at start.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setHorizontalMargin(resources.getDimension(R.dimen.landscape_margin).toInt())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than landscape and portrait leave the margins unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                setHorizontalMargin(resources.getDimension(R.dimen.landscape_margin).toInt())
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                setHorizontalMargin(resources.getDimension(R.dimen.login_form_margin).toInt())
            }
        }
    }

    /**
     * Uploads the report with the app log under filePath, the path that the submitted feedback
     * names (uploadFeedback in FeedbackUpload.kt).
     */
    fun uploadErrorReport(activity: FeedbackActivity, feedbackContent: String, filePath: String) {
        uploadFeedback(activity, StringBuilder(feedbackContent), filePath)
    }

    /**
     * The submit's answer: a toast and close, or the form unlocked with a snackbar.
     */
    fun onFeedbackResponse(response: ApiResponse) {
        FeedbackResponseHandler(this).invoke(response)
    }

    /**
     * `setLoading(true)` shows the wave loader, hides the status text, disables both inputs and
     * the name layout, and makes the container unclickable; `false` reverses each of these. The
     * container's alpha and enabled flag stay as `setViewEnabled` last set them.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            binding.waveLoaderBinding.waveLoader.visibility = View.VISIBLE
            binding.waveLoaderBinding.statusText.visibility = View.GONE
        } else {
            binding.waveLoaderBinding.waveLoader.visibility = View.GONE
            binding.waveLoaderBinding.statusText.visibility = View.VISIBLE
        }
        val enabled = !loading
        binding.nameInput.isEnabled = enabled
        binding.nameLayout.isEnabled = enabled
        binding.emailInput.isEnabled = enabled
        binding.waveLoaderBinding.container.isClickable = enabled
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard for whichever view still holds focus as the activity is destroyed.
        ViewerUtils.hideKeyboard(this, currentFocus)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
