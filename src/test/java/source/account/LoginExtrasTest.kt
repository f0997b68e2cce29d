package source.account

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.KeyUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.fennetra.viewer.dialog.ConfirmDialog
import source.account.view.activity.LoginActivity
import source.account.view.fragment.LoginFragment
import source.settings.view.SettingsActivity
import start.AppStart
import stubs.AccountServiceStandIn

/** The launcher's extras: the data-centre ranking at start, the toolbar's settings and the saved accounts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LoginExtrasTest {
    // Both data centres are urls of the stand-in itself; "slow" answers its ping 600 ms late.
    private val accountService = AccountServiceStandIn(
        listOf(
            AccountServiceStandIn.User("ann@example.com", "right-pass"),
            AccountServiceStandIn.User("bob@example.com", "right-pass", ipBlocked = true),
        ),
        broker = "127.0.0.1:7001",
        dataCentres = linkedMapOf("slow" to 600L, "fast" to 0L),
    )

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
    }

    @After
    fun stop() {
        // The pings of the data centres outlive the screen; they end before the stand-in does.
        AppStart.waitFor { !KeyUtils.getStringPref("dcList", "").isNullOrEmpty() }
        ApiClient.baseUrl = null
        accountService.close()
    }

    /** The emails of two earlier sign-ins on this device (handleLoginSuccess appends each). */
    private fun twoSavedAccounts() {
        KeyUtils.appendEmail(RuntimeEnvironment.getApplication(), "ann@example.com")
        KeyUtils.appendEmail(RuntimeEnvironment.getApplication(), "bob@example.com")
    }

    /** Opens the email field's dropdown with its button and taps the item at [position]. */
    private fun pickSavedAccount(login: LoginFragment, position: Int) {
        login.binding.clearButton.performClick()
        assertTrue(login.binding.searchInput.isPopupShowing)
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        shadowOf(Looper.getMainLooper()).idle()
        // The tapped row itself: without it the field would take the list's selection instead.
        list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theDataCentresFetchedAtStartAreRankedByTheirPing() {
        AppStart.launch()
        AppStart.waitFor { !KeyUtils.getStringPref("dcList", "").isNullOrEmpty() }

        assertEquals("fast:0 slow:1", KeyUtils.getStringPref("dcList", ""))
    }

    @Test
    fun theToolbarsSettingsOpenSettingsFromLogin() {
        val activity = AppStart.launch() as LoginActivity
        // The login menu is the options menu of the toolbar (the activity's action bar).
        val menu = activity.binding.toolbar.menu
        assertNotNull(menu.findItem(R.id.settingsMenuItem))
        assertTrue(menu.performIdentifierAction(R.id.settingsMenuItem, 0))

        val next: Intent? = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
        assertEquals(SettingsActivity::class.java.name, next!!.component!!.className)
        assertTrue(next.getBooleanExtra("IS_FROM_LOGIN", false))
    }

    @Test
    fun aSignInFromABlockedIpShowsThePublicIp() {
        val activity = AppStart.launch() as FragmentActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        login.binding.searchInput.setText("bob@example.com")
        login.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }
        assertEquals(LoginFragment.LoginScreenState.LOGIN, LoginFragment.screenState)
        shadowOf(Looper.getMainLooper()).idle()
        login.binding.queryField.setText("right-pass")
        login.binding.searchField.layoutLoadingBtn.performClick()

        // The service refuses with "IP blocked"; the app asks for its public IP (the stand-in sees
        // this machine's loopback address) and names it in its message.
        val shown = activity.getString(R.string.ip_address_blocked, "127.0.0.1")
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == shown }
        assertEquals(shown, ShadowToast.getTextOfLatestToast())
        assertEquals("127.0.0.1", KeyUtils.getStringPref("remotePublicIP", ""))
    }

    @Test
    fun aSavedAccountPickedFromTheDropdownGoesOnToItsPassword() {
        twoSavedAccounts()
        val activity = AppStart.launch() as LoginActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        val field: AutoCompleteTextView = login.binding.searchInput
        // The newest first, then the item that clears them.
        val items = (0 until field.adapter.count).map { field.adapter.getItem(it) }
        assertEquals(listOf("bob@example.com", "ann@example.com", activity.getString(R.string.clear_saved_emails)), items)
        assertEquals(View.VISIBLE, login.binding.clearButton.visibility)

        pickSavedAccount(login, 1)
        assertEquals("ann@example.com", field.text.toString())
        login.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }
        assertEquals(LoginFragment.LoginScreenState.LOGIN, LoginFragment.screenState)
    }

    @Test
    fun clearingTheSavedAccountsForgetsThemAndOffersGoogle() {
        twoSavedAccounts()
        val activity = AppStart.launch() as LoginActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        pickSavedAccount(login, 2)
        assertEquals("", login.binding.searchInput.text.toString())

        // The app asks first; Yes forgets the emails and starts Google sign-in to pick an account.
        val ask = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals(activity.getString(R.string.clear_saved_emails), ask.binding.unitText.text.toString())
        ask.binding.valueText.performClick()
        assertTrue(activity.emailList.isEmpty())
        assertTrue(KeyUtils.getEmailList(activity).isEmpty())
        assertNotNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
