/*
 * Holds one user's time zone as Gson deserializes it, with each value a nullable String keyed by
 * its snake_case JSON name.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName as JsonFieldName
import java.io.Serializable

/**
 * A key missing from the JSON leaves its property null.
 */
data class UserTimeZone(
    @field:JsonFieldName("offset") var offset: String?,
    @field:JsonFieldName("user_timezone_id") var userTimezoneId: String?,
    @field:JsonFieldName("timezone_id") var timezoneId: String?,
    @field:JsonFieldName("region_name") var regionName: String?,
    @field:JsonFieldName("time_zone") var timeZone: String?,
    @field:JsonFieldName("region_code") var regionCode: String?
) : Serializable
{
}
