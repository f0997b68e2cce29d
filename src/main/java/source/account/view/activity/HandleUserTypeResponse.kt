/*
 * Processes the reply to a user-type request. A null reply does nothing. For any other reply, it
 * hides the progress indicator. On success with free-trial data, it copies the account fields into
 * string preferences. It then always reports login success through the activity's listener.
 */
package source.account.view.activity

import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import api.ApiResponse
import source.account.model.FreeTrailResponse

/**
 * Stores the account details of a successful user type response and reports the login success
 */
internal class HandleUserTypeResponse(private val activity: LoginBaseActivity) :
    (ApiResponse?) -> Unit {
    /**
     * The null check wraps everything, so a null reply neither hides progress nor reports success.
     */
    override fun invoke(apiResponse: ApiResponse?) {
        if (apiResponse != null) {
            activity.hideProgress()
            if (apiResponse.status === APIResponse.Status.SUCCESS) {
                val freeTrailResponse = apiResponse.data as FreeTrailResponse?
                val freeTrailData = freeTrailResponse?.freeTrailData
                if (freeTrailData != null) {
                    KeyUtils.putStringPref("subscription_type", freeTrailData.subscriptionType)
                    // The address is stored as userName and appended only when it is non-empty.
                    // The other fields are written whatever their value.
                    if (freeTrailData.emailid!!.length > 0) {
                        KeyUtils.putStringPref("userName", freeTrailData.emailid)
                        KeyUtils.appendEmail(activity, freeTrailData.emailid)
                    }
                    KeyUtils.putStringPref("first_name", freeTrailData.firstname)
                    KeyUtils.putStringPref("accountStatus", freeTrailData.accountStatus)
                    KeyUtils.putStringPref("userType", freeTrailData.userType)
                    KeyUtils.putStringPref("comp_pref", freeTrailData.compPref)
                    KeyUtils.putStringPref("brokerName", freeTrailData.brokerServer)
                    // The comparison ignores case, so "free_trial" also counts. Any other
                    // subscription type writes null for trialDaysLeft.
                    if (freeTrailData.subscriptionType.equals("FREE_TRIAL", ignoreCase = true)) {
                        KeyUtils.putStringPref("trialDaysLeft", freeTrailData.trialDaysLeft)
                    } else {
                        KeyUtils.putStringPref("trialDaysLeft", null)
                    }
                }
            }
            // This runs for ERROR and EXCEPTION statuses too, and when data is missing, so only
            // the stored preferences depend on success.
            activity.listener.onLoginSuccess()
        }
    }
}
