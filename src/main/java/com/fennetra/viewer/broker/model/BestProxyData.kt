/*
 * Maps a broker JSON reply through Gson; each property binds to its SerializedName key, and keys
 * missing from the JSON keep their default.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor for Gson to use. The
 * flags stay as raw strings, except sso_flag, which must be a JSON boolean and defaults to false.
 * The last five properties are var, so they can be reassigned after parsing.
 */
data class BestProxyData(

    @SerializedName("from_machine_id") val fromMachineId: String? = null,
    @SerializedName("hostdesc") val hostdesc: String? = null,
    @SerializedName("from_username") val fromUsername: String? = null,
    @SerializedName("conntype") val conntype: String? = null,
    @SerializedName("ip") val ip: String? = null,
    @SerializedName("ack") val ack: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("bestproxy") val bestProxy: String? = null,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("file_transfer") val fileTransfer: String? = null,
    @SerializedName("blank_host_screen") val blankHostScreenFlag: String? = null,
    @SerializedName("block_remote_input") val blockRemoteInputFlag: String? = null,
    @SerializedName("sys_auth") val sysAuthFlag: String? = null,
    @SerializedName("remote_reboot") val remoteRebootFlag: String? = null,
    @SerializedName("sso_flag") val isSsoFlag: Boolean = false,
    @SerializedName("remote_print") var remotePrint: String? = null,
    @SerializedName("concurrent_remote_sessions") var concurrentRemoteSessions: String? = null,
    @SerializedName("session_recording") var sessionRecording: String? = null,
    @SerializedName("remote_sound") var remoteSound: String? = null,
    @SerializedName("in_session_indicator") var inSessionIndicator: String? = null,

    )
