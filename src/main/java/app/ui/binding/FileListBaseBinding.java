/*
 * Holds the views of a file-listing layout: a search field with its buttons, upload and download
 * bars with their included bindings, two RelativeLayout bars, a swipe-refresh wrapper, two
 * RecyclerViews, a toolbar and two text views. A concrete subclass finds the views and passes them
 * to the constructor, which stores each one once in a final field. inflate builds such a subclass
 * through DataBindingUtil. Several getters return existing fields under other names, and two look
 * their views up by id on every call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FileListBaseBinding extends androidx.databinding.p_2 {
  public static final int DEFAULT_VALUE;

  public final RelativeLayout actionBar;

  public final AppCompatImageView backButton;

  /** The search bar's close icon, shown while the search text is not empty. */
  public AppCompatImageView getIvClearSearch() {
    // Returns the same object as backButton, the fifth constructor argument, so both names reach
    // one view.
    return backButton;
  }

  public final AppCompatImageView clearButton;

  public final LinearLayoutCompat downloadBar;

  public final ImageRowBinding downloadBinding;

  public final RecyclerView fileList;

  public final RecyclerView folderList;

  /** The file rows, under the name DownloadFragment uses. */
  public RecyclerView getRvFilesList() {
    // Returns folderList, the later of the two RecyclerView arguments; fileList is reachable only
    // through its own field.
    return folderList;
  }

  public final AppCompatImageView moreButton;

  /** The empty-state text under the list. */
  public android.view.View getNoDataView() {
    // Runs findViewById on e at every call, so nothing is cached and the result is null when no
    // view has that id.
    return e.findViewById(R.id.noDataView);
  }

  /** The progress shown while a listing loads. */
  public android.view.View getLoadingView() {
    // Same per-call lookup as getNoDataView, with the same null result when the id is absent.
    return e.findViewById(R.id.loadingView);
  }

  public final AppCompatImageView refreshButton;

  public final RelativeLayout selectionBar;

  /** The search bar DownloadFragment opens from its menu. */
  public RelativeLayout getLayoutSearchBar() {
    // Returns selectionBar, the first of the two RelativeLayout arguments.
    return selectionBar;
  }

  public final AppCompatEditText searchInput;

  /** The search text, under the name DownloadFragment uses. */
  public AppCompatEditText getEdtSearch() {
    return searchInput;
  }

  public final AppCompatImageView sortButton;

  public final AppCompatTextView subtitleText;

  public final SwipeRefreshLayout swipeRefresh;

  public final Toolbar toolbar;

  public final AppCompatTextView titleText;

  public final LinearLayoutCompat uploadBar;

  public final LabelPairBinding2 uploadBinding;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * Parameters come in a different order from the field declarations: the search field, then the
   * clear, back, refresh, sort and more buttons, then the bars and the included bindings. A
   * subclass must pass its views in this parameter order, because every field is final and is set
   * only here.
   */
  public FileListBaseBinding(Object object, View rootView, AppCompatEditText searchInput,
      AppCompatImageView clearButton, AppCompatImageView backButton, AppCompatImageView refreshButton,
      AppCompatImageView sortButton, AppCompatImageView moreButton, LinearLayoutCompat uploadBar, LinearLayoutCompat
      downloadBar, LabelPairBinding2 uploadBinding, ImageRowBinding downloadBinding,
      RelativeLayout selectionBar, RelativeLayout actionBar, SwipeRefreshLayout swipeRefresh,
      RecyclerView fileList, RecyclerView folderList, Toolbar toolbar, AppCompatTextView titleText, AppCompatTextView subtitleText) {
    super(2, rootView, object);
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.backButton = backButton;
    this.refreshButton = refreshButton;
    this.sortButton = sortButton;
    this.moreButton = moreButton;
    this.uploadBar = uploadBar;
    this.downloadBar = downloadBar;
    this.uploadBinding = uploadBinding;
    this.downloadBinding = downloadBinding;
    this.selectionBar = selectionBar;
    this.actionBar = actionBar;
    this.swipeRefresh = swipeRefresh;
    this.fileList = fileList;
    this.folderList = folderList;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public static FileListBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // DataBindingUtil.inflate casts its result to FileListBaseBinding here, so the layout must be
    // bound to this class or a subclass. The root is added to parent only when attachToParent is
    // true.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_file_access_download, parent, attachToParent);
  }
}
