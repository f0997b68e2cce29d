/*
 * Serves as a Retrofit callback for a public IP lookup and as a refresh listener, forwarding each
 * to the activity passed in as delegate. The callback methods cast delegate to
 * ForgotPasswordActivity and onRefresh casts it to CommandUtilityActivity, so each role needs its
 * matching activity or the cast throws ClassCastException.
 */
package com.fennetra.viewer.session.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.dialog.RefreshListener
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import source.account.view.activity.ForgotPasswordActivity

@Suppress(
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS"
)
open class ProxyDelegate(val delegate: Any) :
    RefreshListener,
    Callback<PublicRemoteIP> {


    override fun onResponse(call: Call<PublicRemoteIP>, response: Response<PublicRemoteIP>) {
        // Yields null when the body is null or carries no remoteIp, and then nothing is stored or
        // shown.
        val remoteIp = response.body()?.remoteIp
        val forgotPasswordActivity = delegate as ForgotPasswordActivity
        // Loading is cleared first, so it ends even when no IP comes back.
        forgotPasswordActivity.setLoading(false)

        if (!remoteIp.isNullOrEmpty()) {
            KeyUtils.putStringPref("remotePublicIP", remoteIp)
            ViewerUtils.showToastMessage(
                forgotPasswordActivity,
                forgotPasswordActivity.getString(R.string.public_ip_address, remoteIp)
            )
        }
    }

    /**
     * Failure shows the same public IP message, formatted with an empty string.
     */
    override fun onFailure(call: Call<PublicRemoteIP>, t: Throwable) {
        val forgotPasswordActivity = delegate as ForgotPasswordActivity
        forgotPasswordActivity.setLoading(false)
        ViewerUtils.showToastMessage(
            forgotPasswordActivity,
            forgotPasswordActivity.getString(R.string.public_ip_address, "")
        )
    }

    override fun onRefresh() {
        val commandUtilityActivity = delegate as CommandUtilityActivity
        commandUtilityActivity.hideDialogs()
        // The flag is reset before finish() closes the activity.
        commandUtilityActivity.isBlockedFlag = false
        commandUtilityActivity.finish()
    }

}
