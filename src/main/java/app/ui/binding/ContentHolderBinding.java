/*
 * Holds one content object, either a nested ViewStateBinding or a LinearLayout, depending on which
 * constructor a subclass calls.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ContentHolderBinding extends ViewDataBinding
{
  public final Object content;

  public ContentHolderBinding(Object viewBindingComponent, View root, ViewStateBinding content)
  {
	  // Passes 1 as the leading argument, as the other bindings here that hold a nested binding
	  // do; the LinearLayout overload passes 0.
	  super(1, root, viewBindingComponent);
	  this.content = content;
	  return;
  }

  public ContentHolderBinding(Object bindingComponent, View root, LinearLayout content)
  {
	  super(0, root, bindingComponent);
	  this.content = content;
	  return;
  }
}
