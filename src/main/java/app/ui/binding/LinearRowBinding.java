package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class LinearRowBinding extends ViewDataBinding
{
  public final LinearLayoutCompat container;

  /** The upload bar's upload action, under the name UploadFragment uses. */
  public LinearLayoutCompat getBtnUpload() {
    return container;
  }

  /** The whole upload bar, under the name UploadRunnable uses. */
  public View getBarLayout() {
    return getRoot();
  }
  public final AppCompatImageView iconView;

  /** The upload bar's close icon, under the name UploadFragment uses. */
  public AppCompatImageView getBtnClose() {
    return iconView;
  }
  public final AppCompatTextView subtitleView;

  /** The upload bar's destination text, under the name UploadFragment uses. */
  public AppCompatTextView getTvUploadPath() {
    return subtitleView;
  }
  public final AppCompatTextView titleView;

  /** The upload bar's selection count, under the name UploadFragment uses. */
  public AppCompatTextView getTvSelectedCount() {
    return titleView;
  }

  /**
   * Parameter names differ from the fields: autoSetWallpaperLayout fills container, and the two
   * dependencies text views fill titleView and subtitleView in that order.
   */
  public LinearRowBinding(Object viewBindingComponent, View root, AppCompatImageView imageView, LinearLayoutCompat autoSetWallpaperLayout, AppCompatTextView dependenciesTitleTextView, AppCompatTextView dependenciesSubtitleTextView)
  {
	  super(0, root, viewBindingComponent);
	  this.iconView = imageView;
	  this.container = autoSetWallpaperLayout;
	  this.titleView = dependenciesTitleTextView;
	  this.subtitleView = dependenciesSubtitleTextView;
	  return;
  }
}
