/*
 * Concrete binding for a root that wraps one included toolbar binding and a frame. It resolves
 * three slots, hands the toolbar to ToolbarHolderBinding and links it back to this binding, then
 * clears the root's tag and runs k(view) and f(). f(), a() and d() handle this binding's bits
 * first and then the toolbar's.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public final class ToolbarContainerBinding2 extends ToolbarHolderBinding {
    /**
     * The size of 3 matches slots 0 to 2: the root, the toolbar at slot 1 under index 0, and the
     * frame at slot 2 from idIndexMap.
     */
    public static final com.google.common.reflect.x_2 includedLayouts = new com.google.common.reflect.x_2(3);
    public static final SparseIntArray idIndexMap;
    public long dirtyFlags = -1L;

    static {
        includedLayouts.p(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{2131493071});
        idIndexMap = new SparseIntArray();
        idIndexMap.put(2131297131, 2);
    }

    @Override
    public final boolean l(int localFieldId, Object obj) {
        return true;
    }

    @Override
    public final void f() {
        synchronized (this) {
            // This replaces the starting value of -1 with 2.
            dirtyFlags = 2;
        }
        toolbar.f();
        i();
    }

    @Override
    public final void a() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        toolbar.b();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.d()) {
            return true;
        }
        return false;
    }

    public ToolbarContainerBinding2(View view) {
        this(view, androidx.databinding.p_2.h(view, 3, includedLayouts, idIndexMap));
    }

    private ToolbarContainerBinding2(View view, Object[] objArr) {
        super(null, view, (ToolbarBinding2) objArr[1]);
        FrameLayout frameLayout = (FrameLayout) objArr[2];
        // the included toolbar keeps this binding as its container
        androidx.databinding.p_2 toolbarBinding = toolbar;
        if (toolbarBinding != null) {
            toolbarBinding.u = this;
        }
        ((RelativeLayout) objArr[0]).setTag(null);
        k(view);
        f();
    }
}
