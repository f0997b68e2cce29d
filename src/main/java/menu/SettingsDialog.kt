/*
 * Builds and positions the floating option popups of a session screen. SettingsDialog's
 * constructor picks a layout by the id of the anchor view it is given, fills it from the shared
 * SessionSocket state and attaches listener objects; showDropdown then shows that content in a
 * PopupWindow under the anchor, with an arrow pointing at it, and showPopup opens a second list
 * popup from the text panel. The listener classes below write slider, switch and click changes
 * back to SessionSocket and call notifyChanged, which reports the whole current state to the
 * ToolSelectionListener when one was given. The text-panel flags are copied out by loadSettings
 * and written back by saveSettings, so those two must stay in step.
 */
package menu

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.OptionsAdapter
import app.click.TouchAction
import app.session.menu.DropdownItemClickListener
import app.session.menu.ScrollPositionRestorer
import app.session.menu.SelectionListener
import app.session.menu.ToolSelectionListener
import androidx.core.content.ContextCompat
import popup.AnchoredPopup

import com.google.android.material.imageview.ShapeableImageView
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.adapter.IconTextListAdapter
import com.fennetra.viewer.session.view.adapter.WbTabSpinnerAdapter
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Holds one popup's content, built once in init for the given anchor; showDropdown must be called
 * afterwards to display it, and dismissPopups closes both the dropdown and any list opened by
 * showPopup. parentAnchor's id has to match one of the branches in init, because otherwise
 * contentView stays null and the tintIcon lookup at the end of init throws.
 */
