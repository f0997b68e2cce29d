/*
 * Concrete binding for SearchFieldBaseBinding whose dirty state also covers includedBinding. f()
 * sets its own bits to 2, calls the nested binding's f(), and then calls i(). a() clears its own
 * bits and calls the nested binding's b(). d() checks its own bits first and only then the nested
 * binding's d(). Each nested call happens after this binding's lock is released.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

public final class SearchFieldBinding2 extends SearchFieldBaseBinding {
    /**
     * Sized 12 for slots 0 to 11. The nested loader is at slot 2 under index 1, and idIndexMap
     * covers slots 3 to 11.
     */
    public static final com.google.common.reflect.x_2 includedLayouts = new com.google.common.reflect.x_2(12);
    public static final SparseIntArray idIndexMap;
    /**
     * Starts at 0, so d() relies on the nested binding alone until f() runs.
     */
    public long dirtyFlags;

    static {
        includedLayouts.p(1, new String[]{"layout_button_wave_loader"}, new int[]{2}, new int[]{2131493047});
        idIndexMap = new SparseIntArray();
        idIndexMap.put(2131297305, 3);
        idIndexMap.put(2131296826, 4);
        idIndexMap.put(2131296829, 5);
        idIndexMap.put(2131296561, 6);
        idIndexMap.put(2131296825, 7);
        idIndexMap.put(2131297380, 8);
        idIndexMap.put(2131296632, 9);
        idIndexMap.put(2131296633, 10);
        idIndexMap.put(2131296433, 11);
    }

    @Override
    public final boolean l(int localFieldId, Object obj) {
        return true;
    }

    @Override
    public final void f() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        includedBinding.f();
        i();
    }

    @Override
    public final void a() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        includedBinding.b();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding.d()) {
            return true;
        }
        return false;
    }

    public SearchFieldBinding2(Object obj, View view, WaveLoaderPanelBinding waveLoaderPanelBinding, TextView textView, AutoCompleteTextView autoCompleteTextView, ImageButton imageButton, ImageButton imageButton2, View view2) {
        super(obj, view, waveLoaderPanelBinding, textView, autoCompleteTextView, imageButton, imageButton2, view2);
    }
}
