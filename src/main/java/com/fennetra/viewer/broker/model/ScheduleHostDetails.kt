/*
 * Holds host and scheduler identifiers read from JSON, each property bound to a snake_case key;
 * absent keys stay null.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor.
 */
data class ScheduleHostDetails(
    @JsonFieldName("group_info")
    var groupInfo: String? = null,
    @JsonFieldName("resource_uid")
    var resourceUid: String? = null,
    @JsonFieldName("machine_id")
    var machineId: String? = null,
    @JsonFieldName("host_name")
    var hostName: String? = null,
    @JsonFieldName("username")
    var username: String? = null,
    @JsonFieldName("scheduler_uid")
    var schedulerUid: String? = null
)
