/*
 * Binds the home screen: a drawer root whose fifteen-slot view array holds plain views and four
 * include bindings, all handed to HomeDrawerBinding by type. The includes are linked to this
 * binding in the constructor, and every lifecycle method then fans out to them. invalidateAll
 * marks all four includes and this binding dirty, and executeBindings clears its own flag and
 * forwards to each include. hasPendingBindings is true if any of the five is dirty, and there are
 * no variables of its own.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.x_2;

public final class HomeActivityBinding
        extends HomeDrawerBinding {

    public static final x_2 INCLUDES;

    public static final SparseIntArray VIEW_INDEXES;

    static {

        INCLUDES = new x_2(15);

        // Includes under layout slot 1 fill array slots 5 and 6, which the constructor reads as
        // the SearchPageBinding and the ButtonFooterBinding.
        INCLUDES.p(
            1,
            new String[] {"layout_home_container", "layout_free_trail_banner"},
            new int[] {5, 6},
            new int[] {R.layout.layout_home_container, R.layout.layout_free_trail_banner}
        );

        // Includes under layout slot 2 fill array slots 3 and 4, which the constructor reads as
        // the ToolbarOnlyBinding stored in bannerInclude and the SearchBarBinding.
        INCLUDES.p(
                2,
                new String[] {"layout_toolbar_new", "layout_search_bar"},
                new int[] {3, 4},
                new int[] {R.layout.layout_toolbar_new, R.layout.layout_search_bar}
        );

        // Plain views take slots 7 through 14. For example, R.id.listContainer maps to slot 12,
        // which becomes recyclerView in the superclass.
        VIEW_INDEXES = new SparseIntArray();
        VIEW_INDEXES.put(R.id.headerPanel, 7);
        VIEW_INDEXES.put(R.id.searchPanel, 8);
        VIEW_INDEXES.put(R.id.recycler_local_storage, 9);
        VIEW_INDEXES.put(R.id.emptyText, 10);
        VIEW_INDEXES.put(R.id.titleView, 11);
        VIEW_INDEXES.put(R.id.listContainer, 12);
        VIEW_INDEXES.put(R.id.navigationPanel, 13);
        VIEW_INDEXES.put(R.id.subtitleView, 14);
    }

    public long dirtyFlags;

    public HomeActivityBinding(View root) {
        this(root, ViewDataBinding.h(root, 15, INCLUDES, VIEW_INDEXES));
    }

    private HomeActivityBinding(View root, Object[] bindings) {
        // Arguments follow HomeDrawerBinding's parameter list, not slot order: slot 6 goes to
        // toolbarInclude and slot 5 to navigationInclude.
        super(
            null,
            root,
                (DrawerLayout) bindings[0],
                (ButtonFooterBinding) bindings[6],
                (SearchPageBinding) bindings[5],
                (SearchBarBinding) bindings[4],
            (RelativeLayout) bindings[2],
                (RecyclerView) bindings[12],
                (ToolbarOnlyBinding) bindings[3],
                (AppCompatTextView) bindings[14],
            (AppCompatTextView) bindings[10],
                (AppCompatTextView) bindings[11],
            (AppCompatTextView) bindings[9]

        );

        // Replaced by invalidateAll at the end of the constructor.
        this.dirtyFlags = -1L;

        drawerLayout.setTag(null);

        // u makes the include route its rebind requests through this binding.
        // These null checks tolerate a missing include, but every later method dereferences all
        // four includes without a check.
        if (this.toolbarInclude != null) {

            this.toolbarInclude.u = this;
        }

        if (this.navigationInclude != null) {

            this.navigationInclude.u = this;
        }

        SearchBarBinding searchInclude = this.searchInclude;

        if (searchInclude != null) {

            searchInclude.u = this;
        }

        contentContainer.setTag(null);

        ((RelativeLayout) bindings[1]).setTag(null);

        ToolbarOnlyBinding bannerInclude = this.bannerInclude;

        if (bannerInclude != null) {

            bannerInclude.u = this;
        }

        setRootTag(root);

        // Runs last, after all four includes are linked, since invalidateAll calls invalidateAll
        // on each of them.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {

        synchronized (this) {

            this.dirtyFlags = 0L;
        }

        // Each include runs its own pending rebind here, after this binding's flag has already
        // been cleared.
        this.bannerInclude.b();

        this.searchInclude.b();

        this.navigationInclude.b();

        this.toolbarInclude.b();
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {

            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // Stops at the first dirty include, checking in the order banner, search, navigation, then
        // toolbar.
        if (this.bannerInclude.hasPendingBindings()) {
            return true;
        }

        if (this.searchInclude.hasPendingBindings()) {

            return true;
        }
        else {

            if (this.navigationInclude.hasPendingBindings()) {

                return true;
            }
            else {

                if (this.toolbarInclude.hasPendingBindings()) {

                    return true;
                }
                else {

                    return false;
                }
            }
        }
    }

    @Override
    public final void invalidateAll() {

        synchronized (this) {

            // Any nonzero value makes hasPendingBindings return true until executeBindings resets
            // it.
            this.dirtyFlags = 16L;
        }

        this.bannerInclude.invalidateAll();

        this.searchInclude.invalidateAll();

        this.navigationInclude.invalidateAll();

        this.toolbarInclude.invalidateAll();

        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {

        return true;
    }
}
