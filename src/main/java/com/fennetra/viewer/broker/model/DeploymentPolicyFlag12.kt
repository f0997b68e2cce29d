/*
 * Gson maps the JSON keys rs, ls, bri, bhs and ft onto same-named nullable string properties that
 * can be reassigned.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

data class DeploymentPolicyFlag12(
    @SerializedName("rs") var rs: String? = null,
    @SerializedName("ls") var ls: String? = null,
    @SerializedName("bri") var bri: String? = null,
    @SerializedName("bhs") var bhs: String? = null,
    @SerializedName("ft") var ft: String? = null
) {}
