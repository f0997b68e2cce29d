package start

import android.graphics.Bitmap
import android.graphics.Canvas
import api.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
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
    /**
     * The broker address only appears in sign-in answers, and these tests never sign in, so
     * nothing needs to listen there.
     */
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )

    @Before
    fun startOnThisMachine() = AppStart.prepare(accountService)

    @After
    fun stop() {
        // ApiClient.baseUrl is a shared static setting, so it is cleared here and set again by the
        // next test's prepare.
        ApiClient.baseUrl = null
        accountService.close()
    }

    @Test
    fun launcherShowsTheEmailStep() {
        val activity = AppStart.launch()

        assertFalse(activity.isFinishing)
        val screen = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(2131296909)
        assertNotNull(screen as LoginFragment)
        // screenState is read through LoginFragment's class, not through the fragment instance, so
        // it holds one value shared by every instance.
        assertEquals(LoginFragment.LoginScreenState.WELCOME, LoginFragment.screenState)

        val root = activity.window.decorView
        // The @Config screen is 411 by 891 dp at xxhdpi, which is 3 px per dp, or 1233 by 2673 px;
        // the decor view's size comes from the layout pass that visible() ran in launch().
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png", "target/start-screen.png"))
        // absoluteFile is used because a relative path with no directory part, such as
        // -Dstart.png=shot.png, has a null parentFile.
        png.absoluteFile.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun continueWithAKnownEmailShowsThePasswordStep() {
        val activity = AppStart.launch() as androidx.fragment.app.FragmentActivity
        val email = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment

        email.binding.searchInput.setText("ann@example.com")
        email.binding.searchField.layoutLoadingBtn.performClick()
        // waitFor gives up quietly after 10 s, so when the state never changes it is the assertion
        // below that fails the test.
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }

        assertEquals(LoginFragment.LoginScreenState.LOGIN, LoginFragment.screenState)
    }

    @Test
    fun continueWithAnUnknownEmailShowsTheSignUpStep() {
        val activity = AppStart.launch() as androidx.fragment.app.FragmentActivity
        val email = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment

        email.binding.searchInput.setText("new@example.com")
        email.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.SIGN_UP }

        assertEquals(LoginFragment.LoginScreenState.SIGN_UP, LoginFragment.screenState)
    }
}
