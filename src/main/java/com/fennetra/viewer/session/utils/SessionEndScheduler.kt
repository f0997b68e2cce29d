/*
 * Schedules the alarms for the end of a scheduled session and shows the dialog that counts down to
 * that end. scheduleEndNotifications computes a trigger time from the schedule's end hour and
 * minute and the notify offset. It sets an exact alarm with request code 514 for the early warning
 * or 515 for the end, falls back to the end alarm or an immediate 515 event when those times have
 * passed, and then shows the countdown dialog. showCountdownNotification builds the dialog text,
 * bolds the minutes and, in counter mode, restarts the single shared countDownTimer.
 */
package com.fennetra.viewer.session.utils

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import app.base.BaseActivity
import com.fennetra.viewer.BuildConfig
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.utils.ScheduleSessionEndNotifyAlertReceiver
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import source.home.utils.ScheduleSessionType
import source.home.utils.ScheduleUtils

object SessionEndScheduler {
    /**
     * Shared across calls; each counter-mode dialog cancels the previous timer before starting its
     * own, so at most one runs.
     */
    var countDownTimer: CountDownTimer? = null

    @SuppressLint("SetTextI18n", "ScheduleExactAlarm")
    fun scheduleEndNotifications(
        context: Context,
        scheduleData: SchedulerData?,
        is5MinuteRemainTextAdded: Boolean = false,
        is_for_startApp: Boolean = true,
        scheduleSessionType: ScheduleSessionType,
        machineName: String?,
        is_receiver: Boolean = false
    ) {
        // Missing data or settings mean no alarm is set and no dialog is shown.
        if (scheduleData == null) return

        val settings = scheduleData.schedulerSettings ?: return

        // Get user-defined offset (minutes before end)
        val offsetMinutes = settings.notifyUserBeforeSessionEndMinutes?.toInt() ?: 0

        // Get local session end time
        val (endHour, endMinute) = ScheduleUtils.getEndHourMinute(scheduleData)

        // Calculate trigger time with offset
        val triggerTime = ScheduleUtils.getTriggerTime(
            scheduleData.localScheduleStartTime,
            endHour,
            endMinute,
            offsetMinutes
        )

        val now = System.currentTimeMillis()

        if (now < triggerTime) {
            // A positive offset puts the trigger ahead of the end and uses code 514; with no
            // offset the trigger is computed exactly as the end time below, so it uses 515.
            val code = if (offsetMinutes > 0) 514 else 515
            scheduleEndAlarm(context, scheduleData, code, triggerTime)
        } else {
            // Offset time already passed: schedule the end alarm, or notify now if the end passed too
            val finalTrigger = ScheduleUtils.getTriggerTime(
                scheduleData.localScheduleStartTime,
                endHour,
                endMinute,
                0
            )
            // If the offset time has passed but the end has not, only the 515 end alarm is set;
            // once both have passed, the end event is posted at once with its flag set to true.
            if (System.currentTimeMillis() < finalTrigger) {
                scheduleEndAlarm(context, scheduleData, 515, finalTrigger)
            } else {
                EventBus.getDefault().post(EventBusData(515, true))
            }
        }

        // Optional countdown display
        if (is_for_startApp) {
            // An end time earlier in the day than now is taken as tomorrow's, so the count stays
            // positive.
            val now = Calendar.getInstance()
            val triggerDateTime = ScheduleUtils.todayAt(endHour, endMinute)
            if (now.after(triggerDateTime)) triggerDateTime.add(Calendar.DATE, 1)

            // Integer division drops the partial minute and the +1 rounds up: 4 min 30 s left
            // gives 4 + 1 = 5.
            val diffMinutes =
                ((triggerDateTime.timeInMillis - now.timeInMillis) / (60 * 1000)).toInt() + 1

            diffMinutes.takeIf { it > 0 }?.let {
                showCountdownNotification(
                    context,
                    it,
                    false,
                    is5MinuteRemainTextAdded,
                    scheduleSessionType,
                    machineName,
                    is_receiver
                )
            }

        }
    }


