/*
 * Holds per-computer settings mapped to and from JSON by Gson, with each Kotlin property bound to
 * its snake_case key through the aliased SerializedName annotation.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Each field is a nullable String that defaults to null, so a key missing from the JSON leaves its
 * field null, and because each is a var, callers can change it after parsing.
 */
data class UserComputerSettings(
    @JsonFieldName("hide_tray") var hideTray: String? = null,
    @JsonFieldName("blank_host_screen") var blankHostScreen: String? = null,
    @JsonFieldName("sys_auth") var sysAuth: String? = null,
    @JsonFieldName("remote_print") var remotePrint: String? = null,
    @JsonFieldName("concurrent_remote_sessions") var concurrentRemoteSessions: String? = null,
    @JsonFieldName("session_recording") var sessionRecording: String? = null,
    @JsonFieldName("block_remote_input") var blockRemoteInput: String? = null,
    @JsonFieldName("remote_reboot") var remoteReboot: String? = null,
    @JsonFieldName("file_transfer") var fileTransfer: String? = null,
    @JsonFieldName("remote_sound") var remoteSound: String? = null,
    @JsonFieldName("in_session_indicator") var inSessionIndicator: String? = null,
)
