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
  public final AppCompatTextView labelView;

  /**
   * Parameter names differ from the fields: imageView fills iconView and exportStateTextView fills
   * labelView.
   */
  public ImageRowBinding(Object bindingComponent, View root, AppCompatImageView imageView, RelativeLayout container, AppCompatTextView exportStateTextView)
  {
	  super(0, root, bindingComponent);
	  this.iconView = imageView;
	  this.container = container;
	  this.labelView = exportStateTextView;
	  return;
  }
}
