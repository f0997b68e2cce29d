/*
 * Holds one broker message as Gson-mapped properties, where the aliased SerializedName annotation
 * ties each JSON key to the property beside it, so the Kotlin names can differ from the wire keys.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; keys
 * absent from the JSON then stay null, or false for isSsoFlag. Flag values are kept as raw strings
 * and not parsed here, and only the last five properties are var.
 */
data class BestProxyData(

    @b_2("from_machine_id") val fromMachineId: String? = null,
    @b_2("hostdesc") val hostdesc: String? = null,
    @b_2("from_username") val fromUsername: String? = null,
    @b_2("conntype") val conntype: String? = null,
    @b_2("ip") val ip: String? = null,
    @b_2("ack") val ack: String? = null,
    @b_2("type") val type: String? = null,
    @b_2("bestproxy") val bestProxy: String? = null,
    @b_2("desc") val desc: String? = null,
    @b_2("file_transfer") val fileTransfer: String? = null,
    @b_2("blank_host_screen") val blankHostScreenFlag: String? = null,
    @b_2("block_remote_input") val blockRemoteInputFlag: String? = null,
    @b_2("sys_auth") val sysAuthFlag: String? = null,
    @b_2("remote_reboot") val remoteRebootFlag: String? = null,
    @b_2("sso_flag") val isSsoFlag: Boolean = false,
    @b_2("remote_print") var remotePrint: String? = null,
    @b_2("concurrent_remote_sessions") var concurrentRemoteSessions: String? = null,
    @b_2("session_recording") var sessionRecording: String? = null,
    @b_2("remote_sound") var remoteSound: String? = null,
    @b_2("in_session_indicator") var inSessionIndicator: String? = null,

    )
