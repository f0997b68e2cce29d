/*
 * Binds the move computer dialog's views and keeps one dirty word for them under this object's
 * lock. a clears it, d reports whether it is nonzero, and f sets it to 1 and then calls i outside
 * the lock. l returns true for any variable id and stores nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The move computer dialog: a header bar with the back icon and title, the group list, and its
 * summary lines. The views at slots 1 and 3 are mapped but not kept.
 */
public final class DialogMoveComputerBinding extends DeviceListBinding {
    /**
     * Maps each view id in the dialog to its slot; the seven ids take slots 1 to 7 and none takes
     * 0.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    static {
        VIEW_IDS.put(R.id.move_computer_bar, 1);
        VIEW_IDS.put(R.id.move_computer_back_icon, 2);
        VIEW_IDS.put(R.id.move_computer_text_3, 3);
        VIEW_IDS.put(R.id.move_computer_list, 4);
        VIEW_IDS.put(R.id.move_computer_header, 5);
        VIEW_IDS.put(R.id.move_computer_title, 6);
        VIEW_IDS.put(R.id.move_computer_summary, 7);
    }

    public DialogMoveComputerBinding(Object component, View root, AppCompatImageView backIcon, LinearLayoutCompat header, RecyclerView list, AppCompatTextView title, AppCompatTextView summary) {
        super(component, root, backIcon, header, list, title, summary);
    }

    @Override
    public void a() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void f() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Called after the lock is released, so i runs without holding this object.
        i();
    }

    @Override
    public boolean l(int variableId, Object value) {
        return true;
    }
}
