/*
 * Concrete input bar binding that builds a six-slot view array from the root and the id map, then
 * passes four of those views to SearchBarBinding2. It binds no variables. invalidateAll sets the
 * dirty flag to 1 at the end of construction, and executeBindings clears it without changing any
 * view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public final class SearchBarBindingImpl
        extends SearchBarBinding2 {

    public static final SparseIntArray VIEW_INDEXES;

    static {

        VIEW_INDEXES = new SparseIntArray();

        // R.id.toolbar lands in slot 1 and R.id.inputField in slot 3, which the constructor casts
        // to Toolbar and AppCompatEditText.
        VIEW_INDEXES.put(R.id.toolbar, 1);
        VIEW_INDEXES.put(R.id.view, 2);
        VIEW_INDEXES.put(R.id.inputField, 3);
        VIEW_INDEXES.put(R.id.negativeButton, 4);
        VIEW_INDEXES.put(R.id.positiveButton, 5);
    }

    public long dirtyFlags;

    public SearchBarBindingImpl(View root) {

        this(root, ViewDataBinding.h(root, 6, null, VIEW_INDEXES));
    }

    private SearchBarBindingImpl(View root, Object[] bindings) {

        super(null, root,
                (MaterialButton) bindings[5],
                (MaterialButton) bindings[4],
                (AppCompatEditText) bindings[3],
                (Toolbar) bindings[1]
        );

        // Overwritten by invalidateAll before the constructor returns.
        this.dirtyFlags = -1L;

        ((ConstraintLayout) bindings[0]).setTag(null);

        this.setRootTag(root);

        // Leaves one pending rebind, so hasPendingBindings is true right after construction.
        invalidateAll();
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
