/*
 * Concrete binding for InputDialogBaseBinding's views, with no nested binding. One long of dirty
 * bits is read and written under this binding's monitor: f() sets it to 1 before i() runs, a()
 * clears it, and d() reports whether it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;

public final class InputDialogBinding extends InputDialogBaseBinding {
    public static final SparseIntArray idIndexMap = new SparseIntArray();
    /**
     * Starts at 0, so d() is false until f() is first called.
     */
    public long dirtyFlags;

    static {
        idIndexMap.put(2131297353, 1);
        idIndexMap.put(2131296653, 2);
        idIndexMap.put(2131296565, 3);
        idIndexMap.put(2131297306, 4);
        idIndexMap.put(2131297339, 5);
        idIndexMap.put(2131296432, 6);
        idIndexMap.put(2131296438, 7);
    }

    @Override
    public final boolean l(int localFieldId, Object obj) {
        // Returns true for every field id and object, without checking either.
        return true;
    }

    @Override
    public final void f() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        i();
    }

    @Override
    public final void a() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public InputDialogBinding(Object obj, View view, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, TextInputEditText textInputEditText, AppCompatTextView appCompatTextView) {
        super(obj, view, appCompatButton, appCompatButton2, textInputEditText, appCompatTextView);
    }
}
