/*
 * Abstract base for the fragment_file_access_upload screen that keeps ten views and one included
 * LinearRowBinding, all assigned once in the constructor. Getter aliases expose four of the views
 * under other names. FileUploadScreenBinding adds the concrete flag handling and forwards its a(),
 * d() and f() calls to uploadBar, so that field must be non-null before those run.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class MainScreenBinding3 extends p_2 {
  public static final int localFieldCount = 0;

  public final LinearLayoutCompat actionRow;

  /** The breadcrumb bar, under the name UploadRunnable uses. */
  public LinearLayoutCompat getBreadCrumbBar() {
    return actionRow;
  }

  public final LinearLayout emptyState;

  public final RecyclerView gridView;

  /** The local file rows, under the name UploadFragment uses. */
  public RecyclerView getRvLocalFiles() {
    return gridView;
  }

  public final AppCompatImageView logoImage;

  public final ProgressBar loadingBar;

  /** The loading indicator, under the name UploadRunnable uses. */
  public ProgressBar getProgressLayout() {
    return loadingBar;
  }

  public final RecyclerView listView;

  /** The breadcrumb row list, under the name UploadFragment uses. */
  public RecyclerView getRvBreadCrumbs() {
    return listView;
  }

  /**
   * This is an included binding rather than a view; the concrete subclass forwards its own flag
   * handling to it.
   */
  public final LinearRowBinding uploadBar;

  public final SwipeRefreshLayout refreshLayout;

  public final Toolbar toolbar;

  public final AppCompatTextView statusText;

  public final AppCompatTextView titleText;

  /**
   * The parameter order differs from the field order, and FileUploadScreenBinding relies on it
   * when mapping slots, e.g. slot 5 to logoImage and slot 1 to emptyState.
   */
  public MainScreenBinding3(Object component, View root, AppCompatImageView logoImage,
      LinearLayout emptyState, LinearRowBinding uploadBar, LinearLayoutCompat actionRow,
      SwipeRefreshLayout refreshLayout, ProgressBar loadingBar, RecyclerView listView,
      RecyclerView gridView, Toolbar toolbar, AppCompatTextView titleText,
      AppCompatTextView statusText) {
    // Passes 1, as the other bases in this package holding an included binding do.
    super(1, root, component);
    this.logoImage = logoImage;
    this.emptyState = emptyState;
    this.uploadBar = uploadBar;
    this.actionRow = actionRow;
    this.refreshLayout = refreshLayout;
    this.loadingBar = loadingBar;
    this.listView = listView;
    this.gridView = gridView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.statusText = statusText;
  }

  public static MainScreenBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The generic inflate result is returned as this type, so the layout's generated binding must
    // be a MainScreenBinding3 subclass.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_file_access_upload, parent, attachToParent);
  }
}
