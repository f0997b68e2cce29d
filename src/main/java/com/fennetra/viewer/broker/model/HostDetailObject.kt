/*
 * Carries a host-details payload that Gson maps to and from JSON by the keys in @SerializedName,
 * so a property can be renamed in Kotlin only while its key string stays the same.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

/**
 * teamComputer and isEnabled are the only non-nullable primitives; if a key is absent, Gson leaves
 * them 0 and false. The four var fields can be reassigned after parsing.
 */
data class HostDetailObject(
    @SerializedName("host_details")
    val hostDetails: List<HostDetail>?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("requested_user")
    val requestedUser: String?,
    @SerializedName("team_computer")
    val teamComputer: Int,
    @SerializedName("team_user")
    val teamUser: String?,
    @SerializedName("team_id")
    val teamId: String?,
    @SerializedName("team_name")
    val teamName: String?,
    @SerializedName("team_oldname")
    val teamOldName: String?,
    @SerializedName("op")
    val op: String?,
    @SerializedName("account_type")
    val accountType: String?,
    @SerializedName("new_broker_server")
    var newBrokerServer: String?,
    @SerializedName("from_machine_id")
    var fromMachineID: String?,
    @SerializedName("from_username")
    var fromUserName: String?,
    @SerializedName("isEnabled")
    var isEnabled: Boolean,
    @SerializedName("schedule_hostdetails")
    val scheduleHostDetails: List<ScheduleHostDetails>?
)
