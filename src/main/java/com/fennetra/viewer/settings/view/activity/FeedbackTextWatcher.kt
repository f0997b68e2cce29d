/*
 * Turns the feedback screen's submit container on or off each time one of its inputs changes. Both
 * method branches run the same test: the changed text, trimmed, must be at least 6 characters, and
 * then the email and feedback must each be longer than 5 characters.
 */
package com.fennetra.viewer.settings.view.activity

import com.fennetra.viewer.utils.BaseTextWatcher

class FeedbackTextWatcher(private val mActivity: FeedbackActivity, private val method: Int): BaseTextWatcher() {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (method) {
            0 -> {
                // For example, "  abc  " trims to 3 characters and disables the container even if
                // the other field is long enough.
                if (s.toString().trim().length >= 6) {
                    mActivity.setViewEnabled(mActivity.binding.waveLoaderBinding.container, mActivity.getEmail().length > 5 && mActivity.getFeedback().length > 5)
                } else {
                    mActivity.setViewEnabled(mActivity.binding.waveLoaderBinding.container, false)
                }
            }

            else -> {
                if (s.toString().trim().length >= 6) {
                    mActivity.setViewEnabled(mActivity.binding.waveLoaderBinding.container, mActivity.getEmail().length > 5 && mActivity.getFeedback().length > 5)
                } else {
                    mActivity.setViewEnabled(mActivity.binding.waveLoaderBinding.container, false)
                }
            }
        }
    }
}
