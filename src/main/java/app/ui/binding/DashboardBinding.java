/*
 * Binds a screen whose RelativeLayout includes a toolbar layout; that layout arrives as a
 * ToolbarBinding2 in slot 1 and is linked back to this binding. With no variables of its own,
 * every flag method also drives the toolbar: f() sets this binding's flags to 2 and calls
 * toolbar.f() before i(), d() consults the toolbar only when its own flags are clear, and a()
 * clears its flags and then calls toolbar.b().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.p_2;

import com.google.common.reflect.x_2;

public final class DashboardBinding extends ToolbarContainerBinding {

    public static final x_2 sIncludes;

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        // The size 19 matches the constructor's slot count: the RelativeLayout at 0, the included
        // "layout_toolbar" at slot 1 as given in the include's index array, and the 17 mapped ids
        // at slots 2 through 18.
        sIncludes = new x_2(19);
        sIncludes.p(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{2131493071});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296876, 2);
        sViewsWithIds.put(2131297242, 3);
        sViewsWithIds.put(2131296881, 4);
        sViewsWithIds.put(2131297274, 5);
        sViewsWithIds.put(2131296801, 6);
        sViewsWithIds.put(2131296562, 7);
        sViewsWithIds.put(2131296444, 8);
        sViewsWithIds.put(2131296440, 9);
        sViewsWithIds.put(2131296394, 10);
        sViewsWithIds.put(2131296452, 11);
        sViewsWithIds.put(2131297352, 12);
        sViewsWithIds.put(2131296391, 13);
        sViewsWithIds.put(2131297373, 14);
        sViewsWithIds.put(2131296786, 15);
        sViewsWithIds.put(2131297360, 16);
        sViewsWithIds.put(2131297258, 17);
        sViewsWithIds.put(2131297021, 18);
    }

    public DashboardBinding(View view) {
        this(view, p_2.h(view, 19, sIncludes, sViewsWithIds));
    }

    // Maps the inflated views once and hands them to the base binding.
    private DashboardBinding(View view, Object[] bindings) {
        super(null, view, (ToolbarBinding2) bindings[1]);
        mDirtyFlags = -1L;
        p_2 toolbarBinding = toolbar;
        if (toolbarBinding != null) {
            // Sets the included binding's u field to this binding; skipped when slot 1 yielded
            // null.
            toolbarBinding.u = this;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        k(view);
        f();
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        toolbar.b();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return toolbar.d();
    }

    @Override
    public final void f() {
        synchronized (this){
            mDirtyFlags = 2;
        }
        toolbar.f();
        i();
    }

    @Override
    public final boolean l(int variableId, Object variable) {
        return true;
    }
}
