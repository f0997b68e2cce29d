package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The constructor skips f(), so dirtyFlags starts at 0 and d() returns false until f() is called.
 */
public final class StatusPanelBindingImpl extends StatusPanelBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Accessed under the instance lock in a(), d() and f(). Because the field is public, any other
     * writer should take the same lock.
     */
    public long dirtyFlags;
    static {
        // Six ids map to slots 1 to 6. Slot 0 is not listed.
        VIEW_IDS.put(2131296857, 1);
        VIEW_IDS.put(2131297336, 2);
        VIEW_IDS.put(2131296670, 3);
        VIEW_IDS.put(2131297289, 4);
        VIEW_IDS.put(2131297344, 5);
        VIEW_IDS.put(2131296537, 6);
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
        // Returns true whatever is passed.
        return true;
    }
    public StatusPanelBindingImpl(Object bindingComponent, View root, View label1, AppCompatImageView label2, TextView label3, TextView label4, TextView label5) {
        super(bindingComponent, root, label1, label2, label3, label4, label5);
    }
}
