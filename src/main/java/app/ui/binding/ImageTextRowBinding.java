/*
 * Receives an icon, a container layout and two text views from the caller and passes them to
 * IconLabelBaseBinding in the same order. It binds no variables and tracks only a dirty-flag word:
 * f() sets it to 1 and calls i(), d() checks it and a() clears it, each under this instance's
 * lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public final class ImageTextRowBinding extends IconLabelBaseBinding {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297301, 1);
        sViewsWithIds.put(2131297302, 2);
        sViewsWithIds.put(2131296682, 3);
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

    public ImageTextRowBinding(Object bindingComponent, View view, AppCompatImageView iconView, RelativeLayout container, TextView labelView, TextView spacerView) {
        super(bindingComponent, view, iconView, container, labelView, spacerView);
    }
}
