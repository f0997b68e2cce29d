/*
 * Binds the download-or-delete bar's two texts. a clears dirtyFlags, d reports whether it is
 * nonzero, f sets it to 1 before calling i, and l returns true for any variable id without storing
 * it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The bar under the file access download list with its two actions, download and delete.
 */
public final class LayoutFileAccessDownloadOrDeleteBarBinding extends LabelPairBinding2 {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    static {
        // The secondary text takes slot 1 and the primary slot 2, the reverse of the constructor's
        // argument order.
        VIEW_IDS.put(R.id.download_or_delete_secondary, 1);
        VIEW_IDS.put(R.id.download_or_delete_primary, 2);
    }

    public LayoutFileAccessDownloadOrDeleteBarBinding(Object component, View root, AppCompatTextView primaryText, AppCompatTextView secondaryText) {
        super(component, root, primaryText, secondaryText);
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
}
