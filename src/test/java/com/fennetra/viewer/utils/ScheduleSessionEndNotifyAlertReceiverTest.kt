/*
 * Tests the receiver that turns the session-end alarm into an event bus post. A Collector
 * registered on the default EventBus records the type of each EventBusData posted. The tests fire
 * the receiver in three ways: by an explicit broadcast, through the PendingIntent that
 * SessionEndScheduler schedules, and by a direct call with a null Intent. The last part of the
 * second test also checks that a BaseActivity's cancelSessionAlerts clears every scheduled alarm.
 */
package com.fennetra.viewer.utils

import android.app.AlarmManager
import android.content.Intent
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.utils.SessionEndScheduler
import com.fennetra.viewer.settings.view.activity.SessionRecordingActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScheduleSessionEndNotifyAlertReceiverTest {

    /**
     * Records the type of each EventBusData in posting order, so the tests can compare it with the
     * request code sent.
     */
    class Collector {
        val types = ArrayList<Int>()

        @Subscribe
        fun onEvent(data: EventBusData) {
            types.add(data.type)
        }
    }

    private val collector = Collector()

    /**
     * Registered before each test and unregistered after, so one test's collector never receives
     * another test's posts.
     */
    @Before
    fun register() {
        EventBus.getDefault().register(collector)
    }

    @After
    fun unregister() {
        EventBus.getDefault().unregister(collector)
    }

    @Test
    fun theManifestReceiverPostsTheAlarmCodeOnTheBus() {
        val context = RuntimeEnvironment.getApplication()
        // The same explicit intent the session-end alarm fires.
        context.sendBroadcast(
            Intent(context, ScheduleSessionEndNotifyAlertReceiver::class.java).putExtra("alarmRequestCode", 514)
        )
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(514), collector.types)
    }

    @Test
    fun theSchedulersAlarmReachesTheReceiverAndBaseActivityCancelsIt() {
        val context = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        SessionEndScheduler.scheduleEndAlarm(context, null, 514, System.currentTimeMillis() + 60_000)
        // Sends the alarm's PendingIntent directly instead of advancing the clock by a minute.
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(514), collector.types)

        // Any screen of the app (a BaseActivity) cancels both reminders.
        SessionEndScheduler.scheduleEndAlarm(context, null, 515, System.currentTimeMillis() + 60_000)
        // Sending the first alarm does not remove it, so alarms 514 and 515 are both still
        // scheduled.
        assertEquals(2, alarms.scheduledAlarms.size)
        Robolectric.buildActivity(SessionRecordingActivity::class.java).setup().get().cancelSessionAlerts(false)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun anIntentWithoutTheCodePostsMinusOne() {
        // With no Intent, there is no extra to read, and the receiver posts -1.
        ScheduleSessionEndNotifyAlertReceiver().onReceive(RuntimeEnvironment.getApplication(), null)

        assertEquals(listOf(-1), collector.types)
    }
}
