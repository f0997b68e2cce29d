/*
 * Binds a file list layout that embeds two include layouts. It builds a ten-slot view array from
 * the inflated root, hands each slot to FileListBinding2 by type, and keeps a dirty flag word
 * alongside the includes' own state. Invalidating marks this binding and both includes dirty, and
 * executing clears the flag and forwards the rebind to each include. The pending check is true if
 * any of the three is dirty, and no variables are bound, so executing changes no view of its own.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.x_2;

public final class FileListBindingImpl
        extends FileListBinding2 {

    public static final x_2 INCLUDES;

    public static final SparseIntArray VIEW_INDEXES;

    static {

        INCLUDES = new x_2(10);

        // Slots 1 and 2 listed here are the entries the private constructor reads as the two
        // include bindings; slot 0 is read as the root RelativeLayout.
        INCLUDES.p(
            0,
            new String[] {"layout_files_selected_strip", "layout_ft_hint"},
            new int[] {1, 2},
            new int[] {R.layout.layout_files_selected_strip,
                    R.layout.layout_ft_hint}
        );

        // Maps view ids to slots 3 through 9. For example, R.id.progressBar lands in slot 9, which
        // the constructor casts to ProgressBar.
        VIEW_INDEXES = new SparseIntArray();
        VIEW_INDEXES.put(R.id.headerContainer, 3);
        VIEW_INDEXES.put(R.id.lockIndicator, 4);
        VIEW_INDEXES.put(R.id.container, 5);
        VIEW_INDEXES.put(R.id.btn_trial, 6);
        VIEW_INDEXES.put(2131297062, 7);
        VIEW_INDEXES.put(R.id.footerOptions, 8);
        VIEW_INDEXES.put(R.id.progressBar, 9);
    }

    public long dirtyFlags;

    public FileListBindingImpl(View root) {

        this(root, ViewDataBinding.h(root, 10, INCLUDES, VIEW_INDEXES));
    }

    private FileListBindingImpl(View root, Object[] bindings) {

        super(null, root, (AppCompatImageView) bindings[4],
            (IconLabelBaseBinding) bindings[1],
            (LinearLayoutCompat) bindings[3],
            (BannerBinding) bindings[2],
            (ProgressBar) bindings[9],
            (RecyclerView) bindings[7],
            (RecyclerView) bindings[5],
            (TextView) bindings[6],
            (TextView) bindings[8]
        );

        // Overwritten by invalidateAll at the end of the constructor.
        this.dirtyFlags = -1L;

        IconLabelBaseBinding emptyStateInclude = this.emptyStateInclude;

        // Both includes are linked before invalidateAll runs below, because that call reaches into
        // each of them.
        if (emptyStateInclude != null) {
            emptyStateInclude.u = this;
        }

        BannerBinding loadingInclude = this.loadingInclude;

        if (loadingInclude != null) {
            loadingInclude.u = this;
        }

        ((RelativeLayout) bindings[0]).setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            dirtyFlags = 0L;
        }

        IconLabelBaseBinding emptyStateInclude = this.emptyStateInclude;

        emptyStateInclude.b();

        BannerBinding loadingInclude = this.loadingInclude;

        loadingInclude.b();
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {

            if (dirtyFlags != 0L) {
                return true;
            }
        }

        // Consulted only when this binding's own flags are clear; the empty-state include is
        // checked before the loading include.
        if (emptyStateInclude.hasPendingBindings()) {

            return true;
        }
        else {

            if (loadingInclude.hasPendingBindings()) {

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
            dirtyFlags = 4L;
        }

        IconLabelBaseBinding emptyStateInclude = this.emptyStateInclude;

        emptyStateInclude.invalidateAll();

        BannerBinding loadingInclude = this.loadingInclude;

        loadingInclude.invalidateAll();

        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {

        return true;
    }

}
