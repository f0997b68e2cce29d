/*
 * Same structure and key table as ToolbarDialogBindingImpl. The root view becomes a six-slot array
 * through h, and slot 0 is read as the ConstraintLayout root. Slots 5, 4, 3 and 1 become two
 * MaterialButtons, an AppCompatEditText and a Toolbar for SearchBarBinding2.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ToolbarEditBindingImpl extends SearchBarBinding2 {
    /**
     * All bits start set. This initializer runs once super returns, and the f() call at the end of
     * the constructor then replaces the value with 1, so d() reports true after construction.
     */
    public long dirtyFlags = -1L;
    public static final SparseIntArray viewIds;

    public ToolbarEditBindingImpl(View root) {
        // Collect the views under the root into their binding slots
        this(root, h(root, 6, null, viewIds));
    }

    private ToolbarEditBindingImpl(View root, Object[] views) {
        super((Object)null, root, (MaterialButton)views[5], (MaterialButton)views[4], (AppCompatEditText)views[3], (Toolbar)views[1]);
        ((ConstraintLayout)views[0]).setTag((Object)null);
        this.k(root);
        this.f();
    }

    @Override
    public final void a() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean d() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void f() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.i();
    }

    @Override
    public final boolean l(int variableId, Object value) {
        return true;
    }

    static {
        SparseIntArray ids = new SparseIntArray();
        viewIds = ids;
        ids.put(2131297222, 1);
        viewIds.put(2131297289, 2);
        viewIds.put(2131296583, 3);
        viewIds.put(2131296443, 4);
        viewIds.put(2131296402, 5);
    }
}
