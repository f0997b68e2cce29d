package app.ui.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.p_2;

import com.fennetra.viewer.session.utils.custom.CanvasView;

/**
 * Holds the session screen's views and nested bindings in final fields, each set once in the
 * constructor and never reassigned.
 */
public abstract class SessionViewBinding extends p_2 {

    public final AppCompatImageView backIcon;
    public final Chronometer sessionTimer;
    public final CanvasView canvasView;
    public final AppCompatImageView keyboardIcon;
    public final AppCompatImageView navigationIcon;
    /**
     * Fields typed as a ...Binding are nested bindings of included layouts, not views. The
     * subclass calls into them alongside its own state.
     */
    public final SixTextBaseBinding functionalKeyboard;
    public final RelativeLayout dialogPanel;
    public final RelativeLayout navigationPanel;
    public final View divider;
    public final FrameLayout loadingOverlay;
    public final RecyclerBaseBinding2 toolbarDialogView;
    public final ControlBarBinding keyboardArrowKeys;
    public final LayoutGroupBinding mobileNavigationButtons;
    public final LoaderBinding bottomToolbar;
    public final ImageButtonBaseBinding gearIcon;
    public final LoaderButtonBinding sessionLoader;
    public final ContentPanelBinding toolbarFunctionalKeys;
    public final RecyclerPanelBinding scrollIcon;
    public final RelativeLayout mousePanel;
    public final FrameLayout loadingFrame;
    public final LinearLayout toolbarDialogLayout;
    public final LinearLayoutCompat keyboardLayout;
    public final ImageActionsBinding mouseButtons;
    public final LinearLayout footerLayout;
    public final View rootDivider;

    /**
     * Parameters come in a different order from the fields, and SessionViewBindingImpl passes them
     * positionally. Any added, removed or reordered parameter must be matched there. Several share
     * a type, e.g. backIcon, keyboardIcon and navigationIcon are all AppCompatImageView, so a slip
     * still compiles and binds the wrong view.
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
