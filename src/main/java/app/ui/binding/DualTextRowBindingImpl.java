package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * No f() call in the constructor, so dirtyFlags starts at 0 and d() returns false until f() runs.
 */
public final class DualTextRowBindingImpl extends DualTextRowBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Read and written under synchronized(this). Because the field is public, other writers need
     * that lock too.
     */
    public long dirtyFlags;
    static {
        // Three ids map to slots 1 to 3.
        VIEW_IDS.put(2131297259, 1);
        VIEW_IDS.put(2131297336, 2);
        VIEW_IDS.put(2131297130, 3);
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
        return true;
    }
    public DualTextRowBindingImpl(Object bindingComponent, View root, View label1, AppCompatTextView label2, AppCompatTextView label3) {
        super(bindingComponent, root, label1, label2, label3);
    }
}
