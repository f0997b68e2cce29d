/*
 * Concrete MenuBinding that adds a change flag. Its constructor forwards the root, a
 * LinearLayoutCompat, a RelativeLayout, a plain view and three text views to the parent unchanged.
 * a() sets dirtyFlags to 0 and f() sets it to 1 before calling i(), both under the object's lock,
 * and d() reports true for any nonzero value. The eight-entry VIEW_IDS table is filled once at
 * class load.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class ViewPagerItemBinding extends MenuBinding {

    /**
     * Maps its keys to the values 1 to 8. The key mapped to 1 here is mapped to 4 in
     * RadioCheckBinding, and the key mapped to 6 here is mapped to 1 there.
     */
    public static final SparseIntArray VIEW_IDS;

    public long dirtyFlags;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131297130, 1);
        VIEW_IDS.put(2131296832, 2);
        VIEW_IDS.put(2131297309, 3);
        VIEW_IDS.put(2131297310, 4);
        VIEW_IDS.put(2131296847, 5);
        VIEW_IDS.put(2131296716, 6);
        VIEW_IDS.put(2131297331, 7);
        VIEW_IDS.put(2131296743, 8);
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
     * Returns true for every field id and object.
     */
    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    /**
     * Does not set dirtyFlags itself; in this class only a() and f() write it.
     */
    public ViewPagerItemBinding(final Object obj, final View view, final LinearLayoutCompat linearLayoutCompat, final RelativeLayout relativeLayout, final View view2, final AppCompatTextView appCompatTextView, final AppCompatTextView appCompatTextView2, final AppCompatTextView appCompatTextView3) {
        super(obj, view, linearLayoutCompat, relativeLayout, view2, appCompatTextView, appCompatTextView2, appCompatTextView3);
    }
}
