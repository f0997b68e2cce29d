/*
 * Holds a user's account and plan details parsed from JSON by Gson, each property bound to its
 * SerializedName key, so last_name fills lastName.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String defaulting to null, flag-like ones such as paidSubscription
 * included, so absent keys leave null.
 */
data class UserTypeInfo(
    @SerializedName("ecomFlag")
    var ecomFlag: String? = null,
    @SerializedName("topic")
    var topic: String? = null,
    @SerializedName("last_name")
    var lastName: String? = null,
    @SerializedName("account_status")
    var accountStatus: String? = null,
    @SerializedName("userType")
    var userType: String? = null,
    @SerializedName("paid_subscription")
    var paidSubscription: String? = null,
    @SerializedName("plan_desc")
    var planDesc: String? = null,
    @SerializedName("first_name")
    var firstName: String? = null,
    @SerializedName("comp_pref")
    var compPref: String? = null,
    @SerializedName("broker_server")
    val brokerServer: String? = null,
    @SerializedName("plan_hosts_allowed")
    val planHostsAllowed: String? = null,
    @SerializedName("plan_name")
    val planName: String? = null
)
