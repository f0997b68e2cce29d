/*
 * Concrete status-and-title header binding with no bound variables, so its dirty flag only records
 * whether a rebind was requested. The constructor forwards the two text views and does not
 * invalidate, so the flag starts at 0 and hasPendingBindings stays false until invalidateAll sets
 * it to 1. executeBindings just clears the flag again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class HeaderBinding2
        extends StatusPairBinding {

    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();

    static {
        VIEW_INDEXES.put(R.id.status, 1);
        VIEW_INDEXES.put(R.id.statusContainer, 2);
        VIEW_INDEXES.put(R.id.titleContainer, 3);
    }

    public long dirtyFlags;

    public HeaderBinding2(Object component, View root, AppCompatTextView status, AppCompatTextView title) {
        super(component, root, status, title);
    }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {

        return true;
    }

}
