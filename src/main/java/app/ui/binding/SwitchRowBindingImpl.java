package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

/**
 * The constructor never calls f(), so dirtyFlags stays 0 and d() returns false until f() sets it
 * to 1.
 */
public final class SwitchRowBindingImpl extends SwitchLabelBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Guarded by the instance lock in a(), d() and f(). Any other write to this public field
     * should take the same lock.
     */
    public long dirtyFlags;
    static {
        // Five ids map to slots 1 to 5, and slot 0 is not listed.
        VIEW_IDS.put(2131296906, 1);
        VIEW_IDS.put(2131297289, 2);
        VIEW_IDS.put(2131297343, 3);
        VIEW_IDS.put(2131297132, 4);
        VIEW_IDS.put(2131296896, 5);
    }

    @Override
    public void a() {
        synchronized (this) {
            dirtyFlags = 0L;
        }

    }
    @Override
    public boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }
    @Override
    public void f() {
        synchronized (this) {
            dirtyFlags = 1L;
        }

        i();
    }
    @Override
    public boolean l(int localFieldId, Object object) {
        // Returns true whatever is passed.
        return true;
    }
    public SwitchRowBindingImpl(Object bindingComponent, View root, SwitchCompat label1, TextView label2, AppCompatTextView label3) {
        super(bindingComponent, root, label1, label2, label3);
    }
}
