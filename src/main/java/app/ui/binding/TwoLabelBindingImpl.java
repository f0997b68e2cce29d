package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * The constructor skips f(), so dirtyFlags starts at 0 and d() reports nothing pending until f()
 * runs.
 */
public final class TwoLabelBindingImpl extends TwoLabelBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Accessed under the instance lock in a(), d() and f(). Because it is public, outside writes
     * need that lock too.
     */
    public long dirtyFlags;
    static {
        // Four ids map to slots 1 to 4.
        VIEW_IDS.put(2131296845, 1);
        VIEW_IDS.put(2131297040, 2);
        VIEW_IDS.put(2131297217, 3);
        VIEW_IDS.put(2131296438, 4);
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
    public TwoLabelBindingImpl(Object bindingComponent, View root, TextView label1, TextView label2) {
        super(bindingComponent, root, label1, label2);
    }
}
