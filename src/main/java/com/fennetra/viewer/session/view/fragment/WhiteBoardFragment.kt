/*
 * Fragment that drives a whiteboard toolbar. Each click, popup-menu choice or bus event changes
 * local state and then sends a command string through sendWhiteboardMessage to
 * SessionSocket.instance. Three pieces of state work together: `on` controls how refreshToolbar
 * draws the toolbar, `selectedTool` remembers the pen, eraser or cursor view, and
 * `captureSuspended` records that this class cleared the global AppFlags.captureEnabled so
 * restoreCursorState can set it back. `binding` exists only after onCreateView, and onViewCreated
 * attaches the listeners, so every binding-touching path runs after both. hideWhiteboard disables
 * the buttons, and within this class only an EventBus event of type 311 enables them again.
 */
package com.fennetra.viewer.session.view.fragment

import androidx.core.content.res.ResourcesCompat
import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.fennetra.viewer.session.view.fragment.beginTransaction
import app.ui.binding.IconGridBaseBinding
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.GestureTapListener
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.AppFlags
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.session.menu.SessionMenu
import app.session.menu.ToolSelectionListener
import app.action.TaskRunnable
import app.click.TouchAction
import tooltip.TooltipUtils

/**
 * Serves as click listener for every toolbar view, and as the ToolSelectionListener handed to each
 * SessionMenu it creates, so menu picks come back through onMenuItemSelected.
 */
class WhiteBoardFragment : Fragment(), View.OnClickListener, ToolSelectionListener {

    lateinit var binding: IconGridBaseBinding

    /**
     * When true, refreshToolbar disables and fades the capture and clear buttons and highlights
     * the cursor tool in place of selectedTool.
     */
    private var on: Boolean = false
    /**
     * True only while this class is the one that cleared AppFlags.captureEnabled, so
     * restoreCursorState turns the flag back on only in that case and never enables capture that
     * was already off.
     */
    private var captureSuspended = false
    /**
     * Null until a tool is picked; deactivateWhiteboard and onEvent fall back to the cursor view.
     */
    private var selectedTool: View? = null
    /**
     * Replaced by a new SessionMenu on every click in the shared popup branch of onClick.
     */
    var toolPopup: SessionMenu? = null
    private var listener: WhiteBoardListener? = null
    private var gestureDetector: GestureDetector? = null
    /** Set in onViewCreated, before the touch listener can run. */
    val mGestureDetector: GestureDetector get() = gestureDetector!!
    /**
     * SessionSocket.instance is read on the first access of mSocket, not when the fragment is
     * built.
     */
    private val socketLazy = lazy { SessionSocket.instance }
    /**
     * Copied once from the SessionActivity host in onViewCreated; later changes on the host are
     * not followed.
     */
    var sessionMode: Int = 0
    var unusedCounter: Int = 0
    var sweepDelay: Int = 100

    /**
     * Derives every visual property from `on` alone, so it must run after each change to `on`;
     * selectedTool is left untouched and gets the highlight back when `on` is false.
     */
    private fun refreshToolbar() {
        val drawableRes = if (on) 2131231325 else 2131231324
        binding.tvHideWhiteboard.setCompoundDrawablesWithIntrinsicBounds(
            drawableRes,
            0,
            0,
            0
        )
        val labelRes =
            if (on) 2131821220 else 2131821011
        binding.tvHideWhiteboard.text = getString(labelRes)
        TooltipUtils.setTooltip(binding.tvHideWhiteboard, getString(labelRes))

        binding.tvCaptureWhiteboard.isClickable = !on
        binding.tvCaptureWhiteboard.isEnabled = !on

        binding.tvClearWhiteboard.isClickable = !on
        binding.tvClearWhiteboard.isEnabled = !on

        // Drawable alpha runs from 0 to 255, so 128 draws the left icons (index 0 of
        // compoundDrawables) of the two disabled buttons at about half opacity.
        val alpha = if (on) 128 else 255
        binding.tvCaptureWhiteboard.compoundDrawables[0].setAlpha(alpha)
        val openAlpha = if (on) 128 else 255
        binding.tvClearWhiteboard.compoundDrawables[0].setAlpha(openAlpha)
        val highlightedView =
            if (on) binding.tvCursorWhiteboard else selectedTool
        highlightTool(
            highlightedView
        )
    }

