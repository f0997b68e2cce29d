/*
 * Sizes a container from two nullable variables, expanded and size mode. setExpanded() sets flag
 * bit 1, setSizeMode() bit 2 and f() bit 4. a() snapshots and clears the flags under the lock,
 * then adjusts the container's width when bit 2 or 4 is present and its height when bit 1 or 4 is
 * present, so a single variable change only touches its own dimension.
 */
package app.ui.binding;

import android.content.res.Configuration;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

import com.fennetra.viewer.utils.ViewerUtils;

public final class ResponsiveImageItemBinding extends ResponsiveImageBinding {

    /**
     * Pairs six view ids with slots 1 through 6.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296906, 1);
        sViewsWithIds.put(2131297287, 2);
        sViewsWithIds.put(2131297245, 3);
        sViewsWithIds.put(2131296905, 4);
        sViewsWithIds.put(2131296706, 5);
        sViewsWithIds.put(2131296667, 6);
    }

    public ResponsiveImageItemBinding(Object bindingComponent, View root, AppCompatImageView ivAction, AppCompatImageView ivRight, RelativeLayout linearLayout, AppCompatTextView tvMessage, AppCompatTextView tvMessageSub) {
        super(bindingComponent, root, ivAction, ivRight, linearLayout, tvMessage, tvMessageSub);
    }

    @Override
    public final void a() {
        long flags;
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean expanded = mExpanded;
        Integer mode = mSizeMode;

        boolean expandedValue = false;
        int modeUnboxed = 0;

        if ((flags & (5)) != 0) {
            expandedValue = p_2.j(expanded);
        }
        // A null size mode leaves modeUnboxed at 0, which takes the same path as any mode other
        // than 2.
        if ((flags & (6)) != 0 && mode != null) {
            modeUnboxed = mode;
        }

        if ((flags & (6)) != 0) {
            View view = container;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Size mode 2 fixes the width at 150dp.
            if (modeUnboxed == 2) {
                layoutParams.width = (int) (TypedValue.applyDimension(1, 150f, view.getContext().getResources().getDisplayMetrics()));
            }
            // When the mode is not 2, the params are set back unchanged.
            view.setLayoutParams(layoutParams);
        }
        if ((flags & (5)) != 0) {
            View orientationTablet = container;
            ViewGroup.LayoutParams layoutParams = orientationTablet.getLayoutParams();
            // Example: landscape, with expanded false and isArcDevice false, gives a WRAP_CONTENT
            // height; portrait, expanded true or an arc device each give a fixed 130dp.
            boolean landscape = Configuration.ORIENTATION_LANDSCAPE == orientationTablet.getContext().getResources().getConfiguration().orientation;

            if (landscape && !expandedValue && !(ViewerUtils.isArcDevice(orientationTablet.getContext()))) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = (int) (TypedValue.applyDimension(1, 130f, orientationTablet.getContext().getResources().getDisplayMetrics()));
            }
            orientationTablet.setLayoutParams(layoutParams);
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
        // Id 5 goes to setExpanded() and id 9 to setSizeMode(); any other id returns false. Values
        // are cast, so a wrong type throws ClassCastException.
        boolean variableSet = true;
        if (5 == variableId) {
            setExpanded((Boolean) variable);
        } else if (9 == variableId) {
            setSizeMode((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setExpanded(@Nullable Boolean expanded) {
        mExpanded = expanded;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        i();
    }

    @Override
    public final void setSizeMode(@Nullable Integer sizeMode) {
        mSizeMode = sizeMode;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        i();
    }

    @Override
    public final void f() {
        synchronized (this) {
            // Bit 4 alone satisfies both the 5 and the 6 masks in a(), so a full refresh applies
            // both width and height.
            mDirtyFlags = 4;
        }
        i();
    }
}
