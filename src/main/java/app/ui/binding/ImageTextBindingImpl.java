/*
 * Concrete ImageTextBinding for an icon and a label. The static table maps two keys to slots 1 and
 * 2, and dirtyFlags, held under the instance lock, is set to 1 by f() before i() runs, cleared by
 * a() and tested by d().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ImageTextBindingImpl extends ImageTextBinding {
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
        // Every variable id and value is accepted and ignored.
        return true;
    }

    static {
        viewIds.put(2131296696, 1);
        viewIds.put(2131297269, 2);
    }

    public ImageTextBindingImpl(Object component, View root, AppCompatImageView iconImage, AppCompatTextView labelText) {
        super(component, root, iconImage, labelText);
    }
}