    @SuppressLint("SetTextI18n")
    fun showCountdownNotification(
        context: Context,
        minutes: Int,
        show_counter: Boolean,
        is5MinuteRemainTextAdded: Boolean,
        scheduleSessionType: ScheduleSessionType,
        machineName: String?,
        is_receiver: Boolean
    ) {
        try {
            // With the Countdown build flag off, no dialog is shown and no timer starts.
            if (BuildConfig.Countdown) {
                // Counter mode uses the label without the machine name, while the other mode
                // includes machineName.
                val text =
                    if (show_counter) context.getString(
                        R.string.session_ending_counter_label,
                        scheduleSessionType.value,
                        minutes.toString()
                    )
                    else context.getString(
                        R.string.session_ending_schedule_device_label,
                        scheduleSessionType.value,
                        machineName,
                        minutes.toString()
                    )


                val spannable = SpannableString(text)

                if (machineName != null) {
                    val nameStart = text.indexOf(machineName)
                    val nameEnd = nameStart + machineName.length

                    // Bold the minutes that follow the machine name
                    val minuteStart = text.indexOf(minutes.toString(), nameEnd)
                    val minuteEnd = minuteStart + minutes.toString().length

                    spannable.setSpan(StyleSpan(Typeface.BOLD), minuteStart, minuteEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                (context as BaseActivity).showSpannableDialog(
                    context,
                    spannable ,
                    show_counter || is5MinuteRemainTextAdded,
                    is_receiver
                )
                // Counter mode also replaces any running timer with one lasting minutes × 60000
                // ms, so 5 minutes gives 300000 ms.
                if (show_counter) {
                    val timeMillis = minutes * 60000L
                    countDownTimer?.cancel()
                    countDownTimer = SessionCountdownTimer(timeMillis, context, scheduleSessionType)
                    countDownTimer?.start()
                }
            }
        } catch (e: Exception) {
            // Any failure, including a context that is not a BaseActivity, is only printed.
            e.printStackTrace()
        }
    }

    /**
     * Counter-mode shortcut, with is5MinuteRemainTextAdded always false.
     */
    fun showCountdownNotificationDefault(
        context: Context,
        minutes: Int,
        scheduleSessionType: ScheduleSessionType,
        machineName: String?,
        is_receiver: Boolean = false
    ) {
        showCountdownNotification(
            context,
            minutes,
            true,
            false,
            scheduleSessionType,
            machineName,
            is_receiver
        )
    }

    /** [scheduleEndAlarm] under the name the comments screen calls it by. */
    fun sendMessage(context: Context, scheduleData: SchedulerData?, flag: Int, time: Long) =
        scheduleEndAlarm(context, scheduleData, flag, time)

    /**
     * Sets an exact RTC wake-up alarm that broadcasts to ScheduleSessionEndNotifyAlertReceiver,
     * using the flag as both the extra and the request code; a time of -1 means the end time with
     * no offset, and a time already past sets nothing.
     */
    @SuppressLint("ScheduleExactAlarm")
    fun scheduleEndAlarm(context: Context, scheduleData: SchedulerData?, flag: Int, time: Long) {
        var finalTrigger = time
        if (finalTrigger == -1L) {
            val (endHour, endMinute) = ScheduleUtils.getEndHourMinute(scheduleData)
            finalTrigger = ScheduleUtils.getTriggerTime(
                scheduleData?.localScheduleStartTime,
                endHour,
                endMinute,
                0
            )
        }
        if (System.currentTimeMillis() < finalTrigger) {
            val intent = Intent(context, ScheduleSessionEndNotifyAlertReceiver::class.java)
            intent.putExtra("alarmRequestCode", flag)

            // Because the flag is the request code, a later call with the same flag updates and
            // replaces the earlier alarm, while 514 and 515 stay separate.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                flag,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The allow-while-idle variant lets the alarm fire even when the device is dozing.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                finalTrigger,
                pendingIntent
            )
        }
    }
}
