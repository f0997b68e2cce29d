package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike ResourceData, no property has a default, so every argument must be passed when
 * constructing. Each is nullable, so readers must handle null, including the three minute
 * timeouts. JSON keys come from SerializedName rather than the property names.
 */
data class ResourceSettings(

    @field:SerializedName("connection_pool")
    var connectionPool: Boolean?,

    @field:SerializedName("exclusive_access")
    var exclusiveAccess: Boolean?,

    @field:SerializedName("schedule_connection_pool")
    var scheduleConnectionPool: Boolean?,

    @field:SerializedName("concurent_access")
    var concurrentAccess: Boolean?,

    @field:SerializedName("allow_access_loggedin_user")
    var allowAccessLoggedInUser: Boolean?,

    @field:SerializedName("allow_access_loggedin_user_timeout_minutes")
    var allowAccessLoggedInUserTimeoutMinutes: Int?,

    @field:SerializedName("bhs_bri_insession")
    var bhsBriInsession: Boolean?,

    @field:SerializedName("logout_user_ondisconnect")
    var logoutUserOnDisconnect: Boolean?,

    @field:SerializedName("logout_user_ondisconnect_timeout_minutes")
    var logoutUserOnDisconnectTimeoutMinutes: Int?,

    @field:SerializedName("lock_screen_user_logout")
    var lockScreenUserLogout: Boolean?,

    @field:SerializedName("lock_screen_user_logout_timeout_minutes")
    var lockScreenUserLogoutTimeoutMinutes: Int?
) : Serializable {
}
