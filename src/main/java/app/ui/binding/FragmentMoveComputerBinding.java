/*
 * Binds the move computer page with its root container as the only kept view. a clears dirtyFlags,
 * d reports whether it is nonzero, f sets it to 1 and then calls i, and l returns true for any
 * variable id without storing it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The move computer page. Only its root is kept; the views at slots 1 to 6 are mapped but not kept.
 */
public final class FragmentMoveComputerBinding extends RelativeBaseBinding {
    /**
     * Six ids take slots 1 to 6; none is mapped to 0.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    static {
        VIEW_IDS.put(R.id.move_computer_page_text_1, 1);
        VIEW_IDS.put(R.id.move_computer_page_list, 2);
        VIEW_IDS.put(R.id.move_computer_page_bar, 3);
        VIEW_IDS.put(R.id.move_computer_page_text_4, 4);
        VIEW_IDS.put(R.id.move_computer_page_text_5, 5);
        VIEW_IDS.put(R.id.move_computer_page_text_6, 6);
    }

    public FragmentMoveComputerBinding(Object component, View root, RelativeLayout container) {
        super(component, root, container);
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
        // Runs outside the lock, after the flag is set.
        i();
    }

    @Override
    public boolean l(int variableId, Object value) {
        return true;
    }
}
