/*
 * Concrete SimpleBinding that gets its child views from the root through h and VIEW_IDS instead of
 * receiving them. The private constructor passes 0, the root and null to the parent and casts
 * entries 1 to 5 into locals: an image view, a layout, a text view, a seek bar and a
 * ShapeableImageView. It then clears the root's tag and calls k and then f. The flag methods share
 * dirtyFlags under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class SeekBarCardBinding extends SimpleBinding {

    /**
     * Maps five keys to the values 1 to 5; the first key is also mapped to 1 in SeekBarRowBinding
     * and SwitchListBinding.
     */
    public static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296672, 1);
        VIEW_IDS.put(2131297180, 2);
        VIEW_IDS.put(2131297349, 3);
        VIEW_IDS.put(2131297126, 4);
        VIEW_IDS.put(2131296748, 5);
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
     * Returns true without reading its arguments.
     */
    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    /**
     * The 6 is one more than the highest index the private constructor reads, which is 5.
     */
    public SeekBarCardBinding(final View view) {
        // Looks up the child views once and hands them to the other constructor.
        this(view, androidx.databinding.p_2.h(view, 6, null, VIEW_IDS));
    }

    private SeekBarCardBinding(final View view, final Object[] bindings) {
        super(0, view, null);
        // f() overwrites this at the end of construction and sets the flag to 1.
        this.dirtyFlags = -1L;
        // Each cast throws a ClassCastException if the view at that index is of another type, so
        // the layout and VIEW_IDS must agree on these types.
        ImageView icon = (ImageView) bindings[1];
        ShapeableImageView appIcon = (ShapeableImageView) bindings[5];
        SeekBar seekBar = (SeekBar) bindings[4];
        RelativeLayout titleLayout = (RelativeLayout) bindings[2];
        TextView detail = (TextView) bindings[3];
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        this.k(view);
        this.f();
    }
}
