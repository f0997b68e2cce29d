/*
 * Holds a logged-in state record that Gson maps from JSON, with every value a nullable string,
 * including idle time and scheduler id.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Every property is a var, so callers can change the record after parsing.
 */
data class LoggedInState(
    @JsonFieldName("from_machine_id")
    var fromMachineID: String?,
    @JsonFieldName("type")
    var type: String?,
    @JsonFieldName("state")
    var state: String?,
    @JsonFieldName("operation")
    var operation: String?,
    @JsonFieldName("connection_type")
    var connectionType: String?,
    @JsonFieldName("idle_time")
    var idleTime: String?,
    @JsonFieldName("from_username")
    var fromUserName: String?,
    @JsonFieldName("scheduler_uid")
    var schedulerUID: String?

)