class SettingsDialog(
    activity: FragmentActivity,
    val parentAnchor: View,
    val callback: ToolSelectionListener?,
    val isAltMode: Boolean
) {
    /**
     * The activity serves as the Context for inflating layouts, reading resources and creating the
     * popup windows.
     */
    val context: Context = activity
    /**
     * Set by exactly one branch of init and reused by showDropdown as the popup's content.
     */
    var contentView: View? = null
    /**
     * Created by showDropdown each time it runs, and closed by dismissPopups.
     */
    var popupWindow: PopupWindow? = null
    /**
     * Set only by showPopup, so popupMenu throws until that has run at least once.
     */
    var popupHelper: AnchoredPopup? = null
    /** The font or size list opened from the text panel (see showPopup). */
    val popupMenu: AnchoredPopup
        get() = popupHelper!!
    var level = 0
    var selectedIndex = 0
    var lastIndex = 0
    val tintIcon: ImageView
    /**
     * Used by showPopup for the list popup and in the text-panel branch to reach the activity
     * whose panel is hidden.
     */
    val settings = SessionSocket.instance
    /**
     * The first three icons are the text panel's toggles, whose flags flip on click; the fourth to
     * sixth are its mutually exclusive alignment choices.
     */
    var firstIcon: ImageView? = null
    var fifthIcon: ImageView? = null
    var fourthIcon: ImageView? = null
    var secondIcon: ImageView? = null
    var sixthIcon: ImageView? = null
    var thirdIcon: ImageView? = null
    var subtitleView: TextView? = null
    var titleView: TextView? = null
    /** The text panel's font label, under the name the font rows use. */
    val firstSpinnerText: TextView
        get() = titleView!!
    /** The text panel's size label. */
    val secondSpinnerText: TextView
        get() = subtitleView!!
    /**
     * The six flags are null only until loadSettings runs as the first step of init; the !! reads
     * on them rely on that.
     */
    var selectionOneOn: Boolean? = null
    var selectionTwoOn: Boolean? = null
    var selectionThreeOn: Boolean? = null
    var toggleOneOn: Boolean? = null
    var toggleTwoOn: Boolean? = null
    var toggleThreeOn: Boolean? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Must run before the text-panel branch, because that branch reads the flags to highlight
        // the icons.
        loadSettings()
        // Dropdown branch: three text rows, where the third row's text depends on isAltMode.
        if (parentAnchor.id == R.id.buttonQuality || parentAnchor.id == R.id.buttonQuality1) {
            contentView = inflater.inflate(R.layout.popup_dropdown_menu, null as ViewGroup?)
            val menuListView = contentView!!.findViewById<ListView>(R.id.dropdownList)!!
            val items = ArrayList<String>()
            items.add(context.getString(R.string.streaming_settings))
            items.add(context.getString(R.string.recording_settings))
            if (!this.isAltMode) {
                items.add(context.getString(R.string.logging_options))
            } else {
                items.add(context.getString(R.string.logging_setting))
            }
            menuListView.adapter = MenuItemAdapter(this, activity, items)
            menuListView.onItemClickListener =
                DropdownItemClickListener(this, 0)
        } else if (parentAnchor.id == R.id.buttonIps) {
            // Slider branch: the preview dot is coloured with the accent colour, and the option
            // list below it gets that same value as its selected entry.
            contentView = inflater.inflate(R.layout.popup_number_selector, null as ViewGroup?)
            val valueLabel = contentView!!.findViewById<ShapeableImageView>(R.id.sliderProgress)!!
            val seekBar = contentView!!.findViewById<SeekBar>(R.id.seekBarTop)!!
            valueLabel.setBackgroundColor(SessionSocket.accentColor)
            level = SessionSocket.pendingEventCount
            // The listener is attached before the progress is set, so setting a stored value that
            // differs from the bar's starting progress runs the listener once, which scales the
            // dot and sends the tool straight away.
            seekBar.setOnSeekBarChangeListener(
                SeekChangeListener(
                    this,
                    valueLabel,
                    0
                )
            )
            // Progress comes from pendingTouchCount, the same field the kind-0 listener writes.
            seekBar.progress = SessionSocket.pendingTouchCount
            val optionsListView =
                contentView!!.findViewById<RecyclerView>(R.id.colorOptionsList)!!
            val optionClickListener =
                SelectionListener(this, 1)
            val selectedIndex = SessionSocket.accentColor
            val adapter = OptionsAdapter(activity, optionClickListener, selectedIndex)
            optionsListView.adapter = adapter
        } else if (parentAnchor.id == R.id.optionthree) {
            contentView = inflater.inflate(R.layout.popup_timer, null as ViewGroup?)
            val msLabel = contentView!!.findViewById<ShapeableImageView>(R.id.imageViewValue1)!!
            val seekBar7 = contentView!!.findViewById<SeekBar>(R.id.seekBarTimer)!!
            msLabel.setBackgroundColor(SessionSocket.accentColor)
            level = SessionSocket.pendingEventCount
            // The pointer level is handed to the listener as the other level, while this bar edits
            // the touch level.
            val divisor = SessionSocket.pendingPointerCount
            seekBar7.setOnSeekBarChangeListener(
                SeekValueListener(
                    this,
                    msLabel,
                    divisor,
                    0
                )
            )
            seekBar7.progress = SessionSocket.pendingTouchCount
        } else if (parentAnchor.id == R.id.optiontwo) {
            // Eraser-size branch: this bar edits pendingPointerCount, and its preview dot is
            // looked up without !! and gets no accent colour.
            contentView = inflater.inflate(R.layout.popup_number_selector_1, null as ViewGroup?)
            val valueLabel = contentView!!.findViewById<ShapeableImageView>(R.id.imageViewCenter)
            val seekBar = contentView!!.findViewById<SeekBar>(R.id.seekBarCenter)!!
            seekBar.setOnSeekBarChangeListener(
                SeekValueListener(
                    this,
                    valueLabel,
                    SessionSocket.pendingTouchCount,
                    1
                )
            )
            seekBar.progress = SessionSocket.pendingPointerCount
        } else if (parentAnchor.id == R.id.optionone) {
            // This branch also writes pendingTouchCount, since SeekValueListener treats every kind
            // except 1 that way, but its reports use key "9".
            contentView = inflater.inflate(R.layout.popup_threshold_slider, null as ViewGroup?)
            val valueLabel = contentView!!.findViewById<ShapeableImageView>(R.id.imageViewThreshold)!!
            val seekBar = contentView!!.findViewById<SeekBar>(R.id.seekBarThreshold)!!
            valueLabel.setBackgroundColor(SessionSocket.accentColor)
            level = SessionSocket.pendingEventCount
            seekBar.setOnSeekBarChangeListener(
                SeekValueListener(
                    this,
                    valueLabel,
                    SessionSocket.pendingPointerCount,
                    2
                )
            )
            seekBar.progress = SessionSocket.pendingTouchCount
        } else if (parentAnchor.id == R.id.zoomSeekBar) {
            // Same listener as the first slider but with kind 1, so it writes and reads
            // pendingPointerCount instead.
            contentView = inflater.inflate(R.layout.popup_scale_slider, null as ViewGroup?)
            val valueLabel = contentView!!.findViewById<ShapeableImageView>(R.id.sliderValueLabel)
            val seekBar = contentView!!.findViewById<SeekBar>(R.id.seekBarScale)!!
            seekBar.setOnSeekBarChangeListener(
                SeekChangeListener(
                    this,
                    valueLabel,
                    1
                )
            )
            seekBar.progress = SessionSocket.pendingPointerCount
        } else if (parentAnchor.id == R.id.lowerOptions) {
            // Reloads the flags right before they are read, so the icons reflect SessionSocket as
            // it is now.
            loadSettings()
            contentView = inflater.inflate(R.layout.popup_recording_settings, null as ViewGroup?)
            firstIcon = contentView!!.findViewById<ImageView?>(R.id.option1Icon)
            secondIcon = contentView!!.findViewById<ImageView?>(R.id.option2Icon)
            thirdIcon = contentView!!.findViewById<ImageView?>(R.id.option3Icon)
            fourthIcon = contentView!!.findViewById<ImageView?>(R.id.option1Icon2)
            fifthIcon = contentView!!.findViewById<ImageView?>(R.id.option2Icon2)
            sixthIcon = contentView!!.findViewById<ImageView?>(R.id.option3Icon2)
            titleView = contentView!!.findViewById<TextView>(R.id.titleText)
            subtitleView = contentView!!.findViewById<TextView?>(R.id.subtitleText)
            val titles = context.resources.getStringArray(R.array.lowerOptions)
            val subtitles = context.resources.getStringArray(R.array.lowerOptions1)
            // Both indexes come from SessionSocket; a value outside its array's range throws here.
            val scaleValue =
                titles[SessionSocket.scaleFactor2]
            val compressionValue =
                subtitles[SessionSocket.compressionLevel]
            titleView!!.text = scaleValue
            subtitleView!!.text = compressionValue
            // A flag that is on shows the disable50 background; toggleOption and selectOption keep
            // that same mapping.
            if (toggleOneOn!!) {
                firstIcon!!.setBackgroundResource(R.drawable.disable50)
            }
            if (toggleTwoOn!!) {
                secondIcon!!.setBackgroundResource(R.drawable.disable50)
            }
            if (toggleThreeOn!!) {
                thirdIcon!!.setBackgroundResource(R.drawable.disable50)
            }
            // Because this is an else-if chain, only the first selection flag that is on gets
            // highlighted, and with none on no alignment icon is marked.
            if (selectionOneOn!!) {
                fourthIcon!!.setBackgroundResource(R.drawable.disable50)
            } else if (selectionTwoOn!!) {
                fifthIcon!!.setBackgroundResource(R.drawable.disable50)
            } else if (selectionThreeOn!!) {
                sixthIcon!!.setBackgroundResource(R.drawable.disable50)
            }
            // Reports the text panel's state with key "7" as soon as the panel is built, the same
            // key saveSettings uses.
            notifyChanged("7")
            // Both labels share kind 3, so clicking either opens showPopup anchored at the clicked
            // label.
            titleView!!.setOnClickListener(MenuClickListener(this, 3))
            subtitleView!!.setOnClickListener(MenuClickListener(this, 3))
            firstIcon!!.setOnClickListener(MenuClickListener(this, 4))
            secondIcon!!.setOnClickListener(MenuClickListener(this, 5))
            thirdIcon!!.setOnClickListener(MenuClickListener(this, 6))
            fourthIcon!!.setOnClickListener(MenuClickListener(this, 0))
            fifthIcon!!.setOnClickListener(MenuClickListener(this, 1))
            sixthIcon!!.setOnClickListener(MenuClickListener(this, 2))
            val activity = settings.activity
            // If the host activity's panel is open, it is closed so that the two do not show at
            // once.
            if (activity?.isPanelShown == true) {
                activity.hidePanel()
            }
        } else if (parentAnchor.id == R.id.buttonMenu) {
            contentView = inflater.inflate(R.layout.popup_default_options, null as ViewGroup?)
            val showPasswordSwitch = contentView!!
                .findViewById<SwitchCompat>(R.id.togglefive)!!
            val itemListView = contentView!!
                .findViewById<RecyclerView>(R.id.cardlist)!!
            // The stored switch state drives both the adapter's initial direction and the switch
            // below.
            val localCP = SessionSocket.copyPasteActive
            val itemClickListener =
                SelectionListener(this, 0)
            val sessionCode = SessionSocket.pendingSessionCode
            val adapter =
                IconTextListAdapter(activity, itemClickListener, sessionCode, localCP)
            itemListView.adapter = adapter

            // Reports the shape panel's state with key "8" as the panel opens.
            notifyChanged("8")
            // The checked state is set before the listener is attached, so opening the panel does
            // not run CheckChangeListener and report a second time.
            showPasswordSwitch.isChecked = localCP
            showPasswordSwitch
                .setOnCheckedChangeListener(CheckChangeListener(this, adapter))
        } else if (parentAnchor.id == R.id.iconEye) {
            contentView = inflater.inflate(R.layout.popup_color_options, null as ViewGroup?)
            val optionsListView =
                contentView!!.findViewById<RecyclerView>(R.id.optionsList)!!
            val optionClickListener =
                SelectionListener(this, 2)
            val selectedIndex = SessionSocket.accentColor
            val adapter = OptionsAdapter(activity, optionClickListener, selectedIndex)
            optionsListView.adapter = adapter
        } else if (parentAnchor.id == R.id.iconKeyboard) {
            contentView = inflater.inflate(R.layout.popup_fps_slider, null as ViewGroup?)
            val fpsSeekBar = contentView!!.findViewById<SeekBar>(R.id.seekbar_vertical)!!
            val fpsLabel = contentView!!.findViewById<TextView>(R.id.fps_text)!!
            fpsSeekBar.setOnSeekBarChangeListener(
                SeekChangeListener(
                    this,
                    fpsLabel,
                    2
                )
            )
            fpsSeekBar.progress = SessionSocket.frameRateLimit
            // The label is set directly because setting progress only calls the listener when the
            // value changes; for example, a stored 4 shows "50%".
            fpsLabel.text = "${(10 + (fpsSeekBar.progress * 10))}%"
        }
        // Every branch's layout has to contain tintIcon, which showDropdown later uses as the
        // arrow; it is tinted white with SRC_IN, so only its shape is kept.
        tintIcon = contentView!!.findViewById<ImageView>(R.id.tintIcon)!!
        tintIcon.setColorFilter(
            ContextCompat.getColor(context, R.color.white),
            PorterDuff.Mode.SRC_IN
        )
        // -2 is WRAP_CONTENT for both width and height.
        contentView!!.layoutParams = ViewGroup.LayoutParams(-2, -2)
    }

    /**
     * Opens the font list (when anchored at titleText) or the size list (for any other anchor)
     * below the clicked label, with the stored index preselected. The popup's window is kept in
     * popupHelper, so dismissPopups can close it.
     */
    fun showPopup(parentAnchor: View) {
        // One listener instance serves as both the helper's listener and the adapter's, so picks
        // from the list and the helper report through the same object.
        val listener = SelectionListener(this, 0)
        val helper = AnchoredPopup(context, parentAnchor, listener, settings)
        popupHelper = helper
        helper.contentView = helper.inflater?.inflate(R.layout.popup_wb_scale_options, null as ViewGroup?)
        // If inflation gives null, the list setup is skipped, but a window is still created and
        // shown below with null content.
        if (helper.contentView != null) {
            val spinnerListView = helper.contentView!!
                .findViewById<RecyclerView>(R.id.wbSpinnerList)!!
            val isFirstTab = parentAnchor.id == R.id.titleText
            val selectedPosition = if (isFirstTab) SessionSocket.scaleFactor2 else SessionSocket.compressionLevel
            helper.selectedPosition = selectedPosition
            val adapter = WbTabSpinnerAdapter(
                context,
                listener,
                selectedPosition,
                isFirstTab
            )
            spinnerListView?.setAdapter(adapter)
            spinnerListView.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
            // The restorer runs on each global layout of the list and receives the list and the
            // helper, which holds the selected position.
            val scrollRestorer = ScrollPositionRestorer(spinnerListView, helper)
            spinnerListView.viewTreeObserver.addOnGlobalLayoutListener(scrollRestorer)
            helper.contentView!!.layoutParams = ViewGroup.LayoutParams(-2, -2)
        }

        val anchorLocation = IntArray(2)
        parentAnchor.getLocationOnScreen(anchorLocation)
        val contentView = helper.contentView
        contentView?.measure(-2, -2)

        val anchorX = anchorLocation[0]
        val anchorY = anchorLocation[1]
        // Top of the popup: the anchor's screen top plus its height plus a 15 dp gap; for example,
        // a top of 100, a height of 40 and a gap of 30 px give 170.
        val yOffset = (anchorY.toFloat() + parentAnchor.height.toFloat() + ViewerUtils.dpToPx(
            context,
            15.0f
        ))
        val displayMetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)

        // The list popup takes the screen height left below the anchor
        val window = PopupWindow(context)
        window.setTouchInterceptor(TouchAction(window, 1))
        window.setBackgroundDrawable(null as Drawable?)
        window.width = -2
        // With a 1920 px screen and the yOffset of 170 above, the height is 1750.
        window.height = displayMetrics.heightPixels - yOffset.toInt()
        window.isTouchable = true
        window.isFocusable = true
        window.isOutsideTouchable = true
        window.contentView = helper.contentView

        helper.popupWindow = window
        window.animationStyle = R.style.PopupAnimation_Window
        // The constructor's anchor supplies the window token, while the position comes from the
        // clicked label; gravity 0 makes x and y offsets from the top-left corner.
        helper.popupWindow?.showAtLocation(
            this.parentAnchor,
            0,
            anchorX,
            yOffset.toInt()
        )
    }

    /**
     * Maps a size level to the preview dot's scale on both axes: levels 1 to 5 give 0.6 to 1.0 in
     * steps of 0.1, and 0 or any other value gives 0.5.
     */
    fun applyScale(
        level: Int,
        bar: ShapeableImageView
    ) {
        val scale = when (level) {
            1 -> 0.6f
            2 -> 0.7f
            3 -> 0.8f
            4 -> 0.9f
            5 -> 1.0f
            else -> 0.5f
        }
        bar.scaleX = scale
        bar.scaleY = scale
    }

    /**
     * Closes whichever of the two popups exist, and does nothing for one that was never created.
     */
    fun dismissPopups() {
        if (popupWindow != null) {
            popupWindow!!.dismiss()
        }
        if (popupHelper != null && popupHelper!!.popupWindow != null) {
            popupHelper!!.popupWindow!!.dismiss()
        }
    }

    /**
     * Same lookup as the title label in init, read again so that each report carries the current
     * name; an out-of-range index throws.
     */
    val firstLabel: String
        get() {
            val titles = context.resources.getStringArray(R.array.lowerOptions)
            return titles[SessionSocket.scaleFactor2]
        }

    val secondLabel: String
        get() {
            val items =
                context.resources.getStringArray(R.array.lowerOptions1)
            return items[SessionSocket.compressionLevel]
        }

    /** notifyChanged under the name the font rows use. */
    fun applyOption(key: String) = notifyChanged(key)

    /**
     * Sends one full snapshot with the given key, so each change reports all values, not just the
     * one that changed; with no callback nothing is sent. The percentage is 10 + frameRateLimit ×
     * 10, so a limit of 9 gives 100. The mode number is 0 when isFirstFrame is set, otherwise 1
     * when sessionAliveSent is set, otherwise 2.
     */
    fun notifyChanged(key: String) {
        val scale = SessionSocket.pendingTouchCount
        val fps = SessionSocket.pendingPointerCount
        if (this.callback != null) {
            this.callback.onSettingsChanged(
                key,
                true,
                SessionSocket.pendingEventCount,
                SessionSocket.computeFrameHeaderSize(scale),
                SessionSocket.computeHeaderSize(fps),
                SessionSocket.pendingSessionCode,
                SessionSocket.copyPasteActive,
                (10 + (SessionSocket.frameRateLimit * 10)),
                SessionSocket.sessionStopped,
                SessionSocket.authFailed,
                SessionSocket.chatWindowOpen,
                if (SessionSocket.isFirstFrame) 0 else if (SessionSocket.sessionAliveSent) 1 else 2,
                firstLabel,
                secondLabel
            )
        }
    }

    /**
     * Copies the six text-panel flags from SessionSocket; saveSettings writes them back in the
     * same pairing, with the second selection going to sessionAliveSent and the third to
     * recordingActive.
     */
    fun loadSettings() {
        this.toggleOneOn = SessionSocket.sessionStopped
        this.toggleTwoOn = SessionSocket.authFailed
        this.toggleThreeOn = SessionSocket.chatWindowOpen
        this.selectionOneOn = SessionSocket.isFirstFrame
        this.selectionTwoOn = SessionSocket.sessionAliveSent
        this.selectionThreeOn = SessionSocket.recordingActive
    }

    /**
     * Shows contentView in a new PopupWindow whose left edge is chosen by the anchor's group, with
     * the arrow moved under the anchor's centre. xOffset is taken off the anchor's screen x before
     * any position is computed.
     */
    fun showDropdown(anchor: View, xOffset: Int) {
        val arrowView = tintIcon
        val pendingPopupContentView = contentView
        val contextPopup = context
        popupWindow = PopupWindow(contextPopup)
        popupWindow!!.setTouchInterceptor(TouchAction(this, 2))
        popupWindow!!.setBackgroundDrawable(null as Drawable?)
        popupWindow!!.width = -2
        popupWindow!!.height = -2
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.contentView = pendingPopupContentView

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // Measuring here, before measuredWidth is read below, is what gives the arrow a real width
        // for its margin.
        pendingPopupContentView!!.measure(-2, -2)

        val anchorAbsX = location[0] - xOffset
        val anchorHeight = anchor.height
        val anchorCenterX = anchor.width / 2 + anchorAbsX
        // Popup is centred under the anchor using the width of its layout
        val popupX: Int = when {
            // Each group uses its layout's width: 250, 280 or 630 dp. For example, an anchor at x
            // 500 with width 100 and 250 dp = 500 px gives 550 - 250 = 300.
            anchor.id == R.id.buttonQuality || anchor.id == R.id.buttonQuality1 ->
                (anchor.width / 2 + anchorAbsX - ViewerUtils.dpToPx(
                    contextPopup,
                    250.0f
                ).toFloat() / 2.0f).toInt()

            anchor.id == R.id.zoomSeekBar || anchor.id == R.id.optionthree || anchor.id == R.id.optionone || anchor.id == R.id.optiontwo || anchor.id == R.id.lowerOptions -> {
                val raw = (anchor.width / 2 + anchorAbsX - ViewerUtils.dpToPx(
                    contextPopup,
                    280.0f
                ).toFloat() / 2.0f).toInt()
                // Clamped at 0 so that the popup's left edge does not fall off-screen to the left.
                if (raw < 0) 0 else raw
            }

            anchor.id == R.id.buttonMenu || anchor.id == R.id.iconEye || anchor.id == R.id.iconKeyboard -> {
                val raw = (anchor.width / 2 + anchorAbsX - ViewerUtils.dpToPx(
                    contextPopup,
                    630.0f
                ).toFloat() / 2.0f).toInt()
                if (raw < 0) 0 else raw
            }

            else -> 0
        }
        // The arrow points at the anchor's centre, relative to the popup's left edge
        val arrowOffset = anchorCenterX - popupX
        // With the example above, the arrow's offset is 550 - 300 = 250, and its margin is 250
        // minus half its width.
        val displayedWidth = arrowView.measuredWidth
        arrowView.visibility = View.VISIBLE
        (arrowView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            arrowOffset - (displayedWidth / 2)

        // The animation is picked from the arrow's screen x in pixels: up to 62 slides from the
        // left, 63 to 185 uses the window animation, and 186 or more slides from the right.
        val arrowStartX = anchorCenterX - (arrowView.measuredWidth / 2)
        when {
            arrowStartX <= 62 -> popupWindow!!.animationStyle = R.style.PopupAnimation_Left
            arrowStartX > 62 && arrowStartX < 186 -> popupWindow!!.animationStyle =
                R.style.PopupAnimation_Window

            else -> popupWindow!!.animationStyle = R.style.PopupAnimation_Right
        }
        // The y position is the anchor's height, not its screen y, so the popup sits that many
        // pixels below the window's top.
        popupWindow!!.showAtLocation(anchor, 0, popupX, anchorHeight)
    }

    /**
     * Makes the clicked alignment icon the only highlighted one and the only selection flag that
     * is on, then stores and reports. An icon that is none of the three leaves all three flags
     * off.
     */
    fun selectOption(selected: ImageView?) {
        fourthIcon!!.background = null as Drawable?
        fifthIcon!!.background = null as Drawable?
        sixthIcon!!.background = null as Drawable?
        selected!!.setBackgroundResource(R.drawable.disable50)
        // The chained assignments clear all three flags before the matching one is set.
        this.selectionThreeOn = false
        this.selectionTwoOn = this.selectionThreeOn
        this.selectionOneOn = this.selectionTwoOn
        if (selected === fourthIcon) {
            this.selectionOneOn = true
        }
        if (selected === fifthIcon) {
            this.selectionTwoOn = true
        }
        if (selected === sixthIcon) {
            this.selectionThreeOn = true
        }
        saveSettings()
    }

    /**
     * enabled is the clicked icon's flag before the change: a flag that is on loses its highlight
     * and one that is off gains it, then only the matching flag is flipped and everything is
     * saved.
     */
    fun toggleOption(selected: ImageView, enabled: Boolean?) {
        if (enabled!!) {
            selected.background = null as Drawable?
        } else {
            selected.setBackgroundResource(R.drawable.disable50)
        }
        if (selected === firstIcon) {
            this.toggleOneOn = !this.toggleOneOn!!
        }
        if (selected === secondIcon) {
            this.toggleTwoOn = !this.toggleTwoOn!!
        }
        if (selected === thirdIcon) {
            this.toggleThreeOn = !this.toggleThreeOn!!
        }
        saveSettings()
    }

    /**
     * Writes the six flags back to SessionSocket and reports them with key "7"; every flag must be
     * non-null, which holds once loadSettings has run.
     */
    fun saveSettings() {
        SessionSocket.sessionStopped = this.toggleOneOn!!
        SessionSocket.authFailed = this.toggleTwoOn!!
        SessionSocket.chatWindowOpen = this.toggleThreeOn!!
        SessionSocket.isFirstFrame = this.selectionOneOn!!
        SessionSocket.recordingActive = this.selectionThreeOn!!
        SessionSocket.sessionAliveSent = this.selectionTwoOn!!
        notifyChanged("7")
    }
}

