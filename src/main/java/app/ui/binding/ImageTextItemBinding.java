/*
 * Binds a three-slot row of an image and a text. The public constructor lets mapBindings put the
 * root in slot 0 and fill slots 1 and 2 from VIEW_IDS. The private constructor passes those views
 * to the base class and requests a first rebind. Only dirtyFlags is kept, guarded by this object's
 * monitor, and executeBindings just resets it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public final class ImageTextItemBinding extends ItemFilterBinding
{
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public ImageTextItemBinding(View root) 
  {
	  this(root, ViewDataBinding.mapBindings(root, 3, null, VIEW_IDS));
	  return;
  }

  private ImageTextItemBinding(View root, Object[] bindings)
  {
	  // Slot 2 (the image) is passed before slot 1 (the text) to match the base constructor's
	  // parameter order.
	  super(null, root, (AppCompatImageView)bindings[2], (AppCompatTextView)bindings[1]);
	  this.dirtyFlags = -1;
	  ((RelativeLayout)bindings[0]).setTag(null);
	  setRootTag(root);
	  // Replaces the -1 above with 1, so the new binding reports pending work until its first
	  // executeBindings.
	  invalidateAll();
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
    ImageTextItemBinding.VIEW_IDS.put(2131297259, 1);
    ImageTextItemBinding.VIEW_IDS.put(2131296739, 2);
  }
}
