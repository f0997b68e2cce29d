package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The constructor does not call f(), so dirtyFlags begins at 0 and d() stays false until f() sets
 * 1.
 */
public final class FormFieldsBindingImpl extends FormFieldsBinding2 {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Guarded by synchronized(this) in a(), d() and f(). Because it is public, outside writers
     * need the same lock.
     */
    public long dirtyFlags;
    static {
        // Seven ids map to slots 1 to 7. Slot 0 is not listed.
        VIEW_IDS.put(2131296594, 1);
        VIEW_IDS.put(2131296306, 2);
        VIEW_IDS.put(2131296860, 3);
        VIEW_IDS.put(2131296561, 4);
        VIEW_IDS.put(2131296352, 5);
        VIEW_IDS.put(2131296432, 6);
        VIEW_IDS.put(2131296438, 7);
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
        // Returns true for any field id and object.
        return true;
    }
    public FormFieldsBindingImpl(Object bindingComponent, View root, TextView label1, TextView label2, TextView label3, TextInputEditText label4) {
        super(bindingComponent, root, label1, label2, label3, label4);
    }
}
