/*
 * Concrete binding over the two image views and the row container held by ImageActionsBinding,
 * with a change flag guarded by the object's lock. The constructor only forwards its arguments.
 * f() sets the flag to 1 before calling i(), so d() reports true from then on until a() resets the
 * flag to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class ImageRowBinding2 extends ImageActionsBinding {

    /**
     * Maps two keys to the values 1 and 2 and is filled once at class load.
     */
    public static final SparseIntArray VIEW_IDS;
    
    public long dirtyFlags;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296723, 1);
        VIEW_IDS.put(2131296734, 2);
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
     * Returns true whatever the id and the object are, and leaves dirtyFlags unchanged.
     */
    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    public ImageRowBinding2(final Object o, final View view, final AppCompatImageView appCompatImageView, final AppCompatImageView appCompatImageView2, final LinearLayoutCompat linearLayoutCompat) {
        super(o, view, appCompatImageView, appCompatImageView2, linearLayoutCompat);
    }
}
