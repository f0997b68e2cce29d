/*
 * Maps five short JSON keys onto nullable string properties for Gson.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each property defaults to null and stays mutable after parsing.
 */
data class DeploymentPolicyFlag12(
    @b_2("rs") var rs: String? = null,
    @b_2("ls") var ls: String? = null,
    @b_2("bri") var bri: String? = null,
    @b_2("bhs") var bhs: String? = null,
    @b_2("ft") var ft: String? = null
) {}
