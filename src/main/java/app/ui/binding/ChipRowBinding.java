/*
 * Binding that extends SimpleBinding and adds only a change flag and a five-entry key table. The
 * int, the view and the object given to the constructor go straight to the parent. a(), d() and
 * f() clear, test and set the flag while holding the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class ChipRowBinding extends SimpleBinding {

    /**
     * Maps five keys to the values 1 to 5 and is filled once when the class loads.
     */
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296661, 1);
        VIEW_IDS.put(2131297316, 2);
        VIEW_IDS.put(2131296867, 3);
        VIEW_IDS.put(2131296663, 4);
        VIEW_IDS.put(2131296658, 5);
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
     * Accepts every field id and object by returning true, and leaves dirtyFlags as it is.
     */
    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    public ChipRowBinding(final int n, final View view, final Object o) {
        super(n, view, o);
    }
}
