package app.events

import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.utils.KeyUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import source.account.view.activity.LoginBaseActivity

/**
 * Carries [target] to the callbacks that need it: the public-IP request of LoginBaseActivity
 * (target is that activity), and NameInputDialog, which reads the HomeActivity it holds. The
 * other roles this class had (AppCompat panel, Crashlytics breadcrumb, OkHttp pool and
 * CoordinatorLayout inset callbacks, which no app code builds) are left out.
 */
class EventRelay(var target: Any? = null) : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) {
        val activity: LoginBaseActivity = target as LoginBaseActivity
        // On failure an empty IP is reported, so the listener still gets a callback.
        activity.getListener().onPublicIpReceived("")
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val ip = response.body() as PublicRemoteIP?
        if (ip == null) {
            // A response without a body is reported as an empty IP, as on failure.
            (target as LoginBaseActivity).getListener().onPublicIpReceived("")
            return
        }
        val publicIP: String = ip.getRemoteIp()!!

        // An empty IP is neither stored nor reported, so the listener gets no callback in that
        // case.
        if (publicIP.isNotEmpty()) {
            KeyUtils.putStringPref("remotePublicIP", publicIP)
            val activity: LoginBaseActivity = target as LoginBaseActivity
            activity.getListener().onPublicIpReceived(publicIP)
        }
    }
}
