/*
 * Concrete InfoBinding over three text views, with three keys mapped to slots 1 to 3 in the static
 * table. dirtyFlags starts at 0 because the constructor does not call f(). f() sets it to 1 and
 * calls i() after leaving the lock, a() clears it and d() tests it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextRowBindingImpl extends InfoBinding {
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
        i();
    }

    @Override
    public final boolean l(int variableId, Object value) {
        return true;
    }

    static {
        viewIds.put(2131297307, 1);
        viewIds.put(2131297253, 2);
        viewIds.put(2131297351, 3);
    }

    public TextRowBindingImpl(Object component, View root, AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText) {
        super(component, root, firstText, secondText, thirdText);
    }
}
