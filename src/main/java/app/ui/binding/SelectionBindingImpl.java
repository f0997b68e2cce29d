/*
 * Concrete three-button selection binding with no bound variables; its dirty flag only records
 * whether a rebind was requested. The constructor forwards its arguments to SimpleBinding and does
 * not invalidate, so dirtyFlags stays 0 until invalidateAll sets it to 1. The three getters search
 * the root on every call rather than keeping references.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public final class SelectionBindingImpl
        extends SimpleBinding {

    public static final SparseIntArray VIEW_INDEXES;

    static {

        VIEW_INDEXES = new SparseIntArray();

        VIEW_INDEXES.put(R.id.btnDeselect, 1);
        VIEW_INDEXES.put(R.id.btnSelect, 2);
        VIEW_INDEXES.put(R.id.btnSelectAll, 3);
    }

    public long dirtyFlags;

    /** item_comments: the commenter line (slot 1). */
    public TextView getTextView() {
        // findViewById returns null when the root holds no view with that id, so the result may be
        // null.
        return getRoot().findViewById(R.id.btnDeselect);
    }

    /** item_comments: the comment text (slot 2). */
    public TextView getNameView() {
        return getRoot().findViewById(R.id.btnSelect);
    }

    /** item_comments: the comment time (slot 3). */
    public TextView getValueView() {
        return getRoot().findViewById(R.id.btnSelectAll);
    }

    public SelectionBindingImpl(int component, View root,
                                Object obj) {

        super(component, root, obj);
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

            if (dirtyFlags != 0L) {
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
            dirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {

        return true;
    }
}
