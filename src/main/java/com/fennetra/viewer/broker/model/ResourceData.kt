/*
 * Models one resource as Gson reads it from JSON, with keys taken from SerializedName: its
 * settings, schedule IDs, unique ID, name and status, each nullable and defaulting to null.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Because every property has a default, the class can be built with no arguments, so readers must
 * null-check each value.
 */
data class ResourceData(
    @field:SerializedName("resource_settings")
    var resourceSettings: ResourceSettings? = null,

    @field:SerializedName("schedule_unique_ids")
    var scheduleUniqueIds: ArrayList<String>? = null,

    @field:SerializedName("resource_unique_id")
    var resourceUniqueId: String? = null,

    @field:SerializedName("resource_name")
    var resourceName: String? = null,

    @field:SerializedName("resource_status")
    var resourceStatus: Boolean? = null
) : Serializable {
}
