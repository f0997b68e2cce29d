/*
 * Runs the whiteboard toolbar of a session screen. It turns tab clicks, popup actions and EventBus
 * events into highlighted tabs, the AppFlags capture flag and tool settings sent to SessionSocket.
 * Most paths end in sendToolSettings, which reads the current settings from SessionSocket and
 * passes them through applyDrawSettings to sendWhiteBoardText. The shared state is selectedView
 * (the last chosen tool), currentTool (the highlighted tab), toolOptionsVisible, and
 * pendingRestore paired with AppFlags.captureEnabled. binding is set in onCreateView, and every
 * handler uses it after that.
 */
package com.fennetra.viewer.session.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.ViewDataBinding
import com.fennetra.viewer.session.view.fragment.beginTransaction
import androidx.fragment.app.Fragment
import app.ui.binding.MenuGridBinding
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.ActivityActionTask
import com.fennetra.viewer.session.view.activity.GestureTapListener
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.activity.SessionDialogRunnable
import com.fennetra.viewer.utils.AppFlags
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.action.TaskRunnable
import tooltip.TooltipUtils
import app.click.TouchAction
import app.session.menu.SessionMenu
import app.session.menu.ToolSelectionListener

/**
 * Acts as the click listener for every toolbar control and is passed to each SessionMenu it opens
 * as that popup's listener.
 */
class EnhancedWhiteBoardFragment : Fragment(), View.OnClickListener, ToolSelectionListener {

    lateinit var binding: MenuGridBinding
    /**
     * Set true by one onToolAction branch and cleared by restoreLastTool. While true, clicks on
     * several tool ids first leave this mode, and each new SessionMenu receives the value.
     */
    private var toolOptionsVisible  = false
    /**
     * True only when this fragment itself switched AppFlags.captureEnabled off, so
     * restoreToolbarState switches it back on in that case alone.
     */
    private var pendingRestore      = false
    /**
     * The last tool tab chosen by a click. Event 311 and restoreLastTool resend its settings, and
     * it stays null until the first such click.
     */
    private var selectedView: View? = null
    /**
     * The tab last passed to highlightTab, which may be null or a view outside the six tool tabs.
     * getToolType reads it.
     */
    private var currentTool: View?  = null


    /**
     * Replaced by a new popup on every click that opens one.
     */
    var toolPopup: SessionMenu? = null

    var listener: WhiteBoardListener? = null
    private var gestureDetector: GestureDetector? = null
    /** Set in onViewCreated, before the touch listener can run. */
    val mGestureDetector: GestureDetector get() = gestureDetector!!


    /**
     * Copied from SessionActivity in onViewCreated.
     */
    var sessionType =0
    var wbState = 0

    /**
     * Resolved on first use, which is in setToolbarVisible.
     */
    private val socket: SessionSocket by lazy { SessionSocket.instance }


    var defaultOpacity = 100

