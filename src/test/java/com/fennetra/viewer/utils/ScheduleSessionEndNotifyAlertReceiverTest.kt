package com.fennetra.viewer.utils

import android.content.Intent
import com.fennetra.viewer.base.model.EventBusData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScheduleSessionEndNotifyAlertReceiverTest {

    class Collector {
        val types = ArrayList<Int>()

        @Subscribe
        fun onEvent(data: EventBusData) {
            types.add(data.type)
        }
    }

    private val collector = Collector()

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
    fun anIntentWithoutTheCodePostsMinusOne() {
        ScheduleSessionEndNotifyAlertReceiver().onReceive(RuntimeEnvironment.getApplication(), null)

        assertEquals(listOf(-1), collector.types)
    }
}
