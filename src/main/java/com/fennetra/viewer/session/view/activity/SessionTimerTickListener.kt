/*
 * Formats a chronometer's elapsed time as HH:MM:SS on each tick.
 */
package com.fennetra.viewer.session.view.activity

import android.os.SystemClock
import android.widget.Chronometer

class SessionTimerTickListener : Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer) {
        val myTimeElapsed = SystemClock.elapsedRealtime() - chronometer.base
        // Example: 3,725,000 ms gives 1 hour, the 125,000 ms left gives 2 minutes, and 5,000 ms
        // remain as 5 seconds, shown as 01:02:05.
        val hours = (myTimeElapsed / 3600000).toInt()
        val minutes = ((myTimeElapsed - hours * 3600000).toInt() / 60000)
        val seconds = ((myTimeElapsed - hours * 3600000 - minutes * 60000).toInt() / 1000)
        chronometer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }
}
