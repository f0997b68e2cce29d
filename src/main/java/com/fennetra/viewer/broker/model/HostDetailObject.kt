/*
 * Describes a host-detail message that Gson reads from JSON, filling each property from the key
 * named in its annotation. It carries a list of host details, team and account fields, the sending
 * machine and user, and scheduled host details.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Gson builds this class without calling its constructor, so a missing team_computer or isEnabled
 * key leaves 0 or false, and absent nullable keys stay null.
 */
data class HostDetailObject(
    @JsonFieldName("host_details")
    val hostDetails: List<HostDetail>?,
    @JsonFieldName("type")
    val type: String?,
    @JsonFieldName("requested_user")
    val requestedUser: String?,
    @JsonFieldName("team_computer")
    val teamComputer: Int,
    @JsonFieldName("team_user")
    val teamUser: String?,
    @JsonFieldName("team_id")
    val teamId: String?,
    @JsonFieldName("team_name")
    val teamName: String?,
    @JsonFieldName("team_oldname")
    val teamOldName: String?,
    @JsonFieldName("op")
    val op: String?,
    @JsonFieldName("account_type")
    val accountType: String?,
    @JsonFieldName("new_broker_server")
    var newBrokerServer: String?,
    @JsonFieldName("from_machine_id")
    var fromMachineID: String?,
    @JsonFieldName("from_username")
    var fromUserName: String?,
    @JsonFieldName("isEnabled")
    var isEnabled: Boolean,
    @JsonFieldName("schedule_hostdetails")
    val scheduleHostDetails: List<ScheduleHostDetails>?
)
