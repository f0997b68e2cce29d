/*
 * Holds a footer's button and text view, supplied by the caller, and binds no variables of its
 * own. Its only state is mDirtyFlags: f() sets it to 1 and then calls i(), d() reports whether it
 * is nonzero, and a() clears it without touching any view, each under this instance's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

public final class ActionButtonsBinding extends ButtonFooterBinding {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297286, 1);
        sViewsWithIds.put(2131296451, 2);
    }

    public ActionButtonsBinding(Object bindingComponent, View view, AppCompatButton button, AppCompatTextView textView) {
        super(bindingComponent, view, button, textView);
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean l(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        i();
    }
}
