/*
 * Holds the fields of a login reply that Gson fills from JSON, with each property bound to its
 * JSON key by @SerializedName rather than by its Kotlin name. Every property is nullable and
 * defaults to null, so a key absent from the reply leaves its property null instead of failing the
 * parse. Because every constructor parameter has a default, Kotlin also emits a no-argument
 * constructor, which Gson can use before setting the fields.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

/**
 * The var properties can be reassigned after parsing, while the val ones are set only by the
 * constructor or by Gson's reflection. Only error is typed as a number, so every flag-like value,
 * such as file_transfer or remote_reboot, stays a raw string.
 */
data class LoginMessage(

    @SerializedName("access_token")
    var accessToken: String? = null,

    @SerializedName("plan_type")
    var planType: String? = null,

    @SerializedName("ecomFlag")
    var ecomFlag: String? = null,

    @SerializedName("sys_auth")
    var sysAuth: String? = null,

    @SerializedName("plan_hosts_allowed")
    var planHostsAllowed: String? = null,

    @SerializedName("creation_date")
    var creationDate: String? = null,

    @SerializedName("userType")
    var userType: String? = null,

    @SerializedName("error")
    var error: Int? = null,

    @SerializedName("proxy_topic")
    var proxyTopic: String? = null,

    @SerializedName("broker_server")
    var brokerServer: String? = null,

    @SerializedName("desc")
    var desc: String? = null,

    @SerializedName("maskPhoneNum")
    var maskPhoneNum: String? = null,

    @SerializedName("maskEmail")
    var maskEmail: String? = null,

    @SerializedName("account_status")
    var accountStatus: String? = null,

    @SerializedName("paid_subscription")
    var paidSubscription: String? = null,

    @SerializedName("plan_desc")
    val planDescription: String? = null,

    @SerializedName("plan_name")
    val planName: String? = null,

    @SerializedName("first_name")
    var firstName: String? = null,

    @SerializedName("last_name")
    var lastName: String? = null,

    @SerializedName("file_transfer")
    val fileTransfer: String? = null,

    @SerializedName("blank_host_screen")
    val blankHostScreenFlag: String? = null,

    @SerializedName("block_remote_input")
    val blockRemoteInputFlag: String? = null,

    @SerializedName("remote_reboot")
    val remoteRebootFlag: String? = null,

    @SerializedName("app_password")
    val appPassword: String? = null,

    @SerializedName("userPreferences")
    val userPreferences: String? = null,

    @SerializedName("parent_proxytopic")
    val parentProxyTopic: String? = null,

    @SerializedName("username")
    val userName: String? = null,

    @SerializedName("oauth2_token")
    val oauth2Token: String? = null,

    @SerializedName("email_verification_link")
    val emailVerificationLink: String? = null,

    @SerializedName("token")
    val consentToken: String? = null
)
