/*
 * Concrete icon-and-label row binding that forwards its three views to the base class and keeps
 * only a dirty flag under this object's monitor. invalidateAll sets the flag to 1 and requests a
 * rebind, executeBindings resets it to 0, and hasPendingBindings is true only while it is nonzero.
 * The flag starts at 0 because the constructor does not call invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class IconRowBinding extends ImageRowBinding
{
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public IconRowBinding(Object bindingComponent, View root, AppCompatImageView iconView, RelativeLayout container, AppCompatTextView labelView) 
  {
	  super(bindingComponent, root, iconView, container, labelView);
	  return;
  }

  @Override
  public final void executeBindings() 
  {
	  synchronized(this)
	  {
		  this.dirtyFlags = 0;
		  return;
	  }
  }

  @Override
  public final boolean hasPendingBindings() 
  {
	  synchronized(this)
	  {
		  if(this.dirtyFlags == 0L)
		  {
			  return false;
		  }
	  }

	  return true;
  }

  @Override
  public final void invalidateAll() 
  {
	  synchronized(this)
	  {
		  this.dirtyFlags = 1;
	  }

	  requestRebind();
	  return;
  }

  @Override
  public final boolean setVariable(int variableId, Object value) 
  {
	  return true;
  }

  static
  {
    VIEW_IDS = new SparseIntArray();
    IconRowBinding.VIEW_IDS.put(2131297334, 1);
    IconRowBinding.VIEW_IDS.put(2131296684, 2);
  }
}
