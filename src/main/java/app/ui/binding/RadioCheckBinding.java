/*
 * Concrete form of RadioItemBinding that adds a change flag and a four-entry key table. The
 * constructor forwards the root, an image view, a radio button, a plain view and a text view to
 * the parent, in that order. The flag methods clear, set and test dirtyFlags under the object's
 * lock, and f() calls i() only after releasing it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

public final class RadioCheckBinding extends RadioItemBinding {

    /**
     * Maps four keys to the values 1 to 4. The key mapped to 3 here is mapped to 1 in
     * RadioRowBinding, so the same key can carry a different value in each table.
     */
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296716, 1);
        VIEW_IDS.put(2131297259, 2);
        VIEW_IDS.put(2131297046, 3);
        VIEW_IDS.put(2131297130, 4);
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
     * Returns true on every call and leaves all state alone.
     */
    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    public RadioCheckBinding(final Object o, final View view, final AppCompatImageView appCompatImageView, final AppCompatRadioButton appCompatRadioButton, final View view2, final AppCompatTextView appCompatTextView) {
        super(o, view, appCompatImageView, appCompatRadioButton, view2, appCompatTextView);
    }
}
