/*
 * Concrete form of LayoutGroupBinding that adds a change flag and a three-entry key table. Its
 * constructor hands the root and the four layouts to the parent unchanged. a(), d() and f() clear,
 * test and set the flag while holding the object's monitor, and f() calls i() only after the lock
 * has been released.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

public final class LayoutGroupDetailBinding extends LayoutGroupBinding {

    /**
     * Maps its keys to 1, 2 and 3 and is built once when the class loads.
     */
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296393, 1);
        VIEW_IDS.put(2131296425, 2);
        VIEW_IDS.put(2131296439, 3);
    }

    // Clears the pending-change flags.
    @Override
    public final void a() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    // Reports whether any change is still pending.
    @Override
    public final boolean d() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything as changed and asks for a rebind.
    @Override
    public final void f() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        i();
    }

    /**
     * Always reports true and touches neither dirtyFlags nor its arguments.
     */
    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    /**
     * Does not set dirtyFlags itself; in this class only a() and f() write it.
     */
    public LayoutGroupDetailBinding(final Object o, final View view, final RelativeLayout relativeLayout, final RelativeLayout relativeLayout2, final RelativeLayout relativeLayout3, final LinearLayoutCompat linearLayoutCompat) {
        super(o, view, relativeLayout, relativeLayout2, relativeLayout3, linearLayoutCompat);
    }
}
