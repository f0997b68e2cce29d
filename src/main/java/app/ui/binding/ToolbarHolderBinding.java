/*
 * Same shape as ToolbarContainerBinding: one final toolbar binding set by the subclass, with 1
 * passed as the leading base argument.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarHolderBinding extends ViewDataBinding
{
  public final ToolbarBinding2 toolbar;

  public ToolbarHolderBinding(Object bindingComponent, View root, ToolbarBinding2 toolbar)
  {
	  super(1, root, bindingComponent);
	  this.toolbar = toolbar;
	  return;
  }
}
