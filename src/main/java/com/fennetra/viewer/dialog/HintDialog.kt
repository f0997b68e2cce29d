/*
 * Shows a paged set of usage hints over the session screen, picking which hint screens to show
 * from the settingsOnly and restrictedMode flags, the host reported by SessionSocket and the
 * stored interaction preference. onCreate reads the host and inflates the layout. It then calls
 * refreshScreens to fill screens from the three build methods and hands that list to the
 * ViewPagerAdapter. Outside settingsOnly mode it adds one dot per screen, and SliderValueListener
 * calls highlightDot as pages change. updateConfig rebuilds the screens and pager width after a
 * configuration change, and onDismiss tells the session activity whether to show its mouse
 * buttons.
 */
package com.fennetra.viewer.dialog

import adapters.ViewPagerAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.base.BaseDialog
import com.fennetra.viewer.R
import com.fennetra.viewer.session.model.HintItem
import com.fennetra.viewer.session.model.HintScreen
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.ConnectionAuthListener
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import androidx.core.content.ContextCompat
import app.ui.binding.OnboardingBinding
import com.fennetra.viewer.session.view.activity.SessionActivity

/**
 * settingsOnly shows a single screen with the left panel and no dots. restrictedMode counts only
 * when settingsOnly is false and trims the screen set. fixedWidth pins the pager to 520dp in
 * portrait and is also passed to the adapter.
 */
