/*
 * Holds an icon, a container and a label for a row, set once by a subclass and also exposed
 * through getter aliases.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageRowBinding extends ViewDataBinding
{
  public final RelativeLayout container;
  public final AppCompatImageView iconView;

  /** The selected-files bar's clear icon, under the name DownloadFragment uses. */
  public AppCompatImageView getCancelButton() {
    return iconView;
  }
  public final AppCompatTextView labelView;

  /** The selected-files count, under the name DownloadFragment uses. */
  public AppCompatTextView getText() {
    return labelView;
  }

  public ImageRowBinding(Object bindingComponent, View root, AppCompatImageView imageView, RelativeLayout container, AppCompatTextView exportStateTextView)
  {
	  // The third argument, named exportStateTextView, becomes labelView, which getText returns;
	  // imageView becomes iconView, which getCancelButton returns.
	  super(0, root, bindingComponent);
	  this.iconView = imageView;
	  this.container = container;
	  this.labelView = exportStateTextView;
	  return;
  }
}
