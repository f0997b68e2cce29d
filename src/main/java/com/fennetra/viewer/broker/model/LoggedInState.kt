/*
 * Holds one session's logged-in state, mapped by Gson through the snake_case keys in
 * @SerializedName.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable var, so an absent key stays null.
 */
data class LoggedInState(
    @SerializedName("from_machine_id")
    var fromMachineID: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("state")
    var state: String?,
    @SerializedName("operation")
    var operation: String?,
    @SerializedName("connection_type")
    var connectionType: String?,
    @SerializedName("idle_time")
    var idleTime: String?,
    @SerializedName("from_username")
    var fromUserName: String?,
    @SerializedName("scheduler_uid")
    var schedulerUID: String?

)
