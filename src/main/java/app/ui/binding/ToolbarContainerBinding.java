/*
 * Holds one included toolbar binding, set once by a subclass, and passes 1 as the leading base
 * argument, as the other nested-binding holders here do.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarContainerBinding extends ViewDataBinding
{
  public final ToolbarBinding2 toolbar;

  public ToolbarContainerBinding(Object viewBindingComponent, View root, ToolbarBinding2 toolbar)
  {
	  super(1, root, viewBindingComponent);
	  this.toolbar = toolbar;
	  return;
  }
}
