/*
 * Holds one host record parsed by Gson, with most JSON keys in snake_case mapped to camelCase
 * properties through @SerializedName. Properties without that annotation, along with the var
 * properties, can also be filled in by callers after parsing. Equality and hashing use only
 * machineId and username, so hash sets and map keys treat records sharing that pair as one host.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter is nullable and defaults to null, so Kotlin generates a no-argument constructor
 * and any missing key is left null rather than failing.
 */
data class HostDetail(
    @SerializedName("host_register_time")
    val hostRegisterTime: String? = null,

    @SerializedName("group_info")
    val groupInfo: String? = null,

    @SerializedName("flag12")
    val flag12: String? = null,
    @SerializedName("flag9")
    val flag9: String? = null,
    @SerializedName("flag8")
    val flag8: String? = null,
    @SerializedName("flag7")
    val flag7: String? = null,
    @SerializedName("flag6")
    val flag6: String? = null,
    @SerializedName("flag5")
    val flag5: String? = null,
    @SerializedName("flag4")
    val flag4: String? = null,
    @SerializedName("flag3")
    val flag3: String? = null,
    @SerializedName("flag2")
    val flag2: String? = null,
    @SerializedName("flag1")
    var flag1: String? = null,

    @SerializedName("viewer_last_session_time")
    val viewerLastSessionTime: String? = null,

    @SerializedName("host_type")
    val hostType: String? = null,

    @SerializedName("viewer_session_close_time")
    val viewerSessionCloseTime: String? = null,

    @SerializedName("reconnect_flag")
    val reconnectFlag: String? = null,

    @SerializedName("wol")
    val wol: String? = null,

    @SerializedName("host_os_version")
    var hostOsVersion: String? = null,

    @SerializedName("remotedata_status")
    val remotedataStatus: String? = null,

    @SerializedName("block")
    val block: String? = null,

    @SerializedName("host_ip")
    val hostIp: String? = null,

    @SerializedName("comments")
    val comments: String? = null,

    @SerializedName("viewer_ip")
    val viewerIp: String? = null,

    @SerializedName("host_os")
    val hostOs: String? = null,

    @SerializedName("machine_id")
    val machineId: String? = null,

    @SerializedName("host_status")
    val hostStatus: String? = null,

    @SerializedName("version")
    val version: String? = null,

    @SerializedName("proxy")
    var proxy: String? = null,

    @SerializedName("host_name")
    val hostName: String? = null,

    @SerializedName("viewer_username")
    val viewerUsername: String? = null,

    @SerializedName("username")
    var username: String? = null,

    @SerializedName("proxy_topic")
    val proxyTopic: String? = null,

    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("scheduled_date")
    val scheduledDate: String? = null,
    @SerializedName("customer_email")
    val customerEmail: String? = null,
    @SerializedName("customer_name")
    val customerName: String? = null,
    @SerializedName("assignee_username")
    val assigneeUsername: String? = null,
    @SerializedName("assignee_username_str")
    val assigneeUsernameStr: String? = null,
    var attendedAccessToken: String? = null,
    var attendedConnectionID: String? = null,
    var authKey: String? = null,
    val header: String? = null,
    var osName: String? = null,
    var hostStatusType: String?=null,
    var authUserName:String?=null,
    var authPassword:String?=null,
    var viewerMachineID:String?=null,
    var savedResolutionData:String?=null,
    var androidHostOSVersion:String?=null,
    var createdTimeInMillis:Long?=null,
    @SerializedName("sh_flag1")
    var shFlag1: String? = null
) {
    // A host is identified by its machine and user only.
    override fun equals(other: Any?): Boolean {
        // Other fields are ignored, so two records for one machine and user are equal even with
        // different statuses; two records whose machineId and username are both null are also
        // equal.
        return if (other is HostDetail) {
            machineId == other.machineId && username == other.username
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Reads the same two fields as equals, which keeps equal records in the same hash bucket.
        // A null field counts as 0, so with only username "a" present the result is 0 + 97 = 97;
        // Int overflow wraps silently.
        return 31 * (machineId?.hashCode() ?: 0) + (username?.hashCode() ?: 0)
    }

    // Some callers read these two in getter form.
    @JvmName("hostNameValue")
    fun getHostName(): String? = hostName

    // Without the JVM rename, this function and the hostOs property getter would both compile to
    // getHostOs and clash. Java callers see hostOsValue() instead.
    @JvmName("hostOsValue")
    fun getHostOs(): String? = hostOs

    // These are plain compile-time strings, so any comparison must match case and spacing exactly,
    // including the space in "In Session".
    companion object {
        const val ONLINE: String = "Online"
        const val OFFLINE: String = "Offline"
        const val IN_SESSION: String = "In Session"
    }
}
