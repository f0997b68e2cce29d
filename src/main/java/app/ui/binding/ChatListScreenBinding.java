/*
 * Concrete binding over the list-screen views held by ListScreenBinding, adding a change flag and
 * a table of keys. The constructor passes the root and eleven child views straight to the parent.
 * a() clears the flag, f() sets it to 1 and then calls i(), and d() reports whether it is nonzero.
 * The static VIEW_IDS table is built once when the class loads and maps twelve keys to the values
 * 1 to 12.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class ChatListScreenBinding extends ListScreenBinding {

    /**
     * Filled once in the static block below; its values run from 1 to 12 with no gaps, and each
     * key appears once.
     */
    public static final SparseIntArray VIEW_IDS;

    /**
     * a(), d() and f() read and write this only inside synchronized(this), but the field is
     * public, so other code can change it without the lock; d() treats any nonzero value as
     * pending, negative ones included.
     */
    public long dirtyFlags;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296872, 1);
        VIEW_IDS.put(2131297227, 2);
        VIEW_IDS.put(2131296685, 3);
        VIEW_IDS.put(2131296537, 4);
        VIEW_IDS.put(2131296838, 5);
        VIEW_IDS.put(2131296839, 6);
        VIEW_IDS.put(2131296779, 7);
        VIEW_IDS.put(2131296556, 8);
        VIEW_IDS.put(2131296442, 9);
        VIEW_IDS.put(2131297356, 10);
        VIEW_IDS.put(2131296907, 11);
        VIEW_IDS.put(2131297056, 12);
    }

    // Clears the pending-change flags.
    @Override
    public final void a() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    // Reports whether any change is still pending.
    @Override
    public final boolean d() {
        synchronized (this) {
            // Reads under the same lock that a() and f() write under; the false result is returned
            // after the lock has been released.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything as changed and asks for a rebind.
    @Override
    public final void f() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        i();
    }

    /**
     * Returns true for any field id and object, without reading either argument or changing
     * dirtyFlags.
     */
    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    /**
     * Forwards the root and the eleven views unchanged, in the order the parent constructor
     * expects; unlike RadioRowBinding's constructor, it does not set dirtyFlags itself.
     */
    public ChatListScreenBinding(final Object o, final View view, final AppCompatImageView appCompatImageView, final RelativeLayout relativeLayout, final AppCompatEditText appCompatEditText, final AppCompatImageView appCompatImageView2, final RelativeLayout relativeLayout2, final LinearLayoutCompat linearLayoutCompat, final AppCompatCheckedTextView appCompatCheckedTextView, final ProgressBar progressBar, final RecyclerView recyclerView, final AppCompatTextView appCompatTextView, final AppCompatTextView appCompatTextView2) {
        super(o, view, appCompatImageView, relativeLayout, appCompatEditText, appCompatImageView2, relativeLayout2, linearLayoutCompat, appCompatCheckedTextView, progressBar, recyclerView, appCompatTextView, appCompatTextView2);
    }
}
