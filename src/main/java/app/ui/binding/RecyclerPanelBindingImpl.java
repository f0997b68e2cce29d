package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor does not call f(), so dirtyFlags starts at 0 and d() returns false until f()
 * sets 1.
 */
public final class RecyclerPanelBindingImpl extends RecyclerPanelBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Every access in this class holds synchronized(this). Because the field is public, callers
     * changing it should hold the same lock.
     */
    public long dirtyFlags;
    static {
        // Four ids map to slots 1 to 4. Slot 0 is not listed.
        VIEW_IDS.put(2131297107, 1);
        VIEW_IDS.put(2131297105, 2);
        VIEW_IDS.put(2131297106, 3);
        VIEW_IDS.put(2131296695, 4);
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
        // Returns true for any arguments.
        return true;
    }
    public RecyclerPanelBindingImpl(Object bindingComponent, View root, ImageView label1, LinearLayout label2, View label3, RecyclerView label4) {
        super(bindingComponent, root, label1, label2, label3, label4);
    }
}
