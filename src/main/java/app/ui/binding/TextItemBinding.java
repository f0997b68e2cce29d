/*
 * Concrete subclass that forwards two text views and a container to
 * IncludeFileAccessToolbarBinding and tracks only a dirty flag under this object's monitor.
 * invalidateAll sets the flag to 1 and requests a rebind, and executeBindings resets it to 0
 * without writing any text. hasPendingBindings returns false until invalidateAll has run, since
 * the constructor leaves the flag at 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextItemBinding extends IncludeFileAccessToolbarBinding
{
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public TextItemBinding(Object viewBindingComponent, View root, AppCompatTextView titleTextView, RelativeLayout container, AppCompatTextView descriptionTextView) 
  {
	  super(viewBindingComponent, root, titleTextView, container, descriptionTextView);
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
    TextItemBinding.VIEW_IDS.put(2131297302, 1);
    TextItemBinding.VIEW_IDS.put(2131296460, 2);
  }
}
