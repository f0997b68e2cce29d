package source.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.ApiClient
import app.broker.BrokerSocketListener
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import source.account.view.fragment.LoginFragment
import source.home.view.activity.HomeActivity
import start.AppStart
import stubs.AccountServiceStandIn
import stubs.BrokerStandIn

/**
 * Reaching the home screen for the tests: [accountService] names [broker], [start] points the app at them,
 * [signInToHome] signs in from the launcher, and [stop] ends the screens opened and closes both stand-ins.
 */
class HomeStart(val broker: BrokerStandIn, val accountService: AccountServiceStandIn) {
    /** The screens the test opened, ended by [stop] so that they take no events of the next test. */
    val opened = ArrayList<ActivityController<*>>()

    /** Links the stand-ins, points the app at the account service and starts the sign-in from its first step. */
    fun start() {
        broker.accountService = accountService
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
    }

    /** Ends the screens opened, disconnects the app from its broker and closes both stand-ins. */
    fun stop() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        BrokerSocketListener.disconnect()
        ApiClient.baseUrl = null
        broker.close()
        accountService.close()
    }

    /** Signs [email] in from the launcher and opens the home screen that the sign-in starts, once [shown] holds. */
    fun signInToHome(email: String = "ann@example.com", shown: (HomeActivity) -> Boolean = { true }): HomeActivity {
        val next = AppStart.signIn(email)
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().visible().also { opened.add(it) }.get()
        AppStart.waitFor { shown(home) }
        return home
    }
}

/** The visible texts in [view], joined. */
fun texts(view: View): String {
    if (view.visibility != View.VISIBLE) return ""
    val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
    val children = if (view is ViewGroup) (0 until view.childCount).map { texts(view.getChildAt(it)) } else emptyList()
    return (own + children).filter { it.isNotEmpty() }.joinToString(" ")
}

/** The texts of the rows of [list], in order. */
fun rows(list: ViewGroup): List<String> = (0 until list.childCount).map { texts(list.getChildAt(it)) }

/** The texts of the rows of the home list, in order. */
fun rows(home: HomeActivity): List<String> = rows(home.binding.contentLayout.recyclerView)

/** Taps the row of [list] that shows [text]. */
fun tap(list: ViewGroup, text: String) {
    (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it) == text }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the row of the home list that shows [text]. */
fun tap(home: HomeActivity, text: String) = tap(home.binding.contentLayout.recyclerView, text)
