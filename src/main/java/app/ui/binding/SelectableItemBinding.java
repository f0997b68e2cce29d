/*
 * Concrete row binding built from an inflated view. It resolves six slots through idIndexMap,
 * hands five of them to its parent constructor, clears the root's tag, and then runs k(view) and
 * f(). Its dirty bits start at -1, are set to 1 by f(), are cleared by a(), and are tested by d(),
 * each under this binding's monitor.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;

public final class SelectableItemBinding extends CheckBoxRowBinding {
    public static final SparseIntArray idIndexMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        idIndexMap.put(2131296704, 1);
        idIndexMap.put(2131297289, 2);
        idIndexMap.put(2131297343, 3);
        idIndexMap.put(2131296782, 4);
        idIndexMap.put(2131296463, 5);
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

    /** Inflates item_ft, the file row of the file transfer lists. */
    public static SelectableItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_ft, parent, attachToParent);
    }

    public SelectableItemBinding(View view) {
        // The count 6 covers the root RelativeLayout at slot 0 plus idIndexMap's indexes 1 to 5.
        this(view, androidx.databinding.p_2.h(view, 6, null, idIndexMap));
    }

    private SelectableItemBinding(View view, Object[] objArr) {
        // The arguments are passed as the checkbox from slot 5, the image from slot 1, the layout
        // from slot 4, and then the two texts from slots 2 and 3.
        super(null, view, (AppCompatCheckBox) objArr[5], (AppCompatImageView) objArr[1], (RelativeLayout) objArr[4],
                (TextView) objArr[2], (TextView) objArr[3]);
        ((RelativeLayout) objArr[0]).setTag(null);
        k(view);
        f();
    }
}
