/*
 * Holds the views of a row with a checkbox, an icon, a container and two text lines, passed in
 * once by a subclass and kept in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxRowBinding extends ViewDataBinding
{
  public final AppCompatCheckBox checkBox;
  public final RelativeLayout container;
  public final AppCompatImageView iconView;
  public final TextView subtitleView;
  public static final int LAYOUT_ID;
  public final TextView titleView;

  public CheckBoxRowBinding(Object bindingComponent, View root, AppCompatCheckBox appCompatCheckBox, AppCompatImageView imageView, RelativeLayout container, TextView titleView, TextView descriptionView)
  {
	  // Parameter order differs from field order: the last argument, descriptionView, is stored as
	  // subtitleView.
	  super(0, root, bindingComponent);
	  this.checkBox = appCompatCheckBox;
	  this.iconView = imageView;
	  this.container = container;
	  this.titleView = titleView;
	  this.subtitleView = descriptionView;
	  return;
  }

  static
  {
	  LAYOUT_ID = 0;
  }
}
