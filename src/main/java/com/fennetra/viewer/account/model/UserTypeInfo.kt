/*
 * Holds account, name and plan fields read from JSON by Gson; each b_2 annotation binds a property
 * to its exact key, whether snake_case or camelCase.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is a nullable String, even plan_hosts_allowed, and defaults to null; the last three
 * are read-only val.
 */
data class UserTypeInfo(
    @b_2("ecomFlag")
    var ecomFlag: String? = null,
    @b_2("topic")
    var topic: String? = null,
    @b_2("last_name")
    var lastName: String? = null,
    @b_2("account_status")
    var accountStatus: String? = null,
    @b_2("userType")
    var userType: String? = null,
    @b_2("paid_subscription")
    var paidSubscription: String? = null,
    @b_2("plan_desc")
    var planDesc: String? = null,
    @b_2("first_name")
    var firstName: String? = null,
    @b_2("comp_pref")
    var compPref: String? = null,
    @b_2("broker_server")
    val brokerServer: String? = null,
    @b_2("plan_hosts_allowed")
    val planHostsAllowed: String? = null,
    @b_2("plan_name")
    val planName: String? = null
)
