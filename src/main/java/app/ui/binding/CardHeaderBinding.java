/*
 * Concrete binding for the bar whose views CardHeaderBaseBinding holds. It adds only one long of
 * dirty bits, read and written under this binding's monitor: f() sets them to 1 before calling
 * i(), a() clears them, and d() reports whether they are nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

public final class CardHeaderBinding extends CardHeaderBaseBinding {
    public static final SparseIntArray idIndexMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        // Two keys map to slots 1 and 2. Slot 0 has no entry in the map.
        idIndexMap.put(2131297302, 1);
        idIndexMap.put(2131296461, 2);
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

    public CardHeaderBinding(Object obj, View view, AppCompatTextView appCompatTextView, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView2) {
        super(obj, view, appCompatTextView, relativeLayout, appCompatTextView2);
    }
}
