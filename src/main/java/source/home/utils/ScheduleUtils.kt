/*
 * Scheduling helpers for the home screen. They convert schedule times between the scheduler's time
 * zone and the device's, compute alarm trigger instants and logout and lock timeouts, and apply
 * resource add, update and delete notices to a resource list the caller passes in. Resource
 * notices go from onResourceUpdate to clearDeletedResource, which can show a toast on the UI
 * thread and post an EventBus event. Most functions after showToast only forward to the ones
 * above. The object keeps no state of its own; callers own every list and model it changes.
 */
package source.home.utils

import android.content.Context
import android.content.res.Configuration
import org.greenrobot.eventbus.EventBus
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.ResourceSettings
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.utils.ViewerUtils
import app.dispatch.ActionRunnable
import source.home.view.activity.HomeActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object ScheduleUtils {

    /**
     * Returns today's date at the given wall-clock time in the device's default zone, with seconds
     * and milliseconds zeroed, so todayAt(9, 30) is today at 09:30:00.000.
     */
    fun todayAt(hour: Int, minute: Int): Calendar {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    fun countOnlineHosts(hostList: List<HostDetail>): Int {
        var count = 0
        for (host in hostList) {
            // The match is exact and case-sensitive; a host counts only if it is "Online" and its
            // version and OS pass the legacy check.
            if (host.hostStatusType == "Online")
                if (ViewerUtils.isLegacyVersionSupported(host.version, host.hostOs))
                    // addExact throws ArithmeticException instead of wrapping past Int.MAX_VALUE.
                    count = Math.addExact(count, 1)
        }
        return count
    }

    fun getLogoutTimeouts(
        resourceData: ResourceData?,
        schedulerData: SchedulerData?
    ): Pair<Int, Int> {
        // -1 means no timeout for both values, and it is returned unless every condition below
        // holds.
        var logoutTimeout = -1
        var lockTimeout = -1

        val settings = schedulerData?.schedulerSettings

        // Timeouts apply only to a resource with exclusive access under a scheduler that forbids
        // concurrent access. For example, logout-on-disconnect true with 15 minutes and
        // lock-screen false gives (15, -1).
        if (resourceData?.resourceSettings?.exclusiveAccess == true
            && settings != null && settings.concurrentAccess == false
        ) {
            logoutTimeout = if (settings.logoutUserOnDisconnect == true) {
                settings.logoutUserOnDisconnectTimeoutMinutes ?: -1
            } else {
                -1
            }
            if (settings.lockScreenUserLogout == true) {
                lockTimeout = settings.lockScreenUserLogoutTimeoutMinutes ?: lockTimeout
            }
        }

        return Pair(logoutTimeout, lockTimeout)
    }


    fun ellipsizeForPortrait(maxChar: Int, context: Context, text: String): String {
        if (context.resources.getBoolean(R.bool.isTablet) || context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return text
        // Phones in portrait are cut to exactly maxChar characters, ellipsis included. With
        // maxChar 10, a 14-character text becomes its first 9 characters plus "…".
        return if (text.length > maxChar) text.take(maxChar - 1) + "…" else text
    }

    fun convertTimeToLocal(time: String?, schedulerTimeZone: String?): String {
        var localTime = ""
        try {
            // The time is anchored to the device's current date, so the converted result follows
            // today's daylight-saving rules.
            val currentDate =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            val inputDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
            inputDateFormat.timeZone = TimeZone.getTimeZone(schedulerTimeZone)

            val date = inputDateFormat.parse("$currentDate $time") ?: return ""

            val outputDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            outputDateFormat.timeZone = TimeZone.getDefault()
            // For example, "09:00" in America/New_York during summer time becomes "13:00" on a
            // device set to UTC.
            localTime = outputDateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return localTime
    }

    fun isSchedulerValid(
        selectedScheduler: SchedulerData?,
        resourceDataList: ArrayList<ResourceData>,
        selectedSchedulers: ArrayList<SchedulerData>,
        schedulerIsBlank: Boolean
    ): Boolean {

        // A null selectedScheduler is compared as a null ID, so it matches only resources whose ID
        // is null.
        val isResourceValid = resourceDataList.any { it.resourceUniqueId == selectedScheduler?.resourceUniqueId }

        // A blank scheduler needs only its resource to still exist. Otherwise the scheduler ID
        // must also be in selectedSchedulers.
        if (schedulerIsBlank) return isResourceValid

        val isSchedulerValid = selectedSchedulers.any { it.schedulerUniqueId == selectedScheduler?.schedulerUniqueId }

        return isResourceValid && isSchedulerValid
    }

    fun clearDeletedResource(
        selectedResource: ResourceData?,
        deletedResourceID: String?,
        shouldClear: Boolean,
        context: HomeActivity,
        resourceName: String?
    ) {
        // The selection is cleared only when it has an ID, that ID equals the deleted one and the
        // caller asks for it.
        if (selectedResource?.resourceUniqueId != null && selectedResource.resourceUniqueId == deletedResourceID && shouldClear) {
            showToast(context, resourceName)
            EventBus.getDefault().post(EventBusData(515, true))
            // Nulling the ID means later notices for the same resource no longer match, so the
            // toast and event fire once.
            selectedResource?.resourceUniqueId = null
        }
    }

    fun onResourceUpdate(
        extraData: String,
        type: String?,
        resourceDataList: ArrayList<ResourceData?>,
        selectedResource: ResourceData?,
        context: HomeActivity,
        resourceName: String?
    ) {
        // An unknown type is ignored, but a null type returns before anything is read from
        // extraData.
        if (type == null) return
        val resourceData = a_2.e(ResourceData::class.java, extraData) as ResourceData?

        when (type) {

            "DELETE_RESOURCE" -> {
                // Every entry with the same ID is removed, not only the first.
                resourceDataList.removeIf { data -> data?.resourceUniqueId == resourceData?.resourceUniqueId }
                clearDeletedResource(selectedResource,
                    resourceData!!.resourceUniqueId, true, context, resourceName)
            }

            "UPDATE_RESOURCE" -> {
                // Only the first matching entry is updated. Its settings are replaced by a second
                // cast result from the same extraData.
                val updateResourceData: ResourceData? =
                    resourceDataList.firstOrNull { it?.resourceUniqueId == resourceData!!.resourceUniqueId }
                updateResourceData?.resourceSettings = a_2.e(ResourceSettings::class.java, extraData) as ResourceSettings?
                if (updateResourceData != null) updateResourceData.resourceName = resourceData?.resourceName

                // The selection is dropped only when the update marks the resource's status false.
                clearDeletedResource(selectedResource,
                    resourceData!!.resourceUniqueId, resourceData.resourceStatus == false, context, resourceName)
            }

            "ADD_RESOURCE" -> {
                // Added entries are appended without a duplicate check.
                resourceData!!.resourceSettings = a_2.e(ResourceSettings::class.java, extraData) as ResourceSettings?
                resourceDataList.add(resourceData)
            }
        }
    }

    /**
     * A null source sets all five target fields to null.
     */
    fun copySchedule(data: SchedulerData, it: SchedulerData?) {
        data.scheduledStartTime = it?.scheduledStartTime
        data.scheduledEndTime = it?.scheduledEndTime
        data.localScheduleStartTime = it?.localScheduleStartTime
        data.localScheduleEndTime = it?.localScheduleEndTime
        data.schedulerSettings = it?.schedulerSettings
    }

    fun computeNextTriggerMillis(
        scheduleLocalStart: String?,
        startHour: Int,
        startMinute: Int,
        lockoutMinutes: Int
    ): Long {

        // True when the local start is later than startHour:startMinute but earlier than the
        // current time.
        var secondTimeBiggerAndSmaller = false
        if (scheduleLocalStart != null) {
            // "HH:mm" becomes an HHMM integer, and because the hours are zero-padded, numeric
            // order matches time order. Text that is not a number throws NumberFormatException,
            // which is not caught here.
            val scheduleLocalStartValue = scheduleLocalStart.replace(":", "").toInt()
            val scheduleStartValue = startHour * 100 + startMinute
            val hostTime =
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
            val currentTime = hostTime.replace(":", "").toInt()

            secondTimeBiggerAndSmaller =
                scheduleLocalStartValue > scheduleStartValue && scheduleLocalStartValue < currentTime
        }

        val calendar = todayAt(startHour, startMinute)
        // local start lies between the given start and now: move to the next day
        if (secondTimeBiggerAndSmaller) calendar.add(Calendar.DATE, 1)
        // Example: local start "10:15" gives 1015, start 9:00 gives 900, now 11:00 gives 1100.
        // 1015 lies between them, so the trigger is tomorrow 09:00 minus a 5-minute lockout, which
        // is 08:55.
        calendar.add(Calendar.MINUTE, -lockoutMinutes)

        return calendar.timeInMillis
    }

    fun showToast(context: HomeActivity, resourceName: String?) {
        if (resourceName != null) {
            // String.format fills the message template using the default locale.
            val msg = String.format(
                context.getString(R.string.msg_resSchedulerDeleted),
                resourceName
            )
            try {
                // The runnable is posted to the activity's main thread, so this can be called from
                // a background thread.
                context.runOnUiThread(ActionRunnable(24, context, msg))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Names the broker socket, the host list and the session end scheduler call these by.
    fun getCalendar(hour: Int, minute: Int): Calendar = todayAt(hour, minute)

    fun truncate(maxChar: Int, context: Context, text: String): String = ellipsizeForPortrait(maxChar, context, text)

    fun toLocalTime(time: String?, schedulerTimeZone: String?): String = convertTimeToLocal(time, schedulerTimeZone)

    fun hasScheduleAccess(
        schedulerData: SchedulerData?,
        resourceDataList: ArrayList<ResourceData>,
        schedulerList: ArrayList<SchedulerData>,
        isNewSchedule: Boolean
    ): Boolean = isSchedulerValid(schedulerData, resourceDataList, schedulerList, isNewSchedule)

    /**
     * Generics are erased at runtime, so the cast passes the caller's own list, and additions and
     * removals show up in it.
     */
    @Suppress("UNCHECKED_CAST")
    fun setSchedule(
        extraData: String,
        type: String?,
        resourceDataList: ArrayList<ResourceData>,
        selectedResource: ResourceData?,
        context: HomeActivity,
        resourceName: String?
    ) = onResourceUpdate(extraData, type, resourceDataList as ArrayList<ResourceData?>, selectedResource, context, resourceName)

    // The logout-on-disconnect and lock-screen timeouts, sent to the host as "lut" and "lst".
    fun getLicenseCodes(resourceData: ResourceData?, schedulerData: SchedulerData?): Pair<Int, Int> =
        getLogoutTimeouts(resourceData, schedulerData)

    fun getEndHourMinute(schedulerData: SchedulerData?): Pair<Int, Int> = getLocalScheduleEndHourMinute(schedulerData)

    fun getTriggerTime(scheduleLocalStart: String?, startHour: Int, startMinute: Int, lockoutMinutes: Int): Long =
        computeNextTriggerMillis(scheduleLocalStart, startHour, startMinute, lockoutMinutes)

    // The active schedule ended or moved out of its window: its session end alarms and countdown stop.
    fun removeScheduleTimer(context: HomeActivity, sessionType: String?) {
        // sessionType is not used; session alerts are cancelled with true either way.
        context.cancelSessionAlerts(true)
    }

    // The running schedule takes the new times and settings; event 516 then reschedules its alarms.
    fun updateScheduleTimer(activeSchedule: SchedulerData, newSchedule: SchedulerData?) = copySchedule(activeSchedule, newSchedule)

    fun getLocalScheduleEndHourMinute(schedulerData: SchedulerData?): Pair<Int, Int> {
        // For example, "17:45" gives (17, 45). A null scheduler or end time gives (0, 0).
        val parts = schedulerData?.localScheduleEndTime?.split(":")
        val localHour = parts?.get(0)?.toInt() ?: 0
        val localMinute = parts?.get(1)?.toInt() ?: 0
        return Pair(localHour, localMinute)
    }

}
