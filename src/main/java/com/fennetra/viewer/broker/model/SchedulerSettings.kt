/*
 * Holds scheduler and session settings that Gson maps from JSON, binding each backing field to a
 * snake_case key. Every property is nullable, so a key missing from the payload stays null, and
 * Serializable allows Java serialization of instances.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Key strings must match the JSON exactly, including concurent_access; the notify-before-end
 * minutes arrive as a String, unlike the Int timeout fields.
 */
data class SchedulerSettings(
    @field:SerializedName("session_disconnect_on_schedule_end") var sessionDisconnectOnScheduleEnd: Boolean?,
    @field:SerializedName("notify_user_before_session_end_minutes") var notifyUserBeforeSessionEndMinutes: String?,
    @field:SerializedName("schedule_connection_pool") var scheduleConnectionPool: Boolean?,
    @field:SerializedName("concurent_access") var concurrentAccess: Boolean?,
    @field:SerializedName("allow_access_loggedin_user") var allowAccessLoggedInUser: Boolean?,
    @field:SerializedName("allow_access_loggedin_user_timeout_minutes") var allowAccessLoggedInUserTimeoutMinutes: Int?,
    @field:SerializedName("bhs_bri_insession") var bhsBriInSession: Boolean?,
    @field:SerializedName("logout_user_ondisconnect") var logoutUserOnDisconnect: Boolean?,
    @field:SerializedName("logout_user_ondisconnect_timeout_minutes") var logoutUserOnDisconnectTimeoutMinutes: Int?,
    @field:SerializedName("lock_screen_user_logout") var lockScreenUserLogout: Boolean?,
    @field:SerializedName("lock_screen_user_logout_timeout_minutes") var lockScreenUserLogoutTimeoutMinutes: Int?
): Serializable {

}
