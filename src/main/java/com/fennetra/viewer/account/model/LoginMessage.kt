/*
 * Holds the fields of a login reply read from JSON through Gson, where each annotation string is
 * the exact key matched in the payload, so Kotlin property names can change freely but the quoted
 * keys cannot.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Every property is nullable and defaults to null, so Kotlin also generates a no-argument
 * constructor and any key absent from the reply stays null; `error` is the only numeric field,
 * while the plan, permission and status values, including flags such as `remote_reboot`, stay raw
 * strings that callers must interpret, and the plain `token` key fills `consentToken`.
 */
data class LoginMessage(

    @JsonFieldName("access_token")
    var accessToken: String? = null,

    @JsonFieldName("plan_type")
    var planType: String? = null,

    @JsonFieldName("ecomFlag")
    var ecomFlag: String? = null,

    @JsonFieldName("sys_auth")
    var sysAuth: String? = null,

    @JsonFieldName("plan_hosts_allowed")
    var planHostsAllowed: String? = null,

    @JsonFieldName("creation_date")
    var creationDate: String? = null,

    @JsonFieldName("userType")
    var userType: String? = null,

    @JsonFieldName("error")
    var error: Int? = null,

    @JsonFieldName("proxy_topic")
    var proxyTopic: String? = null,

    @JsonFieldName("broker_server")
    var brokerServer: String? = null,

    @JsonFieldName("desc")
    var desc: String? = null,

    @JsonFieldName("maskPhoneNum")
    var maskPhoneNum: String? = null,

    @JsonFieldName("maskEmail")
    var maskEmail: String? = null,

    @JsonFieldName("account_status")
    var accountStatus: String? = null,

    @JsonFieldName("paid_subscription")
    var paidSubscription: String? = null,

    @JsonFieldName("plan_desc")
    val planDescription: String? = null,

    @JsonFieldName("plan_name")
    val planName: String? = null,

    @JsonFieldName("first_name")
    var firstName: String? = null,

    @JsonFieldName("last_name")
    var lastName: String? = null,

    @JsonFieldName("file_transfer")
    val fileTransfer: String? = null,

    @JsonFieldName("blank_host_screen")
    val blankHostScreenFlag: String? = null,

    @JsonFieldName("block_remote_input")
    val blockRemoteInputFlag: String? = null,

    @JsonFieldName("remote_reboot")
    val remoteRebootFlag: String? = null,

    @JsonFieldName("app_password")
    val appPassword: String? = null,

    @JsonFieldName("userPreferences")
    val userPreferences: String? = null,

    @JsonFieldName("parent_proxytopic")
    val parentProxyTopic: String? = null,

    @JsonFieldName("username")
    val userName: String? = null,

    @JsonFieldName("oauth2_token")
    val oauth2Token: String? = null,

    @JsonFieldName("email_verification_link")
    val emailVerificationLink: String? = null,

    @JsonFieldName("token")
    val consentToken: String? = null
)
