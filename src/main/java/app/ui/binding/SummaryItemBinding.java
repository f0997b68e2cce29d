/*
 * Concrete binding over LinearRowBinding that adds only dirty bits. f() sets them to 1 and then
 * calls i(), a() clears them, and d() reports whether they are nonzero, each under this binding's
 * monitor. Its constructor passes the views straight through.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class SummaryItemBinding extends LinearRowBinding {
    public static final SparseIntArray idIndexMap = new SparseIntArray();
    /**
     * Starts at 0 here, unlike the bindings initialised to -1, so d() is false until f() runs.
     */
    public long dirtyFlags;

    static {
        idIndexMap.put(2131296878, 1);
        idIndexMap.put(2131297357, 2);
        idIndexMap.put(2131297358, 3);
        idIndexMap.put(2131296682, 4);
    }

    @Override
    public final boolean l(int localFieldId, Object obj) {
        // Every call returns true, whatever field id or object is passed.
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

    public SummaryItemBinding(Object obj, View view, AppCompatImageView appCompatImageView, LinearLayoutCompat linearLayoutCompat, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        super(obj, view, appCompatImageView, linearLayoutCompat, appCompatTextView, appCompatTextView2);
    }
}
