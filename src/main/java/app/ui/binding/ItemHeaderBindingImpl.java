package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

/**
 * Slots are not passed in index order. A change to a VIEW_IDS value moves a view into a different
 * label.
 */
public final class ItemHeaderBindingImpl extends ItemHeaderBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * The -1 sets all bits, but the constructor's f() call leaves 1.
     */
    public long dirtyFlags = -1L;
    static {
        // For example, the id mapped to 4 becomes label1, the AppCompatImageView. The ids mapped
        // to 1, 3 and 2 become label2, label3 and label4.
        VIEW_IDS.put(2131297297, 1);
        VIEW_IDS.put(2131297350, 2);
        VIEW_IDS.put(2131297330, 3);
        VIEW_IDS.put(2131296676, 4);
    }

    private ItemHeaderBindingImpl(Object bindingComponent, View root, Object[] bindings) {
        // bindings[4] must be an AppCompatImageView and slots 1 to 3 must be AppCompatTextViews,
        // or the casts throw ClassCastException.
        super(bindingComponent, root, (AppCompatImageView) bindings[4], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2]);
        ((RelativeLayout) bindings[0]).setTag(null);

        k(root);
        // f() is called after k(root), so d() returns true once construction ends.
        f();
    }

    public ItemHeaderBindingImpl(View root) {
        // 5 is one past the highest slot, 4.
        this(null, root, p_2.h(root, 5, null, VIEW_IDS));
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

        i();
    }
    @Override
    public boolean l(int localFieldId, Object object) {
        return true;
    }
}
