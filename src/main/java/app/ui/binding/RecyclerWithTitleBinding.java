/*
 * Concrete subclass that forwards a RecyclerView and a text view to the base class and tracks only
 * a dirty flag under this object's monitor. invalidateAll sets it to 1 and requests a rebind, and
 * executeBindings resets it to 0 without changing any view. hasPendingBindings is false while the
 * flag is 0, which holds from construction until invalidateAll is first called.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerWithTitleBinding extends RecyclerWithTextBinding
{
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public RecyclerWithTitleBinding(Object bindingComponent, View root, RecyclerView recyclerView, AppCompatTextView emptyView) 
  {
	  super(bindingComponent, root, recyclerView, emptyView);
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
    RecyclerWithTitleBinding.VIEW_IDS.put(2131297217, 1);
    RecyclerWithTitleBinding.VIEW_IDS.put(2131297092, 2);
  }
}
