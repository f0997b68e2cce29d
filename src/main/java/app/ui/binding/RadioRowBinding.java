/*
 * Concrete binding over OptionBinding that gets its child views from the root instead of taking
 * them as arguments. The public constructor calls h with the root, a slot count and VIEW_IDS. The
 * private constructor casts the returned array by index, passes entries 1 to 3 to the parent,
 * clears the root's tag, calls k and then calls f, which leaves dirtyFlags at 1.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class RadioRowBinding extends OptionBinding {

    /**
     * Its values 1 to 3 match the indexes 1 to 3 that the private constructor casts; index 0 is
     * cast to the root layout.
     */
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131297046, 1);
        VIEW_IDS.put(2131297259, 2);
        VIEW_IDS.put(2131297342, 3);
    }

    // Clears the pending-change flags.
    @Override
    public final void a() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    // Reports whether any change is still pending.
    @Override
    public final boolean d() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything as changed and asks for a rebind.
    @Override
    public final void f() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        i();
    }

    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    public RadioRowBinding(final View view) {
        // Looks up the child views once and hands them to the other constructor.
        this(view, androidx.databinding.p_2.h(view, 4, null, VIEW_IDS));
    }

    /**
     * Each cast needs the array entry at that index to be of that type, or a ClassCastException
     * stops construction; the 4 passed above is the highest index read, 3, plus one.
     */
    private RadioRowBinding(final View view, final Object[] bindings) {
        super(null, view, (RadioButton) bindings[1], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
        // This -1 is replaced by 1 when f() runs at the end of the constructor, so after
        // construction the flag reads 1.
        long dirtyFlags = -1L;
        this.dirtyFlags = dirtyFlags;
        ((LinearLayoutCompat) bindings[0]).setTag((Object) null);
        this.k(view);
        this.f();
    }
}
