package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.p_2;

/**
 * Unlike the other bindings here, the first constructor argument is passed through instead of
 * fixed at 0.
 */
public final class CheckRowBinding extends SimpleBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Starts at 0 because no f() call happens in the constructor. It is accessed under the
     * instance lock.
     */
    public long dirtyFlags;
    static {
        // Two ids map to slots 1 and 2.
        VIEW_IDS.put(2131297259, 1);
        VIEW_IDS.put(2131297132, 2);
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
    public CheckRowBinding(int localFieldCount, View root, Object bindingComponent) {
        // localFieldCount goes to SimpleBinding unchanged.
        super(localFieldCount, root, bindingComponent);
    }

    /**
     * Binds an inflated dialog_uac root: maps its views into the three slots, clears the root's
     * tag and marks every binding dirty.
     */
    public CheckRowBinding(View root) {
        this(0, root, null);
        Object[] bindings = p_2.h(root, 3, null, VIEW_IDS);
        ((View) bindings[0]).setTag(null);
        k(root);
        f();
    }
}
