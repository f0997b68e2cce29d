/*
 * Holds per-computer settings that Gson reads from or writes to JSON. Each property is bound to
 * the snake_case key named in its SerializedName annotation.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String that defaults to null, so a key missing from the JSON leaves
 * its property null. Each is a var, so a value can be changed after parsing and written back out.
 */
data class UserComputerSettings(
    @SerializedName("hide_tray") var hideTray: String? = null,
    @SerializedName("blank_host_screen") var blankHostScreen: String? = null,
    @SerializedName("sys_auth") var sysAuth: String? = null,
    @SerializedName("remote_print") var remotePrint: String? = null,
    @SerializedName("concurrent_remote_sessions") var concurrentRemoteSessions: String? = null,
    @SerializedName("session_recording") var sessionRecording: String? = null,
    @SerializedName("block_remote_input") var blockRemoteInput: String? = null,
    @SerializedName("remote_reboot") var remoteReboot: String? = null,
    @SerializedName("file_transfer") var fileTransfer: String? = null,
    @SerializedName("remote_sound") var remoteSound: String? = null,
    @SerializedName("in_session_indicator") var inSessionIndicator: String? = null,
)
