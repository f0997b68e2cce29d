/*
 * Holds resource and scheduler lists plus the user's time zone, read by Gson; a missing
 * usertimezone key still leaves userTimeZone null.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName as JsonFieldName

import java.util.ArrayList

data class Message(
    @JsonFieldName("resource_list")
    var resourceList : ArrayList<ResourceData>?,
    @JsonFieldName("scheduler_list")
    var schedulerList : ArrayList<SchedulerData>?,
    @JsonFieldName("usertimezone")
    var userTimeZone : UserTimeZone
)
