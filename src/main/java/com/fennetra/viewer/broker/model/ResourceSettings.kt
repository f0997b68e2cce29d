/*
 * Holds a resource's access and session flags, mapped from JSON keys by Gson through annotations
 * on the backing fields. Every value is nullable, and each timeout-minutes Int sits beside a
 * Boolean flag, with nothing in the class linking the two.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName as JsonFieldName
import java.io.Serializable

/**
 * No parameter has a default, so Kotlin callers must pass all eleven values. The concurrentAccess
 * property reads the key spelled concurent_access, which has to match the payload exactly.
 */
data class ResourceSettings(

    @field:JsonFieldName("connection_pool")
    var connectionPool: Boolean?,

    @field:JsonFieldName("exclusive_access")
    var exclusiveAccess: Boolean?,

    @field:JsonFieldName("schedule_connection_pool")
    var scheduleConnectionPool: Boolean?,

    @field:JsonFieldName("concurent_access")
    var concurrentAccess: Boolean?,

    @field:JsonFieldName("allow_access_loggedin_user")
    var allowAccessLoggedInUser: Boolean?,

    @field:JsonFieldName("allow_access_loggedin_user_timeout_minutes")
    var allowAccessLoggedInUserTimeoutMinutes: Int?,

    @field:JsonFieldName("bhs_bri_insession")
    var bhsBriInsession: Boolean?,

    @field:JsonFieldName("logout_user_ondisconnect")
    var logoutUserOnDisconnect: Boolean?,

    @field:JsonFieldName("logout_user_ondisconnect_timeout_minutes")
    var logoutUserOnDisconnectTimeoutMinutes: Int?,

    @field:JsonFieldName("lock_screen_user_logout")
    var lockScreenUserLogout: Boolean?,

    @field:JsonFieldName("lock_screen_user_logout_timeout_minutes")
    var lockScreenUserLogoutTimeoutMinutes: Int?
) : Serializable {
}
