/*
 * Concrete RecyclerBinding2 that maps one key to slot 1. dirtyFlags is touched under the instance
 * lock: f() sets it to 1 and calls i() after releasing the lock, a() clears it and d() tests it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBindingImpl extends RecyclerBinding2 {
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
        // Any variable id is accepted, and nothing is stored.
        return true;
    }

    static {
        viewIds.put(2131297055, 1);
    }

    public RecyclerBindingImpl(Object component, View root, RecyclerView recyclerView) {
        super(component, root, recyclerView);
    }
}
