/*
 * Concrete binding built from an inflated view. It resolves 19 slots, including the included
 * toolbar at slot 1, and passes thirteen of them to the base constructor. It then links the
 * toolbar back, clears the root's tag, and runs k(view) and f(). f() sets its bits to 2 and calls
 * the toolbar's f() before i(). a() clears the bits and calls the toolbar's b(). d() checks its
 * own bits and then the toolbar's d(), outside its lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public final class SignInFormBinding extends SignInFormBaseBinding {
    public static final com.google.common.reflect.x_2 includedLayouts;
    public static final SparseIntArray idIndexMap;
    /**
     * The starting value -1 is nonzero, so d() would already be true. The constructor's f()
     * replaces it with 2.
     */
    public long dirtyFlags = -1L;

    static {
        includedLayouts = new com.google.common.reflect.x_2(19);
        // The arguments pair index 0 and the name layout_toolbar with slot 1, which the
        // constructor later casts to ToolbarBinding2. The size of 19 matches the slot count.
        includedLayouts.p(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{2131493071});
        idIndexMap = new SparseIntArray();
        idIndexMap.put(2131296876, 2);
        idIndexMap.put(2131297242, 3);
        idIndexMap.put(2131296881, 4);
        idIndexMap.put(2131297274, 5);
        idIndexMap.put(2131296801, 6);
        idIndexMap.put(2131296562, 7);
        idIndexMap.put(2131296444, 8);
        idIndexMap.put(2131296440, 9);
        idIndexMap.put(2131296394, 10);
        idIndexMap.put(2131296452, 11);
        idIndexMap.put(2131297352, 12);
        idIndexMap.put(2131296391, 13);
        idIndexMap.put(2131297373, 14);
        idIndexMap.put(2131296786, 15);
        idIndexMap.put(2131297360, 16);
        idIndexMap.put(2131296400, 17);
        idIndexMap.put(2131297021, 18);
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
        toolbarBinding.f();
        i();
    }

    @Override
    public final void a() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        toolbarBinding.b();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.d()) {
            return true;
        }
        return false;
    }

    public SignInFormBinding(View view) {
        this(view, androidx.databinding.p_2.h(view, 19, includedLayouts, idIndexMap));
    }

    private SignInFormBinding(View view, Object[] objArr) {
        // Slots do not follow field order: firstButton takes slot 13, toolbarBinding slot 1 and
        // divider slot 18. Any change to idIndexMap's indexes must be matched here.
        super(null, view, (AppCompatButton) objArr[13], (AppCompatButton) objArr[10], (AppCompatButton) objArr[9],
                (ImageButton) objArr[8], (AppCompatButton) objArr[11], (EditText) objArr[7],
                (LinearLayout) objArr[15], (ToolbarBinding2) objArr[1], (LinearLayout) objArr[4], (View) objArr[18],
                (TextView) objArr[3], (TextView) objArr[5], (TextView) objArr[12]);
        TextView textView = (TextView) objArr[17];
        RelativeLayout relativeLayout = (RelativeLayout) objArr[6];
        RelativeLayout relativeLayout2 = (RelativeLayout) objArr[2];
        TextView textView2 = (TextView) objArr[16];
        View view2 = (View) objArr[14];
        // the included toolbar keeps this binding as its container
        androidx.databinding.p_2 toolbar = toolbarBinding;
        if (toolbar != null) {
            toolbar.u = this;
        }
        ((RelativeLayout) objArr[0]).setTag(null);
        k(view);
        f();
    }
}
