/*
 * Builds the session screen binding from an inflated root. The public constructor asks p_2.h for a
 * 29-slot array, using the INCLUDES and VIEW_IDS tables filled in the static block, and the
 * private one casts the slots into the superclass fields. It then links each included binding back
 * to this one, clears tags on four layouts, and calls k on the root and then f. The dirty-flag
 * methods a, d and f handle this binding's own flag and then forward to each of the ten included
 * bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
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

public final class SessionViewBindingImpl extends SessionViewBinding {

    /**
     * Sized 29 to match the slot count given to h, so slots run from 0 to 28.
     */
    public static final com.google.common.reflect.x_2 INCLUDES = new com.google.common.reflect.x_2(29);
    public static final SparseIntArray VIEW_IDS;
    /**
     * Starts with every bit set, so d() reports dirty from the moment the superclass constructor
     * returns until the constructor's closing f() replaces the value with 4096.
     */
    public long dirtyFlags = -1L;

    public SessionViewBindingImpl(View root) {
        // Delegating to a second constructor lets the array be built first, since Java allows no
        // statement before this(...) or super(...).
        this(root, p_2.h(root, 29, INCLUDES, VIEW_IDS));
    }

    private SessionViewBindingImpl(View root, Object[] bindings) {
        // Each argument is a fixed slot cast to the parameter's type, for example slot 4 to
        // ImageButtonBaseBinding for gearIcon. A slot holding another type throws
        // ClassCastException here, while a null slot passes the cast.
        super(null, root,
                (ControlBarBinding) bindings[6],
                (AppCompatImageView) bindings[26],
                (Chronometer) bindings[19],
                (FrameLayout) bindings[22],
                (View) bindings[23],
                (SixTextBaseBinding) bindings[12],
                (CanvasView) bindings[14],
                (AppCompatImageView) bindings[15],
                (AppCompatImageView) bindings[25],
                (RelativeLayout) bindings[2],
                (RelativeLayout) bindings[1],
                (RelativeLayout) bindings[24],
                (LinearLayout) bindings[20],
                (LoaderBinding) bindings[10],
                (ContentPanelBinding) bindings[11],
                (ImageButtonBaseBinding) bindings[4],
                (LinearLayoutCompat) bindings[3],
                (LoaderButtonBinding) bindings[13],
                (ImageActionsBinding) bindings[7],
                (LayoutGroupBinding) bindings[8],
                (RecyclerPanelBinding) bindings[5],
                (LinearLayout) bindings[17],
                (RecyclerBaseBinding2) bindings[9],
                (View) bindings[28],
                (FrameLayout) bindings[16]);
        // Each included binding is null-checked before its u field is set to this binding, so a
        // missing include does not fail at this point.
        if (this.keyboardArrowKeys != null) {
            this.keyboardArrowKeys.u = this;
        }
        if (this.functionalKeyboard != null) {
            this.functionalKeyboard.u = this;
        }
        // Slots 0 to 3 (bindings[0], navigationPanel, dialogPanel and keyboardLayout) get their
        // tags cleared; these are also the first arguments of the four INCLUDES calls.
        this.dialogPanel.setTag(null);
        this.navigationPanel.setTag(null);
        if (this.bottomToolbar != null) {
            this.bottomToolbar.u = this;
        }
        if (this.toolbarFunctionalKeys != null) {
            this.toolbarFunctionalKeys.u = this;
        }
        if (this.gearIcon != null) {
            this.gearIcon.u = this;
        }
        this.keyboardLayout.setTag(null);
        if (this.sessionLoader != null) {
            this.sessionLoader.u = this;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        if (this.mouseButtons != null) {
            this.mouseButtons.u = this;
        }
        if (this.mobileNavigationButtons != null) {
            this.mobileNavigationButtons.u = this;
        }
        if (this.scrollIcon != null) {
            this.scrollIcon.u = this;
        }
        if (this.toolbarDialogView != null) {
            this.toolbarDialogView.u = this;
        }
        // k and then f run last, after every field and back-link is set; f marks this binding
        // dirty and forwards to each include.
        k(root);
        f();
    }

    @Override
    public final void a() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        gearIcon.b();
        scrollIcon.b();
        keyboardArrowKeys.b();
        mouseButtons.b();
        mobileNavigationButtons.b();
        toolbarDialogView.b();
        bottomToolbar.b();
        toolbarFunctionalKeys.b();
        functionalKeyboard.b();
        sessionLoader.b();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            // The lock is released before the includes are asked, so it is never held while
            // calling into another binding.
            if (dirtyFlags != 0) return true;
        }
        if (gearIcon.d()) return true;
        if (scrollIcon.d()) return true;
        if (keyboardArrowKeys.d()) return true;
        if (mouseButtons.d()) return true;
        if (mobileNavigationButtons.d()) return true;
        if (toolbarDialogView.d()) return true;
        if (bottomToolbar.d()) return true;
        if (toolbarFunctionalKeys.d()) return true;
        if (functionalKeyboard.d()) return true;
        if (sessionLoader.d()) return true;
        return false;
    }

    @Override
    public final void f() {
        synchronized (this) {
            // 4096 is 1L << 12, a single bit; any nonzero value makes d() return true.
            dirtyFlags = 4096L;
        }
        gearIcon.f();
        scrollIcon.f();
        keyboardArrowKeys.f();
        mouseButtons.f();
        mobileNavigationButtons.f();
        toolbarDialogView.f();
        bottomToolbar.f();
        toolbarFunctionalKeys.f();
        functionalKeyboard.f();
        sessionLoader.f();
        // i runs only after every include has been marked by its own f.
        i();
    }

    @Override
    public final boolean l(int localFieldId, Object object) {
        // variables 5 and 2 are Boolean; the value is only type-checked here
        if (5 == localFieldId) {
            Boolean value = (Boolean) object;
        } else {
            // Any id other than 5 or 2 returns false; for those two ids, a non-Boolean object
            // throws ClassCastException at the cast.
            if (2 != localFieldId) {
                return false;
            }
            Boolean value = (Boolean) object;
        }
        return true;
    }

    static {
        // Each call passes three parallel arrays matched by position. For example,
        // layout_mouse_buttons pairs with slot 7 and R.layout.layout_mouse_buttons, and slot 7 is
        // the one the constructor casts to ImageActionsBinding for mouseButtons.
        INCLUDES.p(0, new String[]{"layout_mouse_buttons", "layout_mobile_navigation_buttons", "layout_toolbar_dialog_view", "layout_session_loader"}, new int[]{7, 8, 9, 13}, new int[]{R.layout.layout_mouse_buttons, R.layout.layout_mobile_navigation_buttons, R.layout.layout_toolbar_dialog_view, R.layout.layout_session_loader});
        INCLUDES.p(1, new String[]{"layout_gear_icon", "layout_scroll_icon", "layout_keyboard_arrow_keys"}, new int[]{4, 5, 6}, new int[]{R.layout.layout_gear_icon, R.layout.layout_scroll_icon, R.layout.layout_keyboard_arrow_keys});
        INCLUDES.p(2, new String[]{"layout_bottom_toolbar"}, new int[]{10}, new int[]{R.layout.layout_bottom_toolbar});
        INCLUDES.p(3, new String[]{"layout_toolbar_functional_keys", "layout_functional_keyboard"}, new int[]{11, 12}, new int[]{R.layout.layout_toolbar_functional_keys, R.layout.layout_functional_keyboard});
        // Maps view ids to slots 14 to 28, after include slots 4 to 13; each number is the index
        // the constructor reads, so R.id.canvas_view goes to 14, which becomes canvasView.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.canvas_view, 14);
        VIEW_IDS.put(R.id.keyboard_icon, 15);
        VIEW_IDS.put(R.id.wave_loader, 16);
        VIEW_IDS.put(R.id.toolbar_dialog_layout, 17);
        VIEW_IDS.put(R.id.keys_panel, 18);
        VIEW_IDS.put(R.id.session_timer, 19);
        VIEW_IDS.put(R.id.notes_container, 20);
        VIEW_IDS.put(R.id.full_toolbar_wrapper, 21);
        VIEW_IDS.put(R.id.navigation_layout, 22);
        VIEW_IDS.put(R.id.loading_overlay, 23);
        VIEW_IDS.put(R.id.divider, 24);
        VIEW_IDS.put(R.id.navigation_icon, 25);
        VIEW_IDS.put(R.id.back_icon, 26);
        VIEW_IDS.put(R.id.image_panel, 27);
        VIEW_IDS.put(R.id.root_divider, 28);
    }
}
