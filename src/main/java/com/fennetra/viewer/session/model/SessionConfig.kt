/*
 * Holds one computer's session toggles, resolution and monitor as a data class and round-trips
 * them as Gson JSON in a string preference keyed by the machine id, so callers load, change
 * fields, then save.
 */
package com.fennetra.viewer.session.model

import com.fennetra.viewer.utils.KeyUtils

/**
 * The session settings of one computer that last from session to session
 * (SessionActivity.savePreference). Stored in the app's preferences under the machine id.
 */
data class SessionConfig(
    val machineId: String,
    var isBlankHostScreen: Boolean = false,
    var isBlockRemoteInput: Boolean = false,
    var isAutoKeyboardPopUp: Boolean = false,
    var isViewOnlyEnabled: Boolean = false,
    var isRemoteSoundEnabled: Boolean = false,
    var isRedirectMicEnabled: Boolean = false,
    var isLockOnSessionEnd: Boolean = false,
    var isLocalToRemoteCopyPaste: Boolean = true,
    var isRemoteToLocalCopyPaste: Boolean = true,
    var resolution: String = "",
    var monitor: String = ""
) {
    fun save() {
        // Overwrites the whole stored object, so every field, changed or not, replaces its earlier
        // saved value.
        KeyUtils.putStringPref("sessionConfig_$machineId", com.google.gson.Gson().toJson(this))
    }

    companion object {
        fun load(machineId: String): SessionConfig {
            val json = KeyUtils.getStringPref("sessionConfig_$machineId", null)
            // With no stored string, or JSON that Gson cannot parse, this gives a fresh config
            // with the defaults above instead of throwing.
            return runCatching { com.google.gson.Gson().fromJson(json, SessionConfig::class.java) }.getOrNull()
                ?: SessionConfig(machineId)
        }
    }
}
