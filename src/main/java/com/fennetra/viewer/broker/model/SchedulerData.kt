/*
 * Describes one schedule entry as Gson reads it from JSON, keeping dates and times as strings, and
 * is Serializable for Java serialization.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName as JsonFieldName

import java.io.Serializable

/**
 * Gson matches the two unannotated local time properties by their own names; scheduleStatus has no
 * default, so Kotlin callers must pass it, even as null.
 */
data class SchedulerData(
    @JsonFieldName("op")
    var op: String? = null,
    @JsonFieldName("resource_unique_id")
    var resourceUniqueId: String? = null,
    @JsonFieldName("scheduler_unique_id")
    var schedulerUniqueId: String? = null,
    @JsonFieldName("end_date")
    var endDate: String? = null,
    @JsonFieldName("scheduler_name")
    var schedulerName: String? = null,
    @JsonFieldName("scheduler_settings")
    var schedulerSettings: SchedulerSettings? = null,
    @JsonFieldName("start_date")
    var startDate: String? = null,
    @JsonFieldName("scheduled_start_time")
    var scheduledStartTime: String? = null,
    @JsonFieldName("scheduled_end_time")
    var scheduledEndTime: String? = null,
    var localScheduleStartTime: String? = null,
    var localScheduleEndTime: String? = null,
    @JsonFieldName("schedule_status")
    var scheduleStatus: Boolean?
): Serializable
