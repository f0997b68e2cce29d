package com.fennetra.viewer.session.model

import com.fennetra.viewer.utils.KeyUtils

/**
 * The deployment policy kept for one computer: [originalFlag12] is the host's last flag12,
 * [dbFlag12] the value in force, [resolutionA] x [resolutionB] the resolution to ask for on
 * reconnect. Stored in the app's preferences under the machine id.
 */
data class DeploymentData(
    val machineId: String,
    var originalFlag12: String? = null,
    var dbFlag12: String? = null,
    var resolutionA: String? = null,
    var resolutionB: String? = null
) {
    fun save() {
        KeyUtils.putStringPref("deployment_$machineId", com.google.gson.Gson().toJson(this))
    }

    companion object {
        fun load(machineId: String): DeploymentData {
            val json = KeyUtils.getStringPref("deployment_$machineId", null)
            return runCatching { com.google.gson.Gson().fromJson(json, DeploymentData::class.java) }.getOrNull()
                ?: DeploymentData(machineId)
        }
    }
}
