/*
 * Concrete CheckableOptionsBinding whose only state is dirtyFlags, read and written under the
 * instance lock: f() sets it to 1 and then calls i(), a() clears it, and d() reports whether it is
 * nonzero. The constructor only forwards the views, so a fresh instance starts at 0 with d()
 * false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public final class CheckableOptionsBindingImpl extends CheckableOptionsBinding {
    public long dirtyFlags;
    public static final SparseIntArray viewIds = new SparseIntArray();

    @Override
    public final void a() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void f() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // i() is called after the lock is released, so it does not run inside this instance's
        // monitor.
        i();
    }

    @Override
    public final boolean l(int variableId, Object value) {
        // Accepts every variable id and value without storing anything.
        return true;
    }

    static {
        viewIds.put(2131297353, 1);
        viewIds.put(2131296873, 2);
        viewIds.put(2131297050, 3);
        viewIds.put(2131297292, 4);
        viewIds.put(2131296480, 5);
        viewIds.put(2131296833, 6);
        viewIds.put(2131297048, 7);
        viewIds.put(2131297290, 8);
        viewIds.put(2131296479, 9);
        viewIds.put(2131296434, 10);
    }

    public CheckableOptionsBindingImpl(Object component, View root, TextView titleText, CheckBox firstCheckBox, CheckBox secondCheckBox, LinearLayout firstLayout, LinearLayout secondLayout, RadioButton firstRadio, RadioButton secondRadio) {
        super(component, root, titleText, firstCheckBox, secondCheckBox, firstLayout, secondLayout, firstRadio, secondRadio);
    }
}
