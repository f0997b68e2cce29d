package api

import com.fennetra.viewer.account.model.ConsentScreenAcceptRequest
import com.fennetra.viewer.account.model.GetDCListResponse
import com.fennetra.viewer.account.model.GoogleLoginRequest
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.account.model.LookUpEmail
import com.fennetra.viewer.account.model.SignInVerifyResponse
import com.fennetra.viewer.account.model.UserTypeResponse
import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.broker.model.AccessListResponseModel
import com.fennetra.viewer.filetransfer.model.FTLogsStartSessionResponse
import com.fennetra.viewer.filetransfer.model.FTTransferLogData
import com.fennetra.viewer.session.model.SessionNoteBody
import com.fennetra.viewer.settings.model.FAQ
import com.google.gson.JsonObject
import kotlin.reflect.KClass
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import source.account.model.FreeTrailResponse
import source.account.model.GenericData
import source.home.model.AttendedAccessData
import source.home.model.CommentsResponse
import source.home.model.GroupUpdateResponse
import source.home.model.GroupsResponse
import source.home.model.IPControlResponse
import source.home.model.RemoveHostMachineResponse

/**
 * Reads the answer of a method declared `Call<Any>` (so that the `Callback<Any>` classes fit it)
 * as [type]. ApiClient's converter honours it.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReadAs(val type: KClass<*>)

/**
 * The account service's REST calls. A `version` argument ("v1".."v5") is a path segment; null
 * form fields are left out of the request. os is "4" (Android) everywhere.
 */
@JvmSuppressWildcards
interface ApiInterface {

    // --- Sign-in ---

    /** userName and password come encrypted with the device id. */
    @FormUrlEncoded
    @POST("api/{version}/login")
    fun login(
        @Path("version") version: String,
        @Field("username") userName: String?,
        @Field("password") password: String?,
        @Field("login_flag") loginFlag: String?,
        @Field("device_id") deviceId: String?,
        @Field("device_name") deviceName: String?,
        @Field("os") os: String?,
        @Field("captcha_token") captchaToken: String?,
        @Field("oauth2_token") oauth2Token: String?,
    ): Call<LoginObject>

    @FormUrlEncoded
    @POST("api/lookUpEmail")
    fun lookUpEmail(
        @Field("username") userName: String?,
        @Field("device_id") deviceId: String?,
        @Field("captcha_token") captchaToken: String?,
    ): Call<LookUpEmail>

