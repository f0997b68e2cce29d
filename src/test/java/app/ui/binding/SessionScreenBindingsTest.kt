/*
 * Checks the session screens' binding classes against their real layouts. Each binding is built
 * from a root inflated under the app theme, and the test asserts that its view fields were found.
 * activity_session is read as plain XML and searched for ids instead. The command utility binding
 * must give back the same views through its named properties as through its numbered label
 * properties.
 */
package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.fennetra.viewer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionScreenBindingsTest {

    /**
     * A getter, so each use builds a fresh inflater over a themed context.
     */
    private val inflater
        get() = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun sessionToolbarFindsEveryButtonInItsLayout() {
        val root = inflater.inflate(R.layout.layout_session_toolbar, null)
        val binding = SessionToolbarBinding(root)

        assertSame(root, binding.root)
        listOf(
            binding.btnHome, binding.btnChat, binding.btnMonitor, binding.btnShortcuts, binding.btnMenu,
            binding.btnClose, binding.ivLock, binding.layoutMonitorInfo, binding.layoutToolbarIcons
        ).forEach { assertNotNull(it) }
    }

    @Test
    fun zoomAndKeyboardButtonsAreFound() {
        val zoom = ZoomButtonsBinding(inflater.inflate(R.layout.layout_session_zoom, null))
        assertNotNull(zoom.btnZoomIn)
        assertNotNull(zoom.btnZoomOut)

        val keyboard = KeyboardButtonsBinding(inflater.inflate(R.layout.layout_session_keyboard, null))
        assertNotNull(keyboard.btnShowKeyboard)
        assertNotNull(keyboard.btnHideKeyboard)
    }

    @Test
    fun sessionLayoutDeclaresTheViewsTheScreenLooksUpById() {
        // Read as XML: inflating it needs the canvas view, which joins the build with the session.
        val doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(java.io.File("src/main/res/layout/activity_session.xml"))
        val all = doc.getElementsByTagName("*")
        // Collects each element's android:id with everything up to the first slash dropped, so
        // "@+id/canvas_view" becomes "canvas_view"; elements without attributes or without an id
        // are skipped.
        val ids = (0 until all.length).mapNotNull {
            all.item(it).attributes?.getNamedItem("android:id")?.nodeValue?.substringAfter('/')
        }.toSet()
        // The id is also the assertion message, so a failure names the id that is missing.
        listOf(
            "canvas_container", "canvas_view", "layout_toolbar", "layout_zoom", "layout_keyboard",
            "touch_indicator_layout", "toolbar_handle", "afterDisconnectSessionEnd",
            "floating_bottom_bar", "remote_cursor_image", "white_board_frame",
            "nav_host_fragment_backup", "overlay_container", "reconnect_view", "session_content",
            "layout_interaction", "container_drag_layout"
        ).forEach { assertTrue(it, it in ids) }
        // The whiteboard fragments are also put in their container by its number.
        assertEquals(2131297389, R.id.nav_host_fragment_backup)
    }

    @Test
    fun commandLineNamesAreTheScreensViews() {
        val root = inflater.inflate(R.layout.activity_command_utility, null)
        // The constructor takes the root, cast to RelativeLayout, plus each child looked up
        // separately; if the layout's root were another view type, the cast would throw before any
        // assertion runs.
        val b = MainScreenBindingImpl(null, root, root.findViewById(R.id.view_00ba), root.findViewById(R.id.view_012d),
            root.findViewById(R.id.view_0181), root.findViewById(R.id.view_0174), root.findViewById(R.id.view_020b),
            root as android.widget.RelativeLayout, root.findViewById(R.id.toolbar), root.findViewById(R.id.view_0449))

        assertSame(b.label1, b.sendButton)
        assertSame(b.label2, b.searchInput)
        assertSame(b.label3, b.suggestionsList)
        assertSame(b.label7, b.toolbar)
    }
}
