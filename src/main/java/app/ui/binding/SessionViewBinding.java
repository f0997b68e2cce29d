/*
 * Gathers the session screen's views and nested layout bindings into final fields that the
 * constructor sets once, and adds getters that either return those fields under other names or
 * look views up by id in e. Four included layouts are wrapped in binding objects on first request
 * and cached in private fields, so later calls return the same wrapper. Several names share one
 * object: getLoadingLayout and getHeader both return sessionLoader, and getSessionRoot returns
 * getRoot().
 */
package app.ui.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.p_2;

import com.fennetra.viewer.R;

import com.fennetra.viewer.session.utils.custom.CanvasView;

public abstract class SessionViewBinding extends p_2 {

    public final AppCompatImageView backIcon;
    public final Chronometer sessionTimer;

    /** The session screen's code calls the recording chronometer recordingTimer. */
    public Chronometer getRecordingTimer() { return sessionTimer; }
    public final CanvasView canvasView;

    /**
     * The field is final, so this keeps returning the canvas given at construction even after
     * another CanvasView is placed in the container.
     */
    public CanvasView getIvCanvasView() { return canvasView; }

    /** The frame the canvas sits in; a new canvas is added to it in place of the old one. */
    public FrameLayout getCanvasContainer() { return e.findViewById(R.id.canvas_container); }

    /**
     * Same object as getRoot(), offered under a session-specific name.
     */
    public View getSessionRoot() { return getRoot(); }
    public final AppCompatImageView keyboardIcon;
    public final AppCompatImageView navigationIcon;
    public final SixTextBaseBinding functionalKeyboard;

    /** layout_functional_keyboard: the shortcut texts (copy, Ctrl+Alt+Del, cut, paste, print, Win). */
    public SixTextBaseBinding getLayoutShortcuts() { return functionalKeyboard; }
    public final RelativeLayout dialogPanel;
    public final RelativeLayout navigationPanel;
    public final View divider;
    public final FrameLayout loadingOverlay;
    public final RecyclerBaseBinding2 toolbarDialogView;
    public final ControlBarBinding keyboardArrowKeys;

    public ControlBarBinding getLayoutArrowKeys() { return keyboardArrowKeys; }
    public final LayoutGroupBinding mobileNavigationButtons;
    public final LoaderBinding bottomToolbar;

    public LoaderBinding getLayoutBottomBar() { return bottomToolbar; }
    public final ImageButtonBaseBinding gearIcon;
    public final LoaderButtonBinding sessionLoader;

    public LoaderButtonBinding getLoadingLayout() { return sessionLoader; }

    /** The loading screen, as ResultTask names it. */
    public LoaderButtonBinding getHeader() { return sessionLoader; }
    public final ContentPanelBinding toolbarFunctionalKeys;

    /** layout_toolbar_functional_keys: the modifier keys row (Alt, Back, Ctrl, Esc, keyboard, Shift, Win). */
    public ContentPanelBinding getLayoutKeys() { return toolbarFunctionalKeys; }
    public final RecyclerPanelBinding scrollIcon;

    public RecyclerPanelBinding getLayoutScrollKeys() { return scrollIcon; }
    public final RelativeLayout mousePanel;
    public final FrameLayout loadingFrame;
    public final LinearLayout toolbarDialogLayout;
    public final LinearLayoutCompat keyboardLayout;
    public final ImageActionsBinding mouseButtons;

    public ImageActionsBinding getLayoutMouseButtons() { return mouseButtons; }
    public final LinearLayout footerLayout;
    public final View rootDivider;

    /*
     * Views of the session screen that the fields above do not hold, looked up in the layout by
     * their ids (the included layouts once, on first use).
     */
    private SessionToolbarBinding layoutToolbar;
    private ZoomButtonsBinding layoutZoom;
    private KeyboardButtonsBinding layoutKeyboard;
    private TouchIndicatorBinding touchIndicatorLayout;

    /**
     * The first call builds the wrapper from the view with id layout_toolbar and keeps it. If that
     * id is absent, findViewById returns null, the wrapper is built from null and still cached, so
     * the lookup is never retried.
     */
    public SessionToolbarBinding getLayoutToolbar() {
        if (layoutToolbar == null) layoutToolbar = new SessionToolbarBinding(e.findViewById(R.id.layout_toolbar));
        return layoutToolbar;
    }

    /**
     * Same lazy pattern as getLayoutToolbar, keyed on R.id.layout_zoom.
     */
    public ZoomButtonsBinding getLayoutZoom() {
        if (layoutZoom == null) layoutZoom = new ZoomButtonsBinding(e.findViewById(R.id.layout_zoom));
        return layoutZoom;
    }

