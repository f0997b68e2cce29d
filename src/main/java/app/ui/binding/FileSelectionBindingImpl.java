/*
 * Concrete ListBinding for a layout with two included bindings, emptyStateInclude and
 * loadingInclude, and the flag methods fan out to them. a() clears this binding and calls b() on
 * both; d() checks this binding, then each include; f() marks this binding and calls f() on both
 * before i(). Static tables list the two included layouts for slots 1 and 2 and map seven keys to
 * slots 3 to 9.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.x_2;

public final class FileSelectionBindingImpl extends ListBinding {
    public static final x_2 includedLayouts = new x_2(10);
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    @Override
    public final void a() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        this.emptyStateInclude.b();
        this.loadingInclude.b();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            // Returns as soon as any source is dirty, so the includes are asked only when this
            // binding's own flags are 0.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.emptyStateInclude.d()) {
            return true;
        }
        if (this.loadingInclude.d()) {
            return true;
        }
        return false;
    }

    @Override
    public final void f() {
        synchronized (this) {
            // This binding marks itself with 4, not the 1 that the single-layout bindings here
            // use.
            this.dirtyFlags = 4L;
        }
        this.emptyStateInclude.f();
        this.loadingInclude.f();
        i();
    }

    @Override
    public final boolean l(int variableId, Object value) {
        return true;
    }

    static {
        // Two included layouts placed in slots 1 and 2 of the root
        includedLayouts.p(0, new String[]{"layout_files_selected_strip", "layout_ft_hint"}, new int[]{1, 2}, new int[]{2131493054, 2131493056});
        viewIds = new SparseIntArray();
        viewIds.put(2131296780, 3);
        viewIds.put(2131296712, 4);
        viewIds.put(2131297085, 5);
        viewIds.put(2131297250, 6);
        viewIds.put(2131297064, 7);
        viewIds.put(2131297317, 8);
        viewIds.put(2131296822, 9);
    }

    public FileSelectionBindingImpl(Object component, View root, AppCompatImageView image, IconLabelBaseBinding emptyStateInclude, LinearLayoutCompat layout, BannerBinding loadingInclude, RecyclerView firstList, RecyclerView secondList, TextView firstText, TextView secondText) {
        super(component, root, image, emptyStateInclude, layout, loadingInclude, firstList, secondList, firstText, secondText);
    }
}
