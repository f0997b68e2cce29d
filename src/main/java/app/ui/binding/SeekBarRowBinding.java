/*
 * Concrete SimpleBinding for a row with an icon, a label, a seek bar and a value text, found
 * through h from the root and VIEW_IDS. The private constructor passes 0, the root and null to the
 * parent and casts entries 1 to 4 into locals. It then clears the root's tag and calls k and f, so
 * construction ends with dirtyFlags at 1.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarRowBinding extends SimpleBinding {

    /**
     * Maps four keys to the values 1 to 4; the indexes read in the private constructor are these
     * values plus 0 for the root.
     */
    public static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296672, 1);
        VIEW_IDS.put(2131297000, 2);
        VIEW_IDS.put(2131297386, 3);
        VIEW_IDS.put(2131297385, 4);
    }

    public long dirtyFlags;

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

    /**
     * Returns true and changes nothing.
     */
    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    /**
     * The 5 is the highest index read, 4, plus one.
     */
    public SeekBarRowBinding(final View view) {
        // Looks up the child views once and hands them to the other constructor.
        this(view, androidx.databinding.p_2.h(view, 5, null, VIEW_IDS));
    }

    private SeekBarRowBinding(final View view, final Object[] bindings) {
        super(0, view, null);
        // This value is temporary; f() at the end of the constructor replaces it with 1.
        this.dirtyFlags = -1L;
        ImageView icon = (ImageView) bindings[1];
        TextView label = (TextView) bindings[2];
        // Index 4 is read before index 3 here, but the order has no effect, because each cast only
        // checks the type at its own index.
        TextView value = (TextView) bindings[4];
        SeekBar seekBar = (SeekBar) bindings[3];
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        this.k(view);
        this.f();
    }
}
