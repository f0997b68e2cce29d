/*
 * Drives a set of icons and labels from one Boolean variable, highlighted. setHighlighted(), or
 * l() with id 3, stores the value and sets flag bit 1; f() sets bit 2. a() reads and clears the
 * flags under the lock and, if either bit was set, derives visibilities and two label texts from
 * highlighted and applies them. d() reports any pending bits.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.p_2;

import adapters.TextBindingAdapters;

public final class MenuListBinding extends IconGridBaseBinding {

    /**
     * Pairs seven view ids with slots 8 through 14; slots 1 to 7 carry no id here, and slot 5
     * becomes secondImage.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    public final View secondImage;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297390, 8);
        sViewsWithIds.put(2131297264, 9);
        sViewsWithIds.put(2131297384, 10);
        sViewsWithIds.put(2131297383, 11);
        sViewsWithIds.put(2131296699, 12);
        sViewsWithIds.put(2131296687, 13);
        sViewsWithIds.put(2131296701, 14);
    }

    public MenuListBinding(View view) {
        // The count 15 covers slots 0 through 14.
        this(view, p_2.h(view, 15, null, sViewsWithIds));
    }

    // Maps the inflated views once and hands them to the base binding.
    private MenuListBinding(View view, Object[] bindings) {
        super(null, view, (ImageView) bindings[13], (ImageView) bindings[12], (ImageView) bindings[14], (ImageView) bindings[7], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[9], (TextView) bindings[2], (TextView) bindings[6], (TextView) bindings[1], (RelativeLayout) bindings[8]);
        mDirtyFlags = -1L;
        // Clears the tag on the root and on every view that a() later changes.
        iconFour.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        secondImage = (View) bindings[5];
        secondImage.setTag(null);
        labelTwo.setTag(null);
        labelFour.setTag(null);
        labelOne.setTag(null);
        labelSix.setTag(null);
        labelFive.setTag(null);
        k(view);
        f();
    }

    @Override
    public final void a() {
        long flag;
        synchronized (this) {
            // The flags are copied and reset inside the lock, so a setHighlighted() call arriving
            // during this pass sets bit 1 again for the next pass and is not lost.
            flag = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean highlighted = this.highlighted;

        String textTitle = null;
        String secondString = null;
        int visibility = 0;
        int visibilityHigh = 0;
        boolean highlightedValue = false;

        // Bit 1 comes from setHighlighted() and bit 2 from f(), so both a variable change and a
        // full refresh reach this branch; when neither is set, no view is touched.
        if ((flag & (3)) != 0) {
            highlightedValue = p_2.j(highlighted);

            if ((flag & (3)) != 0) {
                if (highlightedValue) {
                    flag |= 680L;
                } else {
                    flag |= 340L;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE. When highlighted, iconFour (the three dots) is
            // shown and secondImage and labelOne, labelTwo and labelFive (capture, clear, hide) are
            // hidden; otherwise the reverse.
            visibility = (highlightedValue) ? 0 : 8;
            visibilityHigh = (highlightedValue) ? 8 : 0;

            // Example: highlighted true gives labelSix and labelFour empty text; false loads their
            // text from string resources through each view's own Resources.
            textTitle = highlightedValue ? "" : labelSix.getResources().getString(2131821429);
            secondString = highlightedValue ? "" : labelFour.getResources().getString(2131820721);
        }


        if ((flag & (3)) != 0) {
            iconFour.setVisibility(visibility);
            secondImage.setVisibility(visibilityHigh);
            labelOne.setVisibility(visibilityHigh);
            labelTwo.setVisibility(visibilityHigh);
            TextBindingAdapters.setText(labelFour, secondString);
            labelFive.setVisibility(visibilityHigh);
            TextBindingAdapters.setText(labelSix, textTitle);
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
            mDirtyFlags = 2;
        }
        i();
    }

    @Override
    public final boolean l(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setHighlighted((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setHighlighted(@Nullable Boolean highlighted) {
        this.highlighted = highlighted;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        i();
    }
}
