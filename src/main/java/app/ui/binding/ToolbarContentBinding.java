package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.p_2;

/**
 * Binding whose layout includes one other binding. Its own dirty bits and the included binding's
 * state are cleared, checked and set together in a(), d() and f().
 */
public final class ToolbarContentBinding extends DialogFormBinding {
    public static final com.google.common.reflect.x_2 INCLUDES = new com.google.common.reflect.x_2(17);
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /**
     * Every bit starts set, but the constructor's f() call replaces this with 2.
     */
    public long dirtyFlags = -1L;

    static {
        // One include entry. Its name, slot 1 and layout id share a position in the three arrays,
        // and slot 1 is the one the constructor casts to ToolbarBinding2.
        INCLUDES.p(0,
                new String[] {
                        "layout_toolbar"
                },
                new int[] {
                        1
                },
                new int[] {
                        2131493071
                });
        // Values 2 to 16 are slots cast in the constructor. Slot 0 is the root LinearLayout and
        // slot 1 is the include.
        VIEW_IDS.put(2131297109, 2);
        VIEW_IDS.put(2131296735, 3);
        VIEW_IDS.put(2131296484, 4);
        VIEW_IDS.put(2131297337, 5);
        VIEW_IDS.put(2131297243, 6);
        VIEW_IDS.put(2131297080, 7);
        VIEW_IDS.put(2131296555, 8);
        VIEW_IDS.put(2131296799, 9);
        VIEW_IDS.put(2131297130, 10);
        VIEW_IDS.put(2131296630, 11);
        VIEW_IDS.put(2131296631, 12);
        VIEW_IDS.put(2131296398, 13);
        VIEW_IDS.put(2131297298, 14);
        VIEW_IDS.put(2131296698, 15);
        VIEW_IDS.put(2131297374, 16);
    }

    public ToolbarContentBinding(View root) {
        // 17 is one past the highest slot used, 16.
        this(null, root, p_2.h(root, 17, INCLUDES, VIEW_IDS));
    }

    private ToolbarContentBinding(Object bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppCompatButton) bindings[13], (AutoCompleteTextView) bindings[8],
                (ImageButton) bindings[11], (ImageButton) bindings[12],
                (RelativeLayout) bindings[9], (ToolbarBinding2) bindings[1],
                (ScrollView) bindings[2], (View) bindings[10], (RelativeLayout) bindings[14],
                (View) bindings[16]);
        // u is set on the included binding only when slot 1 held one.
        if (buttonGroup != null) {
            buttonGroup.u = this;
        }
        ((LinearLayout) bindings[0]).setTag(null);

        k(root);
        // f() runs last, so every field passed to super is already assigned when it sets the
        // flags.
        f();
    }

    @Override
    public void a() {
        synchronized (this) {
            // Only the own bits are cleared under the lock. The included binding is handled after
            // the lock is released.
            dirtyFlags = 0L;
        }

        buttonGroup.b();
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included binding counts as pending here too.
        if (buttonGroup.d()) {
            return true;
        }
        return false;
    }

    @Override
    public void f() {
        synchronized (this) {
            // The bit is set before buttonGroup.f() and i(), so d() already returns true while
            // they run.
            dirtyFlags = 2L;
        }

        buttonGroup.f();
        i();
    }

    @Override
    public boolean l(int localFieldId, Object object) {
        // Returns true for any field id and object.
        return true;
    }
}
