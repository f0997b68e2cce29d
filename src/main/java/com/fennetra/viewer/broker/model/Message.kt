/*
 * Groups resource and scheduler lists with the user's time zone for Gson.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * userTimeZone is declared non-null, yet Gson may leave it null.
 */
data class Message(
    @SerializedName("resource_list")
    var resourceList : ArrayList<ResourceData>?,
    @SerializedName("scheduler_list")
    var schedulerList : ArrayList<SchedulerData>?,
    @SerializedName("usertimezone")
    var userTimeZone : UserTimeZone
)
