package source.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import api.ApiInterface
import api.ApiResponse
import com.fennetra.viewer.base.BaseViewModel
import api.ApiClient
import retrofit2.Call
import util.AppUtils

/**
 * State of the sign-in screens. The screens start each request themselves and keep the LiveData of
 * the running request here; the forgot-password, sign-in-verify and SSO requests are started here.
 */
class LoginViewModel : BaseViewModel() {
    val repository: ApiInterface = ApiClient.create()
    val apiService: ApiInterface
        get() = repository

    var loginLiveData: LiveData<ApiResponse>? = null
    var lookUpEmailLiveData: LiveData<ApiResponse>? = null
    var ssoLoginLiveData: LiveData<ApiResponse>? = null
    var signInLiveData: LiveData<ApiResponse>? = null
    var dcListLiveData: LiveData<ApiResponse>? = null
    var autoLoginLiveData: LiveData<ApiResponse>? = null
    var userTypeLiveData: LiveData<ApiResponse>? = null
    var verifyUserTypeLiveData: LiveData<ApiResponse>? = null
    var responseLiveData: LiveData<ApiResponse>? = null

    var consentCall: Call<*>? = null
    var ssoCall: Call<*>? = null

    val showConsentScreen = MutableLiveData<Boolean>()
    val consentMessage = MutableLiveData<String>()
    var consentToken: String? = null
    val emailState = MutableLiveData<String>()
    val agreedState = MutableLiveData<Boolean>()

    var validateTokenResult: LiveData<ApiResponse> = MutableLiveData()
    val signInVerifyData = MediatorLiveData<ApiResponse?>()
    val ssoLoginData = MediatorLiveData<ApiResponse>()

    /** Asks the server to send the password-reset email for the encrypted user name. */
    fun getValidateToken(encryptedUserName: String, deviceId: String) {
        validateTokenResult = AppUtils.enqueueToLiveData(repository.getValidateToken(encryptedUserName, deviceId), this)
    }

    /** Exchanges the token of the provider sign-in page for the login result. */
    fun signInVerify(token: String, deviceName: String?, deviceModel: String?, os: Int, dcList: String?) {
        forward(signInVerifyData, repository.signInVerify(token, deviceName, deviceModel, os, dcList))
    }

    /** Signs in with the single-use SSO token; ssoCall keeps the call so that it can be cancelled. */
    fun ssoLogin(token: String, encryptedUserName: String, deviceId: String, os: String, deviceName: String?, flag: String) {
        val call = repository.ssoLogin(token, encryptedUserName, deviceId, os, deviceName, flag)
        ssoCall = call
        forward(ssoLoginData, call)
    }

    private fun forward(target: MediatorLiveData<in ApiResponse>, call: Call<*>) {
        val source = AppUtils.enqueueToLiveData(call, this)
        target.addSource(source) { response -> target.value = response }
    }
}
