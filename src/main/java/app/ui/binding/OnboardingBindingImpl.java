/*
 * Concrete hint screen binding with no bound variables, so its dirty flag only records whether a
 * rebind was requested. The constructor forwards the seven views unchanged and does not
 * invalidate, leaving dirtyFlags at 0. invalidateAll sets it to 1 and requests a rebind, and
 * hasPendingBindings reports whether it is nonzero. executeBindings clears it without touching any
 * view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

public final class OnboardingBindingImpl extends OnboardingBinding {

    public static final SparseIntArray VIEW_INDEXES;

    static {

        // Maps six layout ids to slots 1 through 6.
        VIEW_INDEXES = new SparseIntArray();

        VIEW_INDEXES.put(R.id.leftPanel, 1);

        VIEW_INDEXES.put(R.id.button, 2);

        VIEW_INDEXES.put(R.id.view_finger, 3);

        VIEW_INDEXES.put(R.id.rightPanel, 4);

        VIEW_INDEXES.put(2131296464, 5);

        VIEW_INDEXES.put(R.id.btn_check, 6);
    }

    public long dirtyFlags;

    public OnboardingBindingImpl(Object component, View root,
                                 AppCompatButton button,
                                 CheckBox checkBox,
                                 ImageView imageView,
                                 LinearLayout leftPanel,
                                 LinearLayout rightPanel,
                                 RelativeLayout headerContainer,
                                 ViewPager pager) {

        super(component, root, button, checkBox, imageView, leftPanel, rightPanel, headerContainer, pager);
    }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {

            if (dirtyFlags != 0L) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    @Override
    public final void invalidateAll() {

        synchronized (this) {
            dirtyFlags = 1L;
        }

        requestRebind();
    }

    /**
     * Returns true for every id and stores nothing.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {

        return true;
    }
}
