/*
 * Receives its fourteen views directly from the caller and passes them unchanged to
 * MenuGridBinding. It accepts one variable id but keeps no bound value, so a() only clears the
 * dirty-flag word that f() sets to 2 and that d() reports.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class MenuGridVariantBinding extends MenuGridBinding {

    /**
     * Pairs fifteen view ids with slots 1 through 15; slot 0 carries no id.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297390, 1);
        sViewsWithIds.put(2131296763, 2);
        sViewsWithIds.put(2131296886, 3);
        sViewsWithIds.put(2131296884, 4);
        sViewsWithIds.put(2131296883, 5);
        sViewsWithIds.put(2131296888, 6);
        sViewsWithIds.put(2131296887, 7);
        sViewsWithIds.put(2131296882, 8);
        sViewsWithIds.put(2131296762, 9);
        sViewsWithIds.put(2131296885, 10);
        sViewsWithIds.put(2131297384, 11);
        sViewsWithIds.put(2131296765, 12);
        sViewsWithIds.put(2131296764, 13);
        sViewsWithIds.put(2131296761, 14);
        sViewsWithIds.put(2131296701, 15);
    }

    public MenuGridVariantBinding(Object bindingComponent, View view, ImageView mTwoArcImage, ImageView mTwoImage, ImageView mThreeImage, ImageView fourImageView, ImageView fiveImageView, ImageView mSixImage, LinearLayout oneLayout, LinearLayout linearLayout7, LinearLayout linearLayout11, LinearLayout twoArcLayout, LinearLayout threeLayout, LinearLayout fourLayout, LinearLayout mLinearLayout, RelativeLayout mRlMainCard) {
        super(bindingComponent, view, mTwoArcImage, mTwoImage, mThreeImage, fourImageView, fiveImageView, mSixImage, oneLayout, linearLayout7, linearLayout11, twoArcLayout, threeLayout, fourLayout, mLinearLayout, mRlMainCard);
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

    /**
     * Returns true only for variable id 3 and false for every other id. The value is cast to
     * Boolean, so another type under id 3 throws ClassCastException; no field or flag changes.
     */
    @Override
    public final boolean l(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            Boolean highlighted = (Boolean) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void f() {
        // The value 2 keeps d() true until the next a(). i() runs after the lock is released.
        synchronized (this) {
            mDirtyFlags = 2;
        }
        i();
    }
}
