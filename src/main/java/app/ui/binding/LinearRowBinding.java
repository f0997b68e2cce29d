package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class LinearRowBinding extends ViewDataBinding
{
  public final LinearLayoutCompat container;
  public final AppCompatImageView iconView;
  public final AppCompatTextView subtitleView;
  public final AppCompatTextView titleView;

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
