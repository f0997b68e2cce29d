/*
 * Binds one more options row and inflates it for a list. a clears dirtyFlags, d reports whether it
 * is nonzero, f sets it to 1 before calling i, and l accepts any variable id without storing it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

/**
 * A row of the file access more options list: its label, and a divider that is mapped but not kept.
 */
public final class ItemFileAccessMoreOptionBinding extends TextRowBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    static {
        // The label takes slot 1 and the divider slot 2.
        VIEW_IDS.put(R.id.more_option_label, 1);
        VIEW_IDS.put(R.id.more_option_divider, 2);
    }

    public ItemFileAccessMoreOptionBinding(Object component, View root, RelativeLayout container, AppCompatTextView label) {
        super(component, root, container, label);
    }

    @Override
    public void a() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void f() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        i();
    }

    @Override
    public boolean l(int variableId, Object value) {
        return true;
    }

    /**
     * With attachToParent false the row gets layout params from parent but is not added to it,
     * which suits list adapters that add rows themselves.
     */
    public static ItemFileAccessMoreOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_file_access_more_option, parent, attachToParent);
    }
}
