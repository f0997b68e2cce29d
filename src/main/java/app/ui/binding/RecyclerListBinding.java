package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.p_2;

/**
 * Binding with a single mapped id. Only slot 0, the root RelativeLayout, is cast here.
 */
public final class RecyclerListBinding extends SimpleBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /**
     * The -1 sets all bits, but the constructor's f() call overwrites it with 1.
     */
    public long dirtyFlags = -1L;

    static {
        // One id maps to slot 1. Slot 0 is the root.
        VIEW_IDS.put(2131297058, 1);
    }

    public RecyclerListBinding(View root) {
        // 2 is one past the highest slot, 1.
        this(null, root, p_2.h(root, 2, null, VIEW_IDS));
    }

    private RecyclerListBinding(Object binding, View root, Object[] bindings) {
        super(0, root, binding);
        ((RelativeLayout) bindings[0]).setTag(null);

        k(root);
        // f() runs after k(root), so d() returns true right after construction.
        f();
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
}
