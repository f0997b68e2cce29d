/*
 * Concrete SimpleBinding for a view with an icon, a switch and a RecyclerView, found from the root
 * through h and VIEW_IDS. The private constructor passes 0, the root and null to the parent, casts
 * entries 1 to 3, clears the tag of the root at index 0, and calls k and then f. After that, a(),
 * d() and f() manage dirtyFlags under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class SwitchListBinding extends SimpleBinding {
    
    /**
     * Maps three keys to the values 1 to 3; the key mapped to 1 is also the first key of
     * SeekBarCardBinding and of SeekBarRowBinding.
     */
    public static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296672, 1);
        VIEW_IDS.put(2131297175, 2);
        VIEW_IDS.put(2131297068, 3);
    }

    public long dirtyFlags;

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
     * Returns true and ignores its arguments.
     */
    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    /**
     * The 4 is the highest index read, 3, plus one.
     */
    public SwitchListBinding(final View view) {
        // Looks up the child views once and hands them to the other constructor.
        this(view, androidx.databinding.p_2.h(view, 4, null, VIEW_IDS));
    }

    private SwitchListBinding(final View view, final Object[] bindings) {
        super(0, view, null);
        this.dirtyFlags = -1L;
        ImageView icon = (ImageView) bindings[1];
        // Index 3 is cast to RecyclerView and index 2 to SwitchCompat, matching the values 3 and 2
        // in VIEW_IDS; a layout whose views differ in type makes these casts throw.
        RecyclerView list = (RecyclerView) bindings[3];
        SwitchCompat toggle = (SwitchCompat) bindings[2];
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        this.k(view);
        this.f();
    }
}
