/*
 * Carries a user's time zone record from JSON, with Gson binding each nullable String field to its
 * snake_case key, and Serializable allows Java serialization of instances.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserTimeZone(
    @field:SerializedName("offset") var offset: String?,
    @field:SerializedName("user_timezone_id") var userTimezoneId: String?,
    @field:SerializedName("timezone_id") var timezoneId: String?,
    @field:SerializedName("region_name") var regionName: String?,
    @field:SerializedName("time_zone") var timeZone: String?,
    @field:SerializedName("region_code") var regionCode: String?
) : Serializable
{
}
