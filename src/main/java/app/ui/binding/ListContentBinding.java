/*
 * Holds a single RecyclerView and a dirty flag guarded by this object's monitor. invalidateAll
 * sets the flag to 1 and requests a rebind, executeBindings resets it to 0 without touching the
 * list, and inflate builds an instance from a layout resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ListContentBinding extends ViewDataBinding
{
  public static final int LAYOUT_ID;
  public long dirtyFlags;
  public final RecyclerView listView;

  public ListContentBinding(Object viewBindingComponent, View root, RecyclerView listView)
  {
	  super(0, root, viewBindingComponent);
	  this.listView = listView;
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
	  LAYOUT_ID = 0;
  }

  /**
   * DataBindingUtil.inflate takes its return type from this method, so the binding created for
   * fragment_settings must be a ListContentBinding or the call fails with a ClassCastException;
   * attachToParent decides whether the root is added to parent.
   */
  public static ListContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_settings, parent, attachToParent);
  }
}
