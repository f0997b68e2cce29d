/*
 * Countdown that ticks every second and writes the remaining minutes and seconds into the host
 * BaseActivity's message dialog; when it finishes, it dismisses that dialog and posts
 * EventBusData(515).
 */
package com.fennetra.viewer.session.utils

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import org.greenrobot.eventbus.EventBus
import source.home.utils.ScheduleSessionType
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The context must be a BaseActivity, since every callback casts it to one.
 */
class SessionCountdownTimer(
    timeMillis: Long,
    private val context: Context,
    private val sessionType: ScheduleSessionType
) :
    CountDownTimer(timeMillis, 1000L) {


    override fun onFinish() {
        (context as BaseActivity).messageDialog?.dismiss()
        EventBus.getDefault().post(EventBusData(515))
    }

    override fun onTick(millisUntilFinished: Long) {

        // Seconds are what is left after whole minutes: 125000 ms gives 2 minutes and 125 − 120 =
        // 5 seconds, shown as 2m:5s.
        val formattedTime = String.format(
            Locale.getDefault(),
            "%dm:%ds",
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                    TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                    )
        )
        val text= (context as BaseActivity).getString(
            R.string.session_ending_counter_label,
            sessionType.value,
            formattedTime
        )
        // The label is only written while the activity is not destroyed.
        if (!(context as Activity).isDestroyed) {
            (context as BaseActivity).messageDialog?.binding?.labelView?.text = text
        }
    }
}
