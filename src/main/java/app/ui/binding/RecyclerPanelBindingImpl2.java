/*
 * Concrete RecyclerPanelBinding3 whose static table maps two keys to slots 1 and 2, while the
 * constructor takes three views. The flag methods touch dirtyFlags only under the instance lock:
 * f() sets it to 1 before calling i() outside the lock, and a() resets it to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerPanelBindingImpl2 extends RecyclerPanelBinding3 {
    public long dirtyFlags;
    public static final SparseIntArray viewIds = new SparseIntArray();

    @Override
    public final void a() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void f() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        i();
    }

    @Override
    public final boolean l(int variableId, Object value) {
        // Returns true whatever the variable id and value.
        return true;
    }

    static {
        viewIds.put(2131297240, 1);
        viewIds.put(2131297061, 2);
    }

    public RecyclerPanelBindingImpl2(Object component, View root, RelativeLayout rootLayout, RecyclerView recyclerView, AppCompatTextView titleText) {
        super(component, root, rootLayout, recyclerView, titleText);
    }
}
