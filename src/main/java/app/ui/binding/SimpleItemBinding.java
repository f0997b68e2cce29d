/*
 * Concrete subclass of SimpleBinding that passes its three constructor arguments through unchanged
 * and tracks only a dirty flag under this object's monitor. invalidateAll sets the flag to 1 and
 * requests a rebind, executeBindings resets it to 0, and hasPendingBindings is true only while it
 * is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class SimpleItemBinding extends SimpleBinding
{
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public SimpleItemBinding(int localFieldCount, View root, Object viewBindingComponent) 
  {
	  super(localFieldCount, root, viewBindingComponent);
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
    SimpleItemBinding.VIEW_IDS.put(2131297066, 1);
  }
}
