package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.p_2;

/**
 * Binding with no include table. Only slot 0, the root RelativeLayout, is cast here.
 */
public final class ImageGridBinding extends SimpleBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /**
     * The -1 sets every bit, but the constructor's f() call leaves 1.
     */
    public long dirtyFlags = -1L;

    static {
        // Ids map to slots 1 to 9. Slot 0 is the root.
        VIEW_IDS.put(2131296672, 1);
        VIEW_IDS.put(2131297203, 2);
        VIEW_IDS.put(2131297207, 3);
        VIEW_IDS.put(2131296752, 4);
        VIEW_IDS.put(2131296753, 5);
        VIEW_IDS.put(2131296754, 6);
        VIEW_IDS.put(2131296750, 7);
        VIEW_IDS.put(2131296749, 8);
        VIEW_IDS.put(2131296751, 9);
    }

    public ImageGridBinding(View root) {
        // 10 is one past the highest slot, 9. Null stands where ToolbarContentBinding passes
        // INCLUDES.
        this(null, root, p_2.h(root, 10, null, VIEW_IDS));
    }

    private ImageGridBinding(Object binding, View root, Object[] bindings) {
        super(0, root, binding);
        ((RelativeLayout) bindings[0]).setTag(null);

        k(root);
        // f() follows k(root), so dirtyFlags is 1 once construction ends.
        f();
    }

    @Override
    public void a() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean d() {
        // Returns true while any bit is set. Within this class only a() clears them.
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
        // Returns true for any field id and object.
        return true;
    }
}