    /**
     * Turns `on` off, then reapplies the selected tool. For a pen or eraser tool, capture is
     * suspended; for any other tool it is restored. Finally the matching mode message is resent.
     * Example: with the pen selected and capture on, captureSuspended becomes true, capture goes
     * off, and the id match calls a mode sender.
     */
    private fun deactivateWhiteboard() {
        on = false
        refreshToolbar()
        val currentTool = selectedTool
        if (currentTool == binding.tvEraserWhiteboard || currentTool == binding.tvPenWhiteboard) {
            if (AppFlags.captureEnabled) {
                captureSuspended = true
                AppFlags.captureEnabled = false
            }
        } else {
            restoreCursorState()
        }
        // Falls back to the cursor view so the `!!` below cannot throw. For that view's id neither
        // branch matches, and nothing is sent.
        if (selectedTool == null) {
            selectedTool = binding.tvCursorWhiteboard
        }
        when (selectedTool!!.id) {
            2131297277 -> sendEraserMode()
            2131297324 -> sendPenMode()
        }
    }

    /**
     * Compares by identity with the three tool views, so at most one of them gets the highlight
     * background; passing null or any other view clears all three.
     */
    private fun highlightTool(selectedView: View?) {
        val tools = listOf(binding.tvCursorWhiteboard, binding.tvPenWhiteboard, binding.tvEraserWhiteboard)
        for (tool in tools) {
            if (tool === selectedView) {
                tool.background = ResourcesCompat.getDrawable(
                    resources,
                    2131231454,
                    null
                )
            } else {
                tool.background = null
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement WhiteBoardListener, and closeWhiteboard later casts it to
        // SessionActivity.
        listener = try {
            context as WhiteBoardListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement WhiteBoardListener")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Paired with unregister in onDestroy; in between, onEvent is delivered on the main thread
        // because of ThreadMode.MAIN.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = IconGridBaseBinding.inflate(
            inflater, group, false
        )
        return binding.root
    }

    override fun onDestroy() {
        // runCatching lets super.onDestroy still run if unregister throws.
        runCatching {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun getTitle(): String {
        return ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assumes the host is a SessionActivity; any other host makes this cast throw.
        sessionMode = (activity as SessionActivity).sessionMode
        binding.ivCloseWhiteboard.setOnClickListener(this)
        binding.ivEnterFullscreen.setOnClickListener(this)
        binding.ivThreeDotsWhiteboard.setOnClickListener(this)
        binding.tvCursorWhiteboard.setOnClickListener(this)
        binding.tvPenWhiteboard.setOnClickListener(this)
        binding.tvEraserWhiteboard.setOnClickListener(this)
        binding.tvCaptureWhiteboard.setOnClickListener(this)
        binding.tvClearWhiteboard.setOnClickListener(this)
        binding.tvHideWhiteboard.setOnClickListener(this)

        TooltipUtils.setTooltip(binding.ivCloseWhiteboard, getString(2131820868))
        TooltipUtils.setTooltip(binding.ivEnterFullscreen, getString(2131820957))
        TooltipUtils.setTooltip(binding.ivThreeDotsWhiteboard, getString(2131821065))
        // The cursor tooltip and icon are picked from AppFlags.captureEnabled as it stands at view
        // creation; updateLayoutForOrientation applies the same choice to the label text.
        TooltipUtils.setTooltip(
            binding.tvCursorWhiteboard,
            getString(if (AppFlags.captureEnabled) 2131820631 else 2131821257)
        )
        TooltipUtils.setTooltip(binding.tvPenWhiteboard, getString(2131821429))
        TooltipUtils.setTooltip(binding.tvEraserWhiteboard, getString(2131820721))
        TooltipUtils.setTooltip(binding.tvCaptureWhiteboard, getString(2131820857))
        TooltipUtils.setTooltip(binding.tvClearWhiteboard, getString(2131820861))
        TooltipUtils.setTooltip(binding.tvHideWhiteboard, getString(if (on) 2131821220 else 2131821011))

        val modeDrawable =
            if (AppFlags.captureEnabled) 2131231271 else 2131231322
        binding.tvCursorWhiteboard.setCompoundDrawablesWithIntrinsicBounds(modeDrawable, 0, 0, 0)

        gestureDetector = GestureDetector(activity, GestureTapListener(2))
        binding.toolbarLayout.setOnTouchListener(touchListener)

        // One-off task posted to the main thread one second after view creation.
        Handler(Looper.getMainLooper())
            .postDelayed(TaskRunnable(this, 26), 1000L)

        highlightTool(binding.tvCursorWhiteboard)

        updateLayoutForOrientation()
    }

    /**
     * As a property initializer this runs during construction, so it is already set when
     * onViewCreated attaches it.
     */
    private val touchListener = TouchAction(this, 4)

    /**
     * Matches the item against localized strings, so it must equal the getString text exactly;
     * unmatched items are ignored.
     */
    override fun onMenuItemSelected(item: String) {
        when (item) {
            getString(2131820857) -> hideWhiteboard()
            getString(2131820861) -> sendWhiteboardMessage(
                "4",
                0,
                0,
                true
            )

            // Uses the same two label ids as the toggle in refreshToolbar, so these branches
            // switch `on` exactly as the 2131297294 click branch does.
            getString(2131821011) -> {
                // The flag is restored before command "1" is sent, and refreshToolbar runs first
                // so the cursor highlight is in place.
                on = true
                refreshToolbar()
                restoreCursorState()
                sendWhiteboardMessage("1", 0, 0, false)
            }

            getString(2131821220) -> {
                deactivateWhiteboard()
            }
        }
    }

    override fun onWhiteboardSettings(
        type: String, colorChanged: Boolean, width: Int, height: Int,
        x: Int, y: Int, zoom: Boolean, rotation: Int,
        enabled: Boolean, hidden: Boolean, mirrored: Boolean,
        alpha: Int, tFont: String, tSize: String
    ) {
    }

    override fun onStrokeWidthChanged(width: Int) {
    }

    /**
     * Dispatches on raw view ids, so which branch a view reaches depends only on its id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            2131296699 -> {
                // Edits the existing layout params in place; the visibility changes below then
                // request the layout pass that applies the zero margin.
                val lp = binding.toolbarLayout.layoutParams as RelativeLayout.LayoutParams
                lp.rightMargin = 0
                binding.collapsedLayout.visibility = View.GONE
                binding.toolbarLayout.visibility = View.VISIBLE
            }

            2131296687 -> {
                closeWhiteboard()
            }

            2131297251 -> {
                hideWhiteboard()
            }

            2131297294 -> {
                if (on) {
                    deactivateWhiteboard()
                } else {
                    on = true
                    refreshToolbar()
                    restoreCursorState()
                    sendWhiteboardMessage("1", 0, 0, false)
                }
            }

            2131297252 -> {
                sendWhiteboardMessage("4", 0, 0, true)
            }

            // Restores capture before sending "1" and makes this view the selected tool, so later
            // reapplication resends "1" through onEvent.
            2131297264 -> {
                restoreCursorState()
                highlightTool(v)
                selectedTool = v
                sendWhiteboardMessage("1", 0, 0, true)
            }

            // All three ids open the popup, but only the first two also change selection. Example:
            // with `on` true and a click on 2131297324, deactivateWhiteboard runs first, so the
            // SessionMenu is built with on = false.
            2131297324, 2131297277, 2131296755 -> {
                if (on && (v.id == 2131297324 || v.id == 2131297277))
                    deactivateWhiteboard()
                toolPopup = SessionMenu(
                    requireActivity(),
                    v,
                    this,
                    on
                )
                val location = IntArray(2)
                toolPopup!!.showDropdown(
                    v,
                    location[0]
                )
                // The third id only opens the menu, leaving the selection and the capture flag as
                // they were.
                if (v.id != 2131296755) {
                    selectedTool = v
                    highlightTool(v)
                    if (AppFlags.captureEnabled) {
                        captureSuspended = true
                        AppFlags.captureEnabled = false
                    }
                }
            }
        }
    }

    /**
     * Null events and types other than 311 are ignored. Type 311 re-enables the nine buttons that
     * hideWhiteboard disabled and reapplies the selected tool. Example: with the pen selected and
     * capture on, capture is suspended and sendPenMode runs; with no tool selected, the cursor is
     * highlighted and nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusData?) {
        if (event == null) return
        if (event.type == 311) {
            setToolsEnabled(true)
            highlightTool(selectedTool ?: binding.tvCursorWhiteboard)
            if (selectedTool != null && selectedTool != binding.tvCursorWhiteboard && AppFlags.captureEnabled) {
                captureSuspended = true
                AppFlags.captureEnabled = false
            }
            when (selectedTool) {
                binding.tvCursorWhiteboard -> {
                    sendWhiteboardMessage("1", 0, 0, false)
                }
                binding.tvPenWhiteboard -> sendPenMode()
                binding.tvEraserWhiteboard -> sendEraserMode()
            }
        }
    }

    private val mSocket: SessionSocket get() = socketLazy.value

    /**
     * Every command in this class passes through here. The type strings used are "1" (cursor or
     * activate), "2" and "3" (the two mode senders), "4", "5" (close) and "6" (hide).
     */
    override fun sendWhiteboardMessage(type: String, dx: Int, dy: Int, flag: Boolean) {
        SessionSocket.instance.sendWhiteBoardTool(type, dx, dy, flag)
    }

    /**
     * Fades the host's session view from opaque to transparent over 100 ms when the host is a
     * SessionActivity; the disabling, the "6" message and the cursor reset still run when activity
     * is null.
     */
    private fun hideWhiteboard() {
        val hider = AlphaAnimation(1F, 0F)
        hider.setBackgroundColor(Color.WHITE)
        hider.duration = 100L
        hider.setAnimationListener(NoOpAnimationListener(1))
        val sessionActivity = activity as SessionActivity?
        val animationContainer = sessionActivity?.getSessionView()
        animationContainer?.startAnimation(hider)
        setToolsEnabled(false)
        sendWhiteboardMessage("6", 0, 0, true)
        restoreCursorState()
        highlightTool(binding.tvCursorWhiteboard)
    }

    /**
     * Disable or re-enable all drawing toolbar buttons.
     */
    private fun setToolsEnabled(enabled: Boolean) {
        // Includes the close, fullscreen and overflow views, so after hideWhiteboard none of the
        // nine can be tapped until an event of type 311 arrives.
        val buttons = listOf(
            binding.tvCursorWhiteboard,
            binding.tvPenWhiteboard,
            binding.tvEraserWhiteboard,
            binding.ivThreeDotsWhiteboard,
            binding.ivCloseWhiteboard,
            binding.ivEnterFullscreen,
            binding.tvCaptureWhiteboard,
            binding.tvHideWhiteboard,
            binding.tvClearWhiteboard
        )
        for (button in buttons) {
            button.isClickable = enabled
            button.isEnabled = enabled
        }
    }

    /**
     * Sets the flag again if it was cleared when a drawing tool was selected.
     */
    private fun restoreCursorState() {
        if (captureSuspended) {
            captureSuspended = false
            AppFlags.captureEnabled = true
        }
    }

    /**
     * Reads the SessionSocket counters at send time and passes pendingEventCount as dx and
     * computeHeaderSize(pendingPointerRefCount) as dy.
     */
    private fun sendPenMode() {
        val pendingBounds = SessionSocket.pendingPointerRefCount
        val contentHeight = SessionSocket.pendingEventCount
        sendWhiteboardMessage("2", contentHeight, SessionSocket.computeHeaderSize(pendingBounds), true)
    }

    /**
     * Same shape as sendPenMode, but with type "3", pendingTouchCount and computeFrameHeaderSize.
     */
    private fun sendEraserMode() {
        val displayWidth = SessionSocket.pendingTouchCount
        val encodedDatasStub = SessionSocket.pendingEventCount
        sendWhiteboardMessage("3", encodedDatasStub, SessionSocket.computeFrameHeaderSize(displayWidth), true)
    }

    /**
     * Runs the transaction only while an activity is attached, then notifies the listener if one
     * is set. Capture is restored and "5" sent either way.
     */
    fun closeWhiteboard() {
        activity?.supportFragmentManager?.let {
            beginTransaction(it).also { txn ->
                txn.h(this)
                txn.f(true)
            }
        }
        (listener as SessionActivity?)?.onWhiteboardClosed()
        restoreCursorState()
        sendWhiteboardMessage("5", 0, 0, false)
    }

    /** Shows the cursor label only in landscape outside multi-window mode. */
    fun updateLayoutForOrientation() {
        val hostActivity = requireActivity()
        // Any exception while reading multi-window mode is treated as not in multi-window mode.
        val sideBySide = try {
            hostActivity.isInMultiWindowMode
        } catch (e: Exception) {
            false
        }
        // Example: landscape outside multi-window gives isSplit false, so the label is set from
        // captureEnabled; portrait or multi-window clears it to "".
        val isSplit = sideBySide || resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        binding.setHighlighted(isSplit)
        if (!isSplit) {
            binding.tvCursorWhiteboard.text =
                if (AppFlags.captureEnabled) getString(2131820631) else getString(2131821257)
        } else {
            binding.tvCursorWhiteboard.text = ""
        }
    }


}
