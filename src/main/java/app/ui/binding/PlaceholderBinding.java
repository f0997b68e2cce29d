/*
 * Binding with no view fields and no key table; it keeps only a change flag. a() clears the flag,
 * f() sets it to 1 before calling i(), and d() tests it, each under the object's lock. inflate
 * builds the binding from a single layout and passes the caller's parent and attach flag through
 * unchanged.
 */
package app.ui.binding;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class PlaceholderBinding extends androidx.databinding.p_2 {
    
    public static final int DEFAULT_ID = 0;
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
     * Ignores both arguments and returns true.
     */
    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    /**
     * Forwards the int as it is given, whereas the abstract bindings in these files fix it at 0 or
     * 1.
     */
    public PlaceholderBinding(final int n, final View view, final Object o) {
        super(n, view, o);
    }

    /**
     * With attachToParent true the root is added to parent during inflation; with false, the root
     * is not added and the caller must attach it later.
     */
    public static PlaceholderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_scroll_icon, parent, attachToParent);
    }
}