    /**
     * Gives the highlight drawable to whichever of the six tabs equals tab and clears the
     * background of the rest. A null or non-tab argument clears all six but is still stored as
     * currentTool, so getToolType then returns "1".
     */
    fun highlightTab(tab:View?){

        val tabs = ArrayList<View>().apply {
            add(binding.ivWbTabCursor)
            add(binding.layoutWbTabPen)
            add(binding.layoutWbTabHighlighter)
            add(binding.layoutWbTabEraser)
            add(binding.layoutWbTabText)
            add(binding.layoutWbTabShape)
        }

        for (t in tabs){
            if(t == tab){
                t.background= ResourcesCompat.getDrawable(H(),2131231454,null)
            }else
                t.background =null
        }

        currentTool=tab
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement WhiteBoardListener. A failed cast is rethrown with a message
        // naming the context.
        listener = try {
            context as WhiteBoardListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement WhiteBoardListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistering in onDestroy, so events reach this
        // fragment for its whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without attaching it to container, because the fragment manager
        // adds the returned root itself.
        binding=ViewDataBinding.e(inflater,2131492992,container,false,null) as MenuGridBinding
        return binding.e
    }

    override fun onDestroy() {
        // Any exception from unregistering is swallowed so that super.onDestroy still runs.
        runCatching { EventBus.getDefault().unregister(this) }
        super.onDestroy()
    }

    /** Returns the tool type string of the highlighted tab. */
    override fun getToolType(): String {
        val tab = currentTool
        // Uses the same type codes that sendToolSettings sends: cursor "1", pen "2", highlighter
        // "9", eraser "3", text "7", shape "8". A null or unmatched tab falls back to "1".
        return when(tab){
            binding.ivWbTabCursor -> "1"
            binding.layoutWbTabPen -> "2"
            binding.layoutWbTabHighlighter -> "9"
            binding.layoutWbTabEraser -> "3"
            binding.layoutWbTabText -> "7"
            binding.layoutWbTabShape -> "8"
            else -> "1"
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the host activity is not a SessionActivity.
        val activity = C() as SessionActivity
        sessionType = activity.sessionType

        binding.ivWbTabClose.setOnClickListener(this)
        binding.ivWbTabEnterFullscreen.setOnClickListener(this)
        binding.ivWbTabMoreOptions.setOnClickListener(this)
        binding.ivWbTabCursor.setOnClickListener(this)

        binding.layoutWbTabPen.setOnClickListener(this)
        binding.layoutWbTabHighlighter.setOnClickListener(this)
        binding.layoutWbTabEraser.setOnClickListener(this)
        binding.layoutWbTabText.setOnClickListener(this)
        binding.layoutWbTabShape.setOnClickListener(this)

        binding.layoutWbTabColor.setOnClickListener(this)
        binding.layoutWbTabOpacity.setOnClickListener(this)

        TooltipUtils.setTooltip(binding.ivWbTabClose, I(2131820868))
        TooltipUtils.setTooltip(binding.ivWbTabEnterFullscreen, I(2131820957))
        TooltipUtils.setTooltip(binding.ivWbTabMoreOptions, I(2131821065))
        TooltipUtils.setTooltip(binding.ivWbTabCursor, I(if (AppFlags.captureEnabled) 2131820631 else 2131821257))
        TooltipUtils.setTooltip(binding.layoutWbTabPen, I(2131821429))
        TooltipUtils.setTooltip(binding.layoutWbTabHighlighter, I(2131820794))
        TooltipUtils.setTooltip(binding.layoutWbTabEraser, I(2131820721))
        TooltipUtils.setTooltip(binding.layoutWbTabText, I(2131821458))
        TooltipUtils.setTooltip(binding.layoutWbTabShape, I(2131821445))
        TooltipUtils.setTooltip(binding.layoutWbTabColor, I(2131820603))
        TooltipUtils.setTooltip(binding.layoutWbTabOpacity, I(2131821422))

        setToolColor(SessionSocket.accentColor)
        val iconDrawable = if(AppFlags.captureEnabled){
            2131231279
        }else {
            2131231322
        }
        binding.ivWbTabCursor.setImageResource(iconDrawable)


        // Created before the touch listener is attached below, as the mGestureDetector getter
        // requires.
        gestureDetector = GestureDetector(C(), GestureTapListener(1))


        binding.firstIcon.setOnTouchListener(touchListener)

        val runnables= Handler(Looper.getMainLooper())
        // The task runs on the main looper one second after the view is created.
        runnables.postDelayed(TaskRunnable(this, 25),1000L)


        // Starts with the cursor tab highlighted while selectedView is still null.
        highlightTab(binding.ivWbTabCursor)

        updateLayoutForWindow()
    }



    private val touchListener = TouchAction(this,3)



    override fun onToolAction(action: String?) {
        when(action){
            // Flashes the session view with a 100 ms fade, then disables every control until event
            // 311 re-enables them. It sends type "6" with touch on, restores the capture flag and
            // highlights the cursor.
            I(2131820857)->{
                val fadeOutAnimation= AlphaAnimation(1.0f,0.0f)
                fadeOutAnimation.setBackgroundColor(Color.WHITE)
                fadeOutAnimation.duration=100L
                fadeOutAnimation.setAnimationListener(NoOpAnimationListener(0))
                val sessionActivity = C() as SessionActivity?
                sessionActivity?.sessionView()?.startAnimation(fadeOutAnimation)
                setToolsEnabled(false)
                sendToolSettings("6",true)
                restoreToolbarState()
                highlightTab(binding.ivWbTabCursor)
            }
            // Sends type "4" without changing the highlight or the selection.
            I(2131820861)->{
                sendToolSettings("4",true)
            }
            // Enters options mode: the cursor is highlighted and type "1" is sent with touch off,
            // while selectedView is kept for restoreLastTool.
            I(2131821011)->{
                toolOptionsVisible = true
                highlightTab(binding.ivWbTabCursor)
                restoreToolbarState()
                sendToolSettings("1",false)
            }
            I(2131821220)->{
                restoreLastTool()
            }
        }
    }

    /** Forwards the tool settings to the session socket. */
    override fun applyDrawSettings(
        type: String,
        touchEnabled: Boolean,
        color: Int,
        width: Int,
        opacity: Int,
        fillColor: Int,
        fillEnabled: Boolean,
        textSize: Int,
        textBold: Boolean,
        textItalic: Boolean,
        textUnderline: Boolean,
        alignment: Int,
        tFont: String,
        tSize: String
    ) {
        // Passes all fourteen values in the order they were received.
        SessionSocket.instance.sendWhiteBoardText(
            type, touchEnabled, color, width, opacity,
            fillColor, fillEnabled, textSize, textBold, textItalic,
            textUnderline, alignment, tFont, tSize
        )
    }

    /**
     * Works in two passes: the first when acts on the clicked control, and the second sets toolbar
     * visibility for some ids.
     */
    override fun onClick(v: View) {
        when(v.id){
            2131296761 -> exitWhiteBoard()

            // Restores capture, highlights and selects the clicked view, and sends type "1" with
            // touch on.
            2131296763 -> {
                restoreToolbarState()
                highlightTab(v)
                selectedView = v
                sendToolSettings("1", true)
            }

            // Collapses the toolbar into firstIcon, with its right margin reset to 0.
            2131296764 -> {
                // Hide the toolbar and show firstIcon
                (binding.firstIcon.layoutParams as RelativeLayout.LayoutParams)
                    .rightMargin = 0
                binding.rootLayout.visibility = View.GONE
                binding.firstIcon.visibility  = View.VISIBLE
            }

            // Every id in this group opens a new SessionMenu anchored to the clicked view.
            2131296765, 2131296882, 2131296883, 2131296884, 2131296885, 2131296886, 2131296887, 2131296888 -> {

                // In options mode, clicking one of these seven ids first restores the last tool,
                // which also clears toolOptionsVisible before the popup is built.
                if (toolOptionsVisible) {
                    when (v.id) {
                        2131296886, 2131296884, 2131296883, 2131296888, 2131296887,
                        2131296882, 2131296885 -> restoreLastTool()
                    }
                }
                val xy = IntArray(2)
                toolPopup = SessionMenu(requireActivity(), v, this, toolOptionsVisible)
                toolPopup!!.showDropdown(v, xy[0])

                // Three ids only open the popup and keep the current selection and highlight. Any
                // other id becomes the selection and highlighted tab, and turns capture off if it
                // was on, recording that in pendingRestore.
                when (v.id) {
                    2131296765, 2131296882, 2131296885 -> { }
                    else -> {
                        selectedView = v
                        highlightTab(v)
                        if (AppFlags.captureEnabled) {
                            pendingRestore = true
                            AppFlags.captureEnabled = false
                        }
                    }
                }
            }
        }

        // Id 2131296888 shows the toolbar, while the listed ids hide it without the immediate
        // flag. Any other id leaves visibility unchanged.
        when(v.id){
            2131296888->{
                setToolbarVisible(true,false)
            }

            2131296763, 2131296886, 2131296884, 2131296883, 2131296887, 2131296765, 2131296764 -> {
                setToolbarVisible(false,false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusData?) {
        if(event==null){
            return
        }

        // Event 311 re-enables the tools disabled by the 2131820857 action and resends settings
        // for the current selection. With no selection, the cursor tab is highlighted and nothing
        // is sent.
        if(event.type==311){
            setToolsEnabled(true)
            highlightTab(selectedView ?: binding.ivWbTabCursor)
            // Any selection other than the cursor turns capture off, as a tool click does, so
            // restoreToolbarState can later turn it back on.
            if(selectedView != null && selectedView != binding.ivWbTabCursor){
                if(AppFlags.captureEnabled) {
                    pendingRestore = true
                    AppFlags.captureEnabled = false
                }
            }
            when(selectedView){
                binding.ivWbTabCursor   -> sendToolSettings("1", false)
                binding.layoutWbTabPen   -> sendToolSettings("2", true)
                binding.layoutWbTabHighlighter   -> sendToolSettings("9", true)
                binding.layoutWbTabEraser   -> sendToolSettings("3", true)
                binding.layoutWbTabText -> sendToolSettings("7", true)
                binding.layoutWbTabShape -> sendToolSettings("8", true)
            }
        }
    }

    override fun onToolChanged(
        type: String,
        widthPercent: Int,
        opacityPercent: Int,
        fill: Boolean
    ) {
    }

    override fun setToolColor(colorInt: Int) {
        // SRC_IN tints the colour icon with colorInt. onViewCreated first calls this with
        // SessionSocket.accentColor.
        binding.ivWbTabColor.setColorFilter(colorInt, PorterDuff.Mode.SRC_IN)
    }


    /**
     * Closes the whiteboard: it commits a transaction for this fragment, notifies SessionActivity,
     * restores the capture flag, sends type "5" with touch off and hides the toolbar immediately.
     */
    fun exitWhiteBoard(){
        C()?.I()?.let { fm ->
            val ft = beginTransaction(fm)
            ft.h(this)
            ft.f(true)
        }
        if(listener!=null)(listener as SessionActivity).onWhiteBoardClosed()
        restoreToolbarState()
        sendToolSettings("5",false)
        setToolbarVisible(false,true)
    }


    /**
     * Multi-window mode counts as not landscape. An exception from the multi-window query is
     * treated as not multi-window.
     */
    fun updateLayoutForWindow() {
        val activity = l0()
        val isMultiWindow = try {
            activity.isInMultiWindowMode
        } catch (e: Exception) { false }

        val isLandscape = if (isMultiWindow) false
        else H().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Covers all eleven controls, so while disabled even the close and fullscreen buttons ignore
     * taps.
     */
    fun setToolsEnabled(enable: Boolean) {
        val views: ArrayList<View> = arrayListOf(
            binding.ivWbTabCursor, binding.layoutWbTabPen, binding.layoutWbTabHighlighter, binding.layoutWbTabEraser,
            binding.layoutWbTabText, binding.layoutWbTabShape, binding.layoutWbTabColor, binding.layoutWbTabOpacity,
            binding.ivWbTabMoreOptions, binding.ivWbTabEnterFullscreen, binding.ivWbTabClose
        )
        views.forEach { v ->
            v.isClickable = enable
            v.isEnabled   = enable
        }
    }

    /**
     * Acts only when a change is needed. Showing posts ActivityActionTask 18 if the toolbar root
     * is GONE, and hiding posts SessionDialogRunnable with immediate if the handle is INVISIBLE.
     * Both are posted through runOnUiThread.
     */
    fun setToolbarVisible(visible: Boolean, immediate: Boolean) {
        val sessionSocket = socket
        if (visible) {
            val activity = sessionSocket.mSessionActivity
            val menuLayout = activity.binding.layoutToolbar.root
            if (menuLayout.visibility == View.GONE) {
                activity.runOnUiThread(ActivityActionTask(18, activity))
            }
        } else {
            val activity = sessionSocket.mSessionActivity
            val otoolbar = activity.binding.toolbarHandle
            if (otoolbar.visibility == View.INVISIBLE) {
                activity.runOnUiThread(SessionDialogRunnable(activity, immediate, 2))
            }
        }
    }

    /**
     * Works only once per capture switch-off: pendingRestore is cleared as the flag is turned back
     * on, so repeated calls do nothing.
     */
    fun restoreToolbarState() {
        if(pendingRestore){
            pendingRestore = false
            AppFlags.captureEnabled = true
        }
    }

    /**
     * Collects the current tool settings and passes them to [applyDrawSettings].
     */
    fun sendToolSettings(toolType: String, touchEnabled: Boolean) {
        val widthLevel   = SessionSocket.widthLevel
        val opacityLevel = SessionSocket.opacityLevel
        val color        = SessionSocket.penColor
        // Width and opacity are sent as values converted from the stored levels, not as the levels
        // themselves.
        val width        = SessionSocket.widthFromLevel(widthLevel)
        val opacity      = SessionSocket.opacityFromLevel(opacityLevel)
        val fillColor    = SessionSocket.fillColor
        val fillEnabled  = SessionSocket.fillEnabled
        // Converts the level to a size, for example level 2 gives 2 * 10 + 10 = 30.
        val textSize     = SessionSocket.textSizeLevel * 10 + 10
        val textBold     = SessionSocket.textBold
        val textItalic   = SessionSocket.textItalic
        val textUnderline = SessionSocket.textUnderline
        // Left takes priority over centre. If neither is set, alignment is 2.
        val alignment = if (SessionSocket.alignLeft) 0
            else if (SessionSocket.alignCenter) 1
            else 2
        // fontIndex and fontSizeIndex must lie inside their string arrays, or indexing throws.
        val tFont = H().getStringArray(2130903050)[SessionSocket.fontIndex]
        val tSize = H().getStringArray(2130903051)[SessionSocket.fontSizeIndex]

        applyDrawSettings(
            toolType, touchEnabled, color, width, opacity, fillColor,
            fillEnabled, textSize, textBold, textItalic, textUnderline,
            alignment, tFont, tSize
        )
    }

    /**
     * Leaves options mode and re-highlights selectedView. A drawing tool turns capture off
     * (recorded in pendingRestore), and anything else restores it. A null selection becomes the
     * cursor tab.
     */
    fun restoreLastTool() {
        toolOptionsVisible = false
        highlightTab(selectedView)
        if(selectedView == binding.layoutWbTabEraser || selectedView == binding.layoutWbTabPen || selectedView == binding.layoutWbTabHighlighter || selectedView == binding.layoutWbTabText || selectedView == binding.layoutWbTabShape){
            if(AppFlags.captureEnabled) {
                pendingRestore = true
                AppFlags.captureEnabled = false
            }
        }else{
            restoreToolbarState()
        }
        if(selectedView==null){
            selectedView =binding.ivWbTabCursor
        }
        // Only these five ids resend settings with touch on. Any other id sends nothing.
        when(selectedView!!.id){
            2131296883->sendToolSettings("3",true)
            2131296884->sendToolSettings("9",true)
            2131296886->sendToolSettings("2",true)
            2131296887->sendToolSettings("8",true)
            2131296888->sendToolSettings("7",true)
        }
    }
}
