/*
 * Tracks one dirty flag for a menu layout on top of ContentHolderBinding: f sets the flag and then
 * calls i, d reports whether it is set, a clears it, and l accepts any variable id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.fennetra.viewer.R;

public final class SessionMenuBinding extends ContentHolderBinding {

    /**
     * Maps three view ids to slots 1 to 3, filled once when the class loads.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    public SessionMenuBinding(Object bindingComponent, View root, LinearLayout container) {
        super(bindingComponent, root, container);
    }

    @Override
    public final void a() {
        // The synchronized blocks make each read and write of the 64-bit flag atomic and visible
        // across threads, which Java does not guarantee for a plain long.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void f() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        i();
    }

    @Override
    public final boolean l(int localFieldId, Object object) {
        return true;
    }

    static {
        VIEW_IDS.put(R.id.menu_container, 1);
        VIEW_IDS.put(R.id.header, 2);
        VIEW_IDS.put(R.id.menu_divider, 3);
    }
}
