package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementation with no constructor call to f(). dirtyFlags starts at 0, so d() returns false
 * until f() is called once.
 */
public final class MainScreenBindingImpl extends MainScreenBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Shared by a(), d() and f() under synchronized(this). Since the field is public, other
     * writers should also lock on this instance.
     */
    public long dirtyFlags;
    static {
        // Eight ids map to slots 1 to 8. Slot 0 is left out of the table.
        VIEW_IDS.put(2131297222, 1);
        VIEW_IDS.put(2131297353, 2);
        VIEW_IDS.put(2131297257, 3);
        VIEW_IDS.put(2131296641, 4);
        VIEW_IDS.put(2131296779, 5);
        VIEW_IDS.put(2131296628, 6);
        VIEW_IDS.put(2131296557, 7);
        VIEW_IDS.put(2131296442, 8);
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
            // 1 is the only bit this class sets. a() resets it to 0.
            dirtyFlags = 1L;
        }

        i();
    }
    @Override
    public boolean l(int localFieldId, Object object) {
        // Returns true for every field id and object.
        return true;
    }
    public MainScreenBindingImpl(Object bindingComponent, View root, AppCompatImageView label1, AppCompatAutoCompleteTextView label2, RecyclerView label3, RecyclerView label4, LinearLayout label5, RelativeLayout label6, Toolbar label7, TextView label8) {
        super(bindingComponent, root, label1, label2, label3, label4, label5, label6, label7, label8);
    }
}
