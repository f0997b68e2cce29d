package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import source.account.view.fragment.LoginFragment
import stubs.AccountServiceStandIn

/** Starting the app as a device would, for the tests: the host's settings, the stand-ins and the launcher. */
object AppStart {
    /** Points the app at [accountService] and gives the simulated device a real phone's Build values. */
    fun prepare(accountService: AccountServiceStandIn) {
        ApiClient.baseUrl = accountService.url
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A.240205.004/11269751:user/release-keys")
        ShadowBuild.setModel("Pixel 6")
        ShadowBuild.setManufacturer("Google")
        ShadowBuild.setBrand("google")
        ShadowBuild.setDevice("oriole")
        ShadowBuild.setProduct("oriole")
    }

    /** Starts the activity that the manifest declares as the launcher. */
    fun launch(): Activity {
        val context = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val declared = context.packageManager.queryIntentActivities(launcher, 0)
        assertEquals(1, declared.size)

        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(declared[0].activityInfo.name) as Class<out Activity>
        return Robolectric.buildActivity(activityClass, launcher).setup().visible().get()
    }

    /**
     * Launches the app and signs in with [email] and [password] on the email and password steps;
     * returns the Intent of the screen that the sign-in starts.
     */
    fun signIn(email: String = "ann@example.com", password: String = "right-pass"): Intent {
        val activity = launch() as FragmentActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        login.binding.searchInput.setText(email)
        login.binding.searchField.layoutLoadingBtn.performClick()
        waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }
        shadowOf(Looper.getMainLooper()).idle()
        login.binding.queryField.setText(password)
        login.binding.searchField.layoutLoadingBtn.performClick()
        val started = shadowOf(activity)
        waitFor { started.peekNextStartedActivity() != null }
        return started.nextStartedActivity
    }

    /** Runs the main thread until [done] holds or the stand-ins have had 10 s to answer. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
