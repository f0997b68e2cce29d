/*
 * Gson model holding a host's group, resource, machine, host name, user and scheduler identifiers
 * under snake_case keys. Every field is nullable and defaults to null.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

data class ScheduleHostDetails(
    @SerializedName("group_info")
    var groupInfo: String? = null,
    @SerializedName("resource_uid")
    var resourceUid: String? = null,
    @SerializedName("machine_id")
    var machineId: String? = null,
    @SerializedName("host_name")
    var hostName: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("scheduler_uid")
    var schedulerUid: String? = null
)
