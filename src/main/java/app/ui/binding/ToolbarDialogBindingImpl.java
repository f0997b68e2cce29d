/*
 * Binds a view tree rooted at a ConstraintLayout. h gathers it into a six-slot array using the
 * static table, and four slots go to SearchBarBinding2: slots 5 and 4 as buttons, 3 as the edit
 * text and 1 as the toolbar. The constructor ends with f(), so dirtyFlags is 1 and d() reports
 * true right after construction.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ToolbarDialogBindingImpl extends SearchBarBinding2 {
    public long dirtyFlags = -1L;
    public static final SparseIntArray viewIds;

    public ToolbarDialogBindingImpl(View root) {
        // Collect the views under the root into their binding slots
        this(root, h(root, 6, null, viewIds));
    }

    private ToolbarDialogBindingImpl(View root, Object[] views) {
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
        // viewIds is assigned here before the puts, and class initialisation runs this block
        // before any constructor can pass the table to h.
        SparseIntArray ids = new SparseIntArray();
        viewIds = ids;
        ids.put(2131297222, 1);
        viewIds.put(2131297289, 2);
        viewIds.put(2131296583, 3);
        viewIds.put(2131296443, 4);
        viewIds.put(2131296402, 5);
    }
}
