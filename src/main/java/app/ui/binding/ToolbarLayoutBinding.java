/*
 * Holds a container, an included toolbar binding and two text views, all set once by a subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarLayoutBinding extends ViewDataBinding
{
  public final RelativeLayout container;
  public final AppCompatTextView subtitleView;
  public final ToolbarBinding2 toolbar;
  public final AppCompatTextView titleView;

  public ToolbarLayoutBinding(Object viewBindingComponent, View root, RelativeLayout autoSetWallpaperLayout, ToolbarBinding2 toolbar, AppCompatTextView toolbarTextView, AppCompatTextView toolbarDescriptionTextView)
  {
	  // The leading 1 matches the other nested-binding holders; toolbarTextView becomes titleView
	  // and toolbarDescriptionTextView becomes subtitleView.
	  super(1, root, viewBindingComponent);
	  this.container = autoSetWallpaperLayout;
	  this.toolbar = toolbar;
	  this.titleView = toolbarTextView;
	  this.subtitleView = toolbarDescriptionTextView;
	  return;
  }
}
