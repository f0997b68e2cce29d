package start

import android.content.Intent
import android.os.Looper
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import app.broker.BrokerSocketListener
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.KeyUtils
import com.google.gson.Gson
import database.AppComponentProvider
import filetransfer.logs.HostCredentialEntity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import source.account.view.fragment.LoginFragment
import stubs.SessionHostStandIn

/**
 * Reaching a remote-control session for the tests: sign in from the launcher as ann@example.com
 * (a user of the test's account-service stand-in, after AppStart.prepare), then connect.
 */
object SessionStart {
    /** Signs in from the launcher, as SignInTest does, and waits for Home to be started. */
    fun signIn() {
        val activity = AppStart.launch() as FragmentActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        login.binding.searchInput.setText("ann@example.com")
        login.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }
        shadowOf(Looper.getMainLooper()).idle()
        login.binding.queryField.setText("right-pass")
        login.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(KeyUtils.getBooleanPref("isLoggedIn"))
    }

    /**
     * Connects to [computer] as Home does once the user picks it (stands in for Home and the
     * broker until they join this test): the broker is connected and its host list names the
     * computer's proxy (the stand-in), Home has the public IP, and the computer's personal key was
     * saved with "remember" ([savedKey]); HomeActivity.launchSelectedSession starts the session
     * screen with its extras. The device's GL thread creates the canvas surface.
     */
    fun connect(computer: SessionHostStandIn, savedKey: String): SessionActivity {
        val host = HostDetail(
            machineId = "m-1001", hostName = "OFFICE-PC", hostOs = "1", hostOsVersion = "10.0",
            version = "7.6.80", hostStatus = "1", username = "ann@example.com", proxy = computer.address,
        )
        signIn()
        BrokerSocketListener.sessionActive = true
        KeyUtils.putStringPref("remotePublicIP", "127.0.0.1")
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        AppComponentProvider.getInstance(context).database.hostCredentialDao().insert(
            HostCredentialEntity().apply {
                machineId = host.machineId
                hostKey = Base64.encodeToString(savedKey.toByteArray(), Base64.DEFAULT)
            },
        )
        val intent = Intent(context, SessionActivity::class.java)
            .putExtra("hostDetailsData", Gson().toJson(host))
            .putExtra("resourceData", null as java.io.Serializable?)
            .putExtra("schedulerData", null as java.io.Serializable?)
            .putExtra("isFromConnectionPool", false)
            .putExtra("isReconnect", false)
        val session = Robolectric.buildActivity(SessionActivity::class.java, intent).setup().visible().get()
        val canvas = session.canvasView()
        canvas.mediaRenderer!!.onSurfaceCreated(null, null)
        canvas.mediaRenderer!!.onSurfaceChanged(null, 1080, 2400)
        return session
    }
}
