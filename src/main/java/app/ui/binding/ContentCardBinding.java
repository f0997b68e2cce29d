/*
 * Binds one text view inside a RelativeLayout and has no variables. The view constructor maps the
 * inflated views and hands the text view to SingleTextBaseBinding; after that, f() sets the
 * dirty-flag word, d() reports it and a() clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

public final class ContentCardBinding extends SingleTextBaseBinding {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297259, 1);
    }

    public ContentCardBinding(View view) {
        // The count 2 covers slot 0, read as the RelativeLayout, and slot 1, the text view mapped
        // from the single id.
        this(view, p_2.h(view, 2, null, sViewsWithIds));
    }

    // Maps the inflated views once and hands them to the base binding.
    private ContentCardBinding(View view, Object[] bindings) {
        super(null, view, (AppCompatTextView) bindings[1]);
        // Every bit is set here, but f() below replaces the value with 1.
        mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        k(view);
        f();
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
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        i();
    }

    @Override
    public final boolean l(int variableId, Object variable) {
        return true;
    }
}
