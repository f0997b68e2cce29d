/*
 * Takes a form field's label, optional text, edit text, input layout and error text from the
 * caller and hands them to InputFieldBinding unchanged and in the same order. No variables are
 * bound, so its state is a single dirty-flag word that f() sets to 1 before calling i(), that d()
 * tests and that a() clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormFieldsBinding extends InputFieldBinding {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297353, 1);
        sViewsWithIds.put(2131296654, 2);
        sViewsWithIds.put(2131296569, 3);
        sViewsWithIds.put(2131296432, 4);
        sViewsWithIds.put(2131296438, 5);
    }

    public FormFieldsBinding(Object bindingComponent, View view, TextView label, TextView optional, TextInputEditText textField, TextInputLayout inputField, TextView errorMessage) {
        super(bindingComponent, view, label, optional, textField, inputField, errorMessage);
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns true for any id and ignores the value.
     */
    @Override
    public final boolean l(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        i();
    }
}
