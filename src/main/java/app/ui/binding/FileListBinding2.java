/*
 * Declares the view references of a local file list screen: two lists, a footer, a progress bar,
 * an icon, two text views and two nested include bindings. Subclasses such as FileListBindingImpl
 * locate those views and pass them to the constructor. After that the fields stay fixed for the
 * binding's lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FileListBinding2 extends ViewDataBinding {

    public final TextView titleText;

    public final TextView messageText;

    public final AppCompatImageView icon;

    public final IconLabelBaseBinding emptyStateInclude;
    public final BannerBinding loadingInclude;

    public final LinearLayoutCompat footer;

    public final ProgressBar progressBar;

    public final RecyclerView primaryList;
    /** The file list, as ActionHandler names it. */
    public RecyclerView getRecyclerView() { return primaryList; }
    public final RecyclerView secondaryList;

    public FileListBinding2(Object component, View root, AppCompatImageView icon, IconLabelBaseBinding emptyStateInclude, LinearLayoutCompat footer, BannerBinding loadingInclude, ProgressBar progressBar, RecyclerView primaryList, RecyclerView secondaryList, TextView titleText, TextView messageText) {

        super(2, root, component);

        this.icon = icon;
        this.emptyStateInclude = emptyStateInclude;
        this.footer = footer;
        this.loadingInclude = loadingInclude;
        this.progressBar = progressBar;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    public static final int REVISION = 0;

    /**
     * Inflates the local file list layout. When attachToParent is false, the parent only supplies
     * layout parameters and the caller adds the root itself.
     */
    public static FileListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ft_local, parent, attachToParent);
    }
}
