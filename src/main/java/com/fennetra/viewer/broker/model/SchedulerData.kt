/*
 * Gson model of one scheduler entry: operation, resource and scheduler ids, name, settings, dates,
 * scheduled times and status. The two local time fields have no @SerializedName, unlike the rest.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * scheduleStatus has no default, so every constructor call must pass it. Java serialization of an
 * instance also needs SchedulerSettings to be Serializable.
 */
data class SchedulerData(
    @SerializedName("op")
    var op: String? = null,
    @SerializedName("resource_unique_id")
    var resourceUniqueId: String? = null,
    @SerializedName("scheduler_unique_id")
    var schedulerUniqueId: String? = null,
    @SerializedName("end_date")
    var endDate: String? = null,
    @SerializedName("scheduler_name")
    var schedulerName: String? = null,
    @SerializedName("scheduler_settings")
    var schedulerSettings: SchedulerSettings? = null,
    @SerializedName("start_date")
    var startDate: String? = null,
    @SerializedName("scheduled_start_time")
    var scheduledStartTime: String? = null,
    @SerializedName("scheduled_end_time")
    var scheduledEndTime: String? = null,
    var localScheduleStartTime: String? = null,
    var localScheduleEndTime: String? = null,
    @SerializedName("schedule_status")
    var scheduleStatus: Boolean?
): Serializable
