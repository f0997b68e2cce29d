package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import api.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import source.account.view.fragment.LoginFragment
import stubs.AccountServiceStandIn
import java.io.File

/**
 * The app's start, as the README's start command runs it: the account-service stand-in on loopback,
 * a real phone's Build values, and the launcher activity that the manifest declares. The screen it
 * shows is saved as a PNG (target/start-screen.png, or the path in -Dstart.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartAppTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )

    @Before
    fun startOnThisMachine() {
        ApiClient.baseUrl = accountService.url
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A.240205.004/11269751:user/release-keys")
        ShadowBuild.setModel("Pixel 6")
        ShadowBuild.setManufacturer("Google")
        ShadowBuild.setBrand("google")
        ShadowBuild.setDevice("oriole")
        ShadowBuild.setProduct("oriole")
    }

    @After
    fun stop() {
        ApiClient.baseUrl = null
        accountService.close()
    }

    /** Starts the activity that the manifest declares as the launcher. */
    private fun launch(): Activity {
        val context = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val declared = context.packageManager.queryIntentActivities(launcher, 0)
        assertEquals(1, declared.size)

        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(declared[0].activityInfo.name) as Class<out Activity>
        return Robolectric.buildActivity(activityClass, launcher).setup().visible().get()
    }

    /** Runs the main thread until [done] holds or the stand-in has had 10 s to answer. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun launcherShowsTheEmailStep() {
        val activity = launch()

        assertFalse(activity.isFinishing)
        val screen = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(2131296909)
        assertNotNull(screen as LoginFragment)
        assertEquals(LoginFragment.LoginScreenState.WELCOME, LoginFragment.screenState)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png", "target/start-screen.png"))
        png.absoluteFile.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun continueWithAKnownEmailShowsThePasswordStep() {
        val activity = launch() as androidx.fragment.app.FragmentActivity
        val email = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment

        email.binding.searchInput.setText("ann@example.com")
        email.binding.searchField.layoutLoadingBtn.performClick()
        waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }

        assertEquals(LoginFragment.LoginScreenState.LOGIN, LoginFragment.screenState)
    }
}
