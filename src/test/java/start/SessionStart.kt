package start

import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.KeyUtils
import database.AppComponentProvider
import filetransfer.logs.HostCredentialEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import source.account.view.fragment.LoginFragment
import source.home.view.activity.HomeActivity
import stubs.AccountServiceStandIn
import stubs.BrokerStandIn
import stubs.SessionHostStandIn

/**
 * Reaching a remote-control session for the tests: sign in from the launcher as ann@example.com
 * (a user of the test's account-service stand-in, after AppStart.prepare), then connect from home.
 */
object SessionStart {
    /** The broker of the last [connect], its one computer behind the test's session host stand-in. */
    var broker: BrokerStandIn? = null
        private set

    /** The screens of the last [connect], session last: [stop] ends them so that they leave the broker's events alone. */
    private val screens = ArrayList<ActivityController<*>>()

    /**
     * Signs in from the launcher, as SignInTest does, waits for Home to be started and returns the
     * Intent that starts it.
     */
    fun signIn(): Intent {
        val next = AppStart.signIn()
        assertTrue(KeyUtils.getBooleanPref("isLoggedIn"))
        return next
    }

    /**
     * Connects to [computer] the way a user does: a broker stand-in holds the account's one
     * computer ([host], by default OFFICE-PC, Windows, online) whose proxy is [computer], the account service
     * ([accountService], by default the one api.ApiClient points at) names that broker, the user
     * signs in, and Home lists the computer once its public IP is known. The computer's personal
     * key was saved with "remember" ([savedKey]). The user taps the computer's connect button;
     * the session screen that Home starts asks the broker, which answers with the proxy. The
     * device's GL thread creates the canvas surface. [stop] closes the broker.
     */
    fun connect(
        computer: SessionHostStandIn,
        savedKey: String,
        accountService: AccountServiceStandIn? = AccountServiceStandIn.at(ApiClient.baseUrl),
        host: HostDetail = HostDetail(
            machineId = "m-1001", hostName = "OFFICE-PC", hostOs = "1", hostOsVersion = "10.0",
            version = "7.6.80", hostStatus = "1", username = "ann@example.com",
        ),
    ): SessionActivity {
        stop()
        val accounts = requireNotNull(accountService) { "AppStart.prepare(accountService) comes first" }
        val broker = BrokerStandIn(listOf(host.copy(proxy = computer.address)))
        this.broker = broker
        broker.accountService = accounts
        // The computer hears of the viewer's connect (its Windows logon) through the broker.
        broker.onViewerConnect = { _, details ->
            computer.viewerConnecting(details.get("hostOsname")?.asString.orEmpty(), details.get("hostOspass")?.asString.orEmpty())
        }
        accounts.broker = broker.address
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        AppComponentProvider.getInstance(context).database.hostCredentialDao().insert(
            HostCredentialEntity().apply {
                machineId = host.machineId
                hostKey = Base64.encodeToString(savedKey.toByteArray(), Base64.DEFAULT)
            },
        )

        val home = Robolectric.buildActivity(HomeActivity::class.java, signIn()).also { screens.add(it) }
            .setup().visible().get()
        AppStart.waitFor { !KeyUtils.getStringPref("remotePublicIP", "").isNullOrEmpty() && row(home, "All (1)") != null }
        row(home, "All (1)")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        row(home, host.hostName!!)!!.findViewById<View>(R.id.view_0194)!!.performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(SessionActivity::class.java.name, started.component!!.className)

        val session = Robolectric.buildActivity(SessionActivity::class.java, started).also { screens.add(it) }
            .setup().visible().get()
        val canvas = session.canvasView()
        canvas.mediaRenderer!!.onSurfaceCreated(null, null)
        canvas.mediaRenderer!!.onSurfaceChanged(null, 1080, 2400)
        return session
    }

    /** Turns the device to [qualifiers] (Robolectric's, e.g. "+land"); the session screen gets the new configuration. */
    fun turn(qualifiers: String) {
        org.robolectric.RuntimeEnvironment.setQualifiers(qualifiers)
        screens.last().configurationChange()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Ends the screens of the last [connect], disconnects the app from its broker and closes that broker. */
    fun stop() {
        screens.asReversed().forEach { it.pause().stop().destroy() }
        screens.clear()
        val last = broker ?: return
        broker = null
        BrokerSocketListener.disconnect()
        last.close()
    }

    /** The row of Home's list whose visible texts are [text]. */
    private fun row(home: HomeActivity, text: String): View? {
        val list = home.binding.contentLayout.recyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it) == text }
    }

    private fun texts(view: View): String {
        if (view.visibility != View.VISIBLE) return ""
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).map { texts(view.getChildAt(it)) } else emptyList()
        return (own + children).filter { it.isNotEmpty() }.joinToString(" ")
    }
}
