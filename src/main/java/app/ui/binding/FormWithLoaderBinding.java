/*
 * Concrete binding whose dirty state also covers the nested binding held in inputLayout. f() sets
 * its own bits to 2, calls the nested binding's f(), and then calls i(). a() clears its own bits
 * and then calls the nested binding's b(). d() is true if either level reports dirty. Each nested
 * call comes after this binding's lock is released, so these methods never hold both bindings'
 * monitors at once.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FormWithLoaderBinding extends SearchFieldBinding {
    /**
     * Sized 24 to match slots 0 through 23. The layout_button_wave_loader entry puts the nested
     * layout at slot 2 under index 1, and idIndexMap fills slots 3 to 23.
     */
    public static final com.google.common.reflect.x_2 includedLayouts = new com.google.common.reflect.x_2(24);
    public static final SparseIntArray idIndexMap;
    public long dirtyFlags;

    static {
        includedLayouts.p(1, new String[]{"layout_button_wave_loader"}, new int[]{2}, new int[]{2131493047});
        idIndexMap = new SparseIntArray();
        idIndexMap.put(2131296605, 3);
        idIndexMap.put(2131296861, 4);
        idIndexMap.put(2131296860, 5);
        idIndexMap.put(2131296561, 6);
        idIndexMap.put(2131296864, 7);
        idIndexMap.put(2131296568, 8);
        idIndexMap.put(2131296855, 9);
        idIndexMap.put(2131296636, 10);
        idIndexMap.put(2131297044, 11);
        idIndexMap.put(2131296352, 12);
        idIndexMap.put(2131296842, 13);
        idIndexMap.put(2131297321, 14);
        idIndexMap.put(2131296862, 15);
        idIndexMap.put(2131296707, 16);
        idIndexMap.put(2131297261, 17);
        idIndexMap.put(2131296858, 18);
        idIndexMap.put(2131296669, 19);
        idIndexMap.put(2131297260, 20);
        idIndexMap.put(2131296863, 21);
        idIndexMap.put(2131296726, 22);
        idIndexMap.put(2131297262, 23);
    }

    @Override
    public final boolean l(int localFieldId, Object obj) {
        return true;
    }

    @Override
    public final void f() {
        synchronized (this) {
            // This assigns rather than ORs, so any bits left from earlier are replaced by 2.
            dirtyFlags = 2;
        }
        inputLayout.f();
        i();
    }

    @Override
    public final void a() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        inputLayout.b();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            // Its own bits are checked first; the nested binding is asked only when these are
            // zero.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (inputLayout.d()) {
            return true;
        }
        return false;
    }

    public FormWithLoaderBinding(Object obj, View view, TextView textView, WaveLoaderPanelBinding waveLoaderPanelBinding, AutoCompleteTextView autoCompleteTextView, EditText editText, ImageButton imageButton, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3) {
        super(obj, view, textView, waveLoaderPanelBinding, autoCompleteTextView, editText, imageButton, relativeLayout, relativeLayout2, relativeLayout3);
    }
}
