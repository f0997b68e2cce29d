/*
 * Binds a view tree rooted at a CoordinatorLayout: h gathers its views into a nine-slot array
 * keyed by the static table, and four of them are handed to ToolbarBinding3. The flag methods read
 * and write dirtyFlags under the instance lock. The constructor ends with f(), so d() reports true
 * right after construction.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class AppBarScrollBindingImpl extends ToolbarBinding3 {
    /**
     * Starts with all bits set; this initializer runs once the superclass constructor returns, and
     * the constructor's f() call then replaces the value with 1.
     */
    public long dirtyFlags = -1L;
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(2131296362, 1);
        viewIds.put(2131297222, 2);
        viewIds.put(2131296824, 3);
        viewIds.put(2131296828, 4);
        viewIds.put(2131296634, 5);
        viewIds.put(2131297108, 6);
        viewIds.put(2131296909, 7);
        viewIds.put(2131297021, 8);
    }

    public AppBarScrollBindingImpl(View root) {
        // Collect the views under the root into their binding slots
        this(root, h(root, 9, null, viewIds));
    }

    private AppBarScrollBindingImpl(View root, Object[] views) {
        // Slot 5 becomes the image, 4 the container, 8 the divider view and 2 the toolbar, while
        // slot 0 holds the root.
        super((Object)null, root, (ImageView)views[5], (RelativeLayout)views[4], (View)views[8], (Toolbar)views[2]);
        ((CoordinatorLayout)views[0]).setTag((Object)null);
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
}
