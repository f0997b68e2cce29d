/*
 * Concrete SingleTextBinding that forwards one text view to the base class and keeps a dirty flag
 * under this object's monitor. invalidateAll sets the flag to 1 and requests a rebind,
 * executeBindings resets it to 0 without changing the text, and hasPendingBindings is true only
 * while it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextPanelBinding extends SingleTextBinding
{
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public TextPanelBinding(Object bindingComponent, View root, AppCompatTextView mediaToolsView) 
  {
	  super(bindingComponent, root, mediaToolsView);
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
    TextPanelBinding.VIEW_IDS.put(2131297040, 1);
    TextPanelBinding.VIEW_IDS.put(2131297307, 2);
  }
}