    /**
     * Same lazy pattern, keyed on R.id.layout_keyboard.
     */
    public KeyboardButtonsBinding getLayoutKeyboard() {
        if (layoutKeyboard == null) layoutKeyboard = new KeyboardButtonsBinding(e.findViewById(R.id.layout_keyboard));
        return layoutKeyboard;
    }

    /**
     * Same lazy pattern, keyed on R.id.touch_indicator_layout.
     */
    public TouchIndicatorBinding getTouchIndicatorLayout() {
        if (touchIndicatorLayout == null) touchIndicatorLayout = new TouchIndicatorBinding(e.findViewById(R.id.touch_indicator_layout));
        return touchIndicatorLayout;
    }

    /**
     * Unlike the cached getters, this one and the lookups below search the view tree on every call
     * and return null when the id is absent.
     */
    public AppCompatImageView getToolbarHandle() { return e.findViewById(R.id.toolbar_handle); }

    public AppCompatImageView getIvLockToggle() { return e.findViewById(R.id.afterDisconnectSessionEnd); }

    /** The floating view that follows the host's cursor; titleText shows the cursor image in it. */
    public View getFloatingBottomBar() { return e.findViewById(R.id.floating_bottom_bar); }

    public AppCompatImageView getTitleText() { return e.findViewById(R.id.remote_cursor_image); }

    public FrameLayout getWhiteBoardFrame() { return e.findViewById(R.id.white_board_frame); }

    public FrameLayout getOverlayContainer() { return e.findViewById(R.id.overlay_container); }

    public View getReconnectView() { return e.findViewById(R.id.reconnect_view); }

    public View getSessionContent() { return e.findViewById(R.id.session_content); }

    public LinearLayout getLayoutInteraction() { return e.findViewById(R.id.layout_interaction); }

    public FrameLayout getContainerDragLayout() { return e.findViewById(R.id.container_drag_layout); }

    /**
     * Callers must pass arguments in this order, not the field order; same-typed neighbours such
     * as keyboardIcon and navigationIcon still compile if swapped. Each value is stored unchanged.
     */
    public SessionViewBinding(Object _bindingComponent, View _root,
                              ControlBarBinding keyboardArrowKeys, AppCompatImageView backIcon,
                              Chronometer sessionTimer, FrameLayout loadingOverlay, View divider,
                              SixTextBaseBinding functionalKeyboard, CanvasView canvasView,
                              AppCompatImageView keyboardIcon, AppCompatImageView navigationIcon,
                              RelativeLayout dialogPanel, RelativeLayout navigationPanel,
                              RelativeLayout mousePanel, LinearLayout footerLayout,
                              LoaderBinding bottomToolbar, ContentPanelBinding toolbarFunctionalKeys,
                              ImageButtonBaseBinding gearIcon, LinearLayoutCompat keyboardLayout,
                              LoaderButtonBinding sessionLoader, ImageActionsBinding mouseButtons,
                              LayoutGroupBinding mobileNavigationButtons, RecyclerPanelBinding scrollIcon,
                              LinearLayout toolbarDialogLayout, RecyclerBaseBinding2 toolbarDialogView,
                              View rootDivider, FrameLayout loadingFrame) {
        super(10, _root, _bindingComponent);
        this.keyboardArrowKeys = keyboardArrowKeys;
        this.backIcon = backIcon;
        this.sessionTimer = sessionTimer;
        this.loadingOverlay = loadingOverlay;
        this.divider = divider;
        this.functionalKeyboard = functionalKeyboard;
        this.canvasView = canvasView;
        this.keyboardIcon = keyboardIcon;
        this.navigationIcon = navigationIcon;
        this.dialogPanel = dialogPanel;
        this.navigationPanel = navigationPanel;
        this.mousePanel = mousePanel;
        this.footerLayout = footerLayout;
        this.bottomToolbar = bottomToolbar;
        this.toolbarFunctionalKeys = toolbarFunctionalKeys;
        this.gearIcon = gearIcon;
        this.keyboardLayout = keyboardLayout;
        this.sessionLoader = sessionLoader;
        this.mouseButtons = mouseButtons;
        this.mobileNavigationButtons = mobileNavigationButtons;
        this.scrollIcon = scrollIcon;
        this.toolbarDialogLayout = toolbarDialogLayout;
        this.toolbarDialogView = toolbarDialogView;
        this.rootDivider = rootDivider;
        this.loadingFrame = loadingFrame;
    }
}