class HintDialog(
        context: Context,
        settingsOnly: Boolean,
        restrictedMode: Boolean = false,
        fixedWidth: Boolean
) : BaseDialog(context, R.style.NoTitleDialog) {

    // -----------------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------------
    val settingsOnly: Boolean = settingsOnly
    val restrictedMode: Boolean = restrictedMode
    val fixedWidth: Boolean = fixedWidth
    /**
     * Read only in onDismiss; while it is null, dismissing leaves the session screen untouched.
     */
    var sessionListener: ConnectionAuthListener? = null
    /**
     * Set once in onCreate from ViewerUtils.isAndroidOrIosHost; when true, refreshScreens offers
     * only the mouse screen in settingsOnly and restricted modes.
     */
    var isWindowsHost = false
    @JvmField
    var pageIndex: Int = 0

    lateinit var binding: OnboardingBinding
    /**
     * Refilled in place by refreshScreens; its size sets how many dots are built and how far
     * highlightDot loops.
     */
    val screens = ArrayList<HintScreen>()
    /**
     * Each of these lists is cleared and refilled by its build method, so rebuilding after a
     * rotation gives fresh strings without duplicates.
     */
    val settingsItems: ArrayList<HintItem> = ArrayList()
    val interactionItems: ArrayList<HintItem> = ArrayList()
    val mouseItems: ArrayList<HintItem> = ArrayList()
    /**
     * Filled only outside settingsOnly mode; highlightDot indexes it by screen position.
     */
    val pageDots = ArrayList<ImageView>()

    // -----------------------------------------------------------------------
    // onCreate
    // -----------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hostOs stays null when the socket has no host detail yet.
        val hostOs = SessionSocket.instance.run { if (hasHostDetail) hostDetail.hostOs else null }
        isWindowsHost = ViewerUtils.isAndroidOrIosHost(hostOs)

        binding = OnboardingBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // A full-screen transparent window, so only the inflated layout shows over the session.
        window?.apply {
            setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Reads binding, so it must run after inflate.
        adjustWidth()

        // Both views share one listener class, told apart by the codes 0 and 1.
        binding.imageView.setOnClickListener(HintDialogButtonListener(this, 0))

        binding.button.setOnClickListener(HintDialogButtonListener(this, 1))

        // The adapter is not set yet, so refreshScreens skips its notify step here; it must run
        // before the dot loop, which counts screens.
        refreshScreens()
        val list = screens
        if (this.settingsOnly) {
            binding.leftPanel.visibility = android.view.View.VISIBLE
            binding.imageView.visibility = android.view.View.GONE
            binding.checkBox.isChecked = true
            binding.rightPanel.visibility = android.view.View.GONE
        } else {
            binding.leftPanel.visibility = android.view.View.GONE
            // Anchors the dot row to the bottom of its parent.
            val rightParams = binding.rightPanel.layoutParams as RelativeLayout.LayoutParams
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            binding.rightPanel.layoutParams = rightParams
            binding.imageView.visibility = android.view.View.VISIBLE
            binding.rightPanel.visibility = android.view.View.VISIBLE
            pageDots.clear()

            // One dot per screen: default mode gives 3 dots, and restricted mode gives 1 or 2
            // depending on isWindowsHost.
            val dotCount = list.size
            for (i in 0 until dotCount) {
                val dot = ImageView(context)
                dot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_pager_point_off))
                val dotParams = LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // LayoutParams margins are in pixels, not dp.
                dotParams.rightMargin = 10
                binding.rightPanel.addView(dot, dotParams)
                pageDots.add(dot)
            }
            // Registered before the first highlight so that later swipes relight the dots.
            binding.pager.addOnPageChangeListener(SliderValueListener(this))
            highlightDot(this.pageIndex)
            binding.pager.setCurrentItem(this.pageIndex, true)
        }

        // settingsOnly mode still uses the pager, with a single page.
        binding.pager.adapter = ViewPagerAdapter(context, list, fixedWidth)
        // Applied again now that the adapter exists; in settingsOnly mode this is the only call.
        binding.pager.setCurrentItem(this.pageIndex, true)
    }

    // -----------------------------------------------------------------------
    // onDismiss — notify session listener
    // -----------------------------------------------------------------------
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        sessionListener?.let { listener ->
            val reconnect = listener.reconnectOnFailure
            val activity = listener.activity
            if (reconnect && KeyUtils.getBooleanPref("showMouseButtons")) {
                activity.setMouseButtonsVisible(true)
                activity.updateMouseButtons()
            } else {
                activity.setMouseButtonsVisible(false)
            }
        }
    }

    // -----------------------------------------------------------------------
    // updateConfig
    // -----------------------------------------------------------------------
    override fun updateConfig(configuration: Configuration) {
        super.updateConfig(configuration)
        // Rebuilds strings for the new configuration and resizes the pager. The dot row is kept,
        // which works because the screen count depends only on the flags and isWindowsHost: 1 in
        // settingsOnly mode, 1 or 2 in restricted mode, 3 otherwise.
        refreshScreens()
        adjustWidth()
    }

    // -----------------------------------------------------------------------
    // adjustWidth
    // -----------------------------------------------------------------------
    fun adjustWidth() {
        val pager = binding.pager
        val pagerParams = pager.layoutParams
        val orientation = context.resources.configuration.orientation
        // Landscape lets the pager wrap its content. Portrait with fixedWidth converts 520dp to
        // pixels, for example 1040 px at density 2.0. Portrait without fixedWidth keeps the
        // layout's own width.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pagerParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        } else if (this.fixedWidth) {
            pagerParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 520.0f, context.resources.displayMetrics).toInt()
        }
    }

    // -----------------------------------------------------------------------
    // Build item lists
    // -----------------------------------------------------------------------
    fun buildSettingsItems(): ArrayList<HintItem> {
        // Builds six items, the fullest set, covering mode switch, gestures, mouse buttons,
        // scroll, pinch and settings.
        val list = settingsItems
        list.clear()
        list.add(HintItem(
                context.getString(R.string.hint_mouse_mode_heading),
                context.getString(R.string.hint_item_switch_mode_description),
                R.drawable.ic_playback_trackpad,
                R.drawable.ic_playback_touch))
        list.add(HintItem(
                context.getString(R.string.hint_mouse_control_heading),
                context.getString(R.string.hint_item_gesture_description),
                R.drawable.ic_tap,
                R.drawable.drag_left))
        list.add(HintItem(
                context.getString(R.string.hint_item_mouse_buttons),
                context.getString(R.string.hint_item_advanced_mouse_description),
                R.drawable.ic_mouse_buttons_show,
                R.drawable.ic_mouse_buttons_hide))
        list.add(HintItem(
                context.getString(R.string.hint_item_mouse_buttons),
                context.getString(R.string.hint_scroll_description),
                R.drawable.scroll_down,
                R.drawable.scroll_up))
        list.add(HintItem(
                context.getString(R.string.hint_item_mouse_buttons),
                context.getString(R.string.hint_item_pinch_description),
                R.drawable.pinch_show,
                R.drawable.pinch_hide))
        list.add(HintItem(
                context.getString(R.string.toolbar_item_settings),
                context.getString(R.string.hint_item_settings_description),
                R.drawable.ic_settings,
                R.drawable.ic_cross))
        return list
    }

    /**
     * Builds four items: the settings set without the advanced mouse-buttons and pinch entries.
     */
    fun buildInteractionItems(): ArrayList<HintItem> {
        val list = interactionItems
        list.clear()
        list.add(HintItem(
                context.getString(R.string.hint_mouse_mode_heading),
                context.getString(R.string.hint_item_switch_mode_description),
                R.drawable.ic_playback_trackpad,
                R.drawable.ic_playback_touch))
        list.add(HintItem(
                context.getString(R.string.hint_mouse_control_heading),
                context.getString(R.string.hint_item_gesture_description),
                R.drawable.ic_tap,
                R.drawable.drag_left))
        list.add(HintItem(
                context.getString(R.string.hint_item_mouse_buttons),
                context.getString(R.string.hint_scroll_description),
                R.drawable.scroll_down,
                R.drawable.scroll_up))
        list.add(HintItem(
                context.getString(R.string.toolbar_item_settings),
                context.getString(R.string.hint_item_settings_description),
                R.drawable.ic_settings,
                R.drawable.ic_cross))
        return list
    }

    /**
     * Builds two items: the advanced mouse-buttons entry and the settings entry.
     */
    fun buildMouseItems(): ArrayList<HintItem> {
        val list = mouseItems
        list.clear()
        list.add(HintItem(
                context.getString(R.string.hint_item_mouse_buttons),
                context.getString(R.string.hint_item_advanced_mouse_description),
                R.drawable.ic_mouse_buttons_show,
                R.drawable.ic_mouse_buttons_hide))
        list.add(HintItem(
                context.getString(R.string.toolbar_item_settings),
                context.getString(R.string.hint_item_settings_description),
                R.drawable.ic_settings,
                R.drawable.ic_cross))
        return list
    }

    // -----------------------------------------------------------------------
    // refreshScreens
    // -----------------------------------------------------------------------
    fun refreshScreens() {
        // Cleared first so that repeated calls from updateConfig don't stack screens.
        screens.clear()
        if (this.settingsOnly) {
            // Falls back to the trackpad string when unset, so an unset preference chooses the
            // settings screen below.
            val interactionValue = KeyUtils.getStringPref(
                    "settingsInteraction",
                    context.resources.getString(R.string.settings_item_trackpad))
            // isWindowsHost takes precedence over the preference. Otherwise a case-insensitive
            // match with the trackpad string picks the settings screen, and any other value picks
            // the interactions screen.
            if (isWindowsHost) {
                screens.add(HintScreen(
                        context.getString(R.string.hint_screen_mouse_heading), "", buildMouseItems()))
            } else if (interactionValue.equals(
                            context.getString(R.string.settings_item_trackpad), true)) {
                screens.add(HintScreen(
                        context.getString(R.string.hint_screen_settings_heading), "", buildSettingsItems()))
            } else {
                screens.add(HintScreen(
                        context.getString(R.string.hint_screen_interactions_heading), "", buildInteractionItems()))
            }
        } else if (this.restrictedMode) {
            // Restricted mode shows the mouse screen alone for such hosts, and otherwise settings
            // followed by interactions.
            if (isWindowsHost) {
                screens.add(HintScreen(
                        context.getString(R.string.hint_screen_mouse_heading), "", buildMouseItems()))
            } else {
                screens.add(HintScreen(
                        context.getString(R.string.hint_screen_settings_heading), "", buildSettingsItems()))
                screens.add(HintScreen(
                        context.getString(R.string.hint_screen_interactions_heading), "", buildInteractionItems()))
            }
        } else {
            // Default mode shows all three screens in this order, one per dot.
            screens.add(HintScreen(
                    context.getString(R.string.hint_screen_settings_heading), "", buildSettingsItems()))
            screens.add(HintScreen(
                    context.getString(R.string.hint_screen_interactions_heading), "", buildInteractionItems()))
            screens.add(HintScreen(
                    context.getString(R.string.hint_screen_mouse_heading), "", buildMouseItems()))
        }
        // Notify the pager adapter that screen content has changed
        val pagerAdapter = binding.pager.adapter
        // Null during onCreate's call; set on later calls from updateConfig.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged()
        }
    }

    // -----------------------------------------------------------------------
    // highlightDot
    // -----------------------------------------------------------------------
    fun highlightDot(position: Int) {
        // Loops over screens but indexes pageDots, so pageDots must hold at least screens.size
        // dots. A position outside 0 until count lights no dot.
        val count = screens.size
        for (i in 0 until count) {
            val dots = pageDots
            if (i == position) {
                dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_pager_point_on))
            } else {
                dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_pager_point_off))
            }
        }
    }
}

// What the hint dialog asks of the session screen when it closes.

/** Shows or hides the mouse buttons; they stay hidden in view-only mode. */
internal fun SessionActivity.setMouseButtonsVisible(visible: Boolean) = showMouseButtons(visible)

/** Brings the session's buttons in line with the current view-only state. */
internal fun SessionActivity.updateMouseButtons() = updateButtons()

/**
 * Another name that only calls updateMouseButtons.
 */
internal fun SessionActivity.refreshMouseButtons() = updateMouseButtons()