    /** Its "message" is either text or the object {ssoToken, email}, so the answer stays JSON. */
    @FormUrlEncoded
    @POST("api/{version}/ssoLoginToken")
    fun ssoLoginToken(
        @Path("version") version: String,
        @Field("username") userName: String?,
        @Field("device_id") deviceId: String?,
        @Field("device_name") deviceName: String?,
        @Field("os") os: String?,
        @Field("alias") alias: String?,
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("api/ssoLogin")
    fun ssoLogin(
        @Field("sso_token") ssoToken: String?,
        @Field("username") userName: String?,
        @Field("device_id") deviceId: String?,
        @Field("os") os: String?,
        @Field("device_name") deviceName: String?,
        @Field("login_flag") loginFlag: String?,
    ): Call<LoginObject>

    /** Sign-in through a third-party provider: answers the provider's page and a token. */
    @FormUrlEncoded
    @POST("api/signIn")
    fun signIn(@Field("provider") provider: String?): Call<SignInVerifyResponse>

    @FormUrlEncoded
    @POST("api/signInVerify")
    fun signInVerify(
        @Field("token") token: String?,
        @Field("device_name") deviceName: String?,
        @Field("device_model") deviceModel: String?,
        @Field("os") os: Int,
        @Field("dc") dc: String?,
    ): Call<LoginObject>

    @FormUrlEncoded
    @POST("api/signUp")
    fun signUp(
        @Field("username") userName: String?,
        @Field("credential") credential: String?,
        @Field("password") password: String?,
        @Field("confirm_password") confirmPassword: String?,
        @Field("captcha_token") captchaToken: String?,
        @Field("device_id") deviceId: String?,
        @Field("device_name") deviceName: String?,
        @Field("os") os: Int,
        @Field("dc") dc: String?,
    ): Call<LoginObject>

    @FormUrlEncoded
    @POST("api/autoLogin")
    fun autoLogin(
        @Field("username") userName: String?,
        @Field("access_token") accessToken: String?,
    ): Call<UserTypeResponse>

    @POST("api/googleLogin")
    fun googleLogin(@Body request: GoogleLoginRequest): Call<LoginObject>

    @POST("api/acceptConsentScreen")
    fun acceptConsentScreen(@Body request: ConsentScreenAcceptRequest): Call<LoginObject>

    /** verifyType "1" checks otp, "2" sends the passcode again (by otpSendType). */
    @FormUrlEncoded
    @POST("api/{version}/validateOrResendOtp")
    fun validateOrResendOtp(
        @Path("version") version: String,
        @Field("username") userName: String?,
        @Field("password") password: String?,
        @Field("login_flag") loginFlag: String?,
        @Field("verify_type") verifyType: String?,
        @Field("device_id") deviceId: String?,
        @Field("device_name") deviceName: String?,
        @Field("os") os: String?,
        @Field("otp") otp: String?,
        @Field("otp_send_type") otpSendType: String?,
        @Field("otp_type") otpType: String?,
        @Field("security_key") securityKey: String?,
    ): Call<LoginObject>

    @FormUrlEncoded
    @POST("api/{version}/validateOrResendOtpSso")
    fun validateOrResendOtpSso(
        @Path("version") version: String,
        @Field("username") userName: String?,
        @Field("password") password: String?,
        @Field("verify_type") verifyType: String?,
        @Field("device_id") deviceId: String?,
        @Field("device_name") deviceName: String?,
        @Field("os") os: String?,
        @Field("otp") otp: String?,
        @Field("otp_send_type") otpSendType: String?,
        @Field("otp_type") otpType: String?,
        @Field("security_key") securityKey: String?,
    ): Call<LoginObject>

    /** Forgot password: asks for the reset email. */
    @FormUrlEncoded
    @POST("api/getValidateToken")
    fun getValidateToken(
        @Field("username") userName: String?,
        @Field("device_id") deviceId: String?,
    ): Call<LoginObject>

    @GET("api/getDcList")
    fun getDcList(): Call<GetDCListResponse>

    @FormUrlEncoded
    @POST("api/getUserType")
    fun getUserType(
        @Field("access_token") accessToken: String?,
        @Field("proxy_topic") proxyTopic: String?,
    ): Call<UserTypeResponse>

    /** The trial state of an unpaid account. */
    @FormUrlEncoded
    @POST("api/verifyUserType")
    fun verifyUserType(
        @Field("proxy_topic") proxyTopic: String?,
        @Field("access_token") accessToken: String?,
    ): Call<FreeTrailResponse>

    // --- Public IP look-ups (full URLs) ---

    /** Declared Call<Any> for EventRelay (a Callback<Any>); the answer is a [PublicRemoteIP]. */
    @ReadAs(PublicRemoteIP::class)
    @GET
    fun getRemoteIp(@Url url: String): Call<Any>

    @GET
    fun get(@Url url: String): Call<PublicRemoteIP>

    // --- Home ---

    @FormUrlEncoded
    @POST("api/registerAttendedDevice")
    fun registerAttendedDevice(
        @Field("machine_id") machineId: String?,
        @Field("os") os: String?,
        @Field("app_version") appVersion: String?,
        @Field("connection_id") connectionId: String?,
    ): Call<AttendedAccessData>

    @FormUrlEncoded
    @POST("api/getComments")
    fun getComments(
        @Field("access_token") accessToken: String?,
        @Field("proxy_topic") proxyTopic: String?,
        @Field("machine_id") machineId: String?,
    ): Call<CommentsResponse>

    @FormUrlEncoded
    @POST("api/saveComments")
    fun saveComments(
        @Field("access_token") accessToken: String?,
        @Field("host_proxy_topic") hostProxyTopic: String?,
        @Field("machine_id") machineId: String?,
        @Field("notes") notes: String?,
    ): Call<GenericData>

    @FormUrlEncoded
    @POST("api/postMessage")
    fun postMessage(
        @Field("access_token") accessToken: String?,
        @Field("proxy_topic") proxyTopic: String?,
        @Field("machine_id") machineId: String?,
        @Field("comment") comment: String?,
    ): Call<CommentsResponse>

    @FormUrlEncoded
    @POST("api/fetchIpWhitelist")
    fun fetchIpWhitelist(
        @Field("access_token") accessToken: String?,
        @Field("proxy_topic") proxyTopic: String?,
    ): Call<IPControlResponse>

    @FormUrlEncoded
    @POST("api/moveComputer")
    fun moveComputer(
        @Field("account_id") accountId: String?,
        @Field("session_token") sessionToken: String?,
        @Field("group_name") groupName: String?,
        @Field("machine_id") machineId: String?,
    ): Call<GroupUpdateResponse>

    /** A new group named [groupName] ([machineId]: a computer to put in it, or empty). */
    @FormUrlEncoded
    @POST("api/createGroup")
    fun createGroup(
        @Field("access_token") accessToken: String?,
        @Field("proxy_topic") proxyTopic: String?,
        @Field("group_name") groupName: String?,
        @Field("machine_id") machineId: String?,
    ): Call<GroupUpdateResponse>

    /** The group named [oldGroupName] takes the name [groupName] (NameInputDialog passes the names). */
    @FormUrlEncoded
    @POST("api/renameGroup")
    fun renameGroup(
        @Field("access_token") accessToken: String?,
        @Field("proxy_topic") proxyTopic: String?,
        @Field("old_group_name") oldGroupName: String?,
        @Field("group_name") groupName: String?,
        @Field("machine_id") machineId: String?,
    ): Call<GroupUpdateResponse>

    @FormUrlEncoded
    @POST("api/deleteGroup")
    fun deleteGroup(
        @Field("access_token") accessToken: String?,
        @Field("proxy_topic") proxyTopic: String?,
        @Field("group_id") groupId: String?,
    ): Call<GroupUpdateResponse>

    /** The account's groups ("team_" fields); the hosts come from the broker. */
    @FormUrlEncoded
    @POST("api/getGroups")
    fun getGroups(
        @Field("access_token") accessToken: String?,
        @Field("proxy_topic") proxyTopic: String?,
    ): Call<GroupsResponse>

    /** The scheduled-access resources and schedules of the user. */
    @FormUrlEncoded
    @POST("api/getAccessList")
    fun getAccessList(
        @Field("access_token") accessToken: String?,
        @Field("proxy_topic") proxyTopic: String?,
    ): Call<AccessListResponseModel>

    @FormUrlEncoded
    @POST("api/removeHostMachine")
    fun removeHostMachine(
        @Field("access_token") accessToken: String?,
        @Field("proxy_topic") proxyTopic: String?,
        @Field("machine_id") machineId: String?,
    ): Call<RemoveHostMachineResponse>

    // --- Sessions, file transfer, help ---

    @POST("api/saveSessionNote")
    fun saveSessionNote(@Body note: SessionNoteBody): Call<GenericData>

    /** Opens a transfer-log session; its log_session_id keys the logs uploaded later. */
    @FormUrlEncoded
    @POST("api/startSessionLogs")
    fun startSessionLogs(
        @Field("user_id") userId: String?,
        @Field("device_id") deviceId: String?,
        @Field("machine_id") machineId: String?,
        @Field("host_name") hostName: String?,
        @Field("viewer_name") viewerName: String?,
        @Field("session_type") sessionType: String?,
        @Field("is_scheduled") isScheduled: Boolean,
    ): Call<FTLogsStartSessionResponse>

    @POST("api/uploadTransferLogs")
    fun uploadTransferLogs(
        @Query("session_id") sessionId: String?,
        @Query("user_id") userId: String?,
        @Query("device_id") deviceId: String?,
        @Query("viewer_id") viewerId: String?,
        @Body logs: List<FTTransferLogData>,
    ): Call<Any>

    @FormUrlEncoded
    @POST("api/updateSessionEndTime")
    fun updateSessionEndTime(
        @Field("user_id") userId: String?,
        @Field("device_id") deviceId: String?,
        @Field("machine_id") machineId: String?,
        @Field("session_id") sessionId: String?,
        @Field("end_time") endTime: String?,
    ): Call<Any>

    /** A session error (SessionActivity.callSessionErrorCodesApi); the answer is only logged. */
    @FormUrlEncoded
    @POST("api/updateSessionErrorCodes")
    fun updateSessionErrorCodes(
        @Field("machineId") machineId: String?,
        @Field("code") code: String?,
        @Field("name") name: String?,
        @Field("message") message: String?,
    ): Call<okhttp3.ResponseBody>

    /** The FAQ list (help screen), by full URL. */
    @GET
    fun v(@Url url: String): Call<FAQ>

    /**
     * The feedback form: the reply address, the feedback text with the device report and the
     * uploaded report's path, the app version and the user's own words.
     */
    @FormUrlEncoded
    @POST("api/submitFeedback")
    fun submitFeedback(
        @Field("email") email: String?,
        @Field("feedback") feedback: String?,
        @Field("app_version") appVersion: String?,
        @Field("comments") comments: String?,
    ): Call<JsonObject>
}