/**
 * Size sliders of the options popup [dialog]. [kind] 0 is the phone whiteboard's pen and 1 its
 * eraser: the level is stored, [label] (the preview dot) scales with it and the tool goes to the
 * host. [kind] 2 is the tablet's opacity tab: [label] shows the percentage and the current tool's
 * settings are reported.
 */
class SeekChangeListener(val dialog: SettingsDialog, val label: View?, val kind: Int) :
    SeekBar.OnSeekBarChangeListener {

    /**
     * Each move stores the level and reports at once, for touch as well as for programmatic
     * changes. For kinds 0 and 1 the host gets only the tool's message; kind 2 reports the full
     * state under the callback's current tool type, and nothing happens if there is no callback.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (kind) {
            0 -> {
                SessionSocket.pendingTouchCount = progress
                (label as ShapeableImageView?)?.let { dialog.applyScale(progress, it) }
                dialog.callback?.sendWhiteboardMessage(
                    "2", SessionSocket.pendingEventCount, SessionSocket.computeHeaderSize(progress), true
                )
            }
            1 -> {
                SessionSocket.pendingPointerCount = progress
                (label as ShapeableImageView?)?.let { dialog.applyScale(progress, it) }
                dialog.callback?.sendWhiteboardMessage(
                    "3", SessionSocket.pendingEventCount, SessionSocket.computeFrameHeaderSize(progress), true
                )
            }
            else -> {
                SessionSocket.frameRateLimit = progress
                // Progress 0 shows "10%", 9 shows "100%".
                (label as TextView?)?.text = "${(10 + (progress * 10))}%"
                dialog.callback?.let { dialog.notifyChanged(it.getToolType()) }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

/**
 * Size sliders of the tablet whiteboard's tool tabs in the options popup [dialog]: [kind] 0 the pen,
 * 1 the eraser, 2 the highlighter. The level is stored, [label] (the preview dot) scales with it and
 * the tool's settings are reported under its type. [otherLevel] is the other size level as it was
 * when the panel opened; the report reads both levels again.
 */
class SeekValueListener(
    val dialog: SettingsDialog,
    val label: ShapeableImageView?,
    val otherLevel: Int,
    val kind: Int
) : SeekBar.OnSeekBarChangeListener {

    /**
     * Kind 1 stores the pointer level, and kinds 0 and 2 both store the touch level. The report
     * key is "2", "3" or "9" by kind, and notifyChanged reads both levels fresh from
     * SessionSocket.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (kind == 1) {
            SessionSocket.pendingPointerCount = progress
        } else {
            SessionSocket.pendingTouchCount = progress
        }
        if (label != null) {
            dialog.applyScale(progress, label)
        }
        dialog.notifyChanged(
            when (kind) {
                0 -> "2"
                1 -> "3"
                else -> "9"
            }
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

/**
 * Clicks in the text panel of the options popup [dialog]. [kind] 3 is the font or size label and
 * opens its list; 4 to 6 toggle bold, italic and underline; 0 to 2 pick the alignment.
 */
class MenuClickListener(val dialog: SettingsDialog, val kind: Int) : View.OnClickListener {

    /**
     * kind 3 passes the clicked label on as the list's anchor. The toggles pass their current
     * flag, and every kind other than 3 to 6 is treated as an alignment pick.
     */
    override fun onClick(view: View) {
        when (kind) {
            3 -> dialog.showPopup(view)
            4 -> dialog.toggleOption(view as ImageView, dialog.toggleOneOn)
            5 -> dialog.toggleOption(view as ImageView, dialog.toggleTwoOn)
            6 -> dialog.toggleOption(view as ImageView, dialog.toggleThreeOn)
            else -> dialog.selectOption(view as ImageView)
        }
    }
}

/**
 * The switch of the shape panel in the options popup [dialog]: the choice is stored, the shape list
 * [adapter] shows the matching names and the shape settings are reported.
 */
class CheckChangeListener(val dialog: SettingsDialog, val adapter: IconTextListAdapter) :
    CompoundButton.OnCheckedChangeListener {

    /**
     * The new state is stored before the report is made, so notifyChanged sends the switch's new
     * value with key "8".
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        SessionSocket.copyPasteActive = isChecked
        adapter.setLeftToRight(isChecked)
        dialog.notifyChanged("8")
    }
}

/** The rows of the options popup's dropdown [dialog]: one text each. */
class MenuItemAdapter(val dialog: SettingsDialog, context: Context, items: List<String>) :
    ArrayAdapter<String>(context, R.layout.item_string_list, R.id.textView, items)
