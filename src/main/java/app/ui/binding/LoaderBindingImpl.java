/*
 * Concrete loader binding with no bound variables, so its dirty flag only records whether a rebind
 * was requested. The constructor forwards the nine views and does not invalidate, so dirtyFlags
 * starts at 0. invalidateAll sets the flag to 1 and requests a rebind, and executeBindings clears
 * it without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennetra.viewer.utils.loader.WaveLoader;

public final class LoaderBindingImpl extends LoaderBinding {

    public static final SparseIntArray VIEW_INDEXES;

    static {

        // Maps ten layout ids to slots 1 through 10.
        VIEW_INDEXES = new SparseIntArray();

        VIEW_INDEXES.put(R.id.first_panel, 1);
        VIEW_INDEXES.put(R.id.fourth_panel, 2);
        VIEW_INDEXES.put(R.id.second_panel, 3);
        VIEW_INDEXES.put(R.id.fifth_panel, 4);
        VIEW_INDEXES.put(R.id.waveLoader, 5);
        VIEW_INDEXES.put(R.id.xbox_icon, 6);
        VIEW_INDEXES.put(R.id.first_panel_icon, 7);
        VIEW_INDEXES.put(R.id.third_panel, 8);
        VIEW_INDEXES.put(R.id.file_icon, 9);
        VIEW_INDEXES.put(R.id.first_panel_five, 10);
    }

    public long dirtyFlags;

    public LoaderBindingImpl(Object component, View root,
                             RelativeLayout firstPanel, RelativeLayout secondPanel,
                             RelativeLayout thirdPanel, RelativeLayout fourthPanel,
                             RelativeLayout fifthPanel, RelativeLayout sixthPanel,
                             AppCompatImageView leftIcon, AppCompatImageView rightIcon,
                             WaveLoader waveLoader) {

        super(component, root, firstPanel, secondPanel, thirdPanel, fourthPanel, fifthPanel, sixthPanel, leftIcon, rightIcon, waveLoader);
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
     * Returns true for every id without storing anything, so callers see any variable as accepted.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {

        return true;
    }
}
