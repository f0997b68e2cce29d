package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The constructor never calls f(), so dirtyFlags starts at 0 and d() returns false until f() runs.
 */
public final class RadioOptionBindingImpl extends RadioLabelBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Read and written under synchronized(this) in a(), d() and f(). Because the field is public,
     * outside writers need the same lock.
     */
    public long dirtyFlags;
    static {
        // Ids map to slots 1 to 3, and slot 0 is not listed.
        VIEW_IDS.put(2131297259, 1);
        VIEW_IDS.put(2131297046, 2);
        VIEW_IDS.put(2131297130, 3);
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
    public RadioOptionBindingImpl(Object bindingComponent, View root, AppCompatRadioButton label1, View label2, AppCompatTextView label3) {
        super(bindingComponent, root, label1, label2, label3);
    }
}
