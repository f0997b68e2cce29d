/*
 * Concrete binding that builds ListItemDetailBaseBinding from an already inflated view. It gathers
 * views into a 13-slot array keyed by idIndexMap, hands nine of them to the base constructor,
 * clears the root's tag, and then runs k(view) and f(). Its dirty bits start at -1, are set to 1
 * by f(), are cleared by a(), and are read by d(), each under this binding's monitor.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ListItemDetailBinding extends ListItemDetailBaseBinding {
    public static final SparseIntArray idIndexMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        idIndexMap.put(2131297098, 1);
        idIndexMap.put(2131296617, 2);
        idIndexMap.put(2131296810, 3);
        idIndexMap.put(2131296710, 4);
        idIndexMap.put(2131296709, 5);
        idIndexMap.put(2131296809, 6);
        idIndexMap.put(2131297288, 7);
        idIndexMap.put(2131297296, 8);
        idIndexMap.put(2131296494, 9);
        idIndexMap.put(2131296708, 10);
        idIndexMap.put(2131296493, 11);
        idIndexMap.put(2131297332, 12);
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

    public ListItemDetailBinding(View view) {
        // The count 13 covers slot 0, the root LinearLayout, plus idIndexMap's indexes 1 to 12.
        this(view, androidx.databinding.p_2.h(view, 13, null, idIndexMap));
    }

    private ListItemDetailBinding(View view, Object[] objArr) {
        // For example, titleText takes slot 11, container slot 9 and divider slot 1. These indexes
        // must stay in step with idIndexMap; otherwise a cast throws ClassCastException or a field
        // gets the wrong view.
        super(null, view, (AppCompatTextView) objArr[11], (LinearLayout) objArr[9], (AppCompatImageView) objArr[10],
                (AppCompatImageView) objArr[5], (ImageButton) objArr[4], (View) objArr[1],
                (AppCompatTextView) objArr[7], (AppCompatTextView) objArr[8], (AppCompatTextView) objArr[12]);
        RelativeLayout relativeLayout = (RelativeLayout) objArr[2];
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[6];
        LinearLayout linearLayout2 = (LinearLayout) objArr[3];
        ((LinearLayout) objArr[0]).setTag(null);
        k(view);
        f();
    }
}
