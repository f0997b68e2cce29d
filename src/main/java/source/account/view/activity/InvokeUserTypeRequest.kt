package source.account.view.activity

import api.ApiResponse

/**
 * Passes a non-null user type response on to the activity
 */
internal class InvokeUserTypeRequest(private val activity: LoginBaseActivity) :
    (ApiResponse?) -> Unit {
    /**
     * Null responses are dropped, so handleUserTypeResponse only ever receives a non-null one.
     */
    override fun invoke(response: ApiResponse?) {
        if (response != null) {
            activity.handleUserTypeResponse(response)
        }
    }
}
