/*
 * Concrete binding for TwoFieldFormBaseBinding, with no nested binding. Its dirty bits are read
 * and written under this binding's monitor: f() sets them to 1 before i(), a() clears them, and
 * d() reports whether they are nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TwoFieldFormBinding extends TwoFieldFormBaseBinding {
    public static final SparseIntArray idIndexMap;
    /**
     * Starts at 0, so d() is false until f() is called.
     */
    public long dirtyFlags;

    static {
        idIndexMap = new SparseIntArray();
        // Seven keys map to slots 1 to 7. The keys at slots 1, 6 and 7 match InputDialogBinding's
        // keys at those same slots.
        idIndexMap.put(2131297353, 1);
        idIndexMap.put(2131297284, 2);
        idIndexMap.put(2131296652, 3);
        idIndexMap.put(2131296564, 4);
        idIndexMap.put(2131297322, 5);
        idIndexMap.put(2131296432, 6);
        idIndexMap.put(2131296438, 7);
    }

    @Override
    public final boolean l(int localFieldId, Object obj) {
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

    public TwoFieldFormBinding(Object obj, View view, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, TextInputEditText textInputEditText, TextInputLayout textInputLayout, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4) {
        super(obj, view, appCompatTextView, appCompatTextView2, textInputEditText, textInputLayout, appCompatTextView3, appCompatTextView4);
    }
}
