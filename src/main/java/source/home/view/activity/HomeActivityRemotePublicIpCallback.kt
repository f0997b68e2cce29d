/*
 * Handles the result of a public-IP request for HomeActivity. On success it logs the returned
 * address and saves it under the "remotePublicIP" key; any other status is ignored.
 */
package source.home.view.activity

import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import result.ApiResult

class HomeActivityRemotePublicIpCallback(
    private val activity: HomeActivity
) : (ApiResult) -> Unit {
    override fun invoke(responseBody: ApiResult) {
        if (responseBody.status == APIResponse.Status.SUCCESS) {
            val remoteIp = (responseBody.body as PublicRemoteIP).remoteIp
            remoteIp.apply {
                val str = "Public IP = $this"
                activity.printLog(str)
                // A null or empty address is logged but not saved, so this call leaves any stored
                // value unchanged.
                if (!isNullOrEmpty()) {
                    KeyUtils.putString("remotePublicIP", this)
                }
            }
        }
    }
}
